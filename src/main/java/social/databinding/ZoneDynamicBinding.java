/*
 * Wires the zone page layout to ZoneDetailBinding: the static table assigns each of 22 view ids a
 * slot, mapBindings walks the root once to fill a 23-slot array, and the three-argument
 * constructor casts slots 1 to 22 into the parent's parameters. No variable or observable field is
 * bound, so the binding's only state is the dirty bit. Construction and invalidateAll set it,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.ZoneCoolapsingHeadWidget;
import jalrotro.module.social.dynamicmh.widget.ZoneHeadWidget;
import jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout;

/**
 * Binds activity_zone_layout.
 */
public class ZoneDynamicBinding extends ZoneDetailBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Adding a view means a new id here, a larger slot count in the first constructor and a
        // new cast in the same slot position of the second.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_bar, 1);
        viewIdMap.put(R.id.title_text, 2);
        viewIdMap.put(R.id.collapsing_toolbar, 3);
        viewIdMap.put(R.id.cover_image, 4);
        viewIdMap.put(R.id.header_layout, 5);
        viewIdMap.put(R.id.follow_button, 6);
        viewIdMap.put(R.id.name_text, 7);
        viewIdMap.put(R.id.top_bar, 8);
        viewIdMap.put(R.id.zone_head_collapsing, 9);
        viewIdMap.put(R.id.coordinator_layout, 10);
        viewIdMap.put(R.id.top_divider, 11);
        viewIdMap.put(R.id.bottom_divider, 12);
        viewIdMap.put(R.id.post_button, 13);
        viewIdMap.put(R.id.action_layout, 14);
        viewIdMap.put(R.id.zone_head, 15);
        viewIdMap.put(R.id.message_list, 16);
        viewIdMap.put(R.id.send_image, 17);
        viewIdMap.put(R.id.input_layout, 18);
        viewIdMap.put(R.id.empty_text, 19);
        viewIdMap.put(R.id.scroll_view, 20);
        viewIdMap.put(R.id.swipe_refresh, 21);
        viewIdMap.put(R.id.toolbar, 22);
    }

    public ZoneDynamicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one more than the highest slot, 22; the constructor never reads slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includedLayouts, viewIdMap));
    }

    public ZoneDynamicBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The position of each cast fixes which parent parameter receives the view, so a slot
        // number and its argument position must move together.
        super(component, root, 0, (AppBarLayout) bindings[1], (TextView) bindings[2], (CollapsingToolbarLayout) bindings[3], (ImageView) bindings[4], (LinearLayout) bindings[5], (Button) bindings[6], (TextView) bindings[7], (RelativeLayout) bindings[8], (ZoneCoolapsingHeadWidget) bindings[9], (CoordinatorLayout) bindings[10], (View) bindings[11], (View) bindings[12], (TextView) bindings[13], (LinearLayout) bindings[14], (ZoneHeadWidget) bindings[15], (MessageListWidget) bindings[16], (ImageView) bindings[17], (LinearLayout) bindings[18], (TextView) bindings[19], (NestedScrollView) bindings[20], (DynamicSwipeRefreshLayout) bindings[21], (Toolbar) bindings[22]);
        this.dirtyFlags = -1L;
        // Tags the root so the library can find this binding from the view later.
        this.setRootTag(root);
        // Leaves dirtyFlags at 1 and schedules one pass, which clears it through executeBindings.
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
        // Returns true for any id while storing nothing, so setting a variable has no effect on
        // the views.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change can mark
        // the binding dirty.
        return false;
    }
}
