/*
 * Connects the drawables of CenteredImageSpan instances to a Drawable.Callback while those spans
 * are in the text, and disconnects them when the spans are removed. Once it is set as a span on
 * the text, it receives onSpanAdded and onSpanRemoved. afterTextChanged resets it over the full
 * current length so it keeps covering the text after edits. The remaining watcher methods are
 * empty.
 */
package app.social.spans;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;

public class DrawableCallbackWatcher implements SpanWatcher, TextWatcher {
    /**
     * Receives invalidation requests from each image drawable for as long as its span is present.
     */
    public final Drawable.Callback callback;

    public DrawableCallbackWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Calling setSpan again on a span that is already attached moves it. INCLUSIVE_INCLUSIVE
        // lets it grow with insertions at either end, and the priority bits place it ahead of
        // lower-priority spans in getSpans order.
        if (editable != null) {
            // keep watching the whole text, with high priority
            editable.setSpan(this, 0, editable.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
        }
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object o, int start, int end) {
        // Other span types are ignored.
        if (o instanceof CenteredImageSpan) {
            CenteredImageSpan span = (CenteredImageSpan) o;
            span.getDrawable().setCallback(callback);
        }
    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object o, int start, int end) {
        if (o instanceof CenteredImageSpan) {
            CenteredImageSpan span = (CenteredImageSpan) o;
            // Clearing the callback stops a removed drawable from keeping a reference to the
            // callback target.
            span.getDrawable().setCallback(null);
        }
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object o, int oldStart, int oldEnd, int newStart, int newEnd) {
    }
}
