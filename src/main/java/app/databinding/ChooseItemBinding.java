/*
 * Base binding for a choice item, keeping final, non-null references to its image and its author
 * and title texts, which a concrete subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChooseItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView title;

  /**
   * The local field count is passed unchanged to ViewDataBinding; the subclass passes 0.
   */
  public ChooseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView author, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.author = author;
    this.title = title;
  }
}
