/*
 * A plain View that works as a divider by filling its whole background with one color. The color
 * comes from the DividerColor attribute, or from the basic divider color resource when that
 * attribute is absent, and it is applied once at construction.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jalrotro.component.common.R;

/**
 * 分割线
 */
public class DividinglineView extends View {

    /**
     * Color resolved at construction. Later calls to setDividingLineColor repaint the view but
     * leave this field unchanged.
     */
    @ColorInt
    public final int dividerColor;

    public DividinglineView(Context context) {
        this(context, null);
    }

    public void setDividingLineColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public DividinglineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividinglineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DividinglineView, defStyleAttr, 0);
        dividerColor = typedArray.getColor(R.styleable.DividinglineView_DividerColor, ContextCompat.getColor(getContext(), R.color.basic_divider_color));
        setDividingLineColor(dividerColor);
        typedArray.recycle();
    }
}
