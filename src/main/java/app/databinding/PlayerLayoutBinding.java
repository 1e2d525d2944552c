/*
 * Keeps a single FrameLayout reference for subclasses and callers. The constructor passes the
 * component, root and local field count up and stores the view as given.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the player's no-Wi-Fi tip (widget_video_tip_no_wifi); frameLayout is the
 * "continue" button.
 */
public abstract class PlayerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  public PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }
}
