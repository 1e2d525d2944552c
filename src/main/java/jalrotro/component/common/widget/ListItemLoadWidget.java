/*
 * Shows a centered placeholder for list content. It displays either a looping loading animation,
 * or an image with a message for empty and failure states, plus an optional action text. Callers
 * drive it through setState with integer codes. Codes 3, 4, 5 and 7 take their image and text from
 * stateImages and stateTexts, which the constructor fills and the setters can override. Clicks on
 * the widget or on the action text report the current code to the ActionHost listener. Visibility
 * changes are copied to a NestedScrollView parent when the widget is its only child.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import app.databinding.EmptyStateBinding;
import app.list.ActionHost;

import jalrotro.component.common.R;

/**
 * 列表项加载控件
 */
public class ListItemLoadWidget extends FrameLayout implements ActionHost, View.OnClickListener {

    /**
     * Maps a state code to a drawable id. Codes with no entry read as 0.
     */
    public SparseIntArray stateImages;
    public SparseArray<String> stateTexts;
    /**
     * Optional per-code text for the action text. When it is unset or empty, the action text is
     * hidden.
     */
    public SparseArray<String> customTexts;

    public EmptyStateBinding binding;
    public ActionHost.OnActionClickedListener actionListener;

    public ListItemLoadWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListItemLoadWidget);
        String emptyText = array.getString(R.styleable.ListItemLoadWidget_lilwEmptyText);
        String errorText = array.getString(R.styleable.ListItemLoadWidget_lilwErrorText);
        array.recycle();
        // Inflates into this FrameLayout and attaches, so the root carries
        // FrameLayout.LayoutParams and can be centered.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_list_item_load, this, true);
        LayoutParams params = (LayoutParams) binding.getRoot().getLayoutParams();
        params.gravity = Gravity.CENTER;
        // Stays hidden until the first setState.
        setVisibility(GONE);
        if (TextUtils.isEmpty(emptyText)) emptyText = context.getString(R.string.loading_nodata);
        if (TextUtils.isEmpty(errorText)) errorText = context.getString(R.string.loading_fail_retry);

        // 各状态对应的提示文本与图片
        stateTexts = new SparseArray<>();
        // Codes 4, 5 and 7 share the error text and the fail image. Code 3 is the empty state.
        stateTexts.put(5, errorText);
        stateTexts.put(4, errorText);
        stateTexts.put(3, emptyText);
        stateTexts.put(7, errorText);

        stateImages = new SparseIntArray();
        stateImages.put(5, R.drawable.load_fail);
        stateImages.put(4, R.drawable.load_fail);
        stateImages.put(3, R.drawable.load_no_content);
        stateImages.put(7, R.drawable.load_fail);
    }

    /**
     * Last code passed to setState. onClick sends it to the action listener.
     */
    public int state;

    public String getStateText(int state) {
        return customTexts == null ? null : customTexts.get(state);
    }

    public ListItemLoadWidget setCustomText(int state, String text) {
        if (customTexts == null) customTexts = new SparseArray<>();
        customTexts.put(state, text);
        return this;
    }

    public ListItemLoadWidget setStateImage(int state, @DrawableRes int resId) {
        stateImages.put(state, resId);
        return this;
    }

    /**
     * Replaces the message for a code. The new text appears on the next setState with that code.
     */
    public ListItemLoadWidget setStateLabel(int state, String text) {
        stateTexts.put(state, text);
        return this;
    }

    public ListItemLoadWidget setEmptyLabelRes(int resId) {
        return setEmptyLabel(getContext().getString(resId));
    }

    public ListItemLoadWidget setEmptyLabel(String text) {
        stateTexts.put(3, text);
        return this;
    }

    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        // Code 1 hides the widget. Code 2 shows the running animation and removes the click
        // listener. Code 3 and all other codes show the image and text and make the whole widget
        // clickable.
        switch (state) {
            case 1:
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
                // With no click listener, taps during loading do not reach onClick.
                setOnClickListener(null);
                ((AnimationDrawable) binding.loadingImage.getDrawable()).start();
                setVisibility(VISIBLE);
                break;
            case 3:
                ((AnimationDrawable) binding.loadingImage.getDrawable()).stop();
                binding.loadingLayout.setVisibility(GONE);
                binding.stateImage.setVisibility(VISIBLE);
                binding.stateText.setVisibility(VISIBLE);
                // For code 3, the image and text come from the maps filled in the constructor or
                // by setEmptyLabel.
                binding.stateImage.setImageResource(stateImages.get(state));
                binding.stateText.setText(stateTexts.get(state));
                setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            // Any code other than 1, 2 or 3 lands here. A code with no map entry shows image id 0
            // and null text.
            default:
                binding.loadingImage.clearAnimation();
                binding.loadingLayout.setVisibility(GONE);
                binding.stateImage.setVisibility(VISIBLE);
                binding.stateText.setVisibility(VISIBLE);
                binding.stateImage.setImageResource(stateImages.get(state));
                binding.stateText.setText(stateTexts.get(state));
                setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
        }
        // The action text is checked for every code, including the hidden code 1.
        String text = getStateText(state);
        if (!TextUtils.isEmpty(text)) {
            binding.actionText.setText(text);
            binding.actionText.setVisibility(VISIBLE);
            binding.actionText.setOnClickListener(this);
        } else {
            binding.actionText.setVisibility(GONE);
        }
        this.state = state;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only when this widget is the scroll view's single child does the scroll view's
        // visibility follow, so showing or hiding the widget also shows or hides that wrapper.
        // When there is no parent yet, as in the constructor, only this view changes.
        if (getParent() instanceof NestedScrollView) {
            NestedScrollView nested = (NestedScrollView) getParent();
            if (nested.getChildCount() == 1) {
                nested.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Sets the text for codes 4 and 5 only. Code 7 keeps its earlier text.
     */
    public ListItemLoadWidget setErrorLabel(String text) {
        stateTexts.put(5, text);
        stateTexts.put(4, text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Reports the code current at click time, whether the click came from the widget or from
        // the action text.
        if (actionListener != null) actionListener.onActionClicked(state);
    }

    @Override
    public void setOnActionClickedListener(OnActionClickedListener listener) {
        this.actionListener = listener;
    }
}
