/*
 * Connects the forwarded article header layout to AvatarBindingBase's name text, rounded avatar
 * and time text. mapBindings places the three views by id into slots 1 to 3, and the constructor
 * casts them in slot order. The flag logic then records one pending rebind that does no view work.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

/**
 * Binds widget_article_forward_for_post_layout.
 */
public class WidgetArticleForwardForPostLayoutBinding extends AvatarBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.name_text, 1);
        viewIdMap.put(R.id.avatar, 2);
        viewIdMap.put(R.id.time_text, 3);
    }

    public WidgetArticleForwardForPostLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 4 is the three id slots plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    public WidgetArticleForwardForPostLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // A RoundedImageView must sit at R.id.avatar; any other class there makes the cast throw.
        super(component, root, 0, (TextView) bindings[1], (RoundedImageView) bindings[2], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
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
            // Stays true from invalidateAll until executeBindings resets the flag.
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
        // Returns true for any id and keeps no value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
