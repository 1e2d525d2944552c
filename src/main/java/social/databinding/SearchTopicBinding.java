/*
 * Binds a topic search screen: a ConstraintLayout root with a search title bar, a usual_topic
 * TextView, a guideline, four topc TextViews and a message list. No variables or fields are
 * observed; mapBindings fills a nine-slot array from the id table, the constructor passes the
 * slots to the base class and requests the first rebind, after which the dirty flag only tracks
 * whether one is pending.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.SearchTitleBar;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

public class SearchTopicBinding extends SearchTopicBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the eight ids use slots 1 to 8 and the array size is 9.
        viewsWithIds.put(R.id.search_title_bar, 1);
        viewsWithIds.put(R.id.usual_topic, 2);
        viewsWithIds.put(R.id.guide_line, 3);
        viewsWithIds.put(R.id.topc_1, 4);
        viewsWithIds.put(R.id.topc_2, 5);
        viewsWithIds.put(R.id.topc_3, 6);
        viewsWithIds.put(R.id.topc_4, 7);
        viewsWithIds.put(R.id.search_zone_list, 8);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public SearchTopicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    public SearchTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base-class order is slot 3 (guideline), 1 (title bar), 8 (list), then 4 to 7 for the
        // topc ids and 2 last for usual_topic; all five TextViews share a type, so a reordering
        // mistake still compiles.
        super(bindingComponent, root, 0, (Guideline) bindings[3], (SearchTitleBar) bindings[1], (MessageListWidget) bindings[8], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
