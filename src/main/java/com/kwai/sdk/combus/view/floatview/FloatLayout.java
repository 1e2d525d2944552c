/*
 * Floating-window container that inflates its child layout and caches the image, scrolling text,
 * text row and red-dot views along with their layout params. setFloatState mirrors the arrangement
 * for docking left or right by editing the cached params in place. setToastText and clearToastText
 * drive the text row's visibility and content, and showRedDot toggles the dot. initView must run
 * after inflation, which the constructor ensures.
 */
package com.kwai.sdk.combus.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class FloatLayout extends FrameLayout {
    private static final String TAG = "FloatLayout";

    private FloatImageView floatImageView;
    private ScrollTextView couponInfoTV;
    private ViewGroup rootLayout;
    private View redView;
    private View textLL;
    /**
     * Params of the root child; the gravity edits in setFloatState apply only when these are
     * FrameLayout params.
     */
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup.LayoutParams couponInfoTVLayoutParams;
    private ViewGroup.LayoutParams redViewLayoutParams;
    /**
     * Gap in pixels between the image and the text row, taken from dp2px(8.0F).
     */
    private int couponTVMargin;
    /**
     * Negative, so the red dot is pulled toward the image instead of pushed away from it.
     */
    private int redMargin;


    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initView, because every findViewById there looks up children
        // that this call attaches.
        FrameLayout.inflate(context, ResourceUtil.getLayoutId(context, "kwai_float_view_layout"), this);
        couponTVMargin = ViewUtil.dp2px(8.0F);
        redMargin = -ViewUtil.dp2px(3.0F);
        initView();
    }

    private void initView(){
        // getLayoutParams returns the views' own objects, so later edits through these fields
        // change the views directly.
        rootLayout = findViewById(ResourceUtil.getViewId(getContext(),"rl_rootlayout"));
        layoutParams = rootLayout.getLayoutParams();
        floatImageView = findViewById(ResourceUtil.getViewId(getContext(),"iv_floativ"));
        couponInfoTV = findViewById(ResourceUtil.getViewId(getContext(),"tv_coupon_info"));
        textLL = findViewById(ResourceUtil.getViewId(getContext(),"text_ll"));
        couponInfoTVLayoutParams = textLL.getLayoutParams();
        redView = findViewById(ResourceUtil.getViewId(getContext(),"view_red"));
        redViewLayoutParams = redView.getLayoutParams();
    }

    /**
     * 清空Toast显示
     */
    public void clearToastText() {
        setToastText(null, null);
    }

    public FloatImageView getFloatImageView() {
        return floatImageView;
    }

    /**
     * 设置悬浮窗的停靠状态
     *
     * @param status 0 清除背景，1 靠左，2 靠右
     */
    public void setFloatState(int status) {
        // Any status other than 0, 1 or 2 does nothing. Status 0 only clears the image background
        // and leaves gravity and rules as they were.
        if (status == 0) {
            floatImageView.setBackgroundResource(0);
        } else if (status == 1) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((LayoutParams) layoutParams).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }
            if (couponInfoTVLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponInfoTVLayoutParams;
                layoutParams.setMargins(couponTVMargin, 0, 0, 0);
                // The opposite rule is removed first so that, after switching sides, the view
                // never holds LEFT_OF and RIGHT_OF together.
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, floatImageView.getId());
                // Left-to-right direction keeps the margins as written, with the text 8dp to the
                // right of the image.
                rootLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }
            if (redViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redViewLayoutParams;
                layoutParams.setMargins(redMargin, 0, 0, 0);
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, floatImageView.getId());
                rootLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }
        } else if (status == 2) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((LayoutParams) layoutParams).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
            if (couponInfoTVLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponInfoTVLayoutParams;
                // Docked right, the text row sits left of the image; its right margin
                // couponTVMargin keeps the gap on the image side, and its left margin takes
                // redMargin.
                layoutParams.setMargins(redMargin, 0, couponTVMargin, 0);
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, floatImageView.getId());
                rootLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            }
            if (redViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redViewLayoutParams;
                layoutParams.setMargins(0, 0, redMargin, 0);
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, floatImageView.getId());
                rootLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * 设置Toast的显示
     *
     * @param infos 要显示的文字，为空时隐藏
     * @param listeners 每条文字的点击监听
     */
    public void setToastText(List<String> infos, List<ScrollTextView.OnScrollClickListener> listeners) {
        // Null and empty lists are treated alike: the row is hidden and the text view is given a
        // new empty list.
        if (infos == null || infos.size() == 0) {
            textLL.setVisibility(GONE);
            couponInfoTV.setTextContent(new ArrayList<String>());
        } else {
            textLL.setVisibility(VISIBLE);
            couponInfoTV.setTextContent(infos, listeners);
        }

    }

    public void showRedDot(boolean show) {
        // true makes the dot VISIBLE; false uses GONE, so the dot takes no layout space.
        if (redView != null) {
            redView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
