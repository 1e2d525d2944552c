/*
 * Shows one pager page per PageViewBean under a tab strip, with an action made of an icon and a
 * text. setPageViewBeans must come before setupTabs, which builds the pager once and selects page
 * 0. Each later page change goes through selectPage, which posts a TabPageSelectedEvent, tells the
 * bean and redraws the action. Tapping the action opens a filter dialog for the page's
 * DynamicFilter; a choice there replaces the action text and calls the presenter's onCleared.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ViewListPagerAdapter;
import social.databinding.TabPagerBaseBinding;
import app.social.message.popup.DynamicFilterDialog;
import app.event.EventBus;
import app.logging.AppLog;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.bean.PageViewBean;
import jalrotro.module.social.dynamicmh.event.TabPageSelectedEvent;

public class TabPageView extends LinearLayout {
    /*
    每个tab 需要关联的内容
    */
    public List<PageViewBean> pageViewBeans;
    public TabPagerBaseBinding binding;
    /**
     * Set at the end of setupTabs so the pager is built only once.
     */
    public boolean initialized;

    public TabPageView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tab_page_view_layout, this, true);
    }

    public TabPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tab_page_view_layout, this, true);
    }

    public TabPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tab_page_view_layout, this, true);
    }

    public void setPageViewBeans(List<PageViewBean> pageViewBeans) {
        this.pageViewBeans = pageViewBeans;
    }

    public void setupTabs() {
        // Without beans, or once set up, the call does nothing, so a later setPageViewBeans
        // doesn't change the pages.
        if (binding == null || pageViewBeans == null || pageViewBeans.size() == 0) return;
        if (initialized) return;
        List<View> views = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Views and titles are kept in bean order, so pager position i maps to
        // pageViewBeans.get(i), which onPageSelected relies on.
        for (PageViewBean pageViewBean : pageViewBeans) {
            views.add(pageViewBean.view);
            titles.add(pageViewBean.tab);
        }
        ViewListPagerAdapter<View> viewListPagerAdapter = new ViewListPagerAdapter<>(views, titles);
        binding.viewPager.setAdapter(viewListPagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logDebugScoped("TabPageView", "onPageSelected : " + position);
                selectPage(pageViewBeans.get(position), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.tabsView.setViewPager(binding.viewPager);
        // Page 0 is selected directly so its event and action are set up when the tabs first
        // appear.
        selectPage(pageViewBeans.get(0), 0);
        initialized = true;
    }

    public final void selectPage(PageViewBean pageViewBean, int position) {
        // Each bean's view must be a MessageListWidget, or this cast fails.
        EventBus.post(new TabPageSelectedEvent(pageViewBean.presenter, (MessageListWidget) pageViewBean.view));
        pageViewBean.onPageSelected(position);
        // The previous tab's action is hidden first, so a tab with an action binds its own.
        binding.actionIcon.setVisibility(View.GONE);
        binding.actionText.setVisibility(View.GONE);
        if (pageViewBean.hasAction()) {
            showActionView(pageViewBean);
        }
    }

    public final void showActionView(PageViewBean pageViewBean) {
        // Acts only while the action is hidden, so it binds once per selection; selectPage hides
        // it first.
        if (binding.actionIcon.getVisibility() == View.GONE) {
            binding.actionIcon.setVisibility(View.VISIBLE);
            binding.actionText.setVisibility(View.VISIBLE);
            DynamicFilter filter = pageViewBean.getDynamicFilter();
            if (null != filter) {
                // Type 12 with friend filter 16 and a spirit category shows the category name, and
                // type 1 with a topic category shows the topic. In any other case the icon image
                // and text keep their previous values.
                if (filter.getDynamicType() == 12
                        && filter.getCurrentFriendFilter() == 16
                        && (null != filter.getCurrentSpiritCategory())) {
                    binding.actionIcon.setImageResource(R.drawable.tab_action_icon);
                    if (null != filter.getCurrentSpiritCategory()) {
                        binding.actionText.setText(filter.getCurrentSpiritCategory().categoryName);
                    }
                }
                if (filter.getDynamicType() == 1 && (null != filter.getCurrentTopicCategory())) {
                    binding.actionIcon.setImageResource(R.drawable.tab_action_ht);
                    if (null != filter.getCurrentTopicCategory()) {
                        binding.actionText.setText(filter.getCurrentTopicCategory().topic);
                    }
                }
            }
            // Both parts of the action open the same filter dialog for this bean.
            binding.actionIcon.setOnClickListener(view -> onActionIconClick(pageViewBean, view));
            binding.actionText.setOnClickListener(view -> onActionTextClick(pageViewBean, view));
        }
    }

    private void onActionIconClick(PageViewBean pageViewBean, View view) {
        showFilterDialog(pageViewBean);
    }

    private void onActionTextClick(PageViewBean pageViewBean, View view) {
        showFilterDialog(pageViewBean);
    }

    public final void showFilterDialog(PageViewBean pageViewBean) {
        // Pages without a filter get no dialog.
        if (null == pageViewBean.getDynamicFilter()) {
            return;
        }
        final DynamicFilterDialog dynamicFilterDialog = new DynamicFilterDialog(getContext());
        // A choice replaces the action text and calls the presenter's onCleared.
        dynamicFilterDialog.setOnSelectListener(s -> setTabTitle(pageViewBean, s));
        dynamicFilterDialog.show(binding.actionText, pageViewBean.getDynamicFilter());
    }

    private void setTabTitle(PageViewBean pageViewBean, String s) {
        binding.actionText.setText(s);
        pageViewBean.presenter.onCleared();
    }

    /**
     * Has no effect while the action is already visible.
     */
    public void showActionForPosition(int position) {
        showActionView(pageViewBeans.get(position));
    }
}
