/*
 * Abstract holder of three text views, each stored once in a final field by the constructor;
 * DialogUaAndPpBindingImpl fills them from its mapped slots.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the agreement text and the agree / disagree buttons of the first-run agreement dialog.
 */
public abstract class DialogUaAndPpBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnAgree;
    @NonNull
    public final TextView btnDisagree;
    @NonNull
    public final TextView tvContent;

    /**
     * The order is agree, disagree, content, which differs from the slot order used in
     * DialogUaAndPpBindingImpl.
     */
    public DialogUaAndPpBinding(final Object bindingComponent, final View view, final int localFieldCount, final TextView btnAgree, final TextView btnDisagree, final TextView tvContent) {
        super(bindingComponent, view, localFieldCount);
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.tvContent = tvContent;
    }
}
