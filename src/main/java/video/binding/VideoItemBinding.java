/*
 * Gives access to a video item's content view and title text as final non-null fields, set once in
 * the constructor by the binding that implements this class.
 */
package video.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final TextView titleText;

  public VideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.titleText = titleText;
  }
}
