/*
 * Plain View that remembers where its last long click happened, so other code can read the point
 * afterwards; both coordinates stay NaN until the first performLongClick(x, y).
 */
package jalrotro.component.common.inputpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class EmptyView extends View {

    public float longClickX = Float.NaN;
    public float longClickY = Float.NaN;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getLongClickX() {
        return longClickX;
    }

    public float getLongClickY() {
        return longClickY;
    }

    @Override
    public boolean performLongClick(float x, float y) {
        longClickX = x;
        longClickY = y;
        return super.performLongClick(x, y);
    }
}
