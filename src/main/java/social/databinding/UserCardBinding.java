package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View references for a user card with avatar, title, subtitle, value text and a dividing line.
 */
public abstract class UserCardBinding extends ViewDataBinding {
    @NonNull
    public final DividinglineView divider;

    @NonNull
    public final RoundedImageView imvAvatar;

    @NonNull
    public final TextView txtSubTitle;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtValue;

    /**
     * The three TextViews share a type, so the order of these arguments alone decides which field
     * gets which view.
     */
    public UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DividinglineView divider, RoundedImageView imvAvatar, TextView txtSubTitle,
                              TextView txtTitle, TextView txtValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.imvAvatar = imvAvatar;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
        this.txtValue = txtValue;
    }

}
