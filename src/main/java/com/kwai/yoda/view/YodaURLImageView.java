/*
 * Swaps the bound image url as the press state flips, so repeating the same state binds nothing
 * new.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.text.TextUtils;

/**
 * Title bar image button from urls: the selected image while pressed, the normal one otherwise.
 */
public class YodaURLImageView extends URLImageView {

  public String mNormalUrl;
  public String mSelectedUrl;

  public YodaURLImageView(Context context) {
    super(context);
  }

  public void setNormalUrl(String normalUrl) {
    mNormalUrl = normalUrl;
  }

  public void setSelectedUrl(String selectedUrl) {
    mSelectedUrl = selectedUrl;
  }

  @Override
  public void setPressed(boolean pressed) {
    // The old state is read before the super call changes it. With no selected url nothing is
    // rebound, so the normal image stays.
    boolean changed = pressed != isPressed();
    super.setPressed(pressed);
    if (changed && !TextUtils.isEmpty(mSelectedUrl)) {
      bindUrl(pressed ? mSelectedUrl : mNormalUrl);
    }
  }
}
