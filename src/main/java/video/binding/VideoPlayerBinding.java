/*
 * Wraps a player screen's two views, a CcVideoPlayerWidget and a close ImageView, as final
 * non-null fields assigned once in the constructor.
 */
package video.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.video.widget.CcVideoPlayerWidget;

public abstract class VideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeView;

  @NonNull
  public final CcVideoPlayerWidget videoPlayer;

  public VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeView, CcVideoPlayerWidget videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeView = closeView;
    this.videoPlayer = videoPlayer;
  }
}
