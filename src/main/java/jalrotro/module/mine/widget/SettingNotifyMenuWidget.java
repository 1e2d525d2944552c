/*
 * Builds a simpler settings row from XML attributes: a title, an optional description, a right
 * icon that can be a plain image, an arrow or a two-state switch, and an optional bottom divider.
 * The constructor inflates the bound layout, and initAttributes reads the attributes into public
 * fields and applies them to the views. In switchMode, setSwitchListener makes each click on the
 * right icon flip switchState and report it. setChecked sets the state from code without calling
 * the listener. Both paths share switchState, so the next click toggles from whatever setChecked
 * left.
 */
package jalrotro.module.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.util2.ScreenUtil;
import app.mine.databinding.ItemRowBindingBase;

import jalrotro.module.mine.R;

/**
 * 个人中心设置页面带有跳转和点击选中/取消效果控件行
 */
public class SettingNotifyMenuWidget extends RelativeLayout {

    //标题
    public String title;
    //右边图标，包括跳转图标和开关图标
    public Drawable rightIcon;
    //内容描述
    public String description;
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

    public SettingNotifyMenuWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Generated binding for the row layout, assigned in initAttributes. The methods below reach
     * the title, right icon and border through it.
     */
    public ItemRowBindingBase binding;

    public SettingNotifyMenuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Inflates before reading attributes because every block below works on views in binding.
     * Right icon images are applied in the order rightIcon, then the arrow for gotoMode, then the
     * switch drawable for switchMode, so the last flag set to true decides the image. No icon size
     * is applied here. The title is handled before the border because border alignment reads the
     * title's visibility.
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_setting_notify_menu, this, true);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingNotifyMenuWidget, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.SettingNotifyMenuWidget_notify_title);
        rightIcon = typedArray.getDrawable(R.styleable.SettingNotifyMenuWidget_notify_rightIcon);
        description = typedArray.getString(R.styleable.SettingNotifyMenuWidget_notify_description);
        bottomBorder = typedArray.getBoolean(R.styleable.SettingNotifyMenuWidget_notify_bottomBorder, false);
        bottomBorderHeight = typedArray.getDimensionPixelSize(R.styleable.SettingNotifyMenuWidget_notify_bottomBorderHeight, ScreenUtil.dpToPxCached(getContext(), 0.5f));
        bottomBorderColor = typedArray.getColor(R.styleable.SettingNotifyMenuWidget_notify_bottomBorderColor, ContextCompat.getColor(getContext(), R.color.basic_divider_color));
        bottomBorderAlignTitleLeft = typedArray.getBoolean(R.styleable.SettingNotifyMenuWidget_notify_bottomBorderAlignTitleLeft, false);
        switchMode = typedArray.getBoolean(R.styleable.SettingNotifyMenuWidget_notify_switchMode, false);
        gotoMode = typedArray.getBoolean(R.styleable.SettingNotifyMenuWidget_notify_gotoMode, false);

        if (!TextUtils.isEmpty(title)) {
            binding.title.setVisibility(VISIBLE);
            binding.title.setText(title);
        }
        if (rightIcon != null) {
            binding.rightIcon.setVisibility(VISIBLE);
            binding.rightIcon.setImageDrawable(rightIcon);
        }

        if (gotoMode) {
            binding.rightIcon.setVisibility(VISIBLE);
            binding.rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_action_arrow));
        }

        if (switchMode) {
            binding.rightIcon.setVisibility(VISIBLE);
            binding.rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.setting_switch_selector));
        }

        if (!TextUtils.isEmpty(description)) {
            findViewById(R.id.description).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.description)).setText(description);
        }
        if (bottomBorder) {
            binding.borderBottom.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) binding.borderBottom.getLayoutParams();
            layoutParams.height = bottomBorderHeight;
            binding.borderBottom.setBackgroundColor(bottomBorderColor);
            // Aligns with the title's left edge only when a non-empty title made the title
            // visible. Otherwise the border keeps its layout position.
            if (bottomBorderAlignTitleLeft && binding.title.getVisibility() == VISIBLE) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.title);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            binding.borderBottom.setLayoutParams(layoutParams);
        }
    }

    public SettingNotifyMenuWidget setSwitchListener(NotifySwitchListener notifySwitchListener) {
        if (switchMode) {
            binding.rightIcon.setOnClickListener(v -> {
                onSwitchClicked(notifySwitchListener, v);
            });
        }
        return this;
    }

    /**
     * Ignored outside switchMode. Updates the state and the icon's selected flag without calling
     * any listener. For example, setChecked(true) followed by one click leaves switchState false
     * and calls onUnchecked.
     */
    public void setChecked(boolean checked) {
        if (switchMode) {
            switchState = checked;
            if (checked) {
                binding.rightIcon.setSelected(true);
            } else {
                binding.rightIcon.setSelected(false);
            }
        }
    }

    public View getRightSwitch() {
        return binding.rightIcon;
    }

    /**
     * After onClick, flips switchState inside the condition. true leads to onChecked and a
     * selected icon, and false leads to onUnchecked and a cleared one.
     */
    private void onSwitchClicked(NotifySwitchListener notifySwitchListener, View v) {
        notifySwitchListener.onClick(v);
        if (switchState = !switchState) {
            notifySwitchListener.onChecked();
            binding.rightIcon.setSelected(true);
        } else {
            notifySwitchListener.onUnchecked();
            binding.rightIcon.setSelected(false);
        }
    }

    /**
     * Always false outside switchMode, even after setChecked, since setChecked does nothing in
     * that mode.
     */
    public boolean getSwitchAction() {
        return switchMode ? switchState : false;
    }

    /**
     * Has an effect only in switchMode. A later setSwitchListener call makes the icon clickable
     * again, because setting a click listener does that.
     */
    public void setSwitchActionClickable(boolean clickable) {
        if (switchMode) {
            binding.rightIcon.setClickable(clickable);
        }
    }

    /**
     * A null or empty title is ignored, so the current title stays.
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
     * On each click, onClick is called before exactly one of onChecked or onUnchecked.
     */
    public interface NotifySwitchListener {

        void onClick(View view);

        void onUnchecked();

        void onChecked();
    }
}
