/*
 * Binds a chat screen layout with a RelativeLayout root and one included comment-count layout, and
 * passes fourteen views plus that included binding to ChatDynamicBinding. The public constructor
 * maps the inflated tree into a 15-slot array. The array constructor then hands each slot to its
 * field, registers the included binding and schedules a first pass. A bit mask guarded by the
 * instance lock records pending work: value 1 comes from onDataChanged and value 2 from
 * invalidateAll. executeBindings only clears the mask and forwards to the included binding; it
 * sets no view values itself.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.DataBindingIds;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.widget.EmotionWidget;
import jalrotro.module.social.dynamicmh.widget.DynamicInputWidget;

public class ChatDynamicBinding2 extends ChatDynamicBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame2;
    /**
     * Bit mask of pending work; any nonzero value makes hasPendingBindings return true.
     */
    public long dirtyFlags;

    public ChatDynamicBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length, so it must exceed the largest slot used by viewIdMap or the
        // include table, which is 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        // Clearing before forwarding keeps any change flagged by onDataChanged during the included
        // pass pending for the next pass.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero local mask answers at once; otherwise the result comes from the included
            // binding, so a dirty include also reports this binding as pending.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return this.includedLayout.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any bit 1 set by onDataChanged with the value 2.
            this.dirtyFlags = 2L;
        }
        // The included binding is invalidated too so its views refresh on the pass that
        // requestRebind schedules.
        this.includedLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the single slot reserved by the field count of 1, is handled; its
        // object is cast to CommentCountBinding.
        if (localFieldId != 0) {
            return false;
        }
        return onDataChanged((CommentCountBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner goes to the included binding so both observe under one lifecycle.
        this.includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onDataChanged(CommentCountBinding data, int dataId) {
        // Only the commentCount field id sets bit 1 and reports a change; any other id returns
        // false and leaves the mask as it was.
        if (dataId == DataBindingIds.commentCount) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id and keeps nothing from value.
        return true;
    }

    static {
        // Sized 15 to match the mapped array.
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(1, new String[]{"item_chat_dynamic_comment_count"}, new int[]{2}, new int[]{R.layout.item_chat_dynamic_comment_count});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.content_layout, 3);
        viewIdMap.put(R.id.content_list, 7);
        viewIdMap.put(R.id.content_cover, 8);
        viewIdMap.put(R.id.float_cover, 9);
        viewIdMap.put(R.id.ll_content, 4);
        viewIdMap.put(R.id.input_layout, 10);
        viewIdMap.put(R.id.emoticon_picker_view, 11);
        viewIdMap.put(R.id.title_bar, 5);
        viewIdMap.put(R.id.title_cover, 6);
        viewIdMap.put(R.id.load_layout, 12);
        viewIdMap.put(R.id.load_img, 13);
        viewIdMap.put(R.id.load_tip, 14);
    }

    public ChatDynamicBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException; the 1 reserves one observable field.
        super(component, root, 1, (FrameLayout) bindings[8], (LinearLayout) bindings[3], (MHRefreshListWidget) bindings[7], (EmotionWidget) bindings[11], (FrameLayout) bindings[9], (CommentCountBinding) bindings[2], (DynamicInputWidget) bindings[10], (LinearLayout) bindings[4], (ImageView) bindings[13], (LinearLayout) bindings[12], (TextView) bindings[14], (TitleBar) bindings[5], (FrameLayout) bindings[6]);
        // All bits set until invalidateAll below replaces them with 2.
        this.dirtyFlags = -1L;
        // Makes this binding the container of the included one, so rebind requests from the
        // include go through this binding.
        this.setContainedBinding(this.includedLayout);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the root view; setRootTag below attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.contentFrame2 = (FrameLayout) bindings[1];
        this.contentFrame2.setTag(null);
        // Attaches this binding to the root so DataBindingUtil.getBinding can return it later.
        this.setRootTag(root);
        // Sets the mask to 2 and schedules the first binding pass.
        this.invalidateAll();
    }
}
