/*
 * Holds the banner row's views as final fields for the code that fills the row; a subclass
 * constructor finds the views and passes them up.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the activity banner row of the feed.
 */
public abstract class ActivityBannerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout placeholderLayout;
    @NonNull
    public final TextView emptyTip;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView titleText;

    /**
     * Views arrive by position. The three LinearLayout arguments share a type, so passing them in
     * another order still compiles but puts views in the wrong fields. _localFieldCount goes
     * straight to ViewDataBinding.
     */
    public ActivityBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bannerImage,
            LinearLayout contentLayout,
            LinearLayout placeholderLayout,
            TextView emptyTip,
            LinearLayout headerLayout,
            TextView infoText,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerImage = bannerImage;
        this.contentLayout = contentLayout;
        this.placeholderLayout = placeholderLayout;
        this.emptyTip = emptyTip;
        this.headerLayout = headerLayout;
        this.infoText = infoText;
        this.titleText = titleText;
    }
}
