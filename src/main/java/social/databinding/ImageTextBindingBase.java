/*
 * Abstract data-binding base holding an icon, two text views and a root LinearLayout. A subclass
 * passes these to the constructor and implements the ViewDataBinding methods.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The parameter order is icon, rootLayout, titleText, subtitleText, which differs from the
     * field order above.
     */
    public ImageTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView icon,
                                   LinearLayout rootLayout,
                                   TextView titleText,
                                   TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
