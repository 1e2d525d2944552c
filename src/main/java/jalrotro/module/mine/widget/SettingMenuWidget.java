/*
 * Builds one row of a settings screen from XML attributes: a title with an optional icon, a tip
 * shown as text or as an image, an optional description, a right-hand icon that can be a plain
 * image, an arrow or a two-state switch, and optional top and bottom divider lines. The
 * constructor inflates the bound layout. initAttributes then reads every attribute into the public
 * fields and applies them to the child views. After construction, the setters change title and tip
 * directly on the views. setSwitchListener wires the right icon so that each click flips
 * switchState and reports the new state. The switch methods check switchMode, so switch behavior
 * depends on that flag being set in XML.
 */
package jalrotro.module.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.util2.ScreenUtil;
import app.mine.databinding.ItemMenuBindingBase;

import jalrotro.module.mine.R;

/**
 * 个人中心设置页面带有跳转和点击选中/取消效果控件行
 */
public class SettingMenuWidget extends RelativeLayout {

    //标题
    public String title;
    //标题图标，未设置则不显示
    public Drawable titleIcon;
    //标题图标大小
    public int titleIconSize;
    //标题图标宽
    public int titleIconWidth;
    //标题图标高
    public int titleIconHeight;
    //右边图标，包括跳转图标和开关图标
    public Drawable rightIcon;
    //右边图标大小
    public int rightIconSize;
    //右边图标宽
    public int rightIconWidth;
    //右边图标高
    public int rightIconHeight;
    //tip 内容
    public String tip;
    //tip 字体颜色
    public int tipColor;
    //tip 字体大小
    public float tipSize;
    //tip 图标
    public Drawable tipIcon;
    //tip 图标大小
    public int tipIconSize;
    //tip 图标宽
    public int tipIconWidth;
    //tip 图标高
    public int tipIconHeight;
    //tip 图标为圆形
    public boolean tipIconOval;
    //tip 图标圆角半径
    public int tipIconCornerRadius;
    //内容描述
    public String description;
    //上border
    public boolean topBorder;
    //上boder高度
    public int topBorderHeight;
    //上border颜色
    public int topBorderColor;
    //上border是否和标题对齐
    public boolean topBorderAlignTitleLeft;
    //下border
    public boolean bottomBorder;
    //下boder高度
    public int bottomBorderHeight;
    //下border颜色
    public int bottomBorderColor;
    //下border是否和标题对齐
    public boolean bottomBorderAlignTitleLeft;
    //是否为开关模式
    public boolean switchMode;
    //开关选中状态
    public boolean switchState;
    //是否为跳转模式
    public boolean gotoMode;

    /**
     * Passes 0 as defStyleAttr, so no theme style attribute supplies defaults. Values come from
     * the XML attributes or from the fallbacks in initAttributes.
     */
    public SettingMenuWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Generated binding for the inflated row layout. It is assigned in initAttributes, and every
     * method below reaches the child views through it.
     */
    public ItemMenuBindingBase binding;

    /**
     * Inflation must come first because every block below reads or changes views in binding.
     * Dimension attributes are read in pixels. Missing sizes fall back to 15dp for icons, 12dp for
     * tip text and 0.5dp for borders. The blocks run in a fixed order that settles conflicts: the
     * right icon image comes from rightIcon, is then replaced by the arrow in gotoMode, then by
     * the switch drawable in switchMode. The title must be handled before the borders, because
     * border alignment reads the title's visibility.
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_setting_menu, this, true);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingMenuWidget, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.SettingMenuWidget_title);
        titleIcon = typedArray.getDrawable(R.styleable.SettingMenuWidget_titleIcon);
        titleIconSize = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_titleIconSize, ScreenUtil.dpToPxCached(getContext(), 15.0f));
        titleIconWidth = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_titleIconWidth, 0);
        titleIconHeight = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_titleIconHeight, 0);
        rightIcon = typedArray.getDrawable(R.styleable.SettingMenuWidget_rightIcon);
        rightIconSize = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_rightIconSize, ScreenUtil.dpToPxCached(getContext(), 15.0f));
        rightIconWidth = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_rightIconWidth, 0);
        rightIconHeight = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_rightIconHeight, 0);
        tip = typedArray.getString(R.styleable.SettingMenuWidget_tip);
        tipColor = typedArray.getColor(R.styleable.SettingMenuWidget_tipColor, ContextCompat.getColor(getContext(), R.color.setting_menu_tip_color));
        tipSize = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_tipSize, ScreenUtil.dpToPxCached(getContext(), 12.0f));
        tipIcon = typedArray.getDrawable(R.styleable.SettingMenuWidget_tipIcon);
        tipIconSize = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_tipIconSize, ScreenUtil.dpToPxCached(getContext(), 15.0f));
        tipIconWidth = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_tipIconWidth, 0);
        tipIconHeight = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_tipIconHeight, 0);
        tipIconOval = typedArray.getBoolean(R.styleable.SettingMenuWidget_tipIconOval, false);
        tipIconCornerRadius = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_tipIconCornerRadius, 0);
        description = typedArray.getString(R.styleable.SettingMenuWidget_description);
        topBorder = typedArray.getBoolean(R.styleable.SettingMenuWidget_topBorder, false);
        topBorderHeight = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_topBorderHeight, ScreenUtil.dpToPxCached(getContext(), 0.5f));
        topBorderColor = typedArray.getColor(R.styleable.SettingMenuWidget_topBorderColor, ContextCompat.getColor(getContext(), R.color.basic_divider_color));
        topBorderAlignTitleLeft = typedArray.getBoolean(R.styleable.SettingMenuWidget_topBorderAlignTitleLeft, false);
        bottomBorder = typedArray.getBoolean(R.styleable.SettingMenuWidget_bottomBorder, false);
        bottomBorderHeight = typedArray.getDimensionPixelSize(R.styleable.SettingMenuWidget_bottomBorderHeight, ScreenUtil.dpToPxCached(getContext(), 0.5f));
        bottomBorderColor = typedArray.getColor(R.styleable.SettingMenuWidget_bottomBorderColor, ContextCompat.getColor(getContext(), R.color.basic_divider_color));
        bottomBorderAlignTitleLeft = typedArray.getBoolean(R.styleable.SettingMenuWidget_bottomBorderAlignTitleLeft, false);
        switchMode = typedArray.getBoolean(R.styleable.SettingMenuWidget_switchMode, false);
        gotoMode = typedArray.getBoolean(R.styleable.SettingMenuWidget_gotoMode, false);

        if (titleIcon != null) {
            binding.titleIcon.setVisibility(VISIBLE);
            binding.titleIcon.setImageDrawable(titleIcon);
            LayoutParams layoutParams = (LayoutParams) binding.titleIcon.getLayoutParams();
            // The icon is first made square at the common size, then width or height is overridden
            // only when that attribute is non-zero. For example, titleIconSize 45px with
            // titleIconWidth 60px gives a 60x45 icon.
            layoutParams.width = layoutParams.height = titleIconSize;
            if (titleIconWidth != 0) {
                layoutParams.width = titleIconWidth;
            }
            if (titleIconHeight != 0) {
                layoutParams.height = titleIconHeight;
            }
            binding.titleIcon.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(title)) {
            binding.title.setVisibility(VISIBLE);
            binding.title.setText(title);
        }
        if (rightIcon != null) {
            binding.rightIcon.setVisibility(VISIBLE);
            binding.rightIcon.setImageDrawable(rightIcon);
            LayoutParams layoutParams = (LayoutParams) binding.rightIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = rightIconSize;
            if (rightIconWidth != 0) {
                layoutParams.width = rightIconWidth;
            }
            if (rightIconHeight != 0) {
                layoutParams.height = rightIconHeight;
            }
            binding.rightIcon.setLayoutParams(layoutParams);
        }

        if (gotoMode) {
            binding.rightIcon.setVisibility(VISIBLE);
            // Replaces any rightIcon image from XML with the arrow drawable. Any size set from
            // rightIconSize above still applies.
            binding.rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_right));
        }

        if (switchMode) {
            binding.rightIcon.setVisibility(VISIBLE);
            // Runs after the gotoMode block, so the switch drawable replaces the arrow when both
            // flags are true.
            binding.rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.setting_switch_selector));
        }
        if (!TextUtils.isEmpty(tip)) {
            binding.tip.setVisibility(VISIBLE);
            binding.tip.setText(tip);
            binding.tip.setTextColor(tipColor);
            // tipSize already holds pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling
            // it a second time.
            binding.tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipSize);
        }
        if (!TextUtils.isEmpty(description)) {
            findViewById(R.id.description).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.description)).setText(description);
        }
        if (tipIcon != null) {
            // A tip icon takes the place of the tip text, so the text view is hidden even when tip
            // text was given.
            binding.tip.setVisibility(GONE);
            binding.tipIcon.setVisibility(VISIBLE);
            binding.tipIcon.setImageDrawable(tipIcon);
            // These params are cast to LinearLayout.LayoutParams, while the title and right icon
            // params are RelativeLayout ones.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tipIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = tipIconSize;
            if (tipIconWidth != 0) {
                layoutParams.width = tipIconWidth;
            }
            if (tipIconHeight != 0) {
                layoutParams.height = tipIconHeight;
            }
            binding.tipIcon.setLayoutParams(layoutParams);
            // The corner radius is applied only when non-zero and oval only when true, so the
            // defaults leave the view's own settings unchanged.
            if (tipIconCornerRadius != 0) {
                binding.tipIcon.setCornerRadius(tipIconCornerRadius);
            }
            if (tipIconOval) {
                binding.tipIcon.setOval(true);
            }
        }
        if (topBorder) {
            binding.borderTop.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) binding.borderTop.getLayoutParams();
            layoutParams.height = topBorderHeight;
            binding.borderTop.setBackgroundColor(topBorderColor);
            // Alignment to the title's left edge is added only when a non-empty title made the
            // title visible above. With no title, the border keeps its layout position.
            if (topBorderAlignTitleLeft && binding.title.getVisibility() == VISIBLE) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.title);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            binding.borderTop.setLayoutParams(layoutParams);
        }
        if (bottomBorder) {
            binding.borderBottom.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) binding.borderBottom.getLayoutParams();
            layoutParams.height = bottomBorderHeight;
            binding.borderBottom.setBackgroundColor(bottomBorderColor);
            if (bottomBorderAlignTitleLeft && binding.title.getVisibility() == VISIBLE) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.title);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            binding.borderBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets a click listener on the whole row that forwards to the given listener, and returns this
     * so calls can be chained. A later call replaces the earlier listener.
     */
    public SettingMenuWidget setMenuClickListener(ClickListener listener) {
        setOnClickListener(v -> listener.onClick(v));
        return this;
    }

    /**
     * Attaches the listener to the right icon only in switchMode. Otherwise nothing is registered
     * and the call just returns this.
     */
    public SettingMenuWidget setSwitchListener(SwitchListener listener) {
        if (switchMode) {
            binding.rightIcon.setOnClickListener(v -> {
                onSwitchClicked(listener, v);
            });
        }
        return this;
    }

    /**
     * Returns the right icon view, which is the switch itself in switchMode.
     */
    public View getRightSwitch() {
        return binding.rightIcon;
    }

    /**
     * Calls onClick before toggling, then flips switchState inside the condition and reports the
     * new value. Starting from false, a click sets it to true, calls onChecked and marks the icon
     * selected. A second click sets it to false and calls onUnchecked.
     */
    private void onSwitchClicked(SwitchListener switchListener, View v) {
        switchListener.onClick(v);
        if (switchState = !switchState) {
            switchListener.onChecked();
            binding.rightIcon.setSelected(true);
        } else {
            switchListener.onUnchecked();
            binding.rightIcon.setSelected(false);
        }
    }

    /**
     * Returns false whenever switchMode is off, whatever switchState holds.
     */
    public boolean getSwitchAction() {
        return switchMode ? switchState : false;
    }

    /**
     * Unlike setTip, this shows the text even when it is empty. When the right icon is not
     * visible, its margins are set to zero on its layout params.
     */
    public void setRightText(String rightText) {
        binding.tip.setVisibility(VISIBLE);
        binding.tip.setText(rightText);
        if (binding.rightIcon.getVisibility() != View.VISIBLE) {
            LayoutParams layoutParams = (LayoutParams) binding.rightIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Ignored outside switchMode. A later setSwitchListener call makes the icon clickable again,
     * because setting a click listener does that.
     */
    public void setSwitchActionClickable(boolean clickable) {
        if (switchMode) {
            binding.rightIcon.setClickable(clickable);
        }
    }

    /**
     * A null or empty tip is ignored, leaving the previous text and visibility as they are. The
     * tip icon is not hidden here.
     */
    public void setTip(@NonNull String tip) {
        if (!TextUtils.isEmpty(tip)) {
            binding.tip.setVisibility(VISIBLE);
            binding.tip.setText(tip);
        }
    }

    /**
     * The color is applied only together with non-empty text, so an empty tip leaves the color
     * unchanged too.
     */
    public void setTip(@NonNull String tip, @ColorInt int color) {
        if (!TextUtils.isEmpty(tip)) {
            setTip(tip);
            binding.tip.setTextColor(color);
        }
    }

    public void setTipColor(@ColorInt int color) {
        binding.tip.setTextColor(color);
    }

    /**
     * Tip text and tip icon are shown as alternatives. true shows the text and hides the icon, and
     * false does the reverse, even when no tip icon was set.
     */
    public void setTipVisible(boolean visible) {
        binding.tip.setVisibility(visible ? VISIBLE : View.GONE);
        binding.tipIcon.setVisibility(visible ? View.GONE : VISIBLE);
    }

    /**
     * A null or empty title changes nothing, so this method cannot clear a title.
     */
    public void setTitle(@NonNull String title) {
        if (!TextUtils.isEmpty(title)) {
            binding.title.setVisibility(VISIBLE);
            binding.title.setText(title);
        }
    }

    public void setTitle(@NonNull String title, @ColorInt int color) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            binding.title.setTextColor(color);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        binding.title.setTextColor(color);
    }

    /**
     * Unlike the other setTip overloads, this applies everything without an empty check: text,
     * color, a background drawable resource and an explicit size. Width and height go straight
     * into the LinearLayout params, so pixel values and the MATCH_PARENT and WRAP_CONTENT
     * constants both work. The text is centered within that box.
     */
    public void setTip(@NonNull String content, @ColorInt int color, @DrawableRes int resId, int width, int height) {
        binding.tip.setVisibility(VISIBLE);
        binding.tip.setText(content);
        binding.tip.setTextColor(color);
        binding.tip.setBackgroundResource(resId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tip.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        binding.tip.setGravity(Gravity.CENTER);
        binding.tip.setLayoutParams(layoutParams);
    }

    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Callback for the switch icon. On each click, onClick runs first, then exactly one of
     * onChecked or onUnchecked according to the new state.
     */
    public interface SwitchListener {

        void onClick(View view);

        void onUnchecked();

        void onChecked();
    }
}
