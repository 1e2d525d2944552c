/*
 * Abstract holder of an image, two texts and a divider view, each stored once in a final field;
 * ItemSearchResultByIdBinding supplies them from slots 1 to 4 in constructor order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a search result row: avatar, name, account line and a dividing line.
 */
public abstract class GroupInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.TextView tvAccount;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final jalrotro.component.common.widget.DividinglineView vDivider;

    /**
     * tvAccount comes before tvName, and both are TextViews, so swapping the two arguments
     * compiles and puts each reference in the other's field.
     */
    public GroupInfoBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView ivAvatar,
            android.widget.TextView tvAccount,
            android.widget.TextView tvName,
            jalrotro.component.common.widget.DividinglineView vDivider) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvAccount = tvAccount;
        this.tvName = tvName;
        this.vDivider = vDivider;
    }
}
