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
  public BridgeWebViewEx(Context paramContext)
  {
    super(paramContext);
  }

  public BridgeWebViewEx(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public BridgeWebViewEx(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // Walks up through non-scrolling parents; returns the direct parent of the given view
  public final ViewParent findScrollParent(View paramView)
  {
    ViewParent localViewParent = paramView.getParent();
    
    if (localViewParent == null)
      return null;
    
    if ((localViewParent instanceof ViewPager) ||
      (localViewParent instanceof AbsListView) ||
      (localViewParent instanceof ScrollView) ||
        (localViewParent instanceof HorizontalScrollView))
    {
    }
    else if ((localViewParent instanceof View))
    {
      findScrollParent((View)localViewParent);
    }
    return localViewParent;
  }

  @Override
  public void onOverScrolled(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramBoolean1){
      findScrollParent(this).requestDisallowInterceptTouchEvent(false);
    }
    super.onOverScrolled(paramInt1, paramInt2, paramBoolean1, paramBoolean2);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      ViewParent localViewParent = findScrollParent(this);
      if (localViewParent != null)
        localViewParent.requestDisallowInterceptTouchEvent(true);
    }
    return super.onTouchEvent(paramMotionEvent);
  }
}
