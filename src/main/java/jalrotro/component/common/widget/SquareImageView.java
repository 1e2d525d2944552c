/*
 * Makes a square by measuring with the width spec for both dimensions.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高相等的图片控件，高度取测量后的宽度
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes widthMeasureSpec twice, so an exact 200px width also fixes the height at 200px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
