/*
 * Abstract holder for two views of an inflated layout, an avatar image and a status text, which
 * subclasses fill from their mapped view arrays.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AvatarStatusBinding extends ViewDataBinding {

    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final TextView statusText;

    /**
     * ViewDataBinding is set up first; both views are then kept as final references.
     */
    public AvatarStatusBinding(Object bindingComponent, View root, int localFieldCount, RoundedImageView avatar, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.statusText = statusText;
    }

}
