/*
 * Binds a game role row with arrow, avatar, delete, online and server icons plus grade, name and
 * server texts, with no bound expressions. The short constructor maps the tree into nine slots,
 * and the long one passes slots 1 to 8 to ServerInfoItemBinding in slot order, clears the root's
 * mapping tag and stores the binding on the root. A first pass is then scheduled, and one dirty
 * flag, touched under the object lock, records whether that pass is still due.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.social.R;

/**
 * Binding of item_contact_game_user: a game role row with grade, server and online marks.
 */
public class ItemContactGameUserBinding extends ServerInfoItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids take slots 1 to 8 in the order listed, and the constructor reads the same
        // slots: grade_text at slot 4 becomes the fourth view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_icon, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.delete_icon, 3);
        sViewsWithIds.put(R.id.grade_text, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.online_icon, 6);
        sViewsWithIds.put(R.id.server_icon, 7);
        sViewsWithIds.put(R.id.server_text, 8);
    }

    private long mDirtyFlags = -1L;

    public ItemContactGameUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root's slot 0 plus eight mapped ids; the count must stay above the highest
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemContactGameUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Image and text views alternate, and several arguments share a type, so passing two
        // same-typed slots in the wrong order would still compile while putting the wrong view in
        // a field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root, whose mapping tag was cleared just above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single full-rebind bit; the constructor lowers the initial all-ones value
            // to this.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so a pass only marks the row clean.
            mDirtyFlags = 0;
        }
    }
}
