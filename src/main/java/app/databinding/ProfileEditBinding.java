/*
 * Gives typed fields for two images, a subtitle text, two linear layouts and an edit text. Callers
 * write the values, and the class neither binds expressions nor tracks changes.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the forward dialog (dialog_forward): the target, the sticker, a message field, cancel and send.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView clearImage;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final EditText inputText;

    /**
     * Stores the six views in parameter order. ReplyContentBinding passes them from binding slots
     * 1 to 6 in sequence, so reordering these parameters means reordering those casts too.
     */
    public ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView avatarImage,
        TextView subtitleText,
        ImageView clearImage,
        LinearLayout rightLayout,
        LinearLayout bottomLayout,
        EditText inputText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.clearImage = clearImage;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.inputText = inputText;
    }
}
