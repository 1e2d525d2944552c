/*
 * Keeps a JS-bridge web view's horizontal gestures from being stolen by a scrolling ancestor until
 * the page itself runs out of room. On ACTION_DOWN it asks the parent found by findScrollParent to
 * stop intercepting touches, and when a horizontal over-scroll is clamped at an edge it hands
 * interception back. Together the two overrides let a swipe pan the page first, then pass to an
 * enclosing pager or list at the edge.
 */
package jalrotro.component.common.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.netease.jsbridge.BridgeWebView;

public class BridgeWebViewEx extends BridgeWebView
{
  public BridgeWebViewEx(Context context)
  {
    super(context);
  }

  public BridgeWebViewEx(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public BridgeWebViewEx(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  // Walks up through non-scrolling parents; returns the direct parent of the given view
  public final ViewParent findScrollParent(View view)
  {
    ViewParent parent = view.getParent();
    
    // A detached view has no parent, so callers get null here.
    if (parent == null)
      return null;
    
    if ((parent instanceof ViewPager) ||
      (parent instanceof AbsListView) ||
      (parent instanceof ScrollView) ||
        (parent instanceof HorizontalScrollView))
    {
    }
    else if ((parent instanceof View))
    {
      findScrollParent((View)parent);
    }
    return parent;
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
  {
    // clampedX means the content hit its left or right edge, so the parent may take the rest of
    // the swipe, for example to change a ViewPager page.
    if (clampedX){
      findScrollParent(this).requestDisallowInterceptTouchEvent(false);
    }
    // The release happens before the normal over-scroll handling so the parent can intercept the
    // next move event.
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Only the first touch of a gesture claims it; later moves keep that claim until
    // onOverScrolled releases it.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      ViewParent parent = findScrollParent(this);
      if (parent != null)
        parent.requestDisallowInterceptTouchEvent(true);
    }
    return super.onTouchEvent(event);
  }
}
