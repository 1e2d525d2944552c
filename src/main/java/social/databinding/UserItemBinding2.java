/*
 * Holds the two views of a row, a rounded picture and a name text. A subclass finds them in its
 * layout and passes them to the constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views of a role row: picture and name.
 */
public abstract class UserItemBinding2 extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final TextView nicknameText;

    public UserItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView avatarImage,
            TextView nicknameText) {
        // _localFieldCount tells the base class how many observed fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nicknameText = nicknameText;
    }
}
