/*
 * Shows a coupon notice as a vertical stack: title, message and a confirm text. The constructor
 * copies the title, message, link url, link text and jump type out of the Bundle, with empty
 * strings and 1 as defaults, so attachActivity never gets null for a missing key. When both the
 * link text and the url are present, the message gets a clickable part that asks TouchEventManager
 * to open the page. Every close made through finish also calls back the router entry named
 * view_coupon_tip, and the view is closed on logout.
 */
package com.kwai.sdk.subbus.coupon.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.util.SpanUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;

/**
 * 优惠券触达弹窗：标题、文案（可带跳转链接）和确认按钮，关闭时回调路由
 */
public class CouponTipView extends FrameView {
    private final String title;
    private final String message;
    private final String h5Url;
    private final String h5Message;
    private final int jumpType;
    private LinearLayout mRootView;

    public CouponTipView(Activity activity, Bundle data) {
        super(activity, data);
        title = data.getString("key_title", "");
        message = data.getString("key_message", "");
        h5Url = data.getString("key_h5", "");
        h5Message = data.getString("key_h5_message", "");
        jumpType = data.getInt("key_jump_type", 1);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mRootView = new LinearLayout(activity);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        TextView titleTV = new TextView(activity);
        titleTV.setText(title);
        mRootView.addView(titleTV);
        TextView messageTV = new TextView(activity);
        // Both strings must be non-empty. If either is missing, the message is plain text and
        // nothing in it can be clicked.
        if (!TextUtils.isEmpty(h5Message) && !TextUtils.isEmpty(h5Url)) {
            // Without LinkMovementMethod, a TextView does not pass taps on to the click span, so
            // the link would do nothing.
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            // The link text is wrapped in && markers for SpanUtil.createLinkText. For example,
            // message "A" and link text "B" are passed as "A&&B&&".
            messageTV.setText(SpanUtil.createLinkText(message + "&&" + h5Message + "&&", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TouchEventManager.getInstance().openPage(jumpType, title, h5Url);
                }
            }));
        } else {
            messageTV.setText(message);
        }
        mRootView.addView(messageTV);
        TextView confirmTV = new TextView(activity);
        confirmTV.setText("知道了");
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the overridden finish below, so the router callback also fires when
                // the confirm text is tapped.
                finish();
            }
        });
        mRootView.addView(confirmTV);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish on every close that goes through this method.
        KwaiRouter.getInstance().get("view_coupon_tip").callbackUnRemove("");
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public boolean isFinishInLogout() {
        return true;
    }
}
