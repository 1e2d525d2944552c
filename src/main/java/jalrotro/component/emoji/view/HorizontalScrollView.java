/*
 * Scrolls one child horizontally by touch, lets it fling, and springs back when it is dragged past
 * either edge. The child is measured with an unbounded width. If it is wider than this view, the
 * child's own scroll offset moves. If it is not, this container's offset moves instead.
 * getScrollPos and scrollTo(int) both choose between the two in the same way. Touches feed a
 * VelocityTracker. On release, snapToScroll starts a Scroller, and computeScroll applies its steps
 * until they run out. Several methods read getChildAt(0) without a null check, so a child is
 * required.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 水平滚动的容器，子项宽度不固定。
 */
public class HorizontalScrollView extends FrameLayout
{
	/**
	 * Drives both the snap-back and the fling after release, and smoothScrollTo; computeScroll
	 * reads it each frame.
	 */
	private Scroller mScroller = null;
	private int mTouchSlop = 0;
	private float mLastX = 0;


	/**
	 * Becomes SCROLLING once a drag passes the touch slop, or on a down event while an animation
	 * is still running. onTouchEnd resets it.
	 */
	private final int TOUCH_STATE_NONE = 0;
	private final int TOUCH_STATE_SCROLLING = 1;
	private int mTouchState = TOUCH_STATE_NONE;
	/**
	 * Obtained lazily on the first touch event and recycled on release, so it is null between
	 * gestures.
	 */
	public VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;

	public HorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public HorizontalScrollView(Context context)
	{
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Returns the offset that scrollTo(int) moves: the child's when the child is wider than this
	 * view, otherwise this view's own, and 0 when there is no child.
	 */
	private int getScrollPos()
	{
		int ret = 0;
		View v = getChildAt(0);
		if (v != null)
		{
			if (v.getWidth() > getWidth())
			{
				ret = v.getScrollX();
			} else
			{
				ret = getScrollX();
			}
		}
		return ret;
	}

	private void init()
	{
		mScroller = new Scroller(mContext);
		mMaximumVelocity = ViewConfiguration.get(getContext())
				.getScaledMaximumFlingVelocity();
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void onTouchEnd()
	{
		float velocity = 0;
		if (mVelocityTracker != null)
		{
			// Gives the velocity in pixels per second, capped at the platform's maximum fling
			// velocity.
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}

		// Called even when no tracker exists, with a velocity of 0, so an out-of-range position
		// still snaps back.
		snapToScroll((int) velocity);
		mTouchState = TOUCH_STATE_NONE;
	}

	
	/**
	 * 滚动到指定位置：子项比本视图宽时滚动子项，否则滚动本视图。
	 * @param x 目标滚动位置
	 */
	private void scrollTo(int x)
	{
		View v = getChildAt(0);
		if (v != null)
		{
			if (v.getWidth() > getWidth())
			{
				v.scrollTo(x, 0);
			} else
			{
				scrollTo(x, 0);
			}
		}
	}

	/**
	 * 手指抬起时回弹到边界内，或按速度继续滑动一段距离
	 * 
	 * @param velocity 水平速度
	 */
	private void snapToScroll(int velocity)
	{
		// Each branch animates at 2 ms per pixel. At -40, it scrolls +40 over 80 ms. With a 500px
		// child in a 300px view, max is 200, so at 260 it scrolls -60 over 120 ms. Inside the
		// range, a 1500 px/s rightward fling moves 150px toward 0, capped at the current position.
		// A zero velocity starts nothing.
		int curScrollPos = getScrollPos();
		int childWidth = getChildAt(0).getWidth();
		int max = childWidth - getWidth();
		// A child no wider than this view has a range of only 0.
		max = max > 0 ? max : 0;
		if (curScrollPos < 0)
		{
			mScroller.startScroll(curScrollPos, 0, -curScrollPos, 0,
					-2 * curScrollPos);
		} else if (curScrollPos > max)
		{
			mScroller.startScroll(curScrollPos, 0, max - curScrollPos, 0,
					2 * (curScrollPos - max));
		} else
		{
			int absVel = Math.abs(velocity) / 10;
			if (velocity > 0)
			{
				absVel = Math.min(absVel, curScrollPos);
				mScroller.startScroll(curScrollPos, 0, -absVel, 0, absVel * 2);
			} else if (velocity < 0)
			{
				absVel = Math.min(absVel, max - curScrollPos);
				mScroller.startScroll(curScrollPos, 0, absVel, 0, absVel * 2);
			}
		}
		postInvalidate();
	}

	@Override
	public void computeScroll()
	{
		// Keeps invalidating while the Scroller still has steps, which makes this method run again
		// on the next frame.
		if (mScroller.computeScrollOffset())
		{
			int x = mScroller.getCurrX();
			scrollTo(x);
			postInvalidate();
		}
	}

	@Override
	public void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec)
	{
		int height = getChildMeasureSpec(parentHeightMeasureSpec, 0,
				child.getLayoutParams().height);
		// An unbounded width lets the child measure wider than this view, which is what makes it
		// scrollable.
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(width, height);
	}

	@Override
	public void measureChildWithMargins(View child,
			int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed)
	{
		final MarginLayoutParams lp = (MarginLayoutParams) child
				.getLayoutParams();
		final int childHeightMeasureSpec = getChildMeasureSpec(
				parentHeightMeasureSpec, lp.topMargin + lp.bottomMargin
						+ heightUsed,
				lp.height);
		final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag is under way, all further moves are taken from the children.
		if (action == MotionEvent.ACTION_MOVE
				&& mTouchState != TOUCH_STATE_NONE)
		{
			return true;
		}
		float x = ev.getX();

		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			int xDis = (int) Math.abs(mLastX - x);
			if (xDis > mTouchSlop)
			{
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_DOWN:

			mLastX = x;
			// Touching down during a running animation claims the gesture at once, so the user can
			// catch moving content.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_NONE
					: TOUCH_STATE_SCROLLING;
			break;
		}

		return mTouchState != TOUCH_STATE_NONE;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Resets a child that has become narrower than this view, so it is not left at an old
		// offset.
		if (getChildAt(0).getWidth() < getWidth())
		{
			getChildAt(0).scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		{
			if (mScroller != null && !mScroller.isFinished())
			{
				mScroller.abortAnimation();
			}
			mLastX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			int scrollPos = getScrollPos();
			// Dragging the finger left gives a positive dx and moves the content toward its right
			// end. Going past the edges is allowed here, and snapToScroll pulls it back on
			// release.
			int dx = (int) (mLastX - x);
			scrollTo(scrollPos + dx);
			mLastX = x;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onTouchEnd();
			break;
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Smoothly scrolls this view to the given X position, clamped to the
	 * scrollable range.
	 * 
	 * @param x
	 *            the target scroll position on the X axis
	 * @param y
	 *            unused
	 */
	public void smoothScrollTo(int x, int y)
	{
		// Animates from this view's own scroll offset to x, clamped to 0..max. When the child is
		// narrower, max is negative and the min clamp gives 0. For example, x = 350 with max 200
		// and a current offset of 50 scrolls +150 over 300 ms.
		int dest_x = x;
		int childWidth = getChildAt(0).getWidth();
		int max = childWidth - getWidth();
		int min = 0;
		if (dest_x > max)
		{
			dest_x = max;
		}
		if (dest_x < min)
		{
			dest_x = min;
		}
		dest_x -= getScrollX();
		mScroller.startScroll(getScrollX(), 0, dest_x, 0, Math.abs(dest_x) * 2);

		postInvalidate();
	}

	/**
	 * Has no initializer, so the value the constructors assign before init() is kept.
	 */
	private Context mContext;
}
