/*
 * Touch handling for TextViews that fires ClickableSpan links on finger-up without setting a
 * selection, shared through one lazily created instance.
 */
package app.chat.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可以点击的链接，而不是高亮文本。
 *
 */

public class LinkClickMethod extends LinkMovementMethod {
    public static LinkClickMethod instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LinkClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Maps the touch point into layout coordinates by subtracting padding and adding
            // scroll, so a tap on scrolled text still resolves to the right character offset.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // DOWN and UP are both consumed, and a link fires only on UP. A touch off any link
            // clears the selection. Other actions, such as MOVE or CANCEL, fall through to the
            // base class.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
            } else {
                Selection.removeSelection(buffer);
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
