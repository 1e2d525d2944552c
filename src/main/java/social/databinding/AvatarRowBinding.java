/*
 * Holds typed references to the four views of an avatar row, so callers can reach them directly
 * instead of searching the view tree; a subclass finds the views and passes them to the
 * constructor, which only stores them.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarRowBinding extends ViewDataBinding {

    // views
                @NonNull
                public final com.makeramen.roundedimageview.RoundedImageView avatarImage;
                @NonNull
                public final jalrotro.component.common.widget.DividinglineView dividerLine;
                @NonNull
                public final android.widget.TextView nameText;
                @NonNull
                public final android.widget.TextView subText;



    /**
     * Arguments are matched by position and stored as given, with no lookup or null check here;
     * nameText and subText are both TextViews, so swapping those two arguments still compiles and
     * binds each field to the other view.
     */
    public AvatarRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.makeramen.roundedimageview.RoundedImageView avatarImage
        , jalrotro.component.common.widget.DividinglineView dividerLine
        , android.widget.TextView nameText
        , android.widget.TextView subText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.dividerLine = dividerLine;
        this.nameText = nameText;
        this.subText = subText;
    }

}
