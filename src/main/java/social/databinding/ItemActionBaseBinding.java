/*
 * Holds typed references to an action row's views: an image, the addFavText, alikeText and
 * reportText TextViews, two divider Views and the ConstraintLayout item root. It adds no binding
 * logic; the subclass passes each view to the constructor once.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemActionBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView addFavText;
    @NonNull
    public final TextView alikeText;
    @NonNull
    public final View divider0;
    @NonNull
    public final View divider1;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView reportText;
    @NonNull
    public final ConstraintLayout itemLayout;

    /**
     * Same-typed arguments sit side by side, so swapping addFavText with alikeText, or divider0
     * with divider1, compiles but binds the wrong view.
     */
    public ItemActionBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                 TextView addFavText,
                                 TextView alikeText,
                                 View divider0,
                                 View divider1,
                                 ImageView image,
                                 TextView reportText,
                                 ConstraintLayout itemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.addFavText = addFavText;
        this.alikeText = alikeText;
        this.divider0 = divider0;
        this.divider1 = divider1;
        this.image = image;
        this.reportText = reportText;
        this.itemLayout = itemLayout;
    }
}
