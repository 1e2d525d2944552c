/*
 * Lets the auto-complete suggestion list open without any typed text. Filtering is always allowed,
 * and gaining focus re-runs filtering on the current text when an adapter is set. Each focus
 * change is then passed to an optional listener, after the superclass has handled it.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AccountAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public OnFocusChangedListener onFocusChangedListener;

    // 始终允许过滤，输入为空时也能弹出自动提示的下拉列表
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null) {
            // Because enoughToFilter always returns true, the result of this filter can open the
            // drop-down even when the text is empty. Without an adapter there is nothing to
            // filter.
            performFiltering(getText(), 0);
        }
        if (onFocusChangedListener != null) {
            onFocusChangedListener.onFocusChange(focused);
        }
    }

    public void setOnFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.onFocusChangedListener = onFocusChangedListener;
    }

    public interface OnFocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }


    public AccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
