/*
 * Holds the eight views of a role row: avatar image, name and grade texts, server icon and text,
 * an online mark, an arrow and a delete icon. A subclass passes them to the constructor, which
 * stores each in a final field. The widget types are written with full package names because
 * android.widget is not imported here.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a role row with avatar, name, grade, server and online marks.
 */
public abstract class ServerInfoItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.ImageView deleteIcon;
    @NonNull
    public final android.widget.TextView gradeText;
    @NonNull
    public final android.widget.TextView nameText;
    /**
     * An ImageView that nothing here changes. Callers set its image or visibility to show the
     * state.
     */
    @NonNull
    public final android.widget.ImageView onlineIcon;
    @NonNull
    public final android.widget.ImageView serverIcon;
    @NonNull
    public final android.widget.TextView serverText;

    /**
     * Arguments come in alphabetical field order, with ImageView and TextView slots interleaved. A
     * subclass must match positions to field names, not to screen order.
     */
    public ServerInfoItemBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView arrowIcon,
            android.widget.ImageView avatarImage,
            android.widget.ImageView deleteIcon,
            android.widget.TextView gradeText,
            android.widget.TextView nameText,
            android.widget.ImageView onlineIcon,
            android.widget.ImageView serverIcon,
            android.widget.TextView serverText) {
        super(bindingComponent, root, localFieldCount);
        this.arrowIcon = arrowIcon;
        this.avatarImage = avatarImage;
        this.deleteIcon = deleteIcon;
        this.gradeText = gradeText;
        this.nameText = nameText;
        this.onlineIcon = onlineIcon;
        this.serverIcon = serverIcon;
        this.serverText = serverText;
    }
}
