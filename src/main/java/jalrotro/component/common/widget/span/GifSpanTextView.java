/*
 * Shows CenteredImageSpan drawables in a GifTextView's text and cuts the text down when it runs
 * past maxLines. setText forces an editable buffer, moves each image drawable's callback from the
 * old text to this view, and spans this view's DrawableCallbackWatcher over the new text.
 * invalidateDrawable uses findSpan to re-set the span of a drawable that changed. Truncation runs
 * from a global layout listener that is added on attach and removed on detach, and again at the
 * start of each draw. Both paths replace the text through setText, which repeats the span setup
 * for the shorter text.
 */
package jalrotro.component.common.widget.span;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import app.social.spans.CenteredImageSpan;
import app.social.spans.DrawableCallbackWatcher;

import pl.droidsonroids.gif.GifTextView;

public class GifSpanTextView  extends GifTextView {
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
                // Re-adding the span with its old start, end and flags fires span change events,
                // so the view redraws around the drawable; the Editable cast holds because setText
                // forces EDITABLE.
                editable.removeSpan(span);
                editable.setSpan(span, start, end, flag);
            }
        } else {
            super.invalidateDrawable(who);
        }
    }

    /**
     * Matches by drawable identity across all image spans; with no break the last match wins.
     * Returns null for empty or non-Spanned text or when nothing matches.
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

    public GifSpanTextView(Context context) {
        super(context);
        attachWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachWatcher();
    }

    public final void attachWatcher(){
        spanWatcher = new DrawableCallbackWatcher(this);
        addTextChangedListener(spanWatcher);
    }


    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Created once and reused across attach cycles, so detach removes exactly the instance
        // that was added.
        if (layoutListener == null) {
            layoutListener = () -> truncateToMaxLines();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs after each global layout. It cuts the text at the end of the last allowed line (index
     * maxLines - 1), drops up to 3 more characters, and appends "...". For example, with maxLines 2 and
     * line 1 ending at offset 40, the text becomes the first 37 characters plus "...".
     */
    private void truncateToMaxLines() {
        if (getLineCount() > getMaxLines()) {
            int end = getLayout().getLineEnd(getMaxLines() - 1);
            // The + join produces a plain String, so the new text carries no spans: setText clears
            // the old image drawables' callbacks and skips the span setup for the new text.
            setText(getText().subSequence(0, Math.max(0, end - 3)) + "...");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // Skipped when the view was never attached, since layoutListener is then still null.
        if (observer != null && layoutListener != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onDraw(Canvas canvas) {
        // Checked on every draw. Here getLineEnd takes index maxLines, the line after the last
        // allowed one: with maxLines 2 and that third line ending at offset 60, the text becomes
        // the first 57 characters plus "...".
        if (getLineCount() > getMaxLines()) {
            int end = getLayout().getLineEnd(getMaxLines());
            // Same plain-String replacement as in truncateToMaxLines, so image spans of the kept
            // part are not carried over.
            setText(getText().subSequence(0, Math.max(0, end - 3)) + "...");
        }
        super.onDraw(canvas);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forced so getText returns an Editable for invalidateDrawable.
        type = BufferType.EDITABLE;
        CharSequence oldText = getText();
        if(!TextUtils.isEmpty(oldText) && oldText instanceof Spannable) {
            Spannable oldSpannable = (Spannable) oldText;
            CenteredImageSpan[] drawableStatusSpans = oldSpannable.getSpans(0,
                    oldSpannable.length(), CenteredImageSpan.class);
            for (CenteredImageSpan d : drawableStatusSpans) {
                // Detaches the outgoing drawables so their frame updates stop reaching this view.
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
                // Routes each new drawable's invalidations to invalidateDrawable.
                d.getDrawable().setCallback(this);
            }
            DrawableCallbackWatcher[] watcherSpans = newSpannable.getSpans(0, newSpannable.length(), DrawableCallbackWatcher.class);
            // Removes watcher spans already on the text, so only this view's watcher is attached.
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
