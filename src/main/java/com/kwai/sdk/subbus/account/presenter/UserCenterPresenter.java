/*
 * Drives the user-center screen: it turns cached or fetched config into tabs and banners for the
 * view, merges red-dot counts from the notify service, and acts on web-page commands that arrive
 * as RxBus events. init comes first: it reads the jump target from the launching intent, registers
 * subscriptions and JS bridge handlers, then either shows the cached config and refreshes red
 * dots, or starts a fetch, shows the default bean and waits for one UserConfigEvent. Login status
 * 2 reruns init, and status 0 finishes the activity. onDestroy releases subscriptions, pending
 * requests and handlers.
 */
package com.kwai.sdk.subbus.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.sdk.business.notify.NotifyService;
import com.kwai.sdk.subbus.touch.bean.FloatJumpBean;
import com.kwai.sdk.subbus.touch.bean.RedDotModuleResponse;
import com.kwai.sdk.subbus.touch.bean.RedDotModuleResponse.ModuleRedDot;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.bean.KwaiCommomResponse;
import com.kwai.sdk.combus.event.UserConfigEvent;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.web.JsBridgeProxyManager;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.bean.UserCenterBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;
import com.kwai.sdk.subbus.account.bind.callback.BindCallback;
import com.kwai.sdk.subbus.account.bind.request.BindRequest;
import com.kwai.sdk.subbus.account.event.AccountDeleteEvent;
import com.kwai.sdk.subbus.account.event.SetTitleEvent;
import com.kwai.sdk.subbus.account.event.UserCenterBackEvent;
import com.kwai.sdk.subbus.account.event.UserCenterCloseEvent;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.account.webhandler.AccountDeleteHandler;
import com.kwai.sdk.subbus.account.webhandler.SetTitleHandler;
import com.kwai.sdk.subbus.account.webhandler.UserCenterBackHandler;
import com.kwai.sdk.subbus.account.webhandler.UserCenterCloseHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCenterPresenter implements IUserCenterPresenter, ILoginStatusChangeListener {

    /**
     * Receives every UI update. Its getContext is cast to Activity both to read the intent and to
     * finish the page.
     */
    public com.kwai.sdk.subbus.account.usercenter.view.UserCenterView view;

    /**
     * 从启动 intent 读取的跳转参数
     */
    private FloatJumpBean jumpBean;


    /**
     * The current config. It is replaced on each init and on the config event, and mutated in
     * place by banner cleanup, tab processing and red-dot merges.
     */
    private UserCenterBean userCenterBean;
    /**
     * Rebuilt by every registerEvents call; holds the four RxBus subscriptions.
     */
    private CompositeDisposable eventDisposables;
    /**
     * Created once in the constructor and disposed in onDestroy; holds the red-dot fetches and
     * reports.
     */
    private CompositeDisposable requestDisposables;
    /**
     * Static, so it is shared by every presenter instance: at most one pending config subscription
     * exists, and only the instance that created it clears it in onDestroy.
     */
    private static Disposable configDisposable;
    /**
     * The configDisposable this instance created. onDestroy compares against it to tell whether
     * the shared subscription is its own.
     */
    private Disposable ownConfigDisposable;
    /**
     * Set after the first matching tab opens its panel and never reset. Later processTabs runs on
     * this instance, after a login re-init or the config event, only mark matches as checked and
     * clicked.
     */
    private boolean jumpHandled;
    /**
     * The four web handlers, registered and unregistered with JsBridgeProxyManager as one list.
     */
    private final List<JsBridge> handlers;

    public UserCenterPresenter(com.kwai.sdk.subbus.account.usercenter.view.UserCenterView view) {
        this.view = view;
        handlers = new ArrayList<>();
        handlers.add(new AccountDeleteHandler());
        handlers.add(new UserCenterCloseHandler());
        handlers.add(new SetTitleHandler());
        handlers.add(new UserCenterBackHandler());
        requestDisposables = new CompositeDisposable();
    }

    /**
     * Each call disposes the old set and its handlers before replacing eventDisposables, since
     * init can run again on login status 2.
     */
    private void registerEvents() {
        if (eventDisposables != null) {
            eventDisposables.dispose();
            JsBridgeProxyManager.unregisterHandlers(handlers);
        }
        eventDisposables = new CompositeDisposable();
        // Posted by AccountDeleteHandler after it forces a logout.
        eventDisposables.add(RxBus.INSTANCE.toObservable(AccountDeleteEvent.class, 1)
                .subscribe(new Consumer<AccountDeleteEvent>() {
                    @Override
                    public void accept(AccountDeleteEvent accountDeleteEvent) throws Exception {
                        //用于处理账号删除的自定义回调
                        view.onAccountDeleted(true);
                    }
                }));

        // Posted by UserCenterCloseHandler. If the view context is not an Activity, the event is
        // only logged.
        eventDisposables.add(RxBus.INSTANCE.toObservable(UserCenterCloseEvent.class, 1)
                .subscribe(new Consumer<UserCenterCloseEvent>() {
                    @Override
                    public void accept(UserCenterCloseEvent closeEvent) throws Exception {
                        //用于关闭当前用户中心页面的回调
                        Logger2.d("UserCenterPresenter", " finish");
                        Context context = view.getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }));
        // Posted by SetTitleHandler with a non-empty title taken from the call's query.
        eventDisposables.add(RxBus.INSTANCE.toObservable(SetTitleEvent.class, 1)
                .subscribe(new Consumer<SetTitleEvent>() {
                    @Override
                    public void accept(SetTitleEvent setTitleEvent) throws Exception {
                        view.setLandSubtitle(setTitleEvent.getTitle());
                    }
                }));
        // Posted by UserCenterBackHandler. It hides the panel content rather than finishing the
        // activity.
        eventDisposables.add(RxBus.INSTANCE.toObservable(UserCenterBackEvent.class, 1)
                .subscribe(new Consumer<UserCenterBackEvent>() {
                    @Override
                    public void accept(UserCenterBackEvent userCenterBackEvent) throws Exception {
                        view.hideLandContent();
                    }
                }));
        //js回调处理的相关回调
        JsBridgeProxyManager.registerHandlers(handlers);
    }

    /**
     * Subscribes at most once across all instances. While the static field is non-null, another
     * presenter skips this block and its ownConfigDisposable stays unset.
     */
    private void subscribeUserConfig() {
        if (configDisposable == null) {
            configDisposable = RxBus.INSTANCE.toObservable(UserConfigEvent.class, 1)
                    .subscribe(new Consumer<UserConfigEvent>() {
                        @Override
                        public void accept(UserConfigEvent event) throws Exception {
                            // One-shot: the first UserConfigEvent disposes the subscription and
                            // clears the static field, so a later init without cached config can
                            // subscribe again.
                            if (configDisposable != null && !configDisposable.isDisposed()) {
                                configDisposable.dispose();
                            }
                            configDisposable = null;
                            Logger2.e("UserCenterPresenter", " initUserConfigCallback :");
                            // Re-reads the config from CommonConfig2 rather than from the event.
                            // If it is still null, nothing is shown and the default bean stays on
                            // screen. removeEmptyBannerItems is not called on this path.
                            userCenterBean = CommonConfig2.getInstance().getUserCenterConfig();

                            if (userCenterBean != null) {
                                processTabs();
                                // loadCache is false here, matching the fetch path in init.
                                view.onDataLoaded(userCenterBean, false);
                                refreshRedDot();
                            }
                        }
                    });
            ownConfigDisposable = configDisposable;
        }
    }

    /**
     * 移除空图片的内容
     */
    private void removeEmptyBannerItems() {
        if (userCenterBean == null || userCenterBean.getBanners() == null) {
            return;
        }

        UserCenterBean.BannersBean bannersBean = userCenterBean.getBanners();
        if (bannersBean == null || bannersBean.getTabList() == null || bannersBean.getTabList().size() == 0) {
            return;
        }
        // Removal goes through the iterator so the list can shrink during the walk. Example: items
        // with pic null, [] and [""] — the first two are removed, and the third stays because its
        // size is 1.
        Iterator<UserCenterBean.BannersBean.BannerItemBean> iterator = bannersBean.getTabList().iterator();
        while (iterator.hasNext()) {
            UserCenterBean.BannersBean.BannerItemBean bannerItemBean = iterator.next();
            if (bannerItemBean.getPic() == null || bannerItemBean.getPic().size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加账号管理的标签
     */
    private void processTabs() {
        //给账号管理添加一个标签
        if (userCenterBean == null || userCenterBean.getTab() == null) {
            return;
        }
        TabsBean tabsBean = userCenterBean.getTab();
        // Returns early on an empty tab list, so an empty server list gets no account tab either.
        if (tabsBean == null || tabsBean.getTabList() == null || tabsBean.getTabList().size() == 0) {
            return;
        }
        List<TabsBean.TabItemBean> itemsBeans = tabsBean.getTabList();
        // A fresh account tab, used both as the title to compare against and as the item inserted
        // when no tab matches.
        TabItemBean itemsBean = TabItemBean.createAccountTab();

        Logger2.d("UserCenterPresenter", " mKwaiFloatJumpBean : " + jumpBean);
        boolean contains = false;
        for (TabsBean.TabItemBean itemBean : itemsBeans) {
            // A server tab with the same title as the account tab takes its place: it gets the
            // local resource id and prevents the insert.
            if (itemBean.getTitle().equals(itemsBean.getTitle())) {
                contains = true;
                itemBean.setLocalResId("kwai_usercenter_account");
            }
            Logger2.d("UserCenterPresenter", " itemsBean.getTabKey() : " + itemBean.getTabKey());
            // Jump matching runs only when the intent carried a jump bean. It selects a "half_h5"
            // tab whose key equals the jump type, or any "native" tab when the jump type is
            // "native". Example: jump type "k1" matches a tab with key "k1" and type "half_h5",
            // but not one with the same key and type "native".
            if (jumpBean != null) {
                boolean typeSelect = jumpBean.getType().equals(itemBean.getTabKey()) &&
                        itemBean.getType().equals("half_h5");
                boolean nativeSelect = jumpBean.getType().equals("native") && itemBean.getType().equals("native");
                if (typeSelect || nativeSelect) {
                    // Every match in the list reaches this check, so only this instance's first
                    // match opens a panel. The remaining matches, and all matches on later runs,
                    // are marked checked and clicked instead.
                    if (!jumpHandled) {
                        view.showLandPanel(itemBean, jumpBean.getJumpUrl());
                        jumpHandled = true;
                    } else {
                        itemBean.setChecked(true);
                        itemBean.setClick(true);
                    }
                }
            }

            // Drops null and empty icon URLs in place, so ["a", "", null] becomes ["a"].
            if (itemBean.getIconUrls() != null && itemBean.getIconUrls().size() > 0) {
                Iterator<String> iterator = itemBean.getIconUrls().iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    if (TextUtils.isEmpty(item)) {
                        iterator.remove();
                    }
                }
            }
        }


        // The account tab is inserted after the loop, so it is never examined for a jump match;
        // index 0 puts it first.
        if (!contains)
            itemsBeans.add(0, itemsBean);
    }


    /**
     * 拉取模块红点数量并刷新页面
     */
    private void refreshRedDot() {
        Logger2.d("UserCenterPresenter", " refreshRedHot  : ");
        // Each call adds one request to requestDisposables, so onDestroy cancels any request still
        // pending.
        Disposable disposable = KwaiHttp.ins().getService(NotifyService.class).getModuleRedDot()
                .compose(RxSchedulers.<RedDotModuleResponse>applySchedulers())
                .subscribe(new Consumer<RedDotModuleResponse>() {
                    @Override
                    public void accept(RedDotModuleResponse mKwaiMoudleRedDotBean) throws Exception {
                        Logger2.d("UserCenterPresenter", " KwaiMoudleRedDotBean  : " + mKwaiMoudleRedDotBean);
                        // Counts are applied only when result is 1; any other response is just
                        // logged.
                        if (mKwaiMoudleRedDotBean.getResult() == 1) {
                            //合并更新红点
                            if (userCenterBean.getTab() != null &&
                                    userCenterBean.getTab().getTabList() != null &&
                                    userCenterBean.getTab().getTabList().size() != 0) {
                                List<TabItemBean> orginTabItemBeans = userCenterBean.getTab().getTabList();
                                // For each tab, every module whose type equals the tab key writes
                                // its count, so the last matching module wins. Tabs with no match
                                // keep their earlier count. Example: key "k1" with modules k1=3
                                // and k2=5 gets 3.
                                for (TabItemBean itemsBean : orginTabItemBeans) {
                                    for (ModuleRedDot moduleRedDotInfo : mKwaiMoudleRedDotBean.getModuleRedDots()) {
                                        if (moduleRedDotInfo.getModuleType().equals(itemsBean.getTabKey())) {
                                            itemsBean.setRedhotCount(moduleRedDotInfo.getCount());
                                        }
                                    }
                                }
                                // Pushes the whole bean to the view again, with loadCache false,
                                // after the merge.
                                view.onDataLoaded(userCenterBean, false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged, and the counts already on screen are kept.
                        Logger2.d("UserCenterPresenter", " onFailure : " + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        requestDisposables.add(disposable);
    }

    /**
     * 读取跳转参数并加载用户中心数据
     */
    @Override
    public void init() {
        // The jump target is read only when the view context is an Activity with extras. Otherwise
        // jumpBean keeps its previous value, which is null on the first run.
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                Logger2.d("UserCenterPresenter", "get intent jump");
                // Null when the extras lack "key_jump".
                jumpBean = bundle.getParcelable("key_jump");
                Logger2.d("UserCenterPresenter", "mKwaiFloatJumpBean : " + jumpBean);
            }
        }


        registerEvents();
        view.refreshUserInfo(AccountManager.getInstance().getUserInfo());
        // Cached config from CommonConfig2; null means none has been loaded yet.
        userCenterBean = CommonConfig2.getInstance().getUserCenterConfig();
        Logger2.d("UserCenterPresenter", "init mKwaiUserCenterBean : " + userCenterBean);
        boolean loadCache = false;
        // Cache hit: clean the banners, prepare the tabs and show them with loadCache true. Then
        // fetch red dots, which calls onDataLoaded a second time when they arrive.
        if (userCenterBean != null) {
            removeEmptyBannerItems();
            processTabs();
            loadCache = true;
            view.onDataLoaded(userCenterBean, loadCache);
            refreshRedDot();
        } else {
            // Cache miss: start a fetch and listen for its UserConfigEvent. Meanwhile the default
            // bean, holding only the account tab, is shown.
            CommonConfig2.getInstance().fetchUserConfig();
            subscribeUserConfig();
            view.onDataLoaded(UserCenterBean.createDefault(), loadCache);

        }
    }

    @Override
    public void onLoginStatusChange(int type) {
        // Status 0 finishes the page and status 2 reruns init; any other value is ignored.
        if (type == 0) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        } else if (type == 2) {
            // Re-init re-reads the intent and the config. jumpHandled stays set, so the jump panel
            // is not opened again.
            init();
        }
    }

    @Override
    public void onDestroy() {
        if (eventDisposables != null && !eventDisposables.isDisposed()) {
            eventDisposables.dispose();
        }

        if (configDisposable == ownConfigDisposable) {
            if (configDisposable != null && !configDisposable.isDisposed()) {
                configDisposable.dispose();
            }
            // Reset only when this instance created it, because the field is static.
            configDisposable = null;
        }

        // After dispose, a CompositeDisposable disposes anything added later, so a reportRedDot
        // call after onDestroy is cancelled at once.
        if (requestDisposables != null && !requestDisposables.isDisposed()) {
            requestDisposables.dispose();
        }
        // Runs even when registerEvents never ran.
        JsBridgeProxyManager.unregisterHandlers(handlers);
    }


    /**
     * 上报红点实现
     */
    @Override
    public void reportRedDot(TabItemBean itemsBean) {
        // Sends the tab key to the notify service. The result is only logged, and the local count
        // is left unchanged.
        Disposable disposable = KwaiHttp.ins().getService(NotifyService.class).reportModule(itemsBean.getTabKey())
                .compose(RxSchedulers.<KwaiCommomResponse>applySchedulers())
                .subscribe(new Consumer<KwaiCommomResponse>() {
                    @Override
                    public void accept(KwaiCommomResponse bean) throws Exception {
                        Logger2.d("UserCenterPresenter", "KwaiRedDotReportResponse : " + bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.d("UserCenterPresenter", "KwaiRedDotReportResponse :  exception", throwable);
                    }
                });
        requestDisposables.add(disposable);
    }

    @Override
    public void goBack() {
        // Each call replaces request with a new BindRequest tagged "KWAI_USER_CENTER";
        // bindListener receives the outcome.
        request = new BindRequest("KWAI_USER_CENTER", bindListener);
        request.start();
    }

    private BindRequest request;   // the page answers through it, so it is held until then

    private final BindCallback bindListener = new BindCallback() {

        @Override
        public void onSuccess() {
            // Both callbacks post to the main thread before showing a toast or touching the view.
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(GlobalData2.getContext(), "绑定成功");
                    // After a successful bind, the view is refreshed with the user info from
                    // AccountManager.
                    view.refreshUserInfo(AccountManager.getInstance().getUserInfo());
                }
            });
        }

        @Override
        public void onFail(final int errCode, final String errMsg, String reason) {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The toast shows errMsg; errCode and reason are not displayed.
                    ToastUtils.showToast(GlobalData2.getContext(), "绑定快手账号失败 : " + errMsg);
                }
            });
        }


    };


}
