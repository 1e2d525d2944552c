/*
 * Holds the avatar image, the name and sub texts and the root container of a user row, for a
 * subclass that passes them in.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UserRowBinding extends ViewDataBinding {

    // views
                @NonNull
                public final com.makeramen.roundedimageview.RoundedImageView avatarImage;
                @NonNull
                public final android.widget.TextView nameText;
                @NonNull
                public final android.widget.RelativeLayout rootLayout;
                @NonNull
                public final android.widget.TextView subText;



    /**
     * rootLayout is the first view parameter although it is declared third; nameText and subText
     * share a type, so swapping those two arguments compiles and binds each field to the other
     * view.
     */
    public UserRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.makeramen.roundedimageview.RoundedImageView avatarImage
        , android.widget.TextView nameText
        , android.widget.TextView subText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
        this.subText = subText;
    }

}
