/*
 * Shows the user-center screen for a logged-in user: a list headed by user info and, when banner
 * data arrives, an auto-rotating banner pager, followed by tab items. The orientation is read once
 * in onCreate, and it picks the layouts, headers and exit animation. A UserCenterPresenter loads
 * the data and calls back through UserCenterView. Tab and banner clicks either route to a web
 * activity or open a UserCenterLandWebViewWrapper panel, which is created on first use. A Handler
 * holding the activity through a weak reference drives the banner auto-scroll; dragging pauses it
 * and finish clears it.
 */
package com.kwai.sdk.subbus.account.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kwai.sdk.activity.UserCenterLandWebViewWrapper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.AppImmersiveUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.NotchUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.combus.view.RoundImageView;
import com.kwai.sdk.combus.view.indicator.CirclePageIndicator;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.usercenter.view2.UserCenterAdapter;
import com.kwai.sdk.subbus.account.usercenter.view2.UserImageLoader;
import com.kwai.sdk.subbus.account.bean.UserCenterBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.BannersBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.BannersBean.BannerItemBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;
import com.kwai.sdk.subbus.account.listener.OnTabSelectedListener;
import com.kwai.sdk.subbus.account.presenter.UserCenterPresenter;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.yoda.view.AndroidBug5497Workaround;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the banner pager's page listener, the tab adapter's selection listener, the side
 * panel's reset listener and the presenter's view.
 */
public class KwaiUserCenterActivity extends Activity implements UserCenterLandWebViewWrapper.ResetListener, ViewPager.OnPageChangeListener, OnTabSelectedListener, UserCenterView {

    private ListView listView;
    private View headerView;
    private View backBlank;
    private ImageView userIcon;
    private ImageView certifiedStatusIcon;
    private TextView userName;
    private TextView certifiedStatus;
    private TextView adultStatus;
    private View userSplit;
    private CirclePageIndicator pageIndicator;
    private UserCenterAdapter adapter;
    /**
     * Created in onCreate only after the login check passes, so it is still null when a logged-out
     * launch finishes early.
     */
    private DelayedScrollHandler handler;
    /**
     * Null until the first panel or banner click calls createLandViewWrap; several callbacks
     * branch on that null.
     */
    private UserCenterLandWebViewWrapper landViewWrap;
    private UserCenterPresenter presenter;
    /**
     * Static, so one cache, built with the global context and a capacity argument of 10 * 1024 *
     * 1024 = 10485760, is shared by all instances and outlives each activity.
     */
    private static final BitmapLoader imageCache = new BitmapLoader(GlobalData2.getContext(), 10 * 1024 * 1024);
    /**
     * Starts at 0, the value of SCROLL_STATE_IDLE, so an initial idle report is ignored.
     */
    private int pageScrollState = 0;
    /**
     * Set when a drag cancels the pending step, so the next idle state reschedules auto-scroll
     * exactly once.
     */
    private boolean autoScrollPaused = false;
    /**
     * Captured once in onCreate; onResume compares it with the live configuration.
     */
    private int orientation;


    private void createLandViewWrap() {
        // Needs the presenter, which onCreate sets before any click can reach here.
        landViewWrap = new UserCenterLandWebViewWrapper(KwaiUserCenterActivity.this, presenter);
        landViewWrap.setLandscape(isLandscape());
        // Lets onReset clear the tab red dots when the panel resets.
        landViewWrap.addResetListener(KwaiUserCenterActivity.this);
    }

    //read orientation from configuration
    private void readOrientation() {
        Configuration configuration = getResources().getConfiguration();
        this.orientation = configuration.orientation;
    }

    private boolean isLandscape() {
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void scrollToNextPage() {
        if (null != pageIndicator && null != pageIndicator.getViewPager()) {
            int currentPage = pageIndicator.getViewPager().getCurrentItem();
            // Wraps to the first page after the last one: with 3 banners, page 1 goes to 2 and
            // page 2 goes back to 0.
            int page = currentPage < pageIndicator.getViewPager().getAdapter().getCount() - 1 ? currentPage + 1 : 0;
            pageIndicator.setCurrentItem(page);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Landscape slides out to the left and portrait slides out to the bottom, matching the
        // layout that was chosen.
        overridePendingTransition(0, isLandscape() ? ResourceUtil.getAnimId(this, "kwai_slide_out_to_left") : ResourceUtil.getAnimId(this, "kwai_slide_out_to_bottom"));
        if (handler != null) {
            // Drops queued auto-scroll steps so scrollToNextPage stops after finishing; the
            // handler is null when finish runs on a logged-out launch.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the layout choice and applyStatusBarPadding, because isLandscape reads
        // the stored orientation.
        readOrientation();
        super.onCreate(savedInstanceState);
        AppImmersiveUtils.startImmersiveMode(this, 0, true);
        NotchUtils.adjustActivityForNotch(this);
        if (isLandscape()) {
            setContentView(ResourceUtil.getLayoutId(this, "kwai_activity_usercenter_land_layout"));
        } else {
            setContentView(ResourceUtil.getLayoutId(this, "kwai_activity_usercenter_layout"));
        }
        Logger2.log("KwaiUserCenterActivity", "onCreate KwaiUserCenterActivity ");
        KwaiLoginManager kwaiLoginManager = KwaiLoginManager.getInstance();
        // The content view is already set, so a logged-out launch finishes with the handler,
        // presenter and list never initialised.
        if (!kwaiLoginManager.isLoggedIn()) {
            Logger2.log("KwaiUserCenterActivity", "onCreate KwaiUserCenterActivity fail is not login ");
            finish();
            return;
        }
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        applyStatusBarPadding();
        // Must exist before the presenter can deliver banners, because applyBanners schedules
        // messages on it.
        handler = new DelayedScrollHandler(this);
        EventTracker.trackEventName("allin_sdk_user_center_show");
        presenter = new UserCenterPresenter(this);
        initViews();
        // Runs after initViews, so the adapter and user header views exist when the presenter
        // calls back.
        presenter.init();
        EventTracker.trackEventName("allin_sdk_left_pop_up_user_page_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter and panel are null when the activity finished during the login check.
            presenter.onDestroy();
        }
        if (landViewWrap != null) {
            landViewWrap.destroyWebView();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Repeated reports of the same state are ignored, so each change is handled once.
        if (pageScrollState == state) {
            return;
        }
        pageScrollState = state;
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (autoScrollPaused) {
                    // After a drag, the first step waits a fixed 5000 ms; later steps use the
                    // handler's interval.
                    handler.sendEmptyMessageDelayed(0, 5000);
                    autoScrollPaused = false;
                }
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                // Cancels the pending step so auto-scroll cannot move the page while the user is
                // dragging.
                handler.removeMessages(0);
                autoScrollPaused = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log("KwaiALCMgr", " onResume : " + this + " orientation " + getResources().getConfiguration().orientation + " ,ori mOrientation : " + orientation);
        // If the configuration changed since onCreate, the activity requests the orientation it
        // was built for instead of adopting the new one.
        if (orientation != getResources().getConfiguration().orientation) {
            setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // set the view width according to the notch screen for notch screen
    public void setNotchScreenView(View notchScreenView) {
        // The listener is attached only on API 26 and later, and the cutout is read only on API 28
        // and later.
        if (null != notchScreenView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notchScreenView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    if (null != windowInsets) {
                        // Below API 28, or when there is no cutout, the listener removes itself on
                        // its first call and keeps the laid-out width.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInsets.getDisplayCutout() != null) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (null != displayCutout && displayCutout.getBoundingRects().size() > 0) {
                                // The spacer's width becomes the left safe inset: a 90 px inset
                                // gives a 90 px wide spacer, which keeps the content clear of a
                                // left-side notch.
                                int safe = displayCutout.getSafeInsetLeft();
                                ViewGroup.LayoutParams layoutParams = notchScreenView.getLayoutParams();
                                layoutParams.width = safe;
                                notchScreenView.setLayoutParams(layoutParams);
                            }
                        } else {
                            //release listener
                            notchScreenView.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) null);
                        }

                    }

                    // The insets are returned unconsumed.
                    return windowInsets;
                }
            });
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        Logger2.log("KwaiALCMgr", "user center " + "setRequestedOrientation  : " + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean hasBannerData(BannersBean bannersBean) {
        // A null bean, a null list and an empty list all count as no data; an existing banner
        // header is then taken out of the list.
        if (bannersBean == null || null == bannersBean.getTabList() || 0 == bannersBean.getTabList().size()) {
            if (this.headerView != null) {
                listView.removeHeaderView(this.headerView);
            }
            return false;
        } else {
            return true;
        }
    }

    private void applyBanners(BannersBean bannerBean) {
        if (!hasBannerData(bannerBean)) {
            return;
        }
        List<BannerItem2> bannerItem2List = new ArrayList();

        for (int i = 0; i < bannerBean.getTabList().size(); ++i) {
            BannerItemBean bannerItemBean = bannerBean.getTabList().get(i);
            BannerItem2 bannerItem2 = new BannerItem2(bannerItemBean);
            bannerItem2List.add(bannerItem2);
        }

        // The first call inflates the header for the current orientation and wires the pager, the
        // indicator and this page listener; later calls reuse that header and only swap the items.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(isLandscape() ? ResourceUtil.getLayoutResId(this, "kwai_usercenter_land_header") : ResourceUtil.getLayoutResId(this, "kwai_usercenter_header"), this.listView, false);
            ViewPager pager = (ViewPager) headerView.findViewById(ResourceUtil.getId(this, "pager"));
            pageIndicator = (CirclePageIndicator) headerView.findViewById(ResourceUtil.getId(this, "indicator"));
            // The adapter keeps this list instance; setItems later copies new items into it.
            pager.setAdapter(new BannerAdapter(bannerItem2List, pager));
            pageIndicator.setViewPager(pager);
            listView.addHeaderView(headerView);
            pageIndicator.getViewPager().addOnPageChangeListener(this);
        } else {
            BannerAdapter adapter = (BannerAdapter) pageIndicator.getViewPager().getAdapter();
            adapter.setItems(bannerItem2List);
            // The user-info header from initViews makes the count at least 1, so 1 or less means
            // the banner header is not in the list.
            if (listView.getHeaderViewsCount() <= 1) { //might already be added.
                listView.addHeaderView(headerView);
            }
        }
        //set current item 0
        pageIndicator.setCurrentItem(0);
        //hide the indicator if un need it.
        if (bannerItem2List.size() == 1) {
            // One banner hides the indicator with INVISIBLE, so its space stays reserved.
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }

        // Restarts the rotation: the first step comes after 5000 ms, and later steps use the
        // configured interval.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
        // The carousel interval is given in seconds: 3 becomes 3000 ms, while 0 becomes 0 and is
        // replaced by 5000 in setInterval.
        handler.setInterval(bannerBean.getCarouselInterval() * 1000L);
    }

    private void addUserInfoHeader() {
        // Added in initViews before any banner header, so the user info stays at the top of the
        // list.
        View headerView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutResId(this, "kwai_usercenter_user_item"), this.listView, false);
        userName = (TextView) headerView.findViewById(ResourceUtil.getViewId(this, "user_name"));
        userIcon = (ImageView) headerView.findViewById(ResourceUtil.getViewId(this, "user_icon"));
        certifiedStatus = (TextView) headerView.findViewById(ResourceUtil.getViewId(this, "user_certificated_status"));
        certifiedStatusIcon = (ImageView) headerView.findViewById(ResourceUtil.getViewId(this, "user_certificated_status_icon"));
        adultStatus = (TextView) headerView.findViewById(ResourceUtil.getViewId(this, "user_adult_status"));
        userSplit = headerView.findViewById(ResourceUtil.getViewId(this, "user_split"));
        listView.addHeaderView(headerView);
    }

    private void applyStatusBarPadding() {

        if (!isLandscape()) {
            // Portrait pads the root by the status bar height, because onCreate put the window in
            // immersive mode.
            View rootViewCompat = findViewById(ResourceUtil.getViewId(this, "parent_view"));
            rootViewCompat.setPadding(0, ViewUtil.getStatusBarHeight(this), 0, 0);
        } else {
            // Landscape uses an optional left spacer; when it exists it takes clicks and its width
            // follows the notch inset.
            View leftPaddingView = findViewById(ResourceUtil.getViewId(this, "left_padding"));
            if (null == leftPaddingView) {
                return;
            }
            leftPaddingView.setClickable(true);
            leftPaddingView.setFocusable(true);
            setNotchScreenView(leftPaddingView);
        }

    }

    private void initViews() {
        backBlank = findViewById(ResourceUtil.getViewId(this, "back_blank"));
        listView = (ListView) findViewById(ResourceUtil.getViewId(this, "lv_listview"));
        // Passing the activity as listener routes tab taps to onTabSelected.
        adapter = new UserCenterAdapter(this, imageCache, this);
        listView.setAdapter(adapter);
        addUserInfoHeader();
        // A click on back_blank closes the activity.
        backBlank.setOnClickListener(v -> {
            finish();
        });
    }

    private void applyTabs(TabsBean tabsBean) {
        Logger2.log("KwaiUserCenterActivity", " tabsBean : " + tabsBean);
        tabsBean.getTabList();
        adapter.setItems(tabsBean.getTabList());
    }

    @Override
    public void onTabSelected(int position, TabItemBean item) {
        // Only type h5 opens a separate web activity; every other type, native and half_h5
        // included, goes through showLandPanel.
        if ("h5".equals(item.getType())) {
            openWebLink(item);
        } else {
            openTabItem(item);
        }
    }

    /**
     * 某一个子项的详情信息
     */
    private void openWebLink(TabItemBean item) {
        // An item without a link is ignored, and no red-dot report is made for it.
        if (TextUtils.isEmpty(item.getLink())) {
            return;
        }
        KwaiRouter.RouterOperator operator = KwaiRouter.getInstance().get("activity_web");
        operator.with("extra_title", item.getTitle());
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            // A subtitle becomes the web page's right title and forces the title bar to show.
            operator.with("right_title", item.getSubTitle()).with("extra_need_show_title", true);
        }

        Logger2.log("KwaiUserCenterActivity", " link : " + item.getLink());
        operator.with("extra_url", item.getLink());
        // With both a subtitle and a sub-link, a right_click response opens the sub-link in a
        // second web activity titled with the subtitle and given an empty right title.
        if (!TextUtils.isEmpty(item.getSubTitle()) && !TextUtils.isEmpty(item.getSubLink())) {
            operator.request(new KwaiRouter.RouterResponse() {

                @Override
                public void handleResponse(String code) {

                    if ("right_click".equals(code)) {
                        KwaiRouter.getInstance().get("activity_web").with("extra_url", item.getSubLink()).with("extra_need_show_title", true).with("extra_title", item.getSubTitle()).with("right_title", "").request();
                    }
                }
            });
        } else {
            operator.request();
            // Only this plain path reports the red dot, and isClick makes sure it is reported once
            // per item.
            if (!item.isClick()) {
                item.setClick(true);
                presenter.reportRedDot(item);
            }
        }

    }

    @Override
    public void onReset() {
        // Runs when the panel resets: it calls clearRedDots and redraws the list.
        if (adapter != null) {
            adapter.clearRedDots();
            Logger2.log("KwaiUserCenterActivity", " hide ");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshUserInfo(User user) {
        Logger2.log("KwaiUserCenterActivity", " refreshUserInfo");
        certifiedStatus.setText(user.isCertificated() ? "已实名" : "未实名");
        adultStatus.setText(user.isAdult() ? "已成年" : "未成年");
        // An uncertified user sees only the certification label; the icon, the adult label and the
        // separator are hidden.
        if (!user.isCertificated()) {
            certifiedStatusIcon.setVisibility(View.GONE);
            adultStatus.setVisibility(View.GONE);
            userSplit.setVisibility(View.GONE);
        } else {
            certifiedStatusIcon.setVisibility(View.VISIBLE);
            adultStatus.setVisibility(View.VISIBLE);
            userSplit.setVisibility(View.VISIBLE);
        }

        userName.setText(user.getUser_name());
        Logger2.log("KwaiUserCenterActivity", " head :" + user.getUser_head());
        UserImageLoader loader = new UserImageLoader(user.getUser_head(), false, userIcon, imageCache);
        // The loader is stored as the view's tag, as the banner images also do.
        userIcon.setTag(loader);
        loader.load();
        // Lets an already created panel show the user info as well.
        if (null != landViewWrap) {
            landViewWrap.showUserInfo();
        }
    }

    private void openTabItem(TabItemBean tabItemBean) {
        // An empty part_url makes showLandPanel load the item's own link.
        showLandPanel(tabItemBean, "");
    }

    @Override
    public void onDataLoaded(UserCenterBean bean, boolean isLand) {
        // Banners are applied only when the presenter passes isLand; otherwise only the tabs are
        // set.
        if (isLand) {
            applyBanners(bean.getBanners());
        }
        applyTabs(bean.getTab());
    }

    @Override
    public void onAccountDeleted(boolean success) {
        // With a panel present, the list is hidden and the panel is set to finish the activity on
        // back; without one, the activity closes at once.
        if (null != landViewWrap) {
            Logger2.log("KwaiUserCenterActivity", " account delete success ");
            landViewWrap.setFinishOnBack(true);
            listView.setVisibility(View.GONE);
        } else {
            Logger2.log("KwaiUserCenterActivity", " mUserCenterLandSecondViewWrap not exist finish  ");
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setLandSubtitle(String subtitle) {
        // Both setLandSubtitle and hideLandContent do nothing before a panel has been created.
        if (landViewWrap == null) {
            return;
        }
        landViewWrap.setTitle(subtitle);
    }

    @Override
    public void hideLandContent() {
        if (landViewWrap == null) {
            return;
        }
        landViewWrap.onBackPressed();
    }

    @Override
    public void showLandPanel(TabItemBean item, String part_url) {
        if (landViewWrap == null) {
            createLandViewWrap();
        }
        // Every open starts with clearWebState, whatever the item type.
        landViewWrap.clearWebState();
        // Type native opens the account page. Type half_h5 with a link loads in the panel. Any
        // other type, or an empty link, returns early and skips the checked-state update at the
        // end.
        if (item.getType().equals("native")) {
            EventTracker.trackEvent("allin_sdk_account_management_click", new HashMap<>());
            if (isLandscape()) {
                listView.setBackgroundResource(ResourceUtil.getDrawableId(this, "kwai_usercenter_land_layout_expand_bg"));
            }
            landViewWrap.showAccountPage();
        } else {
            if (TextUtils.isEmpty(item.getLink()) || !item.getType().equals("half_h5")) {
                return;
            }
            if (!item.isClick()) {
                item.setClick(true);
                presenter.reportRedDot(item);
            }

            // With isHideTitle the title bar is hidden. Otherwise the title is set, and a subtitle
            // adds a right click that loads the sub-link and makes the subtitle the title.
            if (item.isHideTitle()) {
                landViewWrap.setTitleBarVisible(false);
            } else {
                landViewWrap.setTitle(item.getTitle());
                if (!TextUtils.isEmpty(item.getSubTitle())) {
                    landViewWrap.setSubTitle(item.getSubTitle());
                    landViewWrap.setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.getSubLink())) {
                                landViewWrap.loadUrl(item.getSubLink());
                                landViewWrap.setTitle(item.getSubTitle());
                                landViewWrap.setSubTitle("");
                            }
                        }
                    });
                } else {
                    landViewWrap.setSubTitle("");
                    // Clears the subtitle and the click listener left over from a previously
                    // opened item.
                    landViewWrap.setRightClickListener((View.OnClickListener) null);
                }
            }

            landViewWrap.setLandscape(isLandscape());
            // A non-empty part_url takes precedence over the item's link.
            if (TextUtils.isEmpty(part_url)) {
                landViewWrap.loadUrl(item.getLink());
            } else {
                landViewWrap.loadUrl(part_url);
            }
            // Landscape keeps the list visible with the expanded background, while portrait hides
            // it with INVISIBLE behind the panel.
            if (isLandscape()) {
                listView.setBackgroundResource(ResourceUtil.getDrawableId(this, "kwai_usercenter_land_layout_expand_bg"));
            } else {
                listView.setVisibility(View.INVISIBLE);
            }
        }
        // Marks the opened item as checked after clearRedDots, then redraws the list so the change
        // shows.
        adapter.clearRedDots();
        item.setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each page object is a BannerItem2 holder, and its one prebuilt image is added when the page
     * is instantiated and removed when it is destroyed.
     */
    class BannerAdapter extends PagerAdapter {

        private final List<BannerItem2> items;
        private final ViewPager pager;

        public BannerAdapter(List<BannerItem2> items, ViewPager pager) {
            this.pager = pager;
            this.items = items;
        }

        /**
         * Copies the new items into the existing list and tells the pager to refresh.
         */
        public void setItems(List<BannerItem2> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BannerItem2 item = (BannerItem2) object;
            pager.removeView(item.image);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches when the view is the holder's own image.
            return ((BannerItem2) object).image == view;
        }

        @Override
        public BannerItem2 instantiateItem(ViewGroup container, int position) {
            // Adds the same image the holder built, so that view must have been removed before the
            // pager instantiates this position again.
            BannerItem2 item = items.get(position);
            container.addView(item.image);
            return item;
        }

    }

    /**
     * Each banner's rounded image is built once; the default drawable shows until the loader
     * fetches the banner picture through the shared cache.
     */
    private class BannerItem2 {
        private final BannerItemBean item;
        private final RoundImageView image;

        public BannerItem2(BannerItemBean item) {
            image = new RoundImageView(KwaiUserCenterActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The radius is 10 dp converted to pixels.
            image.setRadius(ViewUtil.dp2px(10.0f));
            image.setCircle(true);
            image.setImageResource(ResourceUtil.getDrawableId(image.getContext(), "kwai_usercenter_defalut_icon"));
            UserImageLoader loader = new UserImageLoader(item.getPic(), false, image, imageCache);
            image.setTag(loader);
            loader.load();
            this.item = item;
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A banner without a link does nothing on click.
                    if (TextUtils.isEmpty(BannerItem2.this.item.getLink())) {
                        return;
                    }
                    if (landViewWrap == null) {
                        createLandViewWrap();
                    }

                    if (TextUtils.isEmpty(BannerItem2.this.item.getLink())) {
                        return;
                    }

                    landViewWrap.clearWebState();
                    landViewWrap.setTitle(TextUtils.isEmpty(BannerItem2.this.item.getTitle()) ? "" : BannerItem2.this.item.getTitle());
                    landViewWrap.loadUrl(BannerItem2.this.item.getLink());
                    // Landscape changes the list background, while portrait hides the list behind
                    // the panel.
                    if (isLandscape()) {
                        listView.setBackgroundResource(ResourceUtil.getDrawableId(listView.getContext(), "kwai_usercenter_land_layout_expand_bg"));
                    } else {
                        listView.setVisibility(View.INVISIBLE);
                    }
                    adapter.clearRedDots();
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep a finished activity
     * alive; only messages with what 0 are handled.
     */
    private static class DelayedScrollHandler extends Handler {

        private long intervalMs = 5000;
        private final WeakReference<KwaiUserCenterActivity> activityRef;

        public DelayedScrollHandler(KwaiUserCenterActivity activityRef) {

            this.activityRef = new WeakReference(activityRef);
        }

        /**
         * Values under 1000 ms fall back to 5000: 800 becomes 5000, while 3000 stays 3000.
         */
        public void setInterval(long intervalMs) {
            if (intervalMs < 1000) {
                this.intervalMs = 5000;
            } else {
                this.intervalMs = intervalMs;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (0 == msg.what) {
                // Stops the loop once the activity has been collected.
                if (activityRef.get() == null) {
                    return;
                }
                activityRef.get().scrollToNextPage();
                // Each step reschedules itself, so scrolling goes on until removeMessages(0) or
                // finish clears the queue.
                sendEmptyMessageDelayed(0, intervalMs);
            }
        }
    }
}
