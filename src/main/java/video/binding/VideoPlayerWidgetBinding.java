/*
 * Abstract base that exposes a layout's CcVideoPlayerWidget as a final field, so
 * SelectVideoPlayFragment can drive the player through this type without naming the concrete
 * binding.
 */
package video.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.video.widget.CcVideoPlayerWidget;

public abstract class VideoPlayerWidgetBinding extends ViewDataBinding {

    @NonNull
    public final CcVideoPlayerWidget videoPlayer;

    public VideoPlayerWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CcVideoPlayerWidget videoPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoPlayer = videoPlayer;
    }
}
