/*
 * Abstract binding for a bound-role row with final references to the RelativeLayout item
 * container, the avatar ImageView, the nick and server TextViews, and the delete and choose
 * ImageViews. The subclass supplies them in this constructor order. The argument pairs that share
 * a type will compile if swapped, and the mistake only shows as the wrong view at runtime.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A bound role row: avatar, name, school and server, and the delete and chosen markers.
 */
public abstract class ItemRoleBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout itemLayout;

  @NonNull
  public final android.widget.ImageView avatarView;

  @NonNull
  public final android.widget.TextView nickView;

  @NonNull
  public final android.widget.TextView serverView;

  @NonNull
  public final android.widget.ImageView deleteView;

  @NonNull
  public final android.widget.ImageView chooseView;

  public ItemRoleBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout itemLayout, android.widget.ImageView avatarView, android.widget.TextView nickView, android.widget.TextView serverView, android.widget.ImageView deleteView, android.widget.ImageView chooseView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.avatarView = avatarView;
    this.nickView = nickView;
    this.serverView = serverView;
    this.deleteView = deleteView;
    this.chooseView = chooseView;
  }
}
