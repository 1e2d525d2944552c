/*
 * An edit text that reports each selection or cursor change to an optional listener after the
 * superclass has handled it.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SelectionEditText extends AppCompatEditText {
    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener is optional; changes made before one is set are not reported.
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(selStart, selEnd);
        }
    }

    public void setSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    /**
     * Receives the new start and end offsets; equal values mean a cursor with no selection.
     */
    public OnSelectChangeListener selectChangeListener;

    public interface OnSelectChangeListener {
        public void onSelectChanged(int selStart, int selEnd);
    }


}
