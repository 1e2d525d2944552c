/*
 * Keeps references to a plain View and a VideoView for callers to use directly. The constructor
 * only forwards the binding arguments and stores both.
 */
package app.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Local video player: the video and a cover over it.
 */
public abstract class VideoBaseBinding extends ViewDataBinding {

    @NonNull
    public final View cover;

    @NonNull
    public final VideoView video;

    public VideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View cover
            , VideoView video) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.video = video;
    }
}
