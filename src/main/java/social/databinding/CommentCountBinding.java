/*
 * Keeps the six views of the bar above a comment list: its root, the count text, two placeholders,
 * and the order icon and label. The fields are final and set only by the constructor, which first
 * passes the binding basics up to ViewDataBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the comment count bar: the count, the order and the empty placeholders.
 */
public abstract class CommentCountBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView placeholderLeft;
    @NonNull
    public final TextView placeholderRight;
    @NonNull
    public final ImageView orderIcon;
    @NonNull
    public final TextView orderTypeText;

    /**
     * countText, placeholderRight and orderTypeText are all TextViews, so only the argument order
     * ties each of them to its field.
     */
    public CommentCountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout,
            TextView countText,
            ImageView placeholderLeft,
            TextView placeholderRight,
            ImageView orderIcon,
            TextView orderTypeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.countText = countText;
        this.placeholderLeft = placeholderLeft;
        this.placeholderRight = placeholderRight;
        this.orderIcon = orderIcon;
        this.orderTypeText = orderTypeText;
    }
}
