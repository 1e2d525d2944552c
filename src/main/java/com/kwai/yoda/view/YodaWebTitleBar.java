/*
 * Web page title bar whose buttons sit in fixed slots identified by view ids from
 * ButtonParams.PositionId. The LEFT1/LEFT2 and RIGHT1/RIGHT2 helpers replace whatever view holds a
 * slot and give the new view that id, and the second slot on each side is anchored to the first
 * with a RelativeLayout rule. resolveTitleLayout reads which slot ids are present to fit the title
 * between them. The nested Builder produces the image, text and title views from resource defaults
 * plus a few setters.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.R;
import com.kwai.yoda.model.ButtonParams;

/**
 * Title bar laid out as a RelativeLayout: the page title is added with setPageTitle(View
 * titleView) and kept centred, buttons are added with addTitleButton(PositionId, View) at up to
 * two positions on each side and hidden with removeTitleButton(View). resolveTitleLayout()
 * places the title between the buttons present.
 */
public class YodaWebTitleBar extends YodaTitleBar {

  public Context mContext;
  /**
   * Read from dimension resources once in init; mIconMinWidth is the minimum width of every button
   * and dummy anchor, and mImageBtnWidth is the unit used to balance the title margins.
   */
  public int mIconMinWidth;
  public int mImageBtnHeight;
  public int mImageBtnWidth;
  public int mTitleBarHeight;

  public YodaWebTitleBar(Context context) {
    this(context, null, 0);
  }

  public YodaWebTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public YodaWebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init(context);
  }

  private void init(Context context) {
    mTitleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.titleBarHeight);
    mIconMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.titleIconMinWidth);
    mImageBtnWidth = context.getResources().getDimensionPixelOffset(R.dimen.imageViewWidth);
    mImageBtnHeight = context.getResources().getDimensionPixelOffset(R.dimen.imageViewHeight);
  }

  private void leftFirstView(LayoutParams layoutParams,
                             View view) {
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // Any view already holding the LEFT1 id is removed first, so the slot holds at most one view;
    // the id is set after adding.
    View leftFirstBtn = findViewById(ButtonParams.PositionId.LEFT1.mPositionId);

    if (leftFirstBtn == null) {
      addView(view, layoutParams);
    } else {
      removeView(leftFirstBtn);
      addView(view, layoutParams);
    }

    view.setId(ButtonParams.PositionId.LEFT1.mPositionId);
  }

  private void leftSecondView(LayoutParams layoutParams,
                              View leftSecond) {
    View leftFirst = findViewById(ButtonParams.PositionId.LEFT1.mPositionId);

    if (leftFirst == null) { // add a dummy view to prevent crash caused by lack of the left first
      // button
      View dummyLeftFirst = new View(mContext);
      // The dummy gets image-button params and the minimum icon width, so LEFT2 has an anchor that
      // takes space even without a real first button.
      LayoutParams dummyLayoutParams = titleBarLayoutParams(dummyLeftFirst);
      dummyLeftFirst.setId(ButtonParams.PositionId.LEFT1.mPositionId);
      dummyLeftFirst.setMinimumWidth(mIconMinWidth);
      dummyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      addView(dummyLeftFirst, dummyLayoutParams);
    }

    // Because addTitleButton sets alignWithParent, this rule falls back to the parent edge if the
    // anchor view is gone.
    layoutParams.addRule(RelativeLayout.RIGHT_OF, ButtonParams.PositionId.LEFT1.mPositionId);

    View oldView = findViewById(ButtonParams.PositionId.LEFT2.mPositionId);

    if (oldView == null) {
      addView(leftSecond, layoutParams);
    } else {
      removeView(oldView);
      addView(leftSecond, layoutParams);
    }

    leftSecond.setId(ButtonParams.PositionId.LEFT2.mPositionId);
  }

  private boolean resolveTitleLayout(LayoutParams titleLayoutParams) {
    // ths and tht count the filled slots on the left and right; the title is anchored to the
    // filled slot nearest the centre on each side.
    int ths = 0;
    int tht = 0;

    if (findViewById(ButtonParams.PositionId.LEFT2.mPositionId) != null) {//Left Second Button
      titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ButtonParams.PositionId.LEFT2.mPositionId);
      ths = 2;
    } else {//Left First Button
      if (findViewById(ButtonParams.PositionId.LEFT1.mPositionId) != null) {
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ButtonParams.PositionId.LEFT1.mPositionId);
        ths = 1;
      } else {//No Left Button
        titleLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
        ths = 0;
      }
    }
    if (findViewById(ButtonParams.PositionId.RIGHT2.mPositionId) != null) {  //Right Second Button
      titleLayoutParams.addRule(RelativeLayout.LEFT_OF, ButtonParams.PositionId.RIGHT2.mPositionId);
      tht = 2;
    } else {//Right First Button
      if (findViewById(ButtonParams.PositionId.RIGHT1.mPositionId) != null) {
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, ButtonParams.PositionId.RIGHT1.mPositionId);
        tht = 1;
      } else {//No Right Button
        titleLayoutParams.removeRule(RelativeLayout.LEFT_OF);
        tht = 0;
      }
    }

    // The side with fewer buttons gets one mImageBtnWidth of margin per missing button, matching
    // the space the buttons take as image buttons of that width, so centred title text stays
    // mid-bar; with width 44, two left buttons and none right give rightMargin 88, leftMargin 0.
    if (ths > tht) {
      titleLayoutParams.rightMargin = mImageBtnWidth * (ths - tht);
      titleLayoutParams.leftMargin = 0;
    } else if (ths < tht) {
      titleLayoutParams.leftMargin = mImageBtnWidth * (tht - ths);
      titleLayoutParams.rightMargin = 0;
    } else {
      titleLayoutParams.rightMargin = 0;
      titleLayoutParams.leftMargin = 0;
    }

    return true;
  }

  private void rightFirstButton(LayoutParams layoutParams,
                                View view) {
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    View oldView = findViewById(ButtonParams.PositionId.RIGHT1.mPositionId);

    if (oldView == null) {
      addView(view, layoutParams);
    } else {
      removeView(oldView);
      addView(view, layoutParams);
    }

    view.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
  }

  private void rightSecondButton(LayoutParams layoutParams,
                                 View view) {
    View oldView = findViewById(ButtonParams.PositionId.RIGHT2.mPositionId);

    if (findViewById(ButtonParams.PositionId.RIGHT1.mPositionId) == null) { // add a dummy
      // view to prevent crash caused by lack of the right first button
      View dummyRightFirst = new View(mContext);
      LayoutParams dummyLayoutParams = titleBarLayoutParams(dummyRightFirst);
      dummyRightFirst.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
      dummyRightFirst.setMinimumWidth(mIconMinWidth);
      dummyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      addView(dummyRightFirst, dummyLayoutParams);
    }

    layoutParams.addRule(RelativeLayout.LEFT_OF, ButtonParams.PositionId.RIGHT1.mPositionId);

    if (oldView == null) {
      addView(view, layoutParams);
    } else {
      removeView(oldView);
      addView(view, layoutParams);
    }

    view.setId(ButtonParams.PositionId.RIGHT2.mPositionId);
  }

  @Override
  public void addTitleButton(ButtonParams.PositionId positionId, View view) {
    // Every added button is made visible, focusable and at least mIconMinWidth wide, undoing what
    // removeTitleButton sets.
    view.setFocusable(true);
    view.setVisibility(View.VISIBLE);
    view.setMinimumWidth(mIconMinWidth);
    LayoutParams layoutParams = titleBarLayoutParams(view);
    layoutParams.alignWithParent = true;
    switch (positionId) {
      case LEFT1:
        leftFirstView(layoutParams, view);
        break;
      case LEFT2:
        leftSecondView(layoutParams, view);
        break;
      case RIGHT1:
        rightFirstButton(layoutParams, view);
        break;
      case RIGHT2:
        rightSecondButton(layoutParams, view);
        break;
      // Positions other than the four button slots, such as CENTER, add nothing.
      default:
        break;
    }

    // The title is found by the CENTER id, so only a title view given that id is re-balanced after
    // a button change; setPageTitle does not assign it.
    View titleViewDialog = findViewById(ButtonParams.PositionId.CENTER.mPositionId);

    if (titleViewDialog != null) {
      LayoutParams layoutParamsDialog = null;

      if (titleViewDialog.getLayoutParams() instanceof LayoutParams) {
        layoutParamsDialog = (LayoutParams) titleViewDialog.getLayoutParams();

        if (resolveTitleLayout(layoutParamsDialog)) {
          // Setting the same params object again makes the view request a layout with the updated
          // rules and margins.
          titleViewDialog.setLayoutParams(titleViewDialog.getLayoutParams());
        }
      }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewParent parent = getParent();
    while (parent instanceof View) {
      parent = parent.getParent();
    }
  }

  @Override
  public void removeTitleButton(View view) {
    if (view != null) {
      // INVISIBLE rather than GONE keeps the view laid out, so slot anchors that depend on it stay
      // in place; its width is shrunk to the minimum icon width. Params that are not this layout's
      // LayoutParams throw ClassCastException.
      view.setVisibility(INVISIBLE);
      view.setFocusable(false);
      LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
      layoutParams.width = mIconMinWidth;
      view.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void setPageTitle(View titleView) {
    LayoutParams layoutParams = titleLayoutParams(titleView);
    // Anchors and margins reflect only the buttons present now; later buttons re-run this only for
    // a title with the CENTER id.
    resolveTitleLayout(layoutParams);
    addView(titleView, layoutParams);
  }

  public LayoutParams titleBarLayoutParams(View view) {
    LayoutParams layoutParams = null;

    // Buttons other than TextViews get the fixed image-button box.
    if (view instanceof TextView) { // title button is a TextView that the text needs to be
      // fitted in the view
      layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mImageBtnHeight);
    } else {
      layoutParams = new LayoutParams(mImageBtnWidth, mImageBtnHeight);
    }

    // Centres the button vertically: a 48 px bar and 40 px button give a top margin of 4; a button
    // taller than the bar gets 0 instead of a negative margin.
    layoutParams.topMargin = Math.max(0, (mTitleBarHeight - mImageBtnHeight) / 2);
    return layoutParams;
  }

  public LayoutParams titleLayoutParams(View view) {
    // The title fills the bar and is centred; resolveTitleLayout then narrows it with anchor rules
    // and margins.
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    return layoutParams;
  }

  public static class Builder {

    public Context mContext;
    public String mImageNormalUrl;
    public int mImageResourceId;

    public String mImageSelectedUrl;
    public int mTextPaddingLeftRight;
    public String mText;
    public int mTitleTextColor;
    public int mTitleTextSize;
    public int mTopBarTextBtnTextColor;
    public int mTopBarTextBtnTextSize;

    /**
     * Text sizes are pixel dimensions, which is why the build methods apply them with
     * COMPLEX_UNIT_PX; the image defaults to the back icon.
     */
    public Builder(Context context) {
      mContext = context;
      mTitleTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.titleTextSize);
      mTextPaddingLeftRight = mContext.getResources().getDimensionPixelOffset(R.dimen.textPadLeftRight);
      mTitleTextColor = mContext.getResources().getColor(R.color.titleTextColor);
      mTopBarTextBtnTextColor = mContext.getResources().getColor(R.color.title_text_color);
      mTopBarTextBtnTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.buttonTextSize);
      mImageResourceId = ButtonParams.Icon.BACK.mIconId;
    }

    public View buildCustomImageView() {
      // The normal URL is loaded at once and both URLs are stored on the view; background colour 0
      // is fully transparent.
      YodaURLImageView imageView = new YodaURLImageView(mContext);
      imageView.bindUrl(mImageNormalUrl);
      imageView.setNormalUrl(mImageNormalUrl);
      imageView.setSelectedUrl(mImageSelectedUrl);
      imageView.setBackgroundColor(0);
      return imageView;
    }

    public View buildImageView() {
      ImageView imageView = new YodaImageView(mContext);
      imageView.setBackgroundColor(0);
      imageView.setImageResource(mImageResourceId);
      return imageView;
    }

    public TextView buildTextView() {
      TextView textView = new TextView(mContext);
      textView.setTextColor(mTopBarTextBtnTextColor);
      textView.setGravity(Gravity.CENTER);
      textView.setSingleLine(true);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTopBarTextBtnTextSize);
      textView.setPadding(mTextPaddingLeftRight, 0, mTextPaddingLeftRight, 0);
      textView.setText(mText);
      return textView;
    }

    public TextView buildTitleTextView() {
      // Starts from the text-button style and overrides size and colour; with the single-line
      // setting from buildTextView, long titles end in an ellipsis.
      TextView textView = buildTextView();
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
      textView.setTextColor(mTitleTextColor);
      textView.setEllipsize(TextUtils.TruncateAt.END);
      return textView;
    }

    /**
     * Setters return the builder for chaining and affect only views built afterwards, since fields
     * are read at build time.
     */
    public Builder setImageNormalUrl(String url) {
      mImageNormalUrl = url;
      return this;
    }

    public Builder setImageResourceId(int resourceId) {
      mImageResourceId = resourceId;
      return this;
    }

    public Builder setImageSelectedUrl(String url) {
      mImageSelectedUrl = url;
      return this;
    }

    public Builder setText(String text) {
      mText = text;
      return this;
    }

    public Builder setTitleTextColor(int color) {
      mTitleTextColor = color;
      return this;
    }
  }
}
