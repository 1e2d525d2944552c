/*
 * Wires the views of an input-row layout into the fields of SearchInputBaseBinding and binds no
 * variables. The static table gives seven view IDs the slots 1 to 7 of the array that mapBindings
 * fills. Slot 0 holds the root LinearLayout. The three-argument constructor casts each slot into
 * the super constructor in slot order. One dirty bit tracks rebinding: invalidateAll sets it and
 * executeBindings clears it, so hasPendingBindings is true only between those two calls.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

/**
 * Binds the chat input row (chat_input_layout): voice toggle, text field or hold-to-talk button, emotion and more-action icons, send button.
 */
public class ChatInputBarBindingImpl extends SearchInputBaseBinding {

    /**
     * Always null, because the layout includes no other layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout mboundView0;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public ChatInputBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers the root in slot 0 plus the seven IDs registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ChatInputBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must match the slot numbers in sViewsWithIds, from action_btn at 1 to
        // record_btn at 7. Renumbering one side without the other casts the wrong view, which
        // throws ClassCastException where the types differ.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (EditText) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root so the binding can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, yet every id is reported as handled.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        // These slot numbers are the bindings indexes cast in the three-argument constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_btn, 1);
        sViewsWithIds.put(R.id.emotion_btn, 2);
        sViewsWithIds.put(R.id.input_view, 3);
        sViewsWithIds.put(R.id.input_container, 4);
        sViewsWithIds.put(R.id.send_view, 5);
        sViewsWithIds.put(R.id.voice_btn, 6);
        sViewsWithIds.put(R.id.record_btn, 7);
    }
}
