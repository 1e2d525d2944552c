/*
 * Abstract binding class for a user avatar row that holds an AvatarWidget, a badge shown either as
 * an SVGA animation view or as a plain image, a name text and a LinearLayout. The constructor
 * hands the binding component, root and local field count to ViewDataBinding and then stores each
 * view it receives.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

import jalrotro.component.common.widget.AvatarWidget;

public abstract class UserAvatarBinding extends ViewDataBinding {
    @NonNull
    public final AvatarWidget avatar;

    @NonNull
    public final SVGAImageView badgeAnimation;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout lay;

    public UserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AvatarWidget avatar, SVGAImageView badgeAnimation, ImageView badgeImage, TextView nameText,
                                LinearLayout lay) {
        // The super call comes first; the five final view fields are assigned only here, in
        // argument order.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.badgeAnimation = badgeAnimation;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.lay = lay;
    }

}
