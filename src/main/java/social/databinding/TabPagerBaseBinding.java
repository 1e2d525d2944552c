/*
 * Abstract base holding the views of a tabbed pager: an action ImageView and TextView, a
 * PagerSlidingTabStrip and a ViewPager. Subclasses find these views and pass them to the
 * constructor, which stores them in final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;

public abstract class TabPagerBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final PagerSlidingTabStrip tabsView;
    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the binding
     * tracks.
     */
    public TabPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView actionIcon, TextView actionText, PagerSlidingTabStrip tabsView, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.tabsView = tabsView;
        this.viewPager = viewPager;
    }
}
