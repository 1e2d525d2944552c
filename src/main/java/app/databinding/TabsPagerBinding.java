/*
 * Abstract holder for a tabbed layout's icon, ViewPager, tab strip, container frame and right-hand
 * text. Subclasses pass these views in constructor order, and each is stored once in a final field
 * for callers to reach directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;

public abstract class TabsPagerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final PagerSlidingTabStrip tabsView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView rightText;

    /**
     * ViewDataBinding receives the root and the count of observed fields before the view fields
     * are set.
     */
    public TabsPagerBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, ViewPager pager, PagerSlidingTabStrip tabsView, FrameLayout container, TextView rightText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.pager = pager;
        this.tabsView = tabsView;
        this.container = container;
        this.rightText = rightText;
    }

}
