/*
 * Holds the two views of a common video list screen, its TitleBar and CommonVideoListWidget, as
 * non-null fields set once by the constructor; AuthorVideoListBindingImpl fills them from its view
 * lookup.
 */
package video.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.video.widget.CommonVideoListWidget;

public abstract class CommonVideoListBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CommonVideoListWidget videoListWidget;

  public CommonVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, CommonVideoListWidget videoListWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.videoListWidget = videoListWidget;
  }
}
