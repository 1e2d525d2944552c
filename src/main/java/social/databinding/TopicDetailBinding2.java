/*
 * Connects the topic detail screen's view tree to the typed fields of TopicDetailBinding. The
 * static table gives each of seventeen view ids a slot. The short constructor has mapBindings walk
 * the root and fill an array with those slots, and the long constructor casts each slot to its
 * view type and passes it up. No variables or observed fields are bound, so dirtyFlags only tracks
 * one pending rebind, and executeBindings does nothing but clear it.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import jalrotro.module.social.dynamicmh.widget.TopicDetailCoolapsingHeadWidget;
import jalrotro.module.social.dynamicmh.widget.TopicDetailHeadWidget;
import jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout;

/**
 * Binds activity_topic_detail_layout.
 */
public class TopicDetailBinding2 extends TopicDetailBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps a view id to its index in the bindings array; a view whose id is missing here is not
     * captured.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Bit set of pending work: -1 before setup, 1 after invalidateAll, and 0 once executeBindings
     * has run.
     */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_bar, 1);
        viewIdMap.put(R.id.collapsing_toolbar, 2);
        viewIdMap.put(R.id.header_layout, 3);
        viewIdMap.put(R.id.collapsing_head, 4);
        viewIdMap.put(R.id.coordinator_layout, 5);
        viewIdMap.put(R.id.topic_head, 6);
        viewIdMap.put(R.id.back_icon, 7);
        viewIdMap.put(R.id.share_icon, 8);
        viewIdMap.put(R.id.bottom_layout, 9);
        viewIdMap.put(R.id.reply_text, 10);
        viewIdMap.put(R.id.message_list, 11);
        viewIdMap.put(R.id.scroll_view, 12);
        viewIdMap.put(R.id.more_icon, 13);
        viewIdMap.put(R.id.content_layout, 14);
        viewIdMap.put(R.id.swipe_refresh, 15);
        viewIdMap.put(R.id.toolbar, 16);
        viewIdMap.put(R.id.title_text, 17);
    }

    public TopicDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 18 is one more than the highest slot, 17, because slot 0 is reserved
        // for the root. Adding a view needs both a new table entry and a larger size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewIdMap));
    }

    public TopicDetailBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Index i of bindings holds the view whose id maps to i in viewIdMap; for example,
        // R.id.toolbar maps to slot 16, which is cast to Toolbar. The casts must match the
        // layout's view types or construction throws ClassCastException. The 0 means no observable
        // fields are tracked.
        super(component, root, 0, (AppBarLayout) bindings[1], (CollapsingToolbarLayout) bindings[2], (RelativeLayout) bindings[3], (TopicDetailCoolapsingHeadWidget) bindings[4], (CoordinatorLayout) bindings[5], (TopicDetailHeadWidget) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (LinearLayout) bindings[9], (TextView) bindings[10], (MessageListWidget) bindings[11], (NestedScrollView) bindings[12], (ImageView) bindings[13], (RelativeLayout) bindings[14], (DynamicSwipeRefreshLayout) bindings[15], (Toolbar) bindings[16], (TextView) bindings[17]);
        this.dirtyFlags = -1L;
        // setRootTag stores this binding on the root so the library can find it from the view;
        // invalidateAll then schedules the first rebind.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flag is a 64-bit long, and Java only guarantees whole reads and writes of a long
        // under a lock, so every access here takes the monitor.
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
        // Called outside the lock, requestRebind schedules executeBindings, which sets the flag
        // back to 0.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }
}
