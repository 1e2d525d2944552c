/*
 * Text view that switches between a normal and a pushed background resource. Text set through
 * setPushText is shown centred at 16dp in a fixed grey.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import jalrotro.component.emoji.R;

public class PushTextView extends AppCompatTextView {
    private int pushedBkResId;
    private int normalBkResId;
    private boolean push;

    public PushTextView(Context context) {
        super(context);
    }

    public PushTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateBackground(int resId) {
        setBackgroundResource(resId);
    }

    public boolean isPush() {
        return push;
    }

    /**
     * Stored for setPush(false) and shown right away.
     */
    public void setNormalBkResId(int normalBkResId) {
        this.normalBkResId = normalBkResId;
        updateBackground(normalBkResId);
    }


    /**
     * Only stored until setPush(true) is called.
     */
    public void setPressedBkResId(int pushedBgResId) {
        this.pushedBkResId = pushedBgResId;
    }

    /**
     * A background id of 0 for the chosen state leaves the current background in place.
     */
    public void setPush(boolean push) {
        this.push = push;
        if ((push ? pushedBkResId : normalBkResId) != 0) {
            updateBackground(push ? pushedBkResId : normalBkResId);
        }
    }

    /**
     * Sets the text along with its colour, size and centring on each call, so the styling does not
     * depend on XML.
     */
    public void setPushText(String text) {
        setText(text);
        setTextColor(ContextCompat.getColor(getContext(),R.color.night_text_gray_666666));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        setGravity(Gravity.CENTER);
    }

}
