/*
 * Declares what a title bar subclass must do: place a button view at a given position, remove it
 * again, and set the view that shows the title. The single constructor passes the style arguments
 * on to RelativeLayout.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.yoda.model.ButtonParams;

/**
 * 标题栏: buttons at left and right positions and a title between them.
 */
public abstract class YodaTitleBar extends RelativeLayout {

  public YodaTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public abstract void addTitleButton(ButtonParams.PositionId positionId, View view);

  public abstract void removeTitleButton(View view);

  public abstract void setPageTitle(View titleView);
}
