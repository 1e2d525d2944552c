/*
 * Holds the two divider lines and the tip text of a divider row. A subclass constructor passes
 * them in the order top line, bottom line, text.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

/**
 * Binding for the unread-messages divider row (chat_item_unread_tips): a line on each side of a
 * tip text.
 */
public abstract class OrderDividerBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView topDivider;
    @NonNull
    public final DividinglineView bottomDivider;
    @NonNull
    public final TextView tips;

    /**
     * Hands the component, root and observed-field count to ViewDataBinding before storing the
     * three views. The fields are final, so they can't be swapped later.
     */
    public OrderDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DividinglineView topDivider, DividinglineView bottomDivider, TextView tips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.tips = tips;
    }
}
