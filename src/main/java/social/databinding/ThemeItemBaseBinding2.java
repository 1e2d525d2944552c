package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views of a topic row: its picture, name and introduction.
 */
public abstract class ThemeItemBaseBinding2 extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final TextView themeNameText;
    @NonNull
    public final TextView themeInfoText;
    @NonNull
    public final View divider;

    public ThemeItemBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView avatarImage,
            TextView themeNameText,
            TextView themeInfoText,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.themeNameText = themeNameText;
        this.themeInfoText = themeInfoText;
        this.divider = divider;
    }
}
