/*
 * Runs the main screen with five tabs. Each tab's fragment is made by reflection from its class
 * name the first time the tab is chosen, and after that it is only shown or hidden. onCreate wires
 * the tab buttons, opens the first tab and registers for events, then passes a push intent on and
 * logs a cached role back in. onNewIntent repeats the push handling when the activity is reused.
 * Bus events, handled on the main thread, update the red point, switch to the chat tab or open a
 * web page.
 */
package com.netease.gameforums.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.jalrotro.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.logging.AppLog;
import app.push.PushHelper;
import app.util.AppState;
import common.ui.databinding.main.impl.ActivityMainLayoutBinding;
import jalrotro.component.common.event.MineRedPointEvent;
import jalrotro.component.common.event.PushChatMsgEvent;
import jalrotro.component.common.event.RoleInfoEvent;

/**
 * 主界面：赛事、动态、消息、我的、锦衣五个标签页
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * The tab fragments, by index, with the static factory each is made by (null: its no-argument
     * constructor). A tab whose area is not in the build is left empty.
     */
    private static final String[][] TABS = {
            {"jalrotro.module.video.flutter.MatchFragment", "getInstance"},
            {"social.dynamic.ui.DynamicFragment", null},
            {"app.chat.tab.ChatTabFragment", null},
            {"mine.flutter.MineFragment", "getInstance"},
            {"social.jinyi.JinyiFragment", "create"},
    };

    public ActivityMainLayoutBinding binding;
    /**
     * Made together with the activity and bound to the layout, so tab and red point changes show
     * without updating the views by hand.
     */
    public final MainViewModel mainViewModel = new MainViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_layout);
        binding.setMainViewModel(mainViewModel);
        AppState.setCurrentActivity(this);
        binding.tabMatch.setOnClickListener(v -> selectTab(MainViewModel.TAB_MATCH));
        binding.tabDynamic.setOnClickListener(v -> selectTab(MainViewModel.TAB_DYNAMIC));
        binding.tabChat.setOnClickListener(v -> selectTab(MainViewModel.TAB_CHAT));
        binding.tabMine.setOnClickListener(v -> selectTab(MainViewModel.TAB_MINE));
        findViewById(R.id.tab_jinyi).setOnClickListener(v -> selectTab(MainViewModel.TAB_JINYI));
        selectTab(MainViewModel.TAB_MATCH);
        EventBus.register(this);
        // 从推送通知打开时跳转到对应页面
        PushHelper.handleNgPushMsg(getIntent());
        // 没有当前角色时，重新登录上次缓存的角色
        if (!GameRoleHelper.hasGameRole()) GameRoleHelper.reloginCachedRole(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest launch, since the activity is reused rather
        // than created again.
        setIntent(intent);
        PushHelper.handleNgPushMsg(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the super call stops events from reaching a destroyed activity.
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the tab's fragment, made on first use, and hides the others.
     */
    public void selectTab(int index) {
        // The index must be 0 to 4, matching the TAB_ constants, the rows of TABS and the key
        // array below.
        mainViewModel.setCurrentTab(index);
        // The tabs act on resume only while their key is the current one (ChatTabFragment, DynamicFragment).
        AppState.appKey = new String[]{"match", "dynamic", "chat", "mine", "jinyi"}[index];
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Fragments are looked up by their class-name tag, so fragments the manager restores
            // are reused and not added a second time.
            Fragment fragment = fm.findFragmentByTag(TABS[i][0]);
            if (i == index) {
                if (fragment == null) {
                    fragment = createTab(i);
                    // If createTab returns null nothing is added, and the next selection of this
                    // tab tries to create it again.
                    if (fragment != null) ft.add(R.id.main_container, fragment, TABS[i][0]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Committing now applies the show and hide at once, and allowing state loss lets an event
        // switch tabs even after state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    private Fragment createTab(int index) {
        try {
            // Loading by name needs no compile-time reference to the tab classes. Any failure,
            // whether a missing class, a missing factory or a result that is not a Fragment, is
            // logged and gives null.
            Class<?> cls = Class.forName(TABS[index][0]);
            String factory = TABS[index][1];
            // The factory must be a public static method with no arguments, since it is invoked
            // with a null receiver.
            return (Fragment) (factory == null ? cls.newInstance() : cls.getMethod(factory).invoke(null));
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineRedPointEvent event) {
        mainViewModel.setMineRedPoint(event.show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushChatMsgEvent event) {
        // A chat push that arrives while this screen is open switches straight to the chat tab.
        selectTab(MainViewModel.TAB_CHAT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleInfoEvent event) {
        // Opens the event's url in the page registered under the /common/Web route.
        ARouter.getInstance().build("/common/Web").withString("url", event.url).navigation(this);
    }
}
