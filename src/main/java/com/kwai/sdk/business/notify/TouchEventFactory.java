/*
 * Maps a PopBean's numeric type to the TouchEvent class that handles it, passing the bean and
 * close listener through unchanged. Types 1 to 4 get dedicated classes, and every other type gets
 * DefaultTouchEvent.
 */
package com.kwai.sdk.business.notify;

import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.subbus.touch.event.ImageMessageTouchEvent;
import com.kwai.sdk.subbus.touch.event.CouponTouchEvent;
import com.kwai.sdk.subbus.touch.event.ImageTouchEvent;
import com.kwai.sdk.subbus.touch.event.CouponListTouchEvent;
import com.kwai.sdk.combus.logging.Logger2;

class TouchEventFactory {

    /**
     * popBean must be non-null, because getType is called before any check. For example, type 3
     * yields ImageTouchEvent, while type 0 or 9 falls through to DefaultTouchEvent.
     */
    public TouchEvent createTouchEvent(PopBean popBean,  PopupCloseListener closeListener) {

        Logger2.d("KwaiTouchEventFactory", "popBean.getType() : "+ popBean.getType());

        if(popBean.getType() == 1) {
            return new CouponTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 2) {
            return new CouponListTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 3) {
            return new ImageTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 4) {
            return new ImageMessageTouchEvent(popBean, closeListener);
        }

        return new TouchEvent.DefaultTouchEvent(popBean, closeListener);
    }
}
