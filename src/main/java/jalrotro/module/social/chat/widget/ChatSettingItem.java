/*
 * Builds a settings row from XML attributes: a title with an optional color, and a type bitmask
 * that reveals any mix of subtitle, arrow and toggle. A divider is shown unless it is turned off.
 * The chained setters return the row itself, and the toggle's on/off state is its selected flag.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import social.databinding.ArrowItemBaseBinding;

import jalrotro.module.social.R;

public class ChatSettingItem extends FrameLayout {
    public final ArrowItemBaseBinding binding;

    public ChatSettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_chat_setting_item, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChatSettingItem, defStyleAttr, 0);

        // The title color is read before the attributes are applied, so rows without
        // `item_title_color` keep the color from the layout.
        int defaultTitleColor = binding.title.getCurrentTextColor();
        String item_title = a.getString(R.styleable.ChatSettingItem_item_title);
        // A bitmask that defaults to 1 (subtitle only). For example, 3 shows the subtitle and
        // arrow, 6 shows the arrow and toggle, and 0 shows none. Views whose bit is clear are left
        // with their layout visibility rather than hidden.
        int item_type = a.getInteger(R.styleable.ChatSettingItem_item_type, 1);
        int item_title_color = a.getColor(R.styleable.ChatSettingItem_item_title_color, defaultTitleColor);
        boolean item_divider_visible = a.getBoolean(R.styleable.ChatSettingItem_item_divider_visible, true);

        // The `TypedArray` must be recycled after the last read and before it is used again.
        a.recycle();

        binding.title.setText(item_title);
        binding.title.setTextColor(item_title_color);
        if ((item_type & 0x01) != 0) {
            binding.subtitle.setVisibility(VISIBLE);
        }
        if ((item_type & 0x02) != 0) {
            binding.arrow.setVisibility(VISIBLE);
        }
        if ((item_type & 0x04) != 0) {
            binding.toggle.setVisibility(VISIBLE);
        }

        binding.divider.setVisibility(item_divider_visible ? VISIBLE : GONE);
    }

    public String getText() {
        return binding.subtitle.getText().toString();
    }

    public ChatSettingItem setContent(String subtitle) {
        binding.subtitle.setText(subtitle);
        return this;
    }

    public ChatSettingItem setTitleRes(int res) {
        binding.title.setText(res);
        return this;
    }

    /**
     * The checked state lives in the toggle view's selected flag, so `isChecked` reflects exactly
     * the last value set here or any other selection change on that view.
     */
    public ChatSettingItem setChecked(boolean select) {
        binding.toggle.setSelected(select);
        return this;
    }

    public ChatSettingItem setOnToggleListener(OnClickListener OnClick) {
        binding.toggle.setOnClickListener(OnClick);
        return this;
    }

    public boolean isChecked() {
        return binding.toggle.isSelected();
    }
}
