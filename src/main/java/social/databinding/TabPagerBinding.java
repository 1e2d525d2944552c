/*
 * Holds a tabbed pager layout, with a title TextView, a divider, a ViewPager, a RelativeLayout tab
 * container and a PagerSlidingTabStrip, as final fields set once by the constructor. A subclass
 * supplies views already found in the inflated tree.
 */
package social.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;

public abstract class TabPagerBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout tabContainer;
    @NonNull
    public final PagerSlidingTabStrip tabStrip;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Parameters run title, divider, pager, container and strip, which is not the field order. A
     * subclass must pass views in this order, since divider is a plain View and a wrong one
     * compiles.
     */
    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, View divider, ViewPager viewPager, RelativeLayout tabContainer,
        PagerSlidingTabStrip tabStrip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        this.tabStrip = tabStrip;
    }
}
