/*
 * Shows a pop-up with an image, a title, a message with a clickable link, an action button and a
 * "don't show again" checkbox, all read from the Bundle given to the constructor. attachActivity
 * inflates a portrait or landscape layout, wires the clicks and logs a show event. getView returns
 * null until that has run. Image and button taps log a click event and pass jumpType, title and
 * imageJumpUrl to TouchEventManager.openPage. Tapping the message link opens KwaiWebViewActivity
 * with messageJumpUrl. The close button and the finish view both call finish, which stores the
 * opt-out if it is checked and calls back the router before FrameView finishes.
 */
package com.kwai.sdk.subbus.touch.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.LinkTextUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;

import java.util.HashMap;
import java.util.Map;

public class ImageMessageTouchView extends FrameView {
    private View containerView;
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private CheckBox noShowCheckBox;

    private View contentView;
    private final String title;
    private final String message;
    private final String messageJumpUrl;
    private final String imageJumpUrl;
    private final String buttonText;
    /**
     * Null when the Bundle has no "key_image_bitmap". The image view is then given a null bitmap
     * and shows no picture.
     */
    private final Bitmap imageBitmap;
    /**
     * Passed unchanged to openPage. It is 1 when "key_jump_type" is absent.
     */
    private final int jumpType;
    /**
     * -1 stands for "no id". With -1, no eventID goes into the tracked params and finish stores no
     * opt-out.
     */
    private final int eventId;
    /**
     * The same map goes to both the show event and the click events. It is empty when eventId is
     * -1; otherwise it holds the id as decimal text, so 42 becomes "42".
     */
    private final Map<String, String> eventParams;

    public ImageMessageTouchView(Activity activity, Bundle extras) {
        super(activity, extras);

        title = extras.getString("key_title", "");
        message = extras.getString("key_message", "");
        messageJumpUrl = extras.getString("key_message_jump_url", "");
        imageJumpUrl = extras.getString("key_image_jump_url", "");
        buttonText = extras.getString("key_button_text", "");
        imageBitmap = extras.getParcelable("key_image_bitmap");
        jumpType = extras.getInt("key_jump_type", 1);
        eventId = extras.getInt("key_id", -1);

        eventParams = new HashMap<>();

        if (eventId != -1) {
            eventParams.put("eventID", String.valueOf(eventId));
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Sets mActivity again after the superclass call, so the inflation and listeners below use
        // the Activity passed in here.
        this.mActivity = activity;

        // The orientation is read once, when the view is attached. A landscape configuration picks
        // the "_land_" layout, and any other orientation picks the portrait one.
        initViews((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
        Log.d("ImageMessageTouchView", "attachActivity:  show");

        // The show event is logged only after initViews has built the views.
        EventTracker.trackEvent("allin_sdk_event_popup_show", eventParams);
    }

    @Override
    public void finish() {
        // This depends on initViews having run, because noShowCheckBox is assigned there. The
        // opt-out is stored only when the box is checked and a real id (not -1) exists.
        if (noShowCheckBox.isChecked() && eventId != -1) {
            TouchEventManager.getInstance().saveNoMoreTouch(eventId);
        }

        // Calls back the router entry named "view_image_message_touch" with an empty string before
        // FrameView's own finish runs.
        KwaiRouter.getInstance().get("view_image_message_touch").callbackUnRemove("");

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
        // The view is inflated with no parent, so it keeps no layout params from the XML root
        // until something adds it.
        contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayout(mActivity, isLandscape ? "kwai_image_message_touch_land_layout" : "kwai_image_message_touch_layout"), null);

        containerView = contentView.findViewById(ResourceUtil.getId(this.mActivity, "container"));

        imageView = contentView.findViewById(ResourceUtil.getId(mActivity, "image"));
        imageView.setImageBitmap(imageBitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("allin_sdk_event_popup_click", eventParams);

                // The image tap uses imageJumpUrl. The message link further down uses
                // messageJumpUrl instead.
                TouchEventManager.getInstance().openPage(jumpType, title, imageJumpUrl);
            }
        });

        titleView = contentView.findViewById(ResourceUtil.getId(mActivity, "tv_dialog_title"));
        titleView.setText(title);

        messageView = contentView.findViewById(ResourceUtil.getId(mActivity, "tv_dialog_message"));
        SpannableStringBuilder builder = LinkTextUtil.buildLinkText(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty messageJumpUrl makes a tap on the link do nothing.
                if (!TextUtils.isEmpty(messageJumpUrl)) {
                    // 打开内置浏览器
                    Intent intent = new Intent(mActivity, KwaiWebViewActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("extra_title", title);
                    extras.putString("extra_url", messageJumpUrl);
                    extras.putBoolean("extra_need_show_title", true);

                    intent.putExtras(extras);
                    mActivity.startActivity(intent);
                }
            }
        });
        // LinkMovementMethod lets the clickable spans in the builder receive taps. The transparent
        // highlight hides the color a tapped link would otherwise show.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
        messageView.setText(builder);

        okView = contentView.findViewById(ResourceUtil.getId(mActivity, "tv_dialog_ok"));
        okView.setText(buttonText);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("allin_sdk_event_popup_click", eventParams);

                // The OK button repeats the image tap exactly: the same click event and the same
                // openPage arguments.
                TouchEventManager.getInstance().openPage(jumpType, title, imageJumpUrl);
            }
        });

        // Must be found here, before any finish call, because finish reads its checked state.
        noShowCheckBox = contentView.findViewById(ResourceUtil.getId(mActivity, "cb_no_show"));
        View closeBtn = (View) contentView.findViewById(ResourceUtil.getId(mActivity, "close_btn"));
        // Both close targets go through this class's finish, so the opt-out and the router
        // callback happen no matter which one is tapped.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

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
