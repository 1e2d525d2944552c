/*
 * Holds the six views of a hall cell as final public fields, handed in by a constructor caller
 * that has already located them. No binding state lives here; dirty tracking and rebinding are
 * left to ViewDataBinding and its subclasses.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a sub-room ("hall") cell of the room selector: a top and a body block, the hall name, its label and member count.
 */
public abstract class ChatRoomHallBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout bodyView;
    @NonNull
    public final android.widget.FrameLayout topView;
    @NonNull
    public final android.widget.LinearLayout hallLayout;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView memberCountText;

    /**
     * The caller must pass non-null views, since the fields are marked NonNull and nothing here
     * checks them. nameText, labelText and memberCountText share a type, so only their position
     * ties each one to its field.
     */
    public ChatRoomHallBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.FrameLayout bodyView,
            android.widget.FrameLayout topView,
            android.widget.LinearLayout hallLayout,
            android.widget.TextView nameText,
            android.widget.TextView labelText,
            android.widget.TextView memberCountText) {
        super(bindingComponent, root, localFieldCount);
        this.bodyView = bodyView;
        this.topView = topView;
        this.hallLayout = hallLayout;
        this.nameText = nameText;
        this.labelText = labelText;
        this.memberCountText = memberCountText;
    }
}
