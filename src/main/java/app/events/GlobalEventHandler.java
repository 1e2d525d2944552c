/*
 * Receives app-wide bus events on the main thread and turns them into side effects: reconnecting
 * chat, clearing caches on role logout, showing toasts and role dialogs, and splitting city chat
 * notifications into narrower events. The single shared instance subscribes through register(),
 * which AppInitializer calls during async init. Role unbind state is kept in KvStore under the
 * logout_of_role_unbind keys. showRoleUnbindDialog reads it either right away, when an activity is
 * alive, or later through the ActivityHolder listener. buildUserInfo builds the JSON snapshot that
 * is reported on role login.
 */
package app.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.netease.gameforums.app.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.config.ApiHosts;
import app.database.dao.XyqTokenDao;
import app.util.AppState;
import app.activity.ActivityHolder;
import app.stat.StatHelper;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.ui.dialog.DialogNormal;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.net.util.NetworkTypeUtil;
import app.rx.RxUtils;
import app.storage.KvStore;
import app.util2.DeviceUtil2;
import app.chat.data.ChatConversationManager;
import app.chat.data.local.ChatMessageRepository;
import app.chat.data.local.ConversationRepository;
import app.chatroom.helper.ChatRoomMessageCache;
import app.chatroom.repo.CityChatRoomRepository;
import app.social.im.chatroom.service.city.CityChatService;
import app.social.contact.ContactRepository;
import social.login.LoginHelper;
import social.chat.websocket.ChatManager;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.NetChangeEvent;
import jalrotro.component.common.event.PostAvatarEvent;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.event.RoleLogoutEvent;
import jalrotro.component.common.event.RoleNoneEvent;
import jalrotro.component.common.event.RoleUnBindEvent;
import jalrotro.component.common.event.ToastEvent;
import jalrotro.module.news.flutter.InfoFlutterManager;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatMessageDelEvent;
import jalrotro.module.social.chatroom.event.ChatRoomMessageEvent;
import jalrotro.module.social.chatroom.event.CityChatGmEvent;
import jalrotro.module.social.chatroom.event.CityChatJoinQuitEvent;
import jalrotro.module.social.chatroom.event.CityChatRefreshMemberEvent;
import jalrotro.module.social.chatroom.event.CityChatRoomMessageEvent;
import jalrotro.module.social.chatroom.event.CityChatRoomNotifyMessageEvent;
import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;
import jalrotro.module.social.contact.event.GroupActionEvent;

/**
 * 名称: GlobalEventHandler <br>
 * 功能: 全局事件处理<br>
 *
 */
public class GlobalEventHandler {

    private static final String TAG = "GlobalEventHandler";

    /**
     * Built eagerly as the one shared subscriber; getInstance returns this same object, so
     * register and unregister calls from anywhere act on it.
     */
    public static final GlobalEventHandler instance = new GlobalEventHandler();

    /**
     * Guards register() so that a second call does not subscribe twice; unregister resets it
     * without checking it first.
     */
    public boolean registered;

    public static GlobalEventHandler getInstance() {
        return instance;
    }

    /**
     * Builds a flat JSON string of app, device, screen and network details, plus the current
     * role's fields when a role exists. msg_key is the current epoch milliseconds as text. Any
     * exception is logged and the object built so far is still returned, so the fields after the
     * failing put are missing rather than the call failing.
     */
    public static String buildUserInfo(Context context) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("t", "userinfo");
            jsonData.put("gameid", ApiHosts.gameId);
            jsonData.put("deviceid", DeviceUtil2.getUdid(context));
            jsonData.put("gameimei", DeviceUtil2.getAndroidId(context));
            jsonData.put("system", DeviceUtil2.systemInfo);
            jsonData.put("app_ver", DeviceUtil2.getVersionName(context));
            jsonData.put("msg_key", System.currentTimeMillis() + "");
            jsonData.put("app_channel", KvStore.getInt("app_type", -1));

            // Role fields are added only when GameRoleHelper returns a role; without one these
            // keys are absent, not empty.
            GameRoleBean role = GameRoleHelper.getGameRole();
            if (role != null) {
                jsonData.put("role_id", role.roleId);
                jsonData.put("cguid", role.cguid);
                jsonData.put("role_server", role.server);
                jsonData.put("role_menpai", role.school);
                jsonData.put("role_grade", role.grade);
                jsonData.put("role_name", role.roleName);
            }

            jsonData.put("device_model",
                    String.format("%1$s#%2$s", android.os.Build.MANUFACTURER, android.os.Build.MODEL));

            // Screen size is read in pixels from the default display's metrics and stored as
            // strings, unlike the numeric app_channel.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            jsonData.put("device_width", String.valueOf(displayMetrics.widthPixels));
            jsonData.put("device_height", String.valueOf(displayMetrics.heightPixels));
            jsonData.put("os_name", "android");
            jsonData.put("os_ver", Build.VERSION.RELEASE);

            jsonData.put("udid", DeviceUtil2.getUdid(context));
            jsonData.put("network", NetworkTypeUtil.getNetworkType(context));

        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        return jsonData.toString();
    }

    /**
     * 注册事件订阅者. <br>
     */
    public void register() {
        if (!registered) {
            EventBus.register(this);
            registered = true;
        }
    }

    /**
     * Unsubscribes without checking the flag, then clears it so that a later register() subscribes
     * again.
     */
    public void unregister() {
        EventBus.unregister(this);
        registered = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetChangeEvent event) {
        // Any netType other than 0 refreshes the chat connection; a netType of 0 stops the city
        // chat service instead.
        if (event.netType != 0) {
            ChatManager.refreshConnection();
        } else {
            CityChatService.getInstance().stop();
        }
    }

    /**
     * 角色登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent loginEvent) {
        AppLog.logDebugScoped(TAG, "RoleLoginEvent == ");
        // The session id reset below is the same value InitModel sends as rc4key and uses to
        // decrypt the init box. The red point refresh uses the account stored under
        // cur_login_account, or empty text when none is stored.
        ChatManager.refreshConnection();
        StatHelper.reportRaw(buildUserInfo(AppState.getApplication()));
        GameRoleHelper.loadFitRoomToken();
        GameRoleHelper.loadGiftCookie();
        AppState.resetSessionId();
        InfoFlutterManager.refreshRedPoint(KvStore.getString("cur_login_account", ""));
    }

    /**
     * 角色登出事件，清空所有缓存数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLogoutEvent loginEvent) {
        AppLog.logDebugScoped(TAG, "RoleLogoutEvent == ");
        /*
         * 清空会话相关
         */
        ChatConversationManager.getInstance().clearConversations();
        /*
         * 清空好友和群组信息
         */
        ContactRepository.getInstance().clearCache();
        /*
         * 清空城市群聊相关
         */
        CityChatRoomRepository.currentCityRoom = null;
        CityChatService.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(GroupActionEvent groupEvent) {
        // Acts only when the event targets the current role's cguid and action is 1. Type 0 looks
        // up the group by id, type 1 fetches the gang group, and other types are ignored. Both
        // lookups only log a non-null result, and the subscriptions are not kept, which is why
        // CheckResult is suppressed.
        if (!TextUtils.isEmpty(groupEvent.toCguid) &&
                groupEvent.toCguid.equals(GameRoleHelper.getCurrentRoleOrEmpty().cguid) &&
                groupEvent.action == 1) {
            if (groupEvent.type == 0) {
                ContactRepository.getInstance().findGroup(groupEvent.groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupInfo -> {
                            if (groupInfo != null) {
                                AppLog.logDebugScoped(TAG, groupInfo.toString());
                            }
                        }, throwable -> AppLog.logErrorTrace(TAG, throwable));
            } else if (groupEvent.type == 1) {
                ContactRepository.getInstance().getGangGroup()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupInfo -> {
                            if (groupInfo != null) {
                                AppLog.logDebugScoped(TAG, groupInfo.toString());
                            }
                        }, throwable -> AppLog.logErrorTrace(TAG, throwable));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastEvent event) {
        // Null events and empty texts are dropped, so a ToastEvent with no text shows nothing.
        if (event != null && !TextUtils.isEmpty(event.toast)) {
            ToastUtil.show(AppState.getApplication(), event.toast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleUnBindEvent localEvent) {
        // An event with a null cguid is ignored entirely.
        if (localEvent.cguid != null) {
            // 如果游戏角色被注销或者解绑了，收到这条消息通知
            GameRoleBean gameRole = GameRoleHelper.getGameRole();
            // For the current role, the flag and message are saved first, so the dialog can still
            // appear later if no activity is alive now; showRoleUnbindDialog clears the flag after
            // showing it.
            if (gameRole != null && (localEvent.cguid.equals(gameRole.cguid))) {
                KvStore.put("logout_of_role_unbind", true);
                KvStore.put("logout_of_role_unbind_message", localEvent.message);

                // 记录下来，当前有存活的页面时直接弹出提示
                if (ActivityHolder.isActivityAlive()) {
                    showRoleUnbindDialog(ActivityHolder.getActivity());
                }
            } else {
                // 上面判断绑定在其他故事游戏上的角色被解绑，删除绑定列表里面的角色就是了。
                // 没有必要提示了。
                XyqTokenDao.deleteByCguid(localEvent.cguid);
                // The posted RoleBindEvent carries a role holding only the unbound cguid, with the
                // arguments 4 and true.
                GameRoleBean rb = new GameRoleBean();
                rb.cguid = localEvent.cguid;
                EventBus.post(new RoleBindEvent(rb, 4, true));
            }
        }
    }


    /*
     * --------------------------------------------------------------
     * ---------------------im业务相关消息，分隔开---------------------
     * --------------------------------------------------------------
     */

    /**
     * 好友/群聊/城市群聊消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent roomMessageEvent) {
        // The single message is wrapped in a one-element list because notifyConversations takes a
        // batch.
        ConversationRepository.notifyConversations(Collections.singletonList(roomMessageEvent.messageBean));
    }

    /**
     * 城市群聊通知消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityChatRoomNotifyMessageEvent notifyMessageEvent) {
        // Dispatches one city chat notification by kind, checked in this order: GM, chat, member
        // refresh, join/quit. A message that matches none of them is only logged.
        CityChatRoomMessageImpl message = notifyMessageEvent.notifyMessage;
        if (message != null) {
            AppLog.logDebugScoped(TAG, message.toString());
            if (message.isGMEvent()) {
                AppLog.logDebugScoped(TAG, "isGMEvent");
                // 管理员事件
                CityChatGmEvent gmEvent = new CityChatGmEvent(message);
                EventBus.post(gmEvent);
                // The GM event is posted before the stop check, so subscribers still receive it
                // even when it ends the service and clears the current room.
                if (gmEvent.isStopService()) {
                    CityChatRoomRepository.currentCityRoom = null;
                    CityChatService.getInstance().stop();
                }
            } else if (message.isChatEvent()) {
                // 群聊事件
                ChatMessageBean chatMessageBean = ChatMessageBean.fromChatRoomMessageImpl(message);
                // 如果消息体为空，或者已经被屏蔽了，直接扔掉
                if (chatMessageBean == null || GameRoleHelper.isBlocked(chatMessageBean.fromCgUid)) {
                    return;
                }
                AppLog.logDebugScoped(TAG, "isChatEvent : " + chatMessageBean);
                // makeMultiMedia is called before the post, so subscribers and the cache both get
                // the bean after that call.
                chatMessageBean.makeMultiMedia();
                // 发消息给UI
                EventBus.post(new CityChatRoomMessageEvent(chatMessageBean));
                //再存储
                if (CityChatRoomRepository.currentCityRoom != null) {
                    ChatRoomMessageCache.getInstance().addMessage(chatMessageBean);
                }
            } else if (message.isRefreshMemberEvent()) {
                // 成员刷新事件
                AppLog.logDebugScoped(TAG, "isRefreshMemberEvent");
                CityChatRefreshMemberEvent refreshEvent = new CityChatRefreshMemberEvent(message);
                // Refresh events that fail isValid are dropped without being posted.
                if (refreshEvent.isValid()) {
                    EventBus.post(refreshEvent);
                }
            } else if (message.isJoinQuitEvent()) {
                // 成员进出事件
                AppLog.logDebugScoped(TAG, "isJoinQuitEvent");
                EventBus.post(new CityChatJoinQuitEvent(message));
            }
        }
    }


    /**
     * 删除消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageDelEvent event) {
        // The deletion runs on the chat scheduler. The empty subscribe starts it and ignores the
        // result; an error has no handler here, so it goes to the RxJavaPlugins handler.
        ChatMessageRepository.deleteMessage(event.id).
                subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleNoneEvent event) {
        // Code 722 goes to showRoleMessageDialog, which needs a cached role, logs out and offers a
        // role switch; every other code shows the login failure dialog on the current activity.
        if (event.code == 722) {
            showRoleMessageDialog(event.message);
        } else {
            GameRoleHelper.showLoginFailDialog(ActivityHolder.getActivity(), event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostAvatarEvent event) {
        AppLog.logDebugScoped(TAG, "PostAvatarEvent : " + event.path);
        LoginHelper.uploadAvatar(AppState.getApplication(), event.path);
    }

    /**
     * 显示绑定角色被解绑状态提示
     */
    public static void showRoleUnbindDialog(final BaseLifeActivity lifeActivity) {
        // Does nothing unless the unbind flag is set. It is called directly by the RoleUnBindEvent
        // handler and is also the ActivityHolder listener that AppInitializer registers, so an
        // unbind saved while no activity was alive can be shown later through that listener.
        boolean current_must_unbind = KvStore.getBoolean("logout_of_role_unbind", false);
        if (current_must_unbind) {
            GameRoleBean gr = GameRoleHelper.getCachedRole();
            // The flag is left set in this case, so a later call can still show the dialog.
            if (gr == null) {
                // 没有缓存角色信息，不处理本消息
                return;
            }
            String unbindMessage = KvStore.getString("logout_of_role_unbind_message", "当前角色被解绑或顶号");
            String roleName = "";
            if (GameRoleHelper.getCurrentRoleOrEmpty().roleName != null) {
                roleName = GameRoleHelper.getCurrentRoleOrEmpty().roleName;
            }

            // Logout happens before the dialog appears. The logout and the builder use
            // ActivityHolder's current activity, while the button starts MainActivity from the
            // activity passed in.
            AccountUtil.logout(ActivityHolder.getActivity(), false, true);
            DialogNormal dialogNormal = new DialogNormal.Builder(ActivityHolder.getActivity())
                    .setMessageWithEmphasis(unbindMessage, roleName)
                    .setRightButtonActionEmphasized("选择其他角色", new DialogNormal.ButtonClickListener() {

                        @Override
                        public void onClick(View v) {
                            lifeActivity.startActivity(new Intent(lifeActivity, MainActivity.class));
                            AccountUtil.checkLoginAndNavigate(true);
                        }
                    }, true).create();
            // The dialog cannot be cancelled, so it closes only through its button, which opens
            // MainActivity and then calls checkLoginAndNavigate(true).
            dialogNormal.setCancelable(false);
            dialogNormal.show();
            // The flag is cleared only after the dialog has been shown, so each saved unbind is
            // shown once.
            KvStore.put("logout_of_role_unbind", false);
        }
    }

    /**
     * Does nothing without a cached role. Otherwise it logs out through the application context
     * and shows the role switch dialog, whose click calls checkLoginAndNavigate(true); a null role
     * name is passed as empty text.
     */
    public final void showRoleMessageDialog(String message) {
        GameRoleBean gr = GameRoleHelper.getCachedRole();
        if (gr != null) {
            String roleName = "";
            if (gr.roleName != null) {
                roleName = gr.roleName;
            }
            AccountUtil.logout(AppState.getApplication(), false, true);
            GameRoleHelper.showRoleSwitchDialog(ActivityHolder.getActivity(), roleName, message, v -> {
                AccountUtil.checkLoginAndNavigate(true);
            });
        }
    }

}
