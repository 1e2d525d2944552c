/*
 * Gives the settings screen's code the title bar, the peer's avatar and name, and the pin and
 * clear setting items as final fields, filled by ChatInfoBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.chat.widget.ChatSettingItem;

/**
 * Binding for the one-to-one chat settings (activity_chat_game_setting): the peer, pin to top, clear history.
 */
public abstract class ChatInfoBaseBinding extends ViewDataBinding {

    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ChatSettingItem stickTop;
    @NonNull
    public final ChatSettingItem clearHistory;

    /**
     * Views are stored in argument order; stickTop and clearHistory are both ChatSettingItem, so a
     * swap would compile yet bind each field to the other row.
     */
    public ChatInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TitleBar titleBar,
        ImageView avatarImage,
        TextView nameText,
        ChatSettingItem stickTop,
        ChatSettingItem clearHistory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.stickTop = stickTop;
        this.clearHistory = clearHistory;
    }
}
