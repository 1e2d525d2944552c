/*
 * Abstract holder for a divider line, an avatar image and two text views, title and tip, set once
 * by subclasses through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class DividerAvatarBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tipText;

    /**
     * Stores each view in a final field after ViewDataBinding has been set up with the root and
     * the count of observed fields.
     */
    public DividerAvatarBinding(Object bindingComponent, View root, int localFieldCount, DividinglineView divider, RoundedImageView avatar, TextView title, TextView tipText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.avatar = avatar;
        this.title = title;
        this.tipText = tipText;
    }

}
