/*
 * Binding for a message item whose root, slot 0 of a 9-slot map, is passed into MessageBaseBinding
 * as a RelativeLayout along with eight child views. Most of those views are custom message
 * widgets, plus a CheckBox and a LinearLayout body. Unlike its siblings it declares no root field
 * and uses the inherited rootLayout. It holds no data: invalidateAll raises a flag that only
 * executeBindings clears.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;
import jalrotro.module.social.dynamicmh.widget.MessageWardrobeDetailWidget;

public class MessageItemBinding8 extends MessageBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Pending-pass flag: 0 idle, 1 after invalidateAll.
     */
    public long dirtyFlags;

    public MessageItemBinding8(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: root at 0 plus mapped slots 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no view values are set.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Same lock as every write to the flag.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets 1 regardless of the prior value, then schedules a pass.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields, so no change is ever reported.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id without storing value.
        return true;
    }

    static {
        // No includes in this layout.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.action_layout, 6);
        viewIdMap.put(R.id.body_view, 1);
        viewIdMap.put(R.id.check_box, 8);
        viewIdMap.put(R.id.hot_comment_layout, 5);
        viewIdMap.put(R.id.like_list_layout, 7);
        viewIdMap.put(R.id.location_layout, 4);
        viewIdMap.put(R.id.user_info_layout, 2);
        viewIdMap.put(R.id.wardrobe_detail, 3);
    }

    public MessageItemBinding8(DataBindingComponent component, View root, Object[] bindings) {
        // The root, bindings[0], must be a RelativeLayout; the other slots follow the base order,
        // so the CheckBox from slot 8 is the third argument.
        super(component, root, 0, (MessageActionWidget) bindings[6], (LinearLayout) bindings[1], (CheckBox) bindings[8], (MessageHotCommentWidget) bindings[5], (MessageLikeWidget) bindings[7], (MessageLocationWidget) bindings[4], (RelativeLayout) bindings[0], (MessageUserInfoWidget) bindings[2], (MessageWardrobeDetailWidget) bindings[3]);
        this.dirtyFlags = -1L;
        // rootLayout is not assigned in this class; it comes from MessageBaseBinding, whose
        // constructor received the root above.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Flag becomes 1 and the first pass is scheduled.
        this.invalidateAll();
    }
}
