/*
 * Binds an unread-message row into UnreadMessageBindingBase: icons, title and count texts, an
 * avatar, a divider, an image widget and content text, plus the root LinearLayout. The id map
 * numbers ten views from 1 to 10. mapBindings fills eleven slots, with the root at 0. The second
 * constructor casts each slot into the parent parameter that expects it. There are no variables.
 * The dirtyFlags cycle of set, read and clear runs under the instance lock.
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
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.UnreadImageWidget;

/**
 * Binds holder_dynamic_unread_layout.
 */
public class HolderDynamicUnreadLayoutBinding extends UnreadMessageBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.avatar_icon, 1);
        viewIdMap.put(R.id.title_text, 2);
        viewIdMap.put(R.id.info_layout, 3);
        viewIdMap.put(R.id.time_text, 4);
        // avatar (slot 5) and avatar_icon (slot 1) are separate views, cast to RoundedImageView
        // and ImageView respectively.
        viewIdMap.put(R.id.avatar, 5);
        viewIdMap.put(R.id.name_text, 6);
        viewIdMap.put(R.id.divider, 7);
        viewIdMap.put(R.id.count_text, 8);
        viewIdMap.put(R.id.unread_image, 9);
        viewIdMap.put(R.id.content_text, 10);
    }

    public HolderDynamicUnreadLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 = ten mapped ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    public HolderDynamicUnreadLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The slots go in order except the root: slot 0 is passed tenth, between unread_image
        // (slot 9) and content_text (slot 10), following the parent's parameter order. divider is
        // taken as a plain View, so any view class fits there.
        super(component, root, 0, (ImageView) bindings[1], (GifSpanTextView) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4], (RoundedImageView) bindings[5], (TextView) bindings[6], (View) bindings[7], (TextView) bindings[8], (UnreadImageWidget) bindings[9], (LinearLayout) bindings[0], (GifSpanTextView) bindings[10]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Queues the first rebind, so hasPendingBindings returns true until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no expressions are bound.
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
        // Called after the synchronized block ends.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every id as accepted without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        return false;
    }
}
