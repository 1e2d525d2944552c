/*
 * Holds a layout's cover View and CameraVideoView as final fields, each set once by the
 * constructor; a subclass passes in views it has already found, and the local field count goes
 * straight to ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.dynamicmh.widget.CameraVideoView;

public abstract class CameraPreviewBinding extends ViewDataBinding {
    @NonNull
    public final View cover;
    @NonNull
    public final CameraVideoView preview;

    public CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View cover, CameraVideoView preview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.preview = preview;
    }
}
