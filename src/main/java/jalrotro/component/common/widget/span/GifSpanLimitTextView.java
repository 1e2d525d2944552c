/*
 * Shows CenteredImageSpan drawables inside a GifTextView's text and keeps them redrawing. setText
 * forces an editable buffer and takes each old image drawable's callback away from this view. It
 * hands each new drawable this view as its callback and spans this view's DrawableCallbackWatcher
 * over the new text; every constructor also registers that watcher as a text change listener. When
 * a drawable invalidates, findSpan looks up the span that holds it and invalidateDrawable re-sets
 * that span in place, while other drawables get the normal view handling.
 */
package jalrotro.component.common.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.social.spans.CenteredImageSpan;
import app.social.spans.DrawableCallbackWatcher;

import pl.droidsonroids.gif.GifTextView;

public class GifSpanLimitTextView  extends GifTextView {
    public DrawableCallbackWatcher spanWatcher;
    @Override
    public void invalidateDrawable(Drawable who) {
        // Non-null only when who is the drawable of an image span in the current text.
        final CenteredImageSpan span = findSpan(who);
        if (span != null) {
            final CharSequence text = getText();
            if (!TextUtils.isEmpty(text) && text instanceof Editable) {
                final Editable editable = (Editable) text;
                final int start = editable.getSpanStart(span);
                final int end = editable.getSpanEnd(span);
                final int flag = editable.getSpanFlags(span);
                // Removing and re-adding the span at its old start, end and flags fires span
                // change events on the Editable, so the view redraws the text around the drawable;
                // the Editable cast holds because setText forces an EDITABLE buffer.
                editable.removeSpan(span);
                editable.setSpan(span, start, end, flag);
            }
        } else {
            super.invalidateDrawable(who);
        }
    }

    /**
     * Compares drawables by identity across all image spans in the text; the loop has no break, so
     * the last match wins. Returns null for empty or non-Spanned text, or when no span holds who.
     */
    public final CenteredImageSpan findSpan(Drawable who) {
        CenteredImageSpan target = null;
        final CharSequence text = getText();
        if (!TextUtils.isEmpty(text) && text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            final CenteredImageSpan[] spans = spanned.getSpans(0, text.length(), CenteredImageSpan.class);
            if (spans != null && spans.length > 0) {
                for (CenteredImageSpan span : spans) {
                    if (who == span.getDrawable()) {
                        target = span;
                    }
                }
            }
        }
        return target;
    }

    public GifSpanLimitTextView(Context context) {
        super(context);
        attachWatcher();
    }

    public GifSpanLimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachWatcher();
    }

    public GifSpanLimitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachWatcher();
    }

    public final void attachWatcher(){
        spanWatcher = new DrawableCallbackWatcher(this);
        addTextChangedListener(spanWatcher);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }




    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Overrides the caller's buffer type so getText returns an Editable, which
        // invalidateDrawable needs in order to re-set spans.
        type = BufferType.EDITABLE;
        CharSequence oldText = getText();
        if(!TextUtils.isEmpty(oldText) && oldText instanceof Spannable) {
            Spannable oldSpannable = (Spannable) oldText;
            CenteredImageSpan[] drawableStatusSpans = oldSpannable.getSpans(0,
                    oldSpannable.length(), CenteredImageSpan.class);
            for (CenteredImageSpan d : drawableStatusSpans) {
                // Stops drawables of the outgoing text from calling back into this view.
                d.getDrawable().setCallback(null);
            }
            DrawableCallbackWatcher[] watcherSpans = oldSpannable.getSpans(0, oldSpannable.length(), DrawableCallbackWatcher.class);
            for (DrawableCallbackWatcher w : watcherSpans) {
                oldSpannable.removeSpan(w);
            }
        }

        if(!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable newSpannable = (Spannable) text;
            CenteredImageSpan[] spans = newSpannable.getSpans(0, newSpannable.length(), CenteredImageSpan.class);
            for (CenteredImageSpan d : spans) {
                // Sends each new drawable's invalidations to invalidateDrawable above.
                d.getDrawable().setCallback(this);
            }
            DrawableCallbackWatcher[] watcherSpans = newSpannable.getSpans(0, newSpannable.length(), DrawableCallbackWatcher.class);
            // Clears watcher spans the new text already carries, so only this view's watcher is
            // set below.
            for (DrawableCallbackWatcher w : watcherSpans) {
                newSpannable.removeSpan(w);
            }
            if (null == spanWatcher) {
                spanWatcher = new DrawableCallbackWatcher(this);
            }
            // INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either end, and
            // priority 100 places it ahead of lower-priority spans.
            newSpannable.setSpan(spanWatcher, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));
        }
        super.setText(text, type);

    }
}
