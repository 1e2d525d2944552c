/*
 * Keeps typed references to sixteen views of a page built from a coordinator layout, app bar,
 * collapsing toolbar, tab strip and ViewPager, so callers reach them without looking them up. A
 * subclass finds the views and passes them once, in the constructor's parameter order. They are
 * then held in public final fields, and the class adds no behavior of its own.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jalrotro.component.common.widget.LoginGuideWidget;
import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.social.dynamicmh.widget.DynamicCoolapsingHeadWidget;
import jalrotro.module.social.dynamicmh.widget.DynamicHeadWidget;
import jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout;

public abstract class DynamicPageBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final DynamicCoolapsingHeadWidget coolHead;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final DynamicHeadWidget head;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LoginGuideWidget loginGuide;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final DynamicSwipeRefreshLayout swipeRefresh;
    @NonNull
    public final PagerSlidingTabStrip tabStrip;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
     * View arguments must come in exactly this order. backImage and shareImage are both ImageView,
     * so swapping them still compiles but binds the wrong views.
     */
    public DynamicPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
        RelativeLayout headerLayout, DynamicCoolapsingHeadWidget coolHead,
        CoordinatorLayout coordinator, DynamicHeadWidget head, ImageView backImage,
        TextView titleText, LinearLayout contentLayout, LoginGuideWidget loginGuide,
        NestedScrollView scrollView, ImageView shareImage,
        DynamicSwipeRefreshLayout swipeRefresh, PagerSlidingTabStrip tabStrip, Toolbar toolbar,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once here and, being final, cannot be repointed later, so a
        // replaced view needs a new binding object.
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerLayout = headerLayout;
        this.coolHead = coolHead;
        this.coordinator = coordinator;
        this.head = head;
        this.backImage = backImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.loginGuide = loginGuide;
        this.scrollView = scrollView;
        this.shareImage = shareImage;
        this.swipeRefresh = swipeRefresh;
        this.tabStrip = tabStrip;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
