/*
 * Switches a list-footer style load widget between hidden, loading, and image-plus-text states by
 * an integer code, reusing views and lookup tables from ListItemLoadWidget. After the
 * state-specific branch it shows or hides the action text from getStateText, then stores the
 * state.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.toast.ToastUtil;


public class MHLoadWidget extends ListItemLoadWidget {

    public MHLoadWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setState(int state) {
        // 1 hides the widget, 2 shows the loading animation, 3 shows a static image and text, 7
        // does the same and makes the whole widget clickable; other codes hide it.
        switch (state) {
            case 1:
                // The loading layout is hidden and the state views shown, but the whole widget is
                // set to GONE.
                binding.loadingImage.clearAnimation();
                binding.loadingLayout.setVisibility(GONE);
                binding.stateImage.setVisibility(VISIBLE);
                binding.stateText.setVisibility(VISIBLE);
                setVisibility(GONE);
                break;
            case 2:
                binding.stateImage.setVisibility(GONE);
                binding.stateText.setVisibility(GONE);
                binding.loadingLayout.setVisibility(VISIBLE);
                ((AnimationDrawable) binding.loadingImage.getDrawable()).start();//开启切片动画
                setOnClickListener(null);
                setVisibility(VISIBLE);
                break;
            case 3:
                ((AnimationDrawable) binding.loadingImage.getDrawable()).stop();
                binding.loadingLayout.setVisibility(GONE);
                binding.stateImage.setVisibility(VISIBLE);
                binding.stateText.setVisibility(VISIBLE);
                // Image and text are looked up by the state number, so entries for 3 and 7 must
                // exist.
                binding.stateImage.setImageResource(stateImages.get(state));
                binding.stateText.setText(stateTexts.get(state));
                setOnClickListener(null);
                setVisibility(VISIBLE);
                break;
            case 7:
                binding.loadingLayout.setVisibility(GONE);
                binding.stateImage.setVisibility(VISIBLE);
                binding.stateText.setVisibility(VISIBLE);
                binding.stateImage.setImageResource(stateImages.get(state));
                binding.stateText.setText(stateTexts.get(state));
                // The widget itself handles the click, so tapping it in state 7 reaches this
                // class's click handler.
                setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                // Unlisted codes also show a toast with empty text.
                ToastUtil.show(getContext(), "");
        }
        // Runs for every code, default included; an empty or null string hides the action text.
        String text = getStateText(state);
        if (!TextUtils.isEmpty(text)) {
            binding.actionText.setText(text);
            binding.actionText.setVisibility(VISIBLE);
            binding.actionText.setOnClickListener(this);
        } else {
            binding.actionText.setVisibility(GONE);
        }
        // Stored last, after the views have changed.
        this.state = state;
    }
}
