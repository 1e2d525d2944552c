/*
 * Holds typed references to five views of a user row (an avatar, a name, a subtitle, an icon and a
 * dividing line), passed once by a subclass and kept in public final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.DividinglineView;

public abstract class UserItemBinding extends ViewDataBinding {

    @NonNull
    public final AvatarWidget avatar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final DividinglineView dividingLine;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView subtitleText;

    /**
     * nameText and subtitleText are both TextView, so the compiler does not check their order
     * here. A swap puts each text in the other's view.
     */
    public UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AvatarWidget avatar, TextView nameText, DividinglineView dividingLine, ImageView icon,
        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
        this.dividingLine = dividingLine;
        this.icon = icon;
        this.subtitleText = subtitleText;
    }

}
