/*
 * Text view that rotates through a list of strings. setTextContent resets the list and the index,
 * then calls showCurrent. showCurrent displays the current string, fires that index's onShow and
 * reposts the next runnable, which advances the index and calls showCurrent again. Listeners are
 * matched to texts by position, and a click goes to the listener at the current index.
 */
package com.kwai.sdk.combus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播文字：多条文字每隔3秒切换一条，点击回调当前这一条的监听
 */
public class ScrollTextView extends TextView {
    private static final long INTERVAL = 3000;

    public interface OnScrollClickListener {
        void onClick();

        void onShow();
    }

    private final List<String> texts = new ArrayList<>();
    private final List<OnScrollClickListener> listeners = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            // Wraps around: with three texts, index 2 becomes 0.
            index = (index + 1) % texts.size();
            showCurrent();
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There may be fewer listeners than texts, and indices without a listener ignore
                // clicks.
                if (index < listeners.size()) {
                    listeners.get(index).onClick();
                }
            }
        });
    }

    public void setTextContent(List<String> contents) {
        setTextContent(contents, new ArrayList<OnScrollClickListener>());
    }

    public void setTextContent(List<String> contents, List<OnScrollClickListener> clickListeners) {
        // Stops any pending rotation before the lists change, so an old timer cannot advance into
        // the new list. contents must not be null, because addAll reads it.
        removeCallbacks(next);
        texts.clear();
        texts.addAll(contents);
        listeners.clear();
        if (clickListeners != null) {
            listeners.addAll(clickListeners);
        }
        index = 0;
        if (texts.isEmpty()) {
            setText("");
            return;
        }
        showCurrent();
    }

    private void showCurrent() {
        setText(texts.get(index));
        if (index < listeners.size()) {
            listeners.get(index).onShow();
        }
        // Removing first keeps at most one pending rotation, whether showCurrent is entered from
        // setTextContent or from the runnable. A single text is never rotated.
        removeCallbacks(next);
        if (texts.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
