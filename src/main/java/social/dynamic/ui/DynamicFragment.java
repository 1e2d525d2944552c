/*
 * Drives the dynamic feed screen, switching one binding among a loading animation, a load-failure
 * panel whose click retries, a level-not-met panel, a login guide and the loaded pager of tab
 * views. A presenter handed in through setPresenter supplies the tab views and titles. It is
 * stopped and restarted on role login, matching unbind and info updates, with the loading
 * animation shown between those calls. Selecting a list page records the current list widget and
 * its MessageListPresenter and requests a location; the LocationEvent that follows starts that
 * list. App bar offsets cross-fade the two role headers and decide whether pull-to-refresh is
 * enabled.
 */
package social.dynamic.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

import app.ui.immersion.ImmersionBarFragment;
import app.chat.util.DynamicMessageStore;
import app.chat.util.GameRoleHelper;
import app.util2.ScreenUtil;
import app.util.AppState;
import app.logging.AppLog;
import app.location.LbsManager;
import app.location.event.LocationEvent;
import app.ui.adapter.ViewListPagerAdapter;
import app.dynamic.presenter.MessageListPresenter;
import social.databinding.DynamicPageBinding;
import social.contract.WardrobePresenter;
import social.contract.WardrobeView;
import social.dynamic.preview.PostTypeDialog;
import jalrotro.ui.events.AppBarOffsetListener;
import app.ui.toast.ToastUtil;
import app.event.EventBus;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleInfoUpdateEvent;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.event.RoleLogoutEvent;
import jalrotro.component.common.event.RoleUnBindEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.StopRefreshEvent;
import jalrotro.module.social.dynamicmh.event.TabActionUpdateEvent;
import jalrotro.module.social.dynamicmh.event.TabPageSelectedEvent;
import jalrotro.module.social.dynamicmh.presenter.DynamicFragmentPresenter;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.TabPageView;

/**
 * 动态界面的fragment
 */
public class DynamicFragment extends ImmersionBarFragment implements WardrobePresenter {
    /**
     * Assigned only through setPresenter and null until then; onDestroy and several event handlers
     * check for that.
     */
    public WardrobeView presenter;
    public DynamicPageBinding binding;
    /**
     * Held so stopLoadingAnim can stop the running frame animation; stopLoadingAnim resets it to
     * null.
     */
    public AnimationDrawable loadingAnim;
    /**
     * Kept so reset can detach the same instance that selectRole attached to the app bar.
     */
    public AppBarOffsetListener offsetListener;
    /**
     * Static, so the flag is shared by every instance; onResume consumes it once by starting a
     * location request and clearing it.
     */
    public static boolean needRefresh;
    public PostTypeDialog postDialog;
    /**
     * Updated by onPageSelected and by TabPageSelectedEvent; read for the at-top check in
     * onTabOffsetChanged and the empty-view rebuild on location events.
     */
    public MessageListWidget currentWidget;
    /**
     * Presenter of the current list; started on a qualifying LocationEvent, cleared by
     * pull-to-refresh and read for its filter in TabActionUpdateEvent.
     */
    public MessageListPresenter currentPresenter;
    /**
     * Prevents currentPresenter from being started more than once per selected list; reset to
     * false whenever selectRole runs or a list page is selected.
     */
    public boolean locationHandled;

    /**
     * 重试加载
     *
     * @param view
     */
    private void retryLoad(View view) {
        // Shows the animation before restarting so the panel changes to loading as soon as the
        // user taps.
        showHeaderLoading();
        presenter.start();
    }

    /**
     * 显示下拉刷新的动画
     */
    public void showHeaderLoading() {

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.backImage.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
        // The header image is fixed at 80 by 72 dp here; clearRole and refreshData set it back to
        // wrap content for their static images.
        binding.backImage.getLayoutParams().height = ScreenUtil.dpToPxCached(getContext(), 80.0F);
        binding.backImage.getLayoutParams().width = ScreenUtil.dpToPxCached(getContext(), 72.0F);
        binding.backImage.setImageResource(com.handmark.pulltorefresh.library.R.drawable.header_refresh_anim);
        // The cast requires header_refresh_anim to inflate to an AnimationDrawable; any other
        // drawable type makes it throw ClassCastException.
        loadingAnim = (AnimationDrawable) binding.backImage.getDrawable();
        if (!loadingAnim.isRunning())
            loadingAnim.start();

    }


    @Override
    public void reset() {
        // Detaches the listener before dropping the reference, so later offsets no longer reach
        // onTabOffsetChanged.
        binding.appBar.removeOnOffsetChangedListener(offsetListener);
        offsetListener = null;
        binding.coolHead.unbindRole();
        binding.head.unbindRole();
        binding.loginGuide.setVisibility(View.GONE);
    }


    @Override
    public void setPresenter(@NonNull WardrobeView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void clearRole() {
        // stopLoadingAnim hides contentLayout, so it must run before contentLayout is made visible
        // again below.
        stopLoadingAnim();
        binding.shareImage.setVisibility(View.GONE);
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.loginGuide.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.backImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.backImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Switches the panel to the load-failure image and message; tapping the panel calls
        // retryLoad, which shows the loading animation and restarts the presenter.
        binding.backImage.setImageResource(R.drawable.load_fail);
        binding.titleText.setText(getContext().getString(R.string.load_failure_by_network_error_to_refresh));
        binding.contentLayout.setOnClickListener(v -> {
            retryLoad(v);
        });
    }

    @Override
    public void refreshData() {
        // Uses the same panel as clearRole, but with the level-not-met image and text.
        stopLoadingAnim();
        binding.shareImage.setVisibility(View.GONE);
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.loginGuide.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.backImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.backImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.backImage.setImageResource(R.drawable.load_danamic_no_enough_level);
        binding.titleText.setText(getContext().getString(R.string.dynamic_not_meet_level_text));
        // Clears any retry listener left by clearRole so this panel cannot trigger a reload.
        binding.contentLayout.setOnClickListener(null);
    }

    @Override
    public void loadMore() {
        stopLoadingAnim();
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.shareImage.setVisibility(View.GONE);
        // Hides the list, the panel and the post button and shows only the login guide;
        // RoleLogoutEvent routes here.
        binding.loginGuide.showGuide(2);
    }

    /**
     * 隐藏下拉刷新动画
     */
    public void stopLoadingAnim() {
        // The null check covers a repeat call after the animation was already cleared.
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        loadingAnim = null;
        // Every stop also hides contentLayout, which is why callers re-show it afterwards when
        // they need the panel.
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * 根据角色显示动态页面
     *
     * @param role
     */
    @Override
    public void selectRole(GameRoleBean role) {
        // Moves from any panel to the loaded state: post button and refresh layout visible, panel
        // and login guide hidden.
        stopLoadingAnim();
        binding.shareImage.setVisibility(View.VISIBLE);
        binding.swipeRefresh.setVisibility(View.VISIBLE);
        binding.loginGuide.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        //设置fragmentpager
        final List<View> views = presenter.getViews();
        final List<String> titles = presenter.getKeywords();
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views, titles);
        // 设置adapter
        binding.viewPager.setAdapter(pagerAdapter);
        // Cleared so the next qualifying location event can start the list for this role.
        locationHandled = false;

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logDebugScoped("DynamicFragment", "onPageSelected " + position);
                View view = views.get(position);
                // Only list pages become current and request a location; a TabPageView page just
                // rebuilds its tabs.
                if (view instanceof MessageListWidget) {
                    currentWidget = (MessageListWidget) view;
                    // The cast assumes the presenter of each MessageListWidget is a
                    // MessageListPresenter.
                    currentPresenter = (MessageListPresenter) currentWidget.getPresenter();
                    locationHandled = false;
                    LbsManager.startLocation(getContext());
                } else if (view instanceof TabPageView) {
                    ((TabPageView) view).setupTabs();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.tabStrip.setViewPager(binding.viewPager);
        binding.viewPager.setCurrentItem(0);
        // setCurrentItem(0) on a page that is already current reports no selection, so the first
        // page's tabs are set up directly here.
        resetTabPage(views.get(0));
        offsetListener = new AppBarOffsetListener(this::onTabOffsetChanged);
        binding.appBar.addOnOffsetChangedListener(offsetListener);
        // Both listeners capture this role; each selectRole call replaces them with listeners
        // bound to the new role.
        binding.swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh(role));
        binding.shareImage.setVisibility(View.VISIBLE);
        binding.shareImage.setOnClickListener((v) -> onPostClick(role, v));
        binding.head.bindRole(role);
        binding.coolHead.bindRole(role);
    }


    private void onTabOffsetChanged(int state, AppBarLayout appBarLayout, int offset, int scrollRange) {
        // Fraction of the scroll range collapsed, from 0 to 1; for example an offset of -300 in a
        // range of 400 gives 0.75.
        float offsetPercentage = Math.abs(offset) * 1.0f / scrollRange;
        switch (state) {
            case 1:
                // Pull-to-refresh is allowed only in state 1, and then only while the current list
                // is scrolled to its top.
                binding.swipeRefresh.setEnabled(this.currentWidget.isAtTop());

                binding.head.setAlpha(1.0f);
                binding.coolHead.setAlpha(0);
                binding.coolHead.setVisibility(View.GONE);
                break;
            default:
                binding.swipeRefresh.setEnabled(false);
                // Between the end states the main header fades out linearly, while coolHead stays
                // transparent up to 0.75 and then fades in over the last quarter: at 0.875 the
                // head alpha is 0.125 and coolHead is 0.5, reaching 1 at full collapse.
                binding.head.setAlpha(1 - offsetPercentage);
                if (offsetPercentage >= 0.75)
                    binding.coolHead.setAlpha(offsetPercentage * 4 - 3);
                else
                    binding.coolHead.setAlpha(0f);

                binding.coolHead.setVisibility(View.VISIBLE);
                break;
            case 2:
                // State 2 is the other end: only coolHead shows and refresh stays off.
                binding.swipeRefresh.setEnabled(false);
                binding.head.setAlpha(0);
                binding.coolHead.setAlpha(1);
                binding.coolHead.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onPostClick(GameRoleBean role, View v) {
        // Posting needs level 30; below that only a toast is shown and no dialog is created.
        if (role.getLevel() < 30) {
            ToastUtil.show(getContext(),getString(R.string.dynamic_message_post_level_limit_tip));
            return;
        }
        // The dialog is built on the first allowed click and reused afterwards.
        if (postDialog == null) {
            postDialog = new PostTypeDialog(getActivity());
        }
        postDialog.show();
    }


    /**
     * 刷新数据
     */
    private void onSwipeRefresh(GameRoleBean role) {
        // Pull-to-refresh clears only the current tab's presenter; the spinner is stopped later by
        // a StopRefreshEvent tagged for this fragment.
        currentPresenter.onCleared();
        binding.head.bindRole(role);
        binding.coolHead.bindRole(role);
    }

    /**
     * 重新加载当前的Tab
     */
    public void reloadCurrentTab() {
        // Nothing happens when the presenter reports no data source; otherwise the store's current
        // message is cleared after the restart.
        MessageListPresenter currentDatasource = presenter.getDataSource();
        if (currentDatasource != null) {
            currentDatasource.start();
            DynamicMessageStore.setCurrentMessage(null);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // On API 22 and below the status bar height is added as top padding to the header and the
        // toolbar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            binding.head.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
            binding.toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dynamic_layout, container, false);
        // Pairs with the unregister in onDestroyView, so each view lifetime subscribes once.
        EventBus.register(this);
        // Loading is shown before DynamicFragmentPresenter starts, so the first visible state is
        // the animation.
        showHeaderLoading();
        //动态页面
        new DynamicFragmentPresenter(getContext(), this).start();
        return binding.getRoot();
    }

    public final void resetTabPage(View view) {
        if (view instanceof TabPageView) {
            ((TabPageView) view).setupTabs();
        }
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The null check covers a fragment destroyed before setPresenter ran.
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        // Runs before super.onDestroyView, since stopLoadingAnim also changes contentLayout
        // through the binding.
        stopLoadingAnim();
        super.onDestroyView();
    }


    /**
     * 登录事件
     *
     * @param roleLoginEvent 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent roleLoginEvent) {
        //重新加载动态页面
        if (presenter != null) {
            presenter.stop();
            showHeaderLoading();
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the app state key is "dynamic" and needRefresh is set; clearing the flag
        // makes later resumes skip the location request.
        if ("dynamic".equals(AppState.appKey)) {
            AppLog.logDebugScoped("DynamicFragment", "onResume");
            if (DynamicFragment.needRefresh) {
                LbsManager.startLocation(getContext());
                DynamicFragment.needRefresh = false;
            }
        }
    }


    /**
     * 退出登录事件
     *
     * @param roleLogoutEvent 退出登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLogoutEvent roleLogoutEvent) {
        // Logout shows the login guide through loadMore.
        loadMore();
    }

    /**
     * 停止刷新动画
     *
     * @param stopRefreshEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopRefreshEvent stopRefreshEvent) {
        // Only events tagged with this fragment's name stop its spinner; other tags are ignored.
        if (stopRefreshEvent.tag.equals("DynamicFragment")) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 角色解绑数据显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleUnBindEvent roleUnBindEvent) {
        // Events without a cguid are ignored.
        if (roleUnBindEvent.cguid == null) {
            return;
        }
        GameRoleBean currentRole = GameRoleHelper.getGameRole();
        // Reloads when no role is current or the unbound role is the current one; unbinding any
        // other role leaves the feed unchanged.
        if (currentRole == null || roleUnBindEvent.cguid.equals(currentRole.cguid)) {
            presenter.stop();
            showHeaderLoading();
            presenter.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent signInEvent) {
        AppLog.logDebugScoped("DynamicFragment", "LbsEvent :" + signInEvent.code);
        // A current list whose from value is 18 has its empty view rebuilt on every location
        // event, whatever the code.
        if (currentWidget != null && currentWidget.getFrom() == 18) {
            currentWidget.initEmptyView();
        }
        // Only codes 1 and 2 start the list, and locationHandled makes that happen once per
        // selected list.
        if (1 == signInEvent.code || 2 == signInEvent.code) {
            if (currentPresenter != null && !locationHandled) {
                currentPresenter.start();
                locationHandled = true;
            }
        }
    }


    /**
     * 角色信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleInfoUpdateEvent roleInfoUpdateEvent) {
        //显示下拉刷新动画
        presenter.stop();
        showHeaderLoading();
        presenter.start();
    }

    /**
     * TAB选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabPageSelectedEvent event) {
        // Lets a tab page report its own inner list, so swipe refresh and location handling act on
        // that list instead of the one set by onPageSelected.
        currentWidget = event.widget;
        currentPresenter = event.presenter;

    }

    /**
     * 更新Topic的活动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabActionUpdateEvent event) {
        if (null == presenter)
            return;
        if (currentPresenter == null) return;

        // Both branches need the current list's filter; a missing presenter or filter ends the
        // handler.
        DynamicFilter dynamicFilter = currentPresenter.getFilter();
        if (null == dynamicFilter)
            return;
        // Dynamic type 12 with friend filter 16 reacts only to event type 1 and marks action
        // position 1; dynamic type 1 reacts to event type 2 and marks position 1 when the topic
        // filter is 1, otherwise 0.
        if (12 == dynamicFilter.getDynamicType() && 16 == dynamicFilter.getCurrentFriendFilter()) {
            if (event.type != 1) return;
            // Assumes page 0 of the presenter holds a TabPageView; any other view type makes this
            // cast throw.
            TabPageView pageView = (TabPageView) presenter.getPageView(0).view;
            pageView.showActionForPosition(1);
        } else if (1 == dynamicFilter.getDynamicType() && event.type == 2) {
            TabPageView pageView = (TabPageView) presenter.getPageView(0).view;
            pageView.showActionForPosition((dynamicFilter.getCurrentTopicFilter() == 1) ? 1 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent userEvent) {
        Map<String, Object> extras = userEvent.extras;
        GameRoleBean role = null;
        if (extras != null) {
            // The role, if any, is read from extras under the GameRoleBean simple class name and
            // cast without a type check.
            role = (GameRoleBean) extras.get(GameRoleBean.class.getSimpleName());
        }
        switch (userEvent.type) {
            case 17:
            case 18:
                // Types 17 and 18 restart the data source only on success with a role attached;
                // all other types are ignored.
                if (userEvent.isSuccess && role != null) {
                    MessageListPresenter msgPresenter = presenter.getDataSource();
                    if (msgPresenter != null)
                        msgPresenter.start();
                }
                break;
            default:
                break;
        }
    }
}
