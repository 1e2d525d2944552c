/*
 * Abstract holder of an image, a divider and a text view for one row; a subclass finds the three
 * views and passes them to the constructor, which stores each in a final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a row of an avatar, a name and a dividing line.
 */
public abstract class AvatarItemBinding2 extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final jalrotro.component.common.widget.DividinglineView divider;
    @NonNull
    public final android.widget.TextView nameText;

    /**
     * The fields are assigned only after super returns, so any ViewDataBinding code run inside
     * that constructor still sees them as null.
     */
    public AvatarItemBinding2(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView avatarImage,
            jalrotro.component.common.widget.DividinglineView divider,
            android.widget.TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.nameText = nameText;
    }
}
