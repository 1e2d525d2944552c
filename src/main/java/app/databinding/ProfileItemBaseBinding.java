/*
 * Collects nine views of a row, including two dividers and a RoundedImageView avatar, so they can
 * be reached without view lookups. The constructor is the only code: it sends the component, root
 * and local field count to ViewDataBinding and assigns each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.DividinglineView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Profile row: avatar, name, status, badge, hint and arrow, with two dividers.
 */
public abstract class ProfileItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView divider;

    @NonNull
    public final DividinglineView divider2;

    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final ImageView statusView;

    @NonNull
    public final LinearLayout extraInfoLayout;

    @NonNull
    public final TextView badgeView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView hintText;

    /**
     * Typed as plain View, so any view class in the layout fits here, but callers get only View
     * methods without a cast.
     */
    @NonNull
    public final View arrowIcon;

    /**
     * Two DividinglineViews and three TextViews sit next to each other in the parameter list, so
     * swapped arguments would compile and bind the wrong view.
     */
    public ProfileItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DividinglineView divider
            , DividinglineView divider2
            , RoundedImageView avatarImage
            , ImageView statusView
            , LinearLayout extraInfoLayout
            , TextView badgeView
            , TextView nameText
            , TextView hintText
            , View arrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.divider2 = divider2;
        this.avatarImage = avatarImage;
        this.statusView = statusView;
        this.extraInfoLayout = extraInfoLayout;
        this.badgeView = badgeView;
        this.nameText = nameText;
        this.hintText = hintText;
        this.arrowIcon = arrowIcon;
    }
}
