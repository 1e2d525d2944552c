/*
 * Holds typed handles to the three views of an avatar row: a rounded avatar image, a name label
 * and a divider line. A concrete subclass finds these views and passes them in once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AvatarItemBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final TextView nameText;

    /**
     * The parameter order is divider, avatar, nameText, which differs from the field order.
     * Callers pass views by position, so they must follow this order exactly.
     */
    public AvatarItemBinding(final Object bindingComponent, final View view, final int localFieldCount, final DividinglineView divider, final RoundedImageView avatar, final TextView nameText) {
        super(bindingComponent, view, localFieldCount);
        this.divider = divider;
        this.avatar = avatar;
        this.nameText = nameText;
    }
}
