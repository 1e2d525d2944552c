package com.kwai.sdk.business.notify;

import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.business.notify.event.TypeFourTouchEvent;
import com.kwai.sdk.business.notify.event.TypeOneTouchEvent;
import com.kwai.sdk.business.notify.event.TypeThreeTouchEvent;
import com.kwai.sdk.business.notify.event.TypeTwoTouchEvent;
import com.kwai.sdk.combus.logging.Logger2;

class TouchEventFactory {

    /**
     * Types 1 to 4 map to dedicated events; any other value gets the default event.
     */
    public TouchEvent createTouchEvent(PopBean popBean,  PopupCloseListener closeListener) {

        Logger2.d("KwaiTouchEventFactory", "popBean.getType() : "+ popBean.getType());

        if(popBean.getType() == 1) {
            return new TypeOneTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 2) {
            return new TypeTwoTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 3) {
            return new TypeThreeTouchEvent(popBean, closeListener);
        } else if (popBean.getType() == 4) {
            return new TypeFourTouchEvent(popBean, closeListener);
        }

        return new TouchEvent.DefaultTouchEvent(popBean, closeListener);
    }
}
