/*
 * Holds the eight views of a topic header: a status-bar view, left and right icons, the topic's
 * icon, title and detail text, and a follow layout with its label. The constructor stores each
 * once in a final field after ViewDataBinding takes the component, root and observed-field count.
 * Filling the texts and icons is left to the caller.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the topic header: back, share, the topic and its follow button.
 */
public abstract class ProfileHeaderBinding extends ViewDataBinding {
    /**
     * A plain View. Any sizing to the system bar is done by the caller.
     */
    @NonNull
    public final View statusBar;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final ImageView topicIcon;
    @NonNull
    public final TextView topicTitle;
    @NonNull
    public final TextView topicDetail;
    /**
     * Container that holds followText. Callers can set listeners on this whole area while
     * followText carries only the label.
     */
    @NonNull
    public final LinearLayout llFollow;
    @NonNull
    public final TextView followText;

    public ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View statusBar,
            ImageView iconLeft,
            ImageView iconRight,
            ImageView topicIcon,
            TextView topicTitle,
            TextView topicDetail,
            LinearLayout llFollow,
            TextView followText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.topicIcon = topicIcon;
        this.topicTitle = topicTitle;
        this.topicDetail = topicDetail;
        this.llFollow = llFollow;
        this.followText = followText;
    }
}
