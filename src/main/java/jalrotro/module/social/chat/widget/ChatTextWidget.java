/*
 * Adds to a GIF-span text view a measurement of the blank space under the last line's glyphs,
 * which a line-spacing container can read to trim the bottom padding.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import jalrotro.component.common.widget.span.GifSpanTextView;

public class ChatTextWidget extends GifSpanTextView implements LineSpaceExtraContainer.SpaceExtraProvider {
    /**
     * A new rect is assigned on every `getSpaceExtra` call. When there are no lines it stays
     * empty.
     */
    public Rect lastLineBounds;

    public ChatTextWidget(Context context) {
        super(context);
    }

    public ChatTextWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Space between the last line's descent and its bottom bound, while the layout fills the view.
    @Override
    public int getSpaceExtra() {
        // With no text, `getLineCount()` is 0, so `lastLine` is -1 and 0 is returned.
        int lastLine = getLineCount() - 1;
        Rect boundsRect = lastLineBounds = new Rect();
        if (lastLine >= 0) {
            Layout layout = getLayout();
            // `getLineBounds` fills the rect and returns the line's baseline. For example, a
            // bottom of 120, a baseline of 100 and a descent of 8 give 12.
            final int lastLeft = getLineBounds(lastLine, boundsRect);
            return (getMeasuredHeight() == getLayout().getHeight())?
                    (boundsRect.bottom - (lastLeft + layout.getPaint().getFontMetricsInt().descent))  :
                    0;
        }

        return 0;
    }
}
