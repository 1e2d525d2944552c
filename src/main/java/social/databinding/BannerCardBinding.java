package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View references for a banner card with an image card and an icon banner row that has an arrow.
 */
public abstract class BannerCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout iconBanner;

    @NonNull
    public final ImageView iconBannerImage;

    @NonNull
    public final TextView iconBannerText;

    @NonNull
    public final RoundedImageView imageCard;

    @NonNull
    public final RelativeLayout layIconBanner;

    /**
     * Despite the txt prefix, this field holds an ImageView.
     */
    @NonNull
    public final ImageView txtArrow;

    public BannerCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout iconBanner, ImageView iconBannerImage, TextView iconBannerText,
                                RoundedImageView imageCard, RelativeLayout layIconBanner,
                                ImageView txtArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconBanner = iconBanner;
        this.iconBannerImage = iconBannerImage;
        this.iconBannerText = iconBannerText;
        this.imageCard = imageCard;
        this.layIconBanner = layIconBanner;
        this.txtArrow = txtArrow;
    }

}
