/*
 * Holds the four views of a team member cell: its outer layout, an image and two texts. The
 * constructor stores them once in final fields from the views a subclass finds.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a team member cell.
 */
public abstract class TeamGroupItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView teamGroupImage;
    @NonNull
    public final TextView groupNameText;
    @NonNull
    public final TextView groupText;

    /**
     * groupNameText comes before groupText. Both are TextViews, so swapping the arguments still
     * compiles and shows each text in the other's place.
     */
    public TeamGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout,
            ImageView teamGroupImage,
            TextView groupNameText,
            TextView groupText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.teamGroupImage = teamGroupImage;
        this.groupNameText = groupNameText;
        this.groupText = groupText;
    }
}
