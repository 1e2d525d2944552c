/*
 * Holds the icon and subtitle views that a subclass passes in, so callers can reach them as
 * fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the pinned title row of a feed.
 */
public abstract class IconTitleBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; the subclass passes the view cast from its slot 1.
     */
    @NonNull
    public final ImageView iconTop;
    @NonNull
    public final TextView tvSubtitle;

    public IconTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconTop,
            TextView tvSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconTop = iconTop;
        this.tvSubtitle = tvSubtitle;
    }
}
