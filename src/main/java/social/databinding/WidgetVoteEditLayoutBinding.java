package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the vote attached to a post being written.
 */
public abstract class WidgetVoteEditLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView optionText;
    @NonNull
    public final TextView deleteButton;

    public WidgetVoteEditLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText,
            TextView optionText,
            TextView deleteButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.optionText = optionText;
        this.deleteButton = deleteButton;
    }
}
