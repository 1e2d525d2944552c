/*
 * Image view that shows its state through alpha: full opacity normally, 0.4 while disabled or
 * while pressed and clickable.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.widget.ImageView;

public class YodaImageView extends ImageView {

  public float mNormalAlpha = 1f;
  public float mPressedAlpha = 0.4f;

  public YodaImageView(Context context) {
    super(context);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setAlpha(enabled ? mNormalAlpha : mPressedAlpha);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // A disabled view keeps the pressed alpha whatever the press state.
    if (isEnabled()) {
      if (pressed && isClickable()) {
        setAlpha(mPressedAlpha);
      } else {
        setAlpha(mNormalAlpha);
      }
    } else {
      setAlpha(mPressedAlpha);
    }
  }
}
