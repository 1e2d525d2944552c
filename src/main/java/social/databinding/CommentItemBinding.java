/*
 * Holds an avatar, three texts (name, time, content) and a more button for one note row, each set
 * once by the constructor. No data is bound here; row code writes to the views itself.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.AvatarWidget;

/**
 * Views of a zone note row.
 */
public abstract class CommentItemBinding extends ViewDataBinding {
    @NonNull
    public final AvatarWidget avatarView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final ImageView moreButton;

    /**
     * nameText, timeText and contentText share the TextView type, so the caller's argument order
     * alone decides which view each field names.
     */
    public CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarWidget avatarView,
            TextView nameText,
            TextView timeText,
            TextView contentText,
            ImageView moreButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.moreButton = moreButton;
    }
}
