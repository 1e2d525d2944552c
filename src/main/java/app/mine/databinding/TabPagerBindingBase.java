/*
 * Holds the tab pager's five non-root views as final fields assigned once. Parameters follow
 * alphabetical field order, so TabPagerBinding passes slot 3 first as ivTitlebarBackBtn and slot 2
 * last as titlePagerTabs. rlTitlebar is typed FrameLayout, so the view with id rl_titlebar must be
 * one, or the subclass's cast throws ClassCastException.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;

public abstract class TabPagerBindingBase extends ViewDataBinding {
	@NonNull
			public final ImageView ivTitlebarBackBtn;
	@NonNull
			public final ImageView ivTitlebarRight;
	@NonNull
			public final FrameLayout rlTitlebar;
	@NonNull
			public final ViewPager tabContentPager;
	@NonNull
			public final PagerSlidingTabStrip titlePagerTabs;

	public TabPagerBindingBase(Object _bindingComponent,View _root,int _localFieldCount,ImageView ivTitlebarBackBtn,ImageView ivTitlebarRight,FrameLayout rlTitlebar,ViewPager tabContentPager,PagerSlidingTabStrip titlePagerTabs){super(_bindingComponent,_root,_localFieldCount);this.ivTitlebarBackBtn=ivTitlebarBackBtn;this.ivTitlebarRight=ivTitlebarRight;this.rlTitlebar=rlTitlebar;this.tabContentPager=tabContentPager;this.titlePagerTabs=titlePagerTabs;}

	}
