/*
 * Holds the views of a member row as final public fields on a ViewDataBinding: a divider line, a
 * rounded avatar, a group role text and a nickname text. MemberItemBinding finds them by id and
 * passes them in; this class stores them after ViewDataBinding is set up on the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class MemberItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView dividerLine;
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final TextView groupRoleText;
    @NonNull
    public final TextView nicknameText;

    public MemberItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                    , DividinglineView dividerLine
                                    , RoundedImageView avatarImage
                                    , TextView groupRoleText
                                    , TextView nicknameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerLine = dividerLine;
        this.avatarImage = avatarImage;
        this.groupRoleText = groupRoleText;
        this.nicknameText = nicknameText;
    }
}
