/*
 * Exposes typed handles to the views of a banner card: an image, a content text, and a button bar.
 * The button bar holds a left and a right RelativeLayout, each wrapping a TextView, with a plain
 * View as divider. The fields are assigned once by the constructor and never change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class BannerButtonsBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView bannerImage;
    @NonNull
    public final RelativeLayout buttonLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout leftLayout;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final RelativeLayout rightLayout;
    @NonNull
    public final TextView rightText;

    /**
     * Takes the eight views positionally, in an order unlike the field order. For example, divider
     * comes third and the two button texts come last. A subclass passing array slots must match
     * this order exactly.
     */
    public BannerButtonsBinding(final Object bindingComponent, final View view, final int localFieldCount, final RoundedImageView bannerImage, final TextView contentText, final View divider, final RelativeLayout buttonLayout, final RelativeLayout leftLayout, final RelativeLayout rightLayout, final TextView leftText, final TextView rightText) {
        super(bindingComponent, view, localFieldCount);
        this.bannerImage = bannerImage;
        this.contentText = contentText;
        this.divider = divider;
        this.buttonLayout = buttonLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
