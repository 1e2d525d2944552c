/*
 * Finds the vote widget's four views by id and keeps them in WidgetVoteLayoutBinding's fields. The
 * two-argument constructor maps the root's views into a five-slot array, and the three-argument
 * one casts slots 1 to 4 in place, tags the root and marks itself dirty. executeBindings only
 * clears that mark, since no variable or field is observed.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jalrotro.module.social.R;

/**
 * Binds widget_vote_layout.
 */
public class WidgetVoteLayoutBindingImpl extends WidgetVoteLayoutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title_text, 1);
        viewIdMap.put(R.id.info_text, 2);
        viewIdMap.put(R.id.option_list, 3);
        viewIdMap.put(R.id.vote_button, 4);
    }

    public WidgetVoteLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the four mapped ids take 1 to 4, and a view missing from the layout leaves
        // its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    public WidgetVoteLayoutBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // A view whose class differs from its cast fails here with ClassCastException.
        super(component, root, 0, (TextView) bindings[1], (TextView) bindings[2], (RecyclerView) bindings[3], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Sets dirtyFlags to 1 and asks the library for a rebind.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
