/*
 * Shows a reminder dialog whose views come from a layout resource looked up by name. Its setters
 * return the dialog so calls can be chained. Each button handler runs the caller's listener, if
 * given, and then dismisses the dialog. Description text gets a UrlLink movement method: a tapped
 * URLSpan opens KwaiWebViewActivity when the context is an Activity, and otherwise a generic
 * ACTION_VIEW intent in a new task.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class RemindDialog extends Dialog {

    private ImageView mCloseTv;
    private TextView mDescTV;
    private TextView mTitleTV;
    private TextView mNegativeTV;
    private TextView mPositiveTV;
    private ScrollView mScrollView;

    public RemindDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "kwai_dialog"));
        if (context instanceof Activity) {
            // The owner activity is set only for an Activity context. Otherwise getOwnerActivity
            // returns null, and UrlLink then falls back to the TextView's context.
            setOwnerActivity((Activity)context);
        }
        setContentView(ResourceUtil.getLayoutId(context,"kwai_remind_dialog_layout"));
        // initView must follow setContentView, since findViewById searches the content that was
        // just inflated.
        initView();
    }

    private void initView() {
        mCloseTv = (ImageView)findViewById(ResourceUtil.getId(getContext(), "close_btn"));
        mTitleTV = (TextView)findViewById(ResourceUtil.getId(getContext(), "tv_title"));
        mScrollView = (ScrollView)findViewById(ResourceUtil.getId(getContext(), "sv_scroll"));
        mDescTV = (TextView)findViewById(ResourceUtil.getId(getContext(), "tv_desc"));
        mNegativeTV = (TextView)findViewById(ResourceUtil.getId(getContext(), "tv_negative"));
        mPositiveTV = (TextView)findViewById(ResourceUtil.getId(getContext(), "tv_positive"));

    }

    /**
     * Dismissal always happens after the listener, even with a null listener, so any button wired
     * here closes the dialog.
     */
    private void setViewClickLis(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public RemindDialog dialogNotCancelable() {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        return this;
    }

    public RemindDialog setCloseBtnListener(View.OnClickListener lis) {
        setViewClickLis(mCloseTv, lis);
        return this;
    }

    public RemindDialog setDescGravity(int gravity) {
        this.mDescTV.setGravity(gravity);
        return this;
    }

    public RemindDialog setDescText(CharSequence text) {
        // Null or empty text leaves the layout's existing text in place, and no link handling is
        // installed.
        if (this.mDescTV != null && !TextUtils.isEmpty(text)) {
          this.mDescTV.setText(text);
          this.mDescTV.setMovementMethod(new UrlLink(getOwnerActivity()));
        }
        return this;
    }

    public RemindDialog setNegativeListener(View.OnClickListener lis) {
        setViewClickLis(mNegativeTV, lis);
        return this;
    }

    public RemindDialog setNegativeText(String text) {
        if (this.mNegativeTV != null && !TextUtils.isEmpty(text)) {
            this.mNegativeTV.setText(text);
        }

        return this;
    }

    public RemindDialog setPositiveListener(View.OnClickListener lis) {
        setViewClickLis(mPositiveTV, lis);
        return this;
    }

    public RemindDialog setPositiveText(String text) {
        if (this.mPositiveTV != null && !TextUtils.isEmpty(text)) {
            this.mPositiveTV.setText(text);
        }
        return this;
    }

    /**
     * Hides the negative button and widens the positive one to 279dp, so it takes the space alone.
     */
    public RemindDialog setSingleButton() {
        if (this.mNegativeTV != null) {
            this.mNegativeTV.setVisibility(View.GONE);
        }
        if (this.mPositiveTV != null) {
            ViewGroup.LayoutParams lp = this.mPositiveTV.getLayoutParams();
            if (lp != null) {
                lp.width = ViewUtil.dp2px(279);
            }
        }
        return this;
    }

    public RemindDialog setTextScrollable(boolean scrollable) {
        if (this.mScrollView != null && this.mScrollView.getLayoutParams() != null) {
            if (scrollable) {
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                // Default scroll height is 100dp. It is raised to 200dp when the shorter screen
                // side exceeds 327dp. For example, a 360dp-wide phone gets 200dp.
                int height = 100;
                int min_dis = Math.min(dm.widthPixels, dm.heightPixels);
                if (min_dis > ViewUtil.dp2px(327)) {
                    height = 200;
                }
                this.mScrollView.getLayoutParams().height = ViewUtil.dp2px(height);
            } else {
                // Non-scrollable mode lets the scroll view size itself to its text.
                this.mScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        return this;
    }

    public RemindDialog setTitleText(String text) {

        if (this.mTitleTV != null && !TextUtils.isEmpty(text)) {
            this.mTitleTV.setText(text);
        }

        return this;
    }

    public static class UrlLink extends LinkMovementMethod {
        /**
         * Held weakly so the movement method does not keep the Activity alive after the dialog is
         * gone.
         */
        private final WeakReference<Context> mContext;


        public UrlLink(Context context) {
            mContext = new WeakReference<>(context);
        }

        private void openWebView(Context context, String url) {
            if(context instanceof  Activity) {
                Intent intent = new Intent(context, KwaiWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The title is the privacy policy string only when the URL equals UrlConfig's
                // privacy URL; any other URL is titled as the user agreement.
                bundle.putString("extra_title", url.equals(UrlConfig.getPrivacyUrl())?"隐私权保护政策":"用户协议");
                bundle.putString("extra_url", url);
                bundle.putBoolean("extra_need_show_title", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // The values 0 and 1 are ACTION_DOWN and ACTION_UP; every other action goes straight
            // to the superclass.
            if(action == 1 || action == 0) {
                int x = (int)event.getX();
                int y = (int)event.getY();
                // Converts the touch point to text-layout coordinates by removing padding and
                // adding the scroll offset. For example, a touch at x=50 with left padding 20 and
                // scrollX 0 maps to x=30.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float)x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if(link.length != 0) {
                    ClickableSpan span = link[0];
                    // Only the UP event on a URLSpan opens a page. DOWN events and other clickable
                    // spans fall through to the default LinkMovementMethod handling.
                    if(span instanceof URLSpan && action == 1) {
                        String url = ((URLSpan)span).getURL();
                        Context context;
                        if(this.mContext.get() != null) {
                            context = this.mContext.get();
                        } else {
                            // If the weakly held context has been cleared, the widget's own
                            // context is used.
                            context = widget.getContext();
                        }

                        if(context != null) {
                            this.openWebView(context, url);
                            return true;
                        }
                    }
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
