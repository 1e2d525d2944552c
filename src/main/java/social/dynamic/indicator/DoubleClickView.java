/*
 * Turns raw touches into two callbacks through one GestureDetector. onTouchEvent forwards every
 * event, the detector tells a double tap from a confirmed single tap, and the listeners set by the
 * two setters receive the view. A null listener means that gesture is consumed and ignored.
 */
package social.dynamic.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Click layer of a banner page: a double tap goes to the double click listener, a single tap
 * (once no second tap follows) to the simple click listener.
 */
public class DoubleClickView extends FrameLayout {
    public OnViewClickListener doubleClickListener;
    public OnViewLongClickListener simpleClickListener;
    public final GestureDetector detector;

    public DoubleClickView(Context context) {
        this(context, null);
    }

    public DoubleClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the view keeps
                // getting the rest of the gesture; returning false here would stop both taps from
                // being seen.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onViewClick(DoubleClickView.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double tap timeout passes with no second tap, so a double
                // tap never also fires this.
                if (simpleClickListener != null) {
                    simpleClickListener.onViewLongClick(DoubleClickView.this);
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(OnViewClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnSimpleClickListener(OnViewLongClickListener listener) {
        this.simpleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
