/*
 * Gives a nearby-person row's six views to callers as final public fields, so they need no view
 * lookups. The constructor only stores the views it receives and passes the first three arguments
 * on to ViewDataBinding.
 */
package app.base.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a person-nearby row: avatar, name, distance, self introduction and server.
 */
public abstract class NearbyItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.view.View container;
    @NonNull
    public final android.widget.TextView distanceText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView selfSignText;
    @NonNull
    public final android.widget.TextView serverText;

    /**
     * Views are assigned by position, so a subclass must pass them in exactly this order. Swapping
     * two TextView arguments compiles and runs, but fills the wrong text fields.
     */
    public NearbyItemBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView avatarImage,
            android.view.View container,
            android.widget.TextView distanceText,
            android.widget.TextView nameText,
            android.widget.TextView selfSignText,
            android.widget.TextView serverText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.container = container;
        this.distanceText = distanceText;
        this.nameText = nameText;
        this.selfSignText = selfSignText;
        this.serverText = serverText;
    }
}
