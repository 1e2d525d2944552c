/*
 * Holds the three views of a theme row, an avatar image, a divider and a name text, as public
 * final fields that a subclass sets once through the constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ThemeItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final TextView themeName;

    /**
     * Arguments are avatar, divider, then name; ThemeItemBinding takes them from slots 1, 3 and 2.
     */
    public ThemeItemBaseBinding(Object obj, View view, int i, RoundedImageView roundedImageView, DividinglineView dividinglineView, TextView textView) {
        super(obj, view, i);
        this.avatar = roundedImageView;
        this.divider = dividinglineView;
        this.themeName = textView;
    }
}
