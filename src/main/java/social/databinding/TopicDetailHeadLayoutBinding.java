/*
 * Connects the topic header layout to the eight view fields of ProfileHeaderBinding, from the
 * status bar view down to the follow text. The static table gives each id a slot from 1 to 8, and
 * mapBindings collects the views into a nine-entry array. The constructor casts each slot and then
 * calls invalidateAll to queue the first rebind, which has no view work.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jalrotro.module.social.R;

/**
 * Binds topic_detail_head_layout.
 */
public class TopicDetailHeadLayoutBinding extends ProfileHeaderBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.status_bar, 1);
        viewIdMap.put(R.id.icon_left, 2);
        viewIdMap.put(R.id.icon_right, 3);
        viewIdMap.put(R.id.topic_icon, 4);
        viewIdMap.put(R.id.topic_title, 5);
        viewIdMap.put(R.id.topic_detail, 6);
        viewIdMap.put(R.id.ll_follow, 7);
        viewIdMap.put(R.id.follow_text, 8);
    }

    public TopicDetailHeadLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine entries: slot 0 plus the eight id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    public TopicDetailHeadLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 1, status_bar, is cast only to View, so any view type works there. The other casts
        // require the layout's views to have exactly these classes.
        super(component, root, 0, (View) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (LinearLayout) bindings[7], (TextView) bindings[8]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Runs last so the rebind it requests sees a fully built binding with its root tag already
        // set.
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
            // True from construction until the scheduled executeBindings has run.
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
