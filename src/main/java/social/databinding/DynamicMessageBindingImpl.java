/*
 * Concrete binding for a layout with no variables. mapBindings fills an eleven-slot array, with
 * the root at 0 and the ten ids of sparseViewIds at 1 to 10. The array constructor casts each slot
 * to the type of the matching parent argument; those arguments are in alphabetical order, not slot
 * order. After that the binding only runs the base rebind cycle: invalidateAll sets a dirty flag
 * and schedules a rebind, and executeBindings clears it without touching any view.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class DynamicMessageBindingImpl extends DynamicMessageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray sparseViewIds;
    static {
        // Slot numbers here must agree with the casts below; for example, R.id.check_box at 10
        // becomes checkBox and R.id.body_view at 1 becomes bodyView.
        sparseViewIds = new android.util.SparseIntArray();
        sparseViewIds.put(R.id.body_view, 1);
        sparseViewIds.put(R.id.user_info_layout, 2);
        sparseViewIds.put(R.id.content_layout, 3);
        sparseViewIds.put(R.id.relay_layout, 4);
        sparseViewIds.put(R.id.image_layout, 5);
        sparseViewIds.put(R.id.location_layout, 6);
        sparseViewIds.put(R.id.hot_comment_layout, 7);
        sparseViewIds.put(R.id.action_layout, 8);
        sparseViewIds.put(R.id.like_list_layout, 9);
        sparseViewIds.put(R.id.check_box, 10);
    }

    public DynamicMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, sparseViewIds));
    }
    public DynamicMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.module.social.dynamicmh.widget.MessageActionWidget) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.CheckBox) bindings[10]
            , (jalrotro.module.social.dynamicmh.widget.MessageContentWidget) bindings[3]
            , (jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget) bindings[7]
            , (jalrotro.module.social.dynamicmh.widget.MessageImageListWidget) bindings[5]
            , (jalrotro.module.social.dynamicmh.widget.MessageLikeWidget) bindings[9]
            , (jalrotro.module.social.dynamicmh.widget.MessageLocationWidget) bindings[6]
            , (jalrotro.module.social.dynamicmh.widget.MessageRelayWidget) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget) bindings[2]
            );
        // rootLayout belongs to the parent and was already set from bindings[0] by super, so it
        // can be used here.
        this.rootLayout.setTag(null);
        // Ties this binding to root so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
