/*
 * Abstract binding for a role row that can be bound, with final references to the avatar ImageView
 * and the nick, level, server and state TextViews. The constructor stores them in the order given
 * after the super call. Four arguments share the TextView type, so the subclass must pass its
 * slots in exactly this order or the fields point at the wrong views with no error.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A role of the account that can be bound: avatar, name, level and server, and the bound marker.
 */
public abstract class ItemRoleToBindBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatarView;

  @NonNull
  public final android.widget.TextView nickView;

  @NonNull
  public final android.widget.TextView levelView;

  @NonNull
  public final android.widget.TextView serverView;

  @NonNull
  public final android.widget.TextView stateView;

  public ItemRoleToBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatarView, android.widget.TextView nickView, android.widget.TextView levelView, android.widget.TextView serverView, android.widget.TextView stateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.nickView = nickView;
    this.levelView = levelView;
    this.serverView = serverView;
    this.stateView = stateView;
  }
}
