/*
 * Creates a PasswordDialogBinding for a dialog with a close icon, a title, a tips text, and a row
 * of three texts. Below the row sit a password EditText, a divider and a confirm text. The
 * constructor lets mapBindings collect the ten views by id and passes them to the superclass,
 * keeping the RelativeLayout root itself. After that, only a dirty flag is managed. It is raised
 * by invalidateAll and cleared by executeBindings, with no variables or observable fields
 * involved.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;

public class PasswordDialogBindingImpl extends PasswordDialogBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Maps ten ids to slots 1 to 10 in layout order. Slot 0 is kept for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;

    static {
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.iv_close, 1);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_title, 2);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_tips, 3);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.ll_cors, 4);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_cor0, 5);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_cor1, 6);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_cor2, 7);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.et_pwd, 8);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.v_divider, 9);
        PasswordDialogBindingImpl.sViewsWithIds.put(R.id.tv_make_sure, 10);
    }

    public PasswordDialogBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 11 slots: the root plus the ten registered ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, PasswordDialogBindingImpl.includedLayouts, PasswordDialogBindingImpl.sViewsWithIds));
    }

    public PasswordDialogBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // The order is the superclass's, not the slot order. The EditText from slot 8 comes first,
        // then the close image (1) and the row layout (4). Next come slots 5 to 7 for the three
        // row texts, then the confirm text (10), tips (3) and title (2). The divider from slot 9
        // is last.
        super(dataBindingComponent, view, 0, (EditText) array[8], (ImageView) array[1], (LinearLayout) array[4], (TextView) array[5], (TextView) array[6], (TextView) array[7], (TextView) array[10], (TextView) array[3], (TextView) array[2], (DividinglineView) array[9]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout) array[0]).setTag(null);
        this.setRootTag(view);
        // Sets the flag to 1 and schedules a single executeBindings pass.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag under the lock, which is all a binding pass does here.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false because no observable field was registered.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }
}
