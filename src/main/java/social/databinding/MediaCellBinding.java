/*
 * Holds typed references to five views of a media cell (a divider, a label, a thumbnail and two
 * RelativeLayouts), passed once by a subclass and kept in final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaCellBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final RelativeLayout imageLayout;
    @NonNull
    public final RelativeLayout overlayLayout;

    /**
     * Arguments must follow this order. imageLayout and overlayLayout are both RelativeLayout, so
     * swapping them compiles but stores each view in the other's field.
     */
    public MediaCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View divider, TextView label, ImageView thumbnail, RelativeLayout imageLayout,
        RelativeLayout overlayLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.label = label;
        this.thumbnail = thumbnail;
        this.imageLayout = imageLayout;
        this.overlayLayout = overlayLayout;
    }

}
