/*
 * Binding for an item layout with a LinearLayout root. It gives CommentBinding nine child views
 * found through a 10-slot map: an AvatarWidget, medal and nick, like image and count, comment
 * image, time text, a GifSpanTextView and a MessageImageWidget. It sets no values. invalidateAll
 * raises a flag that executeBindings only clears, and field changes are never observed.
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

import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageImageWidget;

public class DynamicItemBinding extends CommentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * 0 when nothing is pending; -1 only briefly in the constructor.
     */
    public long dirtyFlags;

    public DynamicItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 10 holds the root at slot 0 and mapped slots 1 to 9; a map entry at 10 or above
        // would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting is the whole pass; no view changes here.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Guarded by the same lock as the writes in invalidateAll and executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier value with 1, so hasPendingBindings stays true until
            // executeBindings runs.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields, so no change is reported.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any id and discards value.
        return true;
    }

    static {
        // No included layouts here.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.avatar, 1);
        viewIdMap.put(R.id.comment, 6);
        viewIdMap.put(R.id.create_time, 7);
        viewIdMap.put(R.id.content, 8);
        viewIdMap.put(R.id.image_layout, 9);
        viewIdMap.put(R.id.like, 5);
        viewIdMap.put(R.id.like_count, 4);
        viewIdMap.put(R.id.medal, 3);
        viewIdMap.put(R.id.nick, 2);
    }

    public DynamicItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots go in CommentBinding's parameter order: for example, bindings[8] (content) is
        // third, as a GifSpanTextView. A view of another type throws ClassCastException here.
        super(component, root, 0, (AvatarWidget) bindings[1], (ImageView) bindings[6], (GifSpanTextView) bindings[8], (TextView) bindings[7], (MessageImageWidget) bindings[9], (ImageView) bindings[5], (TextView) bindings[4], (ImageView) bindings[3], (TextView) bindings[2]);
        // Every bit set until invalidateAll below assigns 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and schedules the first pass.
        this.invalidateAll();
    }
}
