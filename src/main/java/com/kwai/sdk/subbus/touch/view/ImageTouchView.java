/*
 * Shows an image-only pop-up with a "don't show again" checkbox. It reads the title, image URL,
 * bitmap, jump type and id from the constructor's Bundle. attachActivity inflates a portrait or
 * landscape layout, wires the image tap and two close targets, and then logs a show event. Tapping
 * the image logs a click and passes jumpType, title and imageJumpUrl to
 * TouchEventManager.openPage. finish relies on attachActivity having run, since the checkbox is
 * assigned in initViews. It stores the opt-out when that applies and calls back the
 * "view_image_touch" router entry before FrameView finishes.
 */
package com.kwai.sdk.subbus.touch.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;

import java.util.HashMap;
import java.util.Map;

public class ImageTouchView extends FrameView {
    private ImageView imageView;
    private CheckBox noShowCheckBox;

    private View contentView;
    private final String title;
    private final String imageJumpUrl;
    private final Bitmap imageBitmap;
    private final int jumpType;
    private final int eventId;
    private final Map<String, String> eventParams;

    public ImageTouchView(Activity activity, Bundle extras) {
        super(activity, extras);

        title = extras.getString("key_title", "");
        imageJumpUrl = extras.getString("key_image_jump_url", "");
        imageBitmap = extras.getParcelable("key_image_bitmap");
        // Defaults to 1 when "key_jump_type" is missing. openPage receives it unchanged.
        jumpType = extras.getInt("key_jump_type", 1);
        // -1 means there is no id. Then no eventID is tracked and finish stores nothing.
        eventId = extras.getInt("key_id", -1);

        eventParams = new HashMap<>();

        // With an id such as 7, both the show and click events carry eventID "7". With -1, they
        // carry an empty map.
        if (eventId != -1) {
            eventParams.put("eventID", String.valueOf(eventId));
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        this.mActivity = activity;

        // The layout is chosen once from the current orientation: landscape picks
        // "kwai_image_touch_land_layout".
        initViews((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));

        // Logged after initViews, so the view exists by the time the show is tracked.
        EventTracker.trackEvent("allin_sdk_event_popup_show", eventParams);
    }

    @Override
    public void finish() {
        // Both the checkbox state and a real id are needed. An unchecked box, or an id of -1,
        // skips the save.
        if (noShowCheckBox.isChecked() && eventId != -1) {
            TouchEventManager.getInstance().saveNoMoreTouch(eventId);
        }

        // The router callback comes before super.finish, with an empty string as its argument.
        KwaiRouter.getInstance().get("view_image_touch").callbackUnRemove("");

        super.finish();
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews(boolean isLandscape) {
        // Inflated with a null parent, so the root keeps no layout params from the XML.
        contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayout(mActivity, isLandscape ? "kwai_image_touch_land_layout" : "kwai_image_touch_layout"), null);

        imageView = contentView.findViewById(ResourceUtil.getId(mActivity, "image"));
        imageView.setImageBitmap(imageBitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("allin_sdk_event_popup_click", eventParams);

                TouchEventManager.getInstance().openPage(jumpType, title, imageJumpUrl);
            }
        });

        // finish reads this field, so it has to be set before either close listener below can
        // fire.
        noShowCheckBox = contentView.findViewById(ResourceUtil.getId(mActivity, "cb_no_show"));
        View closeBtn = (View) contentView.findViewById(ResourceUtil.getId(mActivity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A second close target. Like closeBtn, it goes through this class's finish.
        View finishView = contentView.findViewById(ResourceUtil.getId(mActivity, "view_finish"));
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean isFinishInLogout() {
        return true;
    }
}
