/*
 * Abstract binding for a draft row whose single final field, the LeftSlideView, is stored by the
 * constructor after the ViewDataBinding super call.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A draft row; the slide view holds the draft card and its delete area.
 */
public abstract class ItemMomentBinding extends ViewDataBinding {
  @NonNull
  public final jalrotro.module.mine.widget.LeftSlideView slideView;

  public ItemMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      jalrotro.module.mine.widget.LeftSlideView slideView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slideView = slideView;
  }
}
