/*
 * Hosts the chat tab, paging between a ChatConversationWidget, a ContactWidget and a
 * ChatRoomListWidget, and shows either a login prompt or the logged-in container depending on the
 * login check. onCreateView builds the pages and then registers the fragment and all three widgets
 * on the event bus. Login, logout, unbind and location events then arrive on the main thread and
 * update the prompt or the chat-room widget. onDestroyView and onDestroy both unregister and
 * dispose, and their null checks let either run first.
 */
package app.chat.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.Disposable;

import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.location.LbsManager;
import app.location.event.LocationEvent;
import app.logging.AppLog;
import app.social.contact.UserConfigRepository;
import app.ui.adapter.ViewListPagerAdapter;
import app.ui.immersion.ImmersionBarFragment;
import app.util.AppState;
import social.databinding.ChatTabsBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.event.RoleLogoutEvent;
import jalrotro.component.common.event.RoleUnBindEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.widget.ChatConversationWidget;
import jalrotro.module.social.chatroom.widget.ChatRoomListWidget;
import jalrotro.module.social.contact.widget.ContactWidget;

public class ChatTabFragment extends ImmersionBarFragment {

    /**
     * Nulled in releaseViews; handlers touching it only run while the fragment is registered, and
     * releaseViews unregisters before clearing it.
     */
    public ChatTabsBinding binding;

    /**
     * Each widget is both a pager page and a separate event-bus subscriber, so it is registered
     * and unregistered alongside the fragment.
     */
    public ChatConversationWidget conversationWidget;
    public ContactWidget contactWidget;
    public ChatRoomListWidget chatRoomWidget;

    /**
     * Disposed and cleared by both teardown paths whenever it is non-null.
     */
    public Disposable disposable;

    /**
     * Static, so it is shared by all instances; when it is true, the next onResume under the chat
     * app key starts location and clears it, so the request fires once per setting.
     */
    public static boolean roleSwitchPending;

    @Override
    public void initImmersionBar() {
        // titleBar pads the chat_tab view so it sits below the status bar, and dark status-bar
        // text suits a light header.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBar(R.id.chat_tab)
                .init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent and no attaching, since the fragment returns the root and
        // the host attaches it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.chat_fragment_layout, null, false);

        // Fetches user config on every view creation; updateLoginState fetches again when the
        // login check passes.
        UserConfigRepository.getInstance().fetchUserConfig();

        // Must follow the inflate, because setupViewPager reads binding, and it also performs the
        // event-bus registration.
        setupViewPager();

        return binding.getRoot();
    }

    /**
     * 刷新登录状态
     */
    public final void updateLoginState() {
        // When the check fails, guide 1 is shown and the logged-in container is hidden; otherwise
        // config is refreshed and the visibility is swapped the other way.
        if (!AccountUtil.checkLoginAndNavigate(false)) {
            binding.loginPrompt.showGuide(1);
            binding.loggedInContainer.setVisibility(View.GONE);
        } else {
            UserConfigRepository.getInstance().fetchUserConfig();
            binding.loginPrompt.setVisibility(View.GONE);
            binding.loggedInContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setupViewPager() {
        Context context = binding.getRoot().getContext();

        // Titles and pages are filled in step, so index i of each list describes the same tab: 0
        // messages, 1 contacts, 2 chat rooms.
        List<String> titleItems = new ArrayList<>();
        List<View> pageItems = new ArrayList<>();

        // 消息
        titleItems.add(getContext().getString(R.string.message));
        pageItems.add(conversationWidget = new ChatConversationWidget(context));

        // 通讯录
        titleItems.add(getContext().getString(R.string.chat_addresslist));
        pageItems.add(contactWidget = new ContactWidget(context));

        // 群聊
        titleItems.add(getContext().getString(R.string.chat_room));
        pageItems.add(chatRoomWidget = new ChatRoomListWidget(context));

        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter<>(pageItems, titleItems);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the ChatRoomListWidget page, so selecting that tab starts location.
                if (position == 2) {
                    LbsManager.startLocation(getContext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.tabLayout.setViewPager(binding.viewPager);

        // Registration comes last, after all three widgets exist, so no handler sees a null widget
        // field during setup.
        EventBus.register(this);
        EventBus.register(conversationWidget);
        EventBus.register(contactWidget);
        EventBus.register(chatRoomWidget);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Constant-first equals keeps a null appKey from throwing; on any other app key, resuming
        // does nothing here.
        if ("chat".equals(AppState.appKey)) {
            AppLog.logDebugScoped("ChatFragment", "onResume");
            updateLoginState();
            if (roleSwitchPending) {
                LbsManager.startLocation(getContext());
                roleSwitchPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the fragment's registration; it and widget unregistering also run in releaseViews,
        // so whichever runs first does the work and null checks cover the other.
        unregisterWidgets();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releasing before super unregisters the fragment and widgets while the view still exists,
        // so no later event reaches a handler after binding is nulled.
        releaseViews();
        super.onDestroyView();
    }

    /**
     * Unlike releaseViews it leaves the widget fields set; if releaseViews already ran, the fields
     * are null and each widget step is skipped.
     */
    public final void unregisterWidgets() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        EventBus.unregister(this);
        if (conversationWidget != null) {
            EventBus.unregister(conversationWidget);
        }
        if (contactWidget != null) {
            EventBus.unregister(contactWidget);
        }
        if (chatRoomWidget != null) {
            EventBus.unregister(chatRoomWidget);
        }
    }

    /**
     * Nulls each widget after unregistering it and clears binding last, after the fragment itself
     * is unregistered, so handlers can't see a null binding.
     */
    public final void releaseViews() {
        if (conversationWidget != null) {
            EventBus.unregister(conversationWidget);
            conversationWidget = null;
        }
        if (contactWidget != null) {
            EventBus.unregister(contactWidget);
            contactWidget = null;
        }
        if (chatRoomWidget != null) {
            EventBus.unregister(chatRoomWidget);
            chatRoomWidget = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        EventBus.unregister(this);
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent event) {
        AppLog.logDebugScoped("ChatFragment", "LbsEvent :: " + event.code);
        // Only codes 1 and 2 act, destroying the chat-room widget if it still exists; every other
        // code is just logged.
        if (1 == event.code || 2 == event.code) {
            if (chatRoomWidget != null) {
                chatRoomWidget.destroy();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent event) {
        updateLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLogoutEvent event) {
        // Unlike login, logout switches to the prompt directly, without rerunning the login check.
        binding.loginPrompt.showGuide(1);
        binding.loggedInContainer.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleUnBindEvent event) {
        // An event without a cguid is ignored; otherwise the state refreshes when no role is
        // loaded or the unbound cguid is the current role's. With current role A, unbinding B
        // changes nothing.
        if (event.cguid != null) {
            GameRoleBean roleBean = GameRoleHelper.getGameRole();
            if (roleBean == null || event.cguid.equals(roleBean.cguid)) {
                updateLoginState();
            }
        }
    }
}
