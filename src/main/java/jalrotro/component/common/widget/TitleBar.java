/*
 * Builds a title bar from a data-bound layout with a back button on the left, a centered title,
 * and an action area that shows either text or an icon, optionally with a second icon. The
 * constructor applies the XML attributes once, and the setters change parts of the bar afterwards.
 * Back clicks reach onClick only while setBack(boolean) has made this view the button's listener,
 * and then go to the back listener or close the hosting Activity. onMeasure pads the title on both
 * sides by the wider of the two side areas so it stays centered.
 */
package jalrotro.component.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.TitleBarBinding;
import app.util2.ScreenUtil;

import jalrotro.component.common.R;

/**
 * 自定义标题栏控件
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * 返回键事件监听
     */
    public OnBackClickListener backClickListener;

    /**
     * 标题栏的布局控件
     */
    public final TitleBarBinding binding;

    /**
     * 关闭当前页面
     */
    public final void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * Used for XML inflation; delegates with style 0 so the styleable defaults below apply.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated layout to this view, and the binding fields used
        // below refer to that layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.widget_titlebar_layout, this, true);

        // Unset attributes fall back to: back button shown, bottom line visible, and no title,
        // action text, action icon or custom back icon.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);
        String title = attributes.getString(R.styleable.TitleBar_activity_title);
        boolean back = attributes.getBoolean(R.styleable.TitleBar_activity_back, true);
        boolean hideBottomLine = attributes.getBoolean(R.styleable.TitleBar_hide_bottom_line, false);
        String actionText = attributes.getString(R.styleable.TitleBar_activity_action_text);
        Drawable actionIcon = attributes.getDrawable(R.styleable.TitleBar_activity_action_icon);
        Drawable backIcon = attributes.getDrawable(R.styleable.TitleBar_activity_back_icon);
        attributes.recycle();
        binding.tvTitlebarTitle.setText(title);
        // Goes through setBack(boolean) so a shown back button also gets this view as its click
        // listener.
        setBack(back);
        if (!TextUtils.isEmpty(actionText)) {
            binding.tvTitlebarActText.setVisibility(VISIBLE);
            binding.ivTitlebarActImg.setVisibility(GONE);
            binding.tvTitlebarActText.setText(actionText);
        }
        // Applied after the text check, so when XML sets both action text and an action icon, the
        // icon wins and the text is hidden.
        if (actionIcon != null) {
            binding.tvTitlebarActText.setVisibility(GONE);
            binding.ivTitlebarActImg.setVisibility(VISIBLE);
            binding.imgActionImageView.setImageDrawable(actionIcon);
        }
        // Replaces any background that the XML attributes set in the super constructor.
        setBackgroundColor(getResources().getColor(R.color.color_white));
        if (backIcon != null) {
            binding.ivTitlebarBackBtn.setImageDrawable(backIcon);
        }
        if (hideBottomLine) {
            binding.bottomLineView.setVisibility(GONE);
        }
    }

    /**
     * 设置返回键图标
     *
     * @param icon 图标资源
     */
    public void setBack(int icon) {
        // Changes only the icon; visibility and click handling stay as they were.
        binding.ivTitlebarBackBtn.setImageResource(icon);
    }

    /**
     * 设置返回键是否显示
     */
    public void setBack(boolean show) {
        // Showing the button also makes this view its click listener so taps reach onClick; hiding
        // leaves the current listener in place.
        if (show) {
            binding.ivTitlebarBackBtn.setVisibility(VISIBLE);
            binding.ivTitlebarBackBtn.setOnClickListener(this);
        } else {
            binding.ivTitlebarBackBtn.setVisibility(GONE);
        }
    }

    /**
     * 设置返回键图标和点击监听
     *
     * @param icon     图标资源
     * @param listener 点击监听
     */
    public void setBack(int icon, OnClickListener listener) {
        // The caller's listener replaces this view as the button's listener, so onClick,
        // backClickListener and the default finish are bypassed until setBack(true) is called
        // again.
        binding.ivTitlebarBackBtn.setVisibility(VISIBLE);
        binding.ivTitlebarBackBtn.setOnClickListener(listener);
        binding.ivTitlebarBackBtn.setImageResource(icon);
    }

    /**
     * 设置返回键监听
     *
     * @param listener 监听接口
     */
    public void setBackAction(OnBackClickListener listener) {
        // Only read by onClick, so it takes effect only while this view is the back button's
        // listener; null restores the default of finishing the Activity.
        backClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The id check filters clicks because the listener interface could be attached to other
        // views; in this class it is registered only on the back button.
        if (view.getId() == R.id.iv_titlebar_back_btn) {
            OnBackClickListener listener = backClickListener;
            if (listener != null) {
                listener.onBackClick(view);
            } else {
                // Casts the context to Activity, so the default back behavior needs the bar to be
                // created with an Activity context.
                finishActivity();
            }
        }
    }

    /**
     * Same as setActionText but returns this so calls can be chained.
     */
    public TitleBar withActionText(String actionText) {
        binding.tvTitlebarActText.setVisibility(VISIBLE);
        binding.ivTitlebarActImg.setVisibility(GONE);
        binding.tvTitlebarActText.setText(actionText);
        return this;
    }

    public void setActionText(String actionText) {
        binding.tvTitlebarActText.setVisibility(VISIBLE);
        binding.ivTitlebarActImg.setVisibility(GONE);
        binding.tvTitlebarActText.setText(actionText);
    }

    /**
     * Shows the second action icon with its own listener, also makes the first icon's container
     * visible and hides the action text.
     */
    public void setAction2(@DrawableRes int icon, OnClickListener listener) {
        binding.tvTitlebarActText.setVisibility(GONE);
        binding.ivTitlebarActImg.setVisibility(VISIBLE);
        binding.ivTitlebarAct2Img.setImageResource(icon);
        binding.ivTitlebarAct2Img.setOnClickListener(listener);
        binding.ivTitlebarAct2Img.setVisibility(VISIBLE);
    }

    /**
     * The listener goes on the inner image view, not on the container whose visibility is toggled.
     */
    public void setAction(@DrawableRes int icon, OnClickListener listener) {
        binding.ivTitlebarActImg.setVisibility(VISIBLE);
        binding.tvTitlebarActText.setVisibility(GONE);
        binding.imgActionImageView.setImageResource(icon);
        binding.imgActionImageView.setOnClickListener(listener);
    }

    public void setAction(String actionText, OnClickListener listener) {
        binding.tvTitlebarActText.setVisibility(VISIBLE);
        binding.ivTitlebarActImg.setVisibility(GONE);
        binding.tvTitlebarActText.setText(actionText);
        binding.tvTitlebarActText.setOnClickListener(listener);
    }

    /**
     * Only affects the text action; icon actions get their listeners through setAction or
     * setAction2.
     */
    public void setActionOnClickListener(OnClickListener listener) {
        binding.tvTitlebarActText.setOnClickListener(listener);
    }

    public void setActionTextVisible(boolean isVisible) {
        if (isVisible) {
            binding.tvTitlebarActText.setVisibility(VISIBLE);
        } else {
            binding.tvTitlebarActText.setVisibility(GONE);
        }
    }

    public ImageView getActionView2() {
        return binding.ivTitlebarAct2Img;
    }

    public ImageView getActionViewImage() {
        return binding.imgActionImageView;
    }

    public TextView getActionView() {
        return binding.tvTitlebarActText;
    }

    public View getBackView() {
        return binding.ivTitlebarBackBtn;
    }

    public void setActionIconVisible(boolean show) {
        if (show) {
            binding.ivTitlebarActImg.setVisibility(VISIBLE);
        } else {
            binding.ivTitlebarActImg.setVisibility(GONE);
        }
    }

    /**
     * 设置标题相关事件
     *
     * @param title    标题内容
     * @param listener 标题点击监听
     */
    public void setTitle(String title, OnClickListener listener) {
        binding.tvTitlebarTitle.setText(title);
        binding.tvTitlebarTitle.setOnClickListener(listener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super.onMeasure so the back button and the action layout already have
        // measured widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingValue = ScreenUtil.dpToPx(16);
        int backWidth = binding.ivTitlebarBackBtn.getMeasuredWidth() + ScreenUtil.dpToPx(22) + ScreenUtil.dpToPx(4);
        // Example: a 24dp back button gives 24+22+4 = 50dp and a 60dp action layout gives 60+16+4
        // = 80dp, so the title gets 80dp padding on both sides and stays centered without running
        // under either side.
        int actionWidth = binding.titlebarActionLayout.getMeasuredWidth() + paddingValue + ScreenUtil.dpToPx(4);
        int value = Math.max(backWidth, actionWidth);
        // 重新设置标题左右两边的Padding值
        binding.tvTitlebarTitle.setPadding(value, 0, value, 0);
    }

    /**
     * 返回键点击事件接口
     */
    public interface OnBackClickListener {
        /**
         * Receives the back button view that was clicked.
         */
        void onBackClick(View v);
    }

    public void setTitle(String text) {
        binding.tvTitlebarTitle.setText(text);
    }

    public void setTitleTextColor(int titleTextColor) {
        binding.tvTitlebarTitle.setTextColor(titleTextColor);
    }

    /**
     * The flag drives both text color and enabled state, so a disabled action text is grayed and
     * stops taking clicks; the text is made visible in either case.
     */
    public void setActionTextEnabled(boolean isSelected) {
        binding.tvTitlebarActText.setVisibility(VISIBLE);
        if (isSelected) {
            binding.tvTitlebarActText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.text_color_666666));
        } else {
            binding.tvTitlebarActText.setTextColor(getResources().getColor(R.color.night_gray_text_unselected));
        }
        binding.tvTitlebarActText.setEnabled(isSelected);
    }
}
