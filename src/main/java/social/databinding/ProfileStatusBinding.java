/*
 * Holds the nine views of a feed header: a status-bar view, the avatar, nickname and medal icon,
 * the cxmdEnter icon, and an unread area with its own avatar and a number text.
 * ProfileStatusBindingImpl finds these views by id in its inflated layout and passes them in
 * order. This class only stores them in final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.AvatarWidget;

/**
 * Views of the feed header: the role, and the unread notifications entry.
 */
public abstract class ProfileStatusBinding extends ViewDataBinding {
    @NonNull
    public final View statusBar;
    @NonNull
    public final AvatarWidget avatar;
    @NonNull
    public final TextView nick;
    @NonNull
    public final ImageView medalIcon;
    @NonNull
    public final ImageView cxmdEnter;
    /**
     * Filled from unread_layout. unreadHolder below comes from a separate id, unread_holder.
     */
    @NonNull
    public final LinearLayout unreadLayout;
    @NonNull
    public final LinearLayout unreadHolder;
    @NonNull
    public final AvatarWidget unreadMsgAvatar;
    @NonNull
    public final TextView unreadMsgNum;

    /**
     * Receives the views in slot order 1 to 9 of ProfileStatusBindingImpl's id map. The root view
     * in slot 0 has no field here.
     */
    public ProfileStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View statusBar,
            AvatarWidget avatar,
            TextView nick,
            ImageView medalIcon,
            ImageView cxmdEnter,
            LinearLayout unreadLayout,
            LinearLayout unreadHolder,
            AvatarWidget unreadMsgAvatar,
            TextView unreadMsgNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.avatar = avatar;
        this.nick = nick;
        this.medalIcon = medalIcon;
        this.cxmdEnter = cxmdEnter;
        this.unreadLayout = unreadLayout;
        this.unreadHolder = unreadHolder;
        this.unreadMsgAvatar = unreadMsgAvatar;
        this.unreadMsgNum = unreadMsgNum;
    }
}
