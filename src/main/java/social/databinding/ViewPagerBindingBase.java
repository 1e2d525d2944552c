/*
 * Abstract data-binding base holding a ViewPager, two CheckedTextView tabs, an icon, a title text
 * view and a ConstraintLayout root. A concrete subclass supplies them and implements the
 * ViewDataBinding methods.
 */
package social.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CheckedTextView leftTab;

    @NonNull
    public final CheckedTextView rightTab;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Arguments are stored unchanged in parameter order. leftTab and rightTab share a type, so
     * swapping them compiles without error but exchanges the two tab references.
     */
    public ViewPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView icon,
                                   CheckedTextView leftTab,
                                   CheckedTextView rightTab,
                                   ViewPager viewPager,
                                   TextView titleText,
                                   ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

}
