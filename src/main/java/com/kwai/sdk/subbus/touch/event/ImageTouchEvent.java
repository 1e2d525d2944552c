/*
 * Shows a full-screen image popup whose image depends on screen orientation. dismiss checks the
 * parsed ImageTouchConfig, the once-a-day limit and the current Activity, stores jump data and id
 * in extras, then loads the landscape or portrait URL through TouchEvent.diskCache with this
 * object as the callback. onFinish attaches a bitmap copy and routes to "view_image_touch", while
 * onError closes at once. Each path ends by closing the controller.
 */
package com.kwai.sdk.subbus.touch.event;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.business.notify.PopupCloseListener;
import com.kwai.sdk.business.notify.TouchEvent;
import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.subbus.touch.bean.ImageTouchConfig;
import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.combus.view.router.KwaiRouter;

/**
 * 全屏图片点击模式
 */
public class ImageTouchEvent implements TouchEvent, BitmapLoader.LoadCallback {

    private final PopupCloseListener controller;
    private ImageTouchConfig imageConfig;
    private final Bundle extras = new Bundle();

    public PopBean touchPopup;

    public ImageTouchEvent(PopBean data, PopupCloseListener controller) {
        this.touchPopup = data;
        this.controller = controller;
        try {
            // A parse error leaves imageConfig null, which the first check in dismiss handles.
            imageConfig = new Gson().fromJson(data.getConfig(), ImageTouchConfig.class);
        } catch (Exception e) {
            Logger2.debug("ImageTouchEvent", "touchPopup.getConfig()  to bean fail");
        }
    }

    @Override
    public void dismiss() {

        if (imageConfig == null || TouchEventManager.getInstance().isTodayNoMoreTouch(imageConfig.getId())) {
            controller.close();
            return;
        }
        // Orientation is read from the foreground Activity, so a missing or finishing Activity
        // ends the popup rather than guessing which image to load.
        Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            controller.close();
            return;
        }
        // Only ORIENTATION_LANDSCAPE picks the horizontal URL; portrait and undefined orientation
        // both fall to the vertical one.
        boolean isLand = currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Logger2.debug("ImageTouchEvent", "isLand : " + isLand);
        extras.putString("key_image_jump_url", touchPopup.getJumpUrl());
        extras.putInt("key_jump_type", touchPopup.getJumpType());
        extras.putInt("key_id", imageConfig.getId());
        TouchEvent.diskCache.load(isLand ? imageConfig.getHorizontalImageUrl() : imageConfig.getVerticalImageUrl(), false, this);
    }


    @Override
    public void onFinish(Bitmap bitmap) {
        Logger2.debug("ImageTouchEvent", " bitmap : onFinish ");
        // A separate mutable ARGB_8888 copy goes into extras; the loader's own bitmap object is
        // not placed in the bundle.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        extras.putParcelable("key_image_bitmap", bitmapCopy);
        KwaiRouter.getInstance().get("view_image_touch").with(extras).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String jsonStr) {

                // 延迟200ms关闭
                KwaiUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controller.close();
                    }
                },200L);
            }
        });
    }


    @Override
    public void onError() {
        // A failed image load closes the controller without showing any view.
        controller.close();
        Logger2.debug("ImageTouchEvent", " onFail : ");
    }
}
