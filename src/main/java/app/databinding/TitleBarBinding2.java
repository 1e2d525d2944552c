/*
 * Maps the title bar's view tree into nine slots, with the root in slot 0 and the eight ids from
 * the static block in slots 1 to 8, and hands slots 1 to 8 to TitleBarBinding in the same order.
 * mDirtyFlags is the only state. It holds -1L until the constructor's invalidateAll sets it to 1
 * and requests a rebind, then drops to 0 after executeBindings. The view contents are set only by
 * callers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;

public class TitleBarBinding2 extends TitleBarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_titlebar_back_btn, 1);
        sViewsWithIds.put(R.id.tv_titlebar_title, 2);
        sViewsWithIds.put(R.id.titlebar_action_layout, 3);
        sViewsWithIds.put(R.id.tv_titlebar_act_text, 4);
        sViewsWithIds.put(R.id.iv_titlebar_act_img, 5);
        sViewsWithIds.put(R.id.img_action_image_view, 6);
        sViewsWithIds.put(R.id.iv_titlebar_act2_img, 7);
        sViewsWithIds.put(R.id.bottom_line_view, 8);
    }

    private long mDirtyFlags = -1L;

    public TitleBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus eight mapped ids. Adding an id to the static block means
        // raising this count and adding a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Private, so only the public constructor, which builds the array, can call it.
     */
    private TitleBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (View) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // The root's plain tag was cleared just above, and setRootTag now attaches this binding to
        // the root view.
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
        // Synchronized like invalidateAll and executeBindings, so a flag written on another thread
        // is seen here.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound; only the pending state is cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
