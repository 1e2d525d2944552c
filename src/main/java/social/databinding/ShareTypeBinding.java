/*
 * Holds the three option texts of a type-choice dialog. The constructor stores them once from the
 * views ShareTypeBindingImpl finds by id.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the post type dialog: text, album and camera.
 */
public abstract class ShareTypeBinding extends ViewDataBinding {
    @NonNull
    public final TextView textType;
    @NonNull
    public final TextView albumType;
    @NonNull
    public final TextView shootingType;

    /**
     * ShareTypeBindingImpl passes slots 1, 2 and 3 of its bindings array here, in the order text,
     * album, shooting.
     */
    public ShareTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textType,
            TextView albumType,
            TextView shootingType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textType = textType;
        this.albumType = albumType;
        this.shootingType = shootingType;
    }
}
