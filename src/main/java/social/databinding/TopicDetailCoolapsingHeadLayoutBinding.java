/*
 * Connects the collapsing topic header layout to the four view fields of IconTextBinding: two
 * icons, a text and a LinearLayout. mapBindings fills slots 1 to 4 from viewIdMap and the
 * constructor casts them in that order. invalidateAll then queues a rebind that only clears
 * dirtyFlags, because nothing is bound.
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
 * Binds topic_detail_coolapsing_head_layout.
 */
public class TopicDetailCoolapsingHeadLayoutBinding extends IconTextBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.imv_icon_left, 1);
        viewIdMap.put(R.id.imv_icon_right, 2);
        viewIdMap.put(R.id.txt_text, 3);
        viewIdMap.put(R.id.view, 4);
    }

    public TopicDetailCoolapsingHeadLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 5 covers slots 0 to 4; the constructor never reads slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    public TopicDetailCoolapsingHeadLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are passed in order 1 to 4, so the superclass parameter order matches the table
        // order.
        super(component, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (LinearLayout) bindings[4]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a rebind only marks the binding clean.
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
        // Accepts any variable id and ignores the value, so no variable is ever stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
