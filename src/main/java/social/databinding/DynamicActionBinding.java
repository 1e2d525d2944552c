/*
 * Holds eleven views of the bar under a post. They are the outer action layout, the comment and
 * post buttons with the comment count, an emotion button, the text input with its comment bar and
 * send text, and the like button with its icon and label. The constructor stores each one once.
 * There are no variables or observers, so page code updates the views itself.
 */
package social.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the input bar of the post detail.
 */
public abstract class DynamicActionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout commentButton;
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final ImageView emotionButton;
    @NonNull
    public final LinearLayout postButton;
    @NonNull
    public final EditText inputView;
    @NonNull
    public final LinearLayout commentBar;
    @NonNull
    public final TextView sendView;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final LinearLayout likeButton;
    @NonNull
    public final TextView likeText;

    /**
     * Five LinearLayout parameters (actionLayout, commentButton, postButton, commentBar,
     * likeButton) share a type, and three TextViews share another. Their position, not the
     * compiler, keeps them apart, so call sites must follow this order.
     */
    public DynamicActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout actionLayout,
            LinearLayout commentButton,
            TextView commentCount,
            ImageView emotionButton,
            LinearLayout postButton,
            EditText inputView,
            LinearLayout commentBar,
            TextView sendView,
            ImageView likeIcon,
            LinearLayout likeButton,
            TextView likeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.commentButton = commentButton;
        this.commentCount = commentCount;
        this.emotionButton = emotionButton;
        this.postButton = postButton;
        this.inputView = inputView;
        this.commentBar = commentBar;
        this.sendView = sendView;
        this.likeIcon = likeIcon;
        this.likeButton = likeButton;
        this.likeText = likeText;
    }
}
