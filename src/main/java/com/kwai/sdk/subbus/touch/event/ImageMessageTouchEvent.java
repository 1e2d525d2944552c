/*
 * Shows an image message popup in two phases. dismiss checks the parsed ImageTouchBean and the
 * once-a-day limit, fills extras with the texts, jump data and id, then starts an image load on
 * TouchEvent.diskCache with this object as the callback. onFinish adds a copy of the bitmap and
 * routes the bundle to "view_image_message_touch", closing on the response; onError closes without
 * showing anything. extras is a field because it must survive from dismiss to the load callback.
 */
package com.kwai.sdk.subbus.touch.event;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.business.notify.PopupCloseListener;
import com.kwai.sdk.business.notify.TouchEvent;
import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.subbus.touch.bean.ImageTouchBean;
import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.combus.view.router.KwaiRouter;

/**
 * 图片消息提醒
 */
public class ImageMessageTouchEvent implements TouchEvent, BitmapLoader.LoadCallback {

    private final PopupCloseListener controller;
    private ImageTouchBean imageBean;
    private final Bundle extras = new Bundle();

    public PopBean touchPopup;

    public ImageMessageTouchEvent(PopBean data, PopupCloseListener controller) {
        this.touchPopup = data;
        this.controller = controller;
        try {
            imageBean = new Gson().fromJson(data.getConfig(), ImageTouchBean.class);
        } catch (Exception e) {
            Logger2.debug("ImageMessageTouchPopup", "touchPopup.getConfig()  to bean fail");
        }
    }

    @Override
    public void dismiss() {
        // A failed parse, or an id that TouchEventManager marks as done for today, ends here; the
        // log prints the bean, which is null in the first case.
        if (imageBean == null || TouchEventManager.getInstance().isTodayNoMoreTouch(imageBean.getId())) {
            Logger2.debug("ImageMessageTouchPopup", " mKwaiImageMessageTouchBean : " + imageBean);
            controller.close();
            return;
        }

        Logger2.debug("ImageMessageTouchPopup", " showTouchPop : " + ImageMessageTouchEvent.class.getName());
        Logger2.debug("ImageMessageTouchPopup", " showTouchPop url : " + imageBean.getImageUrl());
        Logger2.debug("ImageMessageTouchPopup", " showTouchPop type : " + touchPopup.getJumpType());
        extras.putString("key_title", imageBean.getTitle());
        extras.putString("key_message", imageBean.getMessage());
        extras.putString("key_image_jump_url", touchPopup.getJumpUrl());
        extras.putInt("key_jump_type", touchPopup.getJumpType());
        extras.putInt("key_id", imageBean.getId());
        extras.putString("key_button_text", touchPopup.getJumpText());
        // The outcome arrives in onFinish or onError, and no other shown code closes the
        // controller in the meantime.
        TouchEvent.diskCache.load(imageBean.getImageUrl(), false, this);
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        Logger2.debug("ImageMessageTouchPopup", " bitmap : onFinish ");
        // Bitmap.copy returns a new mutable ARGB_8888 bitmap, so the bundle holds its own object
        // rather than the one the loader delivered.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        extras.putParcelable("key_image_bitmap", bitmapCopy);
        KwaiRouter.getInstance().get("view_image_message_touch").with(extras).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String jsonStr) {
                controller.close();
            }
        });
    }

    @Override
    public void onError() {
        // close runs before the log line, so the controller is released even if logging is slow.
        controller.close();
        Logger2.debug("ImageMessageTouchPopup", " onFail : ");
    }
}
