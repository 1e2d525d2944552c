/*
 * Holds direct references to the six views of one row, so callers can set them without looking
 * views up. The constructor only stores what it is given, and nothing is bound or recalculated
 * here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import jalrotro.component.common.widget.DividinglineView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Action row: icon, name, online and status icons, and a divider.
 */
public abstract class OnlineItemBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final DividinglineView divider;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView onlineIcon;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView nameText;

    /**
     * Stores each view unchanged. A concrete subclass supplies them from its mapped binding array
     * and must pass them in this parameter order, because three parameters share the ImageView
     * type and a swap would still compile.
     */
    public OnlineItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout container
            , DividinglineView divider
            , ImageView iconImage
            , ImageView onlineIcon
            , ImageView statusIcon
            , TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.divider = divider;
        this.iconImage = iconImage;
        this.onlineIcon = onlineIcon;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
    }
}
