/*
 * Gives a screen typed access to its tab strip, title bar and ViewPager, each stored once by the
 * constructor. This class does not link the strip to the pager, so that wiring is done by the code
 * holding the binding.
 */
package social.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.component.common.widget.TitleBar;

/**
 * A title bar above a tab strip and its pager.
 */
public abstract class PagerTabsBinding extends ViewDataBinding {
    @NonNull
    public final PagerSlidingTabStrip tabsView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * The arguments run tab strip, title bar, pager, which is not top-to-bottom order. A subclass
     * must pass them in exactly this order.
     */
    public PagerTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PagerSlidingTabStrip tabsView,
            TitleBar titleBar,
            ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabsView = tabsView;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
