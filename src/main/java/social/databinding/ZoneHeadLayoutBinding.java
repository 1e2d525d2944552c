/*
 * Finds the 26 views of the zone header layout and hands them to ZoneProfileBindingBase, which
 * keeps them as final fields. View ids map to slots 1 to 26 in the same order as the parent's
 * constructor parameters, so slot n fills the n-th view field. Afterwards the binding only tracks
 * whether a pass is pending. Construction marks it dirty and schedules a rebind, and
 * executeBindings clears the mark without touching any view.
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
import jalrotro.module.social.R;

/**
 * Binds zone_head_layout.
 */
public class ZoneHeadLayoutBinding extends ZoneProfileBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // This order is the contract with the cast list below: for example, the like count id
        // takes slot 21 and is cast to TextView as the likeCount argument.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.status_bar, 1);
        viewIdMap.put(R.id.back_button, 2);
        viewIdMap.put(R.id.more_menu_button, 3);
        viewIdMap.put(R.id.avatar, 4);
        viewIdMap.put(R.id.role_name, 5);
        viewIdMap.put(R.id.medal_icon, 6);
        viewIdMap.put(R.id.idserver_layout, 7);
        viewIdMap.put(R.id.id_layout, 8);
        viewIdMap.put(R.id.id_text, 9);
        viewIdMap.put(R.id.server_layout, 10);
        viewIdMap.put(R.id.server_text, 11);
        viewIdMap.put(R.id.sign_text, 12);
        viewIdMap.put(R.id.iv_edit_sign, 13);
        viewIdMap.put(R.id.fans_count, 14);
        viewIdMap.put(R.id.follow_count, 15);
        viewIdMap.put(R.id.zone_action_layout, 16);
        viewIdMap.put(R.id.visit_layout, 17);
        viewIdMap.put(R.id.note_layout, 18);
        viewIdMap.put(R.id.like_layout, 19);
        viewIdMap.put(R.id.like_button, 20);
        viewIdMap.put(R.id.like_count, 21);
        viewIdMap.put(R.id.vote_layout, 22);
        viewIdMap.put(R.id.vote_text, 23);
        viewIdMap.put(R.id.growth_layout, 24);
        viewIdMap.put(R.id.zhenbaoxia_layout, 25);
        viewIdMap.put(R.id.cxmd_enter3, 26);
    }

    public ZoneHeadLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots cover slot 0 plus the 26 mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, viewIdMap));
    }

    public ZoneHeadLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Each cast must match the view class in the layout; a mismatch throws ClassCastException
        // when the binding is built.
        super(component, root, 0, (View) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (AvatarWidget) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[8], (TextView) bindings[9], (LinearLayout) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (ImageView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (LinearLayout) bindings[16], (LinearLayout) bindings[17], (LinearLayout) bindings[18], (LinearLayout) bindings[19], (ImageView) bindings[20], (TextView) bindings[21], (LinearLayout) bindings[22], (TextView) bindings[23], (LinearLayout) bindings[24], (LinearLayout) bindings[25], (ImageView) bindings[26]);
        // -1 marks everything dirty until invalidateAll sets the single bit.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with the locked reads and writes in the other methods.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the scheduled pass has run executeBindings.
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
        // Accepts any variable id and keeps nothing, returning true.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }
}
