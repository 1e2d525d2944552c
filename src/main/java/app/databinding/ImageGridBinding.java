/*
 * Abstract holder of one background layout and, for each image count, a layout plus its image
 * views: one rounded image for a count of one, and two to five plain images grouped by name with
 * twoLayout to fiveLayout. The constructor passes the component, root and field count to
 * ViewDataBinding and then stores all twenty views in final fields; nothing is bound here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Wardrobe image grid: one layout per image count, from one to five images.
 */
public abstract class ImageGridBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final ImageView five1;

    @NonNull
    public final ImageView five2;

    @NonNull
    public final ImageView five3;

    @NonNull
    public final ImageView five4;

    @NonNull
    public final ImageView five5;

    @NonNull
    public final ConstraintLayout fiveLayout;

    @NonNull
    public final ImageView four1;

    @NonNull
    public final ImageView four2;

    @NonNull
    public final ImageView four3;

    @NonNull
    public final ImageView four4;

    @NonNull
    public final ConstraintLayout fourLayout;

    /**
     * The single-image case is a RoundedImageView, unlike every other image field, which is a
     * plain ImageView.
     */
    @NonNull
    public final RoundedImageView one;

    @NonNull
    public final ImageView three1;

    @NonNull
    public final ImageView three2;

    @NonNull
    public final ImageView three3;

    @NonNull
    public final ConstraintLayout threeLayout;

    @NonNull
    public final ImageView two1;

    @NonNull
    public final ImageView two2;

    @NonNull
    public final ConstraintLayout twoLayout;

    /**
     * Parameters run in field order: background, then the five group, then four, one, three and
     * two, with each group's images before its layout. Nineteen of the twenty are ImageView or
     * ConstraintLayout, so a misplaced argument still compiles.
     */
    public ImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout backgroundLayout
            , ImageView five1
            , ImageView five2
            , ImageView five3
            , ImageView five4
            , ImageView five5
            , ConstraintLayout fiveLayout
            , ImageView four1
            , ImageView four2
            , ImageView four3
            , ImageView four4
            , ConstraintLayout fourLayout
            , RoundedImageView one
            , ImageView three1
            , ImageView three2
            , ImageView three3
            , ConstraintLayout threeLayout
            , ImageView two1
            , ImageView two2
            , ConstraintLayout twoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.five1 = five1;
        this.five2 = five2;
        this.five3 = five3;
        this.five4 = five4;
        this.five5 = five5;
        this.fiveLayout = fiveLayout;
        this.four1 = four1;
        this.four2 = four2;
        this.four3 = four3;
        this.four4 = four4;
        this.fourLayout = fourLayout;
        this.one = one;
        this.three1 = three1;
        this.three2 = three2;
        this.three3 = three3;
        this.threeLayout = threeLayout;
        this.two1 = two1;
        this.two2 = two2;
        this.twoLayout = twoLayout;
    }
}
