/*
 * Holds seven views of a comment row as final fields: a divider, a rounded avatar image, an
 * extra-info container, message and count texts, and name and time texts. A subclass constructor
 * supplies them once. No binding variables are declared, so callers write to the views directly.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import jalrotro.component.common.widget.DividinglineView;

/**
 * Base for a comment row: avatar, name, time, extra info, message and its count, divider.
 */
public abstract class CommentBaseBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final RoundedImageView ivAvatar;
    @NonNull
    public final LinearLayout llExtraInfo;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvMessageCount;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTime;

    /**
     * Four TextView parameters sit side by side (message, count, name, time), so passing them in
     * another order compiles but mislabels the fields.
     */
    public CommentBaseBinding(Object bindingComponent, View root, int localFieldCount,
            DividinglineView divider, RoundedImageView ivAvatar, LinearLayout llExtraInfo,
            TextView tvMessage, TextView tvMessageCount, TextView tvName, TextView tvTime) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.ivAvatar = ivAvatar;
        this.llExtraInfo = llExtraInfo;
        this.tvMessage = tvMessage;
        this.tvMessageCount = tvMessageCount;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }
}
