/*
 * Holds the rounded picture, divider line, introduction text and name text of a topic row. The
 * constructor stores each once in a final field.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.DividinglineView;

/**
 * Views of a topic row: its picture, name and introduction.
 */
public abstract class ThemeItemBaseBinding2 extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final TextView themeInfoText;
    @NonNull
    public final TextView themeNameText;

    /**
     * Arguments are in alphabetical field order, so themeInfoText comes before themeNameText. Both
     * are TextViews, so a swapped call still compiles and binds the wrong text.
     */
    public ThemeItemBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView avatarImage,
            DividinglineView divider,
            TextView themeInfoText,
            TextView themeNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.themeInfoText = themeInfoText;
        this.themeNameText = themeNameText;
    }
}
