/*
 * Holds the single TextView of a hall row as a final field that a subclass constructor sets once;
 * no binding state lives here.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the room hall row shown when there is no location; its text opens the app settings.
 */
public abstract class ChatRoomItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvNickname;

    public ChatRoomItemBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.TextView tvNickname) {
        super(bindingComponent, root, localFieldCount);
        this.tvNickname = tvNickname;
    }
}
