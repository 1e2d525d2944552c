/*
 * Models a popup action as a single dismiss call. DefaultTouchEvent ignores its PopBean and
 * forwards dismiss straight to its close listener.
 */
package com.kwai.sdk.business.notify;

import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.cache.BitmapLoader;

public interface TouchEvent {

   void dismiss();

    class DefaultTouchEvent implements TouchEvent{

        private PopupCloseListener closeListener ;


        public DefaultTouchEvent(PopBean popBean, PopupCloseListener closeListener){
            this.closeListener = closeListener;
        }
        @Override
        public void dismiss() {
            closeListener.close();
        }
    }

    /**
     * This is implicitly public static final: one shared BitmapLoader, built with GlobalData2's
     * context when the interface is first initialized.
     */
    BitmapLoader diskCache = new BitmapLoader(GlobalData2.getContext(), 1024 * 1024 * 10);
}
