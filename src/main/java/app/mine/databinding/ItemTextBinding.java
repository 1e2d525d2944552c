/*
 * Abstract binding with a single final TextView field, stored by the constructor after the
 * ViewDataBinding super call; subclasses supply the view already resolved from their layout.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One server name in a region's server grid.
 */
public abstract class ItemTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView nameTextView;

  public ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView nameTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTextView = nameTextView;
  }
}
