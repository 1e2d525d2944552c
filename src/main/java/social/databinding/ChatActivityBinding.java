/*
 * Keeps the message board's title bar, refreshable list, note input and send button as final
 * fields, handed in by ChatActivityBindingImpl.
 */
package social.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;

/**
 * Views of the zone message board: the notes and the input to leave one.
 */
public abstract class ChatActivityBinding extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final MHRefreshListWidget listWidget;
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final TextView sendButton;

    /**
     * Stores the views as given; the subclass supplies them, cast from binding slots 1 to 4.
     */
    public ChatActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TitleBar titleBar,
            MHRefreshListWidget listWidget,
            EditText noteInput,
            TextView sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.listWidget = listWidget;
        this.noteInput = noteInput;
        this.sendButton = sendButton;
    }
}
