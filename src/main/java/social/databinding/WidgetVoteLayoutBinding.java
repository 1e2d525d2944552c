/*
 * Holds the four views of the vote widget as final fields set once by the constructor. A subclass
 * supplies them in title, info, option list and button order, along with the binding component and
 * root, and the local field count goes straight to ViewDataBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the vote of a post: title, details, options and the vote button.
 */
public abstract class WidgetVoteLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final RecyclerView optionList;
    @NonNull
    public final TextView voteButton;

    public WidgetVoteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText,
            TextView infoText,
            RecyclerView optionList,
            TextView voteButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.infoText = infoText;
        this.optionList = optionList;
        this.voteButton = voteButton;
    }
}
