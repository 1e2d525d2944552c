/*
 * Sends each kind of chat message (private, chat room, group, guild, city room) to its own path on
 * the chat host. Each send first runs a Callable through RxUtils.fromCallable and only then makes
 * the request, so the Callable's step runs once per subscription and before the request. The
 * request reads content, contentType and msgId from the bean passed in, not from the Callable's
 * result, so any change the Callable makes must be made on that bean. Each request carries the
 * current role's token, the device id and the app id.
 */
package app.chat.data;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.chat.util2.TextEscaper;
import app.config.ApiHosts;
import app.net.api.ChatApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.util.AppState;
import app.util2.DeviceUtil2;

import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.component.common.http.result.ChatSendResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;

public class ChatMessageSender {
    /**
     * Every filter method here does the same work: it replaces content with its escaped form on
     * the given bean and returns that same bean, so the caller's object is changed.
     */
    public static ChatMessageBean filterContentForSend(ChatMessageBean chatMessageBean) {
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        return chatMessageBean;
    }

    public static ChatMessageBean filterGuildContent(ChatMessageBean chatMessageBean) {
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        return chatMessageBean;
    }

    public static ChatMessageBean filterGroupContent(ChatMessageBean chatMessageBean) {
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        return chatMessageBean;
    }

    public static ChatMessageBean filterChatRoomContent(ChatMessageBean chatMessageBean) {
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        return chatMessageBean;
    }

    public static ChatMessageBean filterPrivateContent(ChatMessageBean chatMessageBean) {
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        return chatMessageBean;
    }

    public static Observable<ChatSendResult> sendPrivateMessage(ChatMessageBean chatMessageBean, String toRoleId, String toServer, String toCguid) {
        RetrofitConfig build = new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getHost() + "/game_chat/").build();
        // The flatMap ignores its argument and reads chatMessageBean directly. The sender's role
        // name and avatar go along with the target's role id, server and cguid.
        return RxUtils.fromCallable(new InsertMessageCallable(chatMessageBean)).flatMap(filtered -> RetrofitManager.create2(build, ChatApi.class).sendRoleMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), ApiHosts.appId, GameRoleHelper.getCurrentRoleOrEmpty().getRoleName(), GameRoleHelper.getCurrentRoleOrEmpty().avatar, toRoleId, toServer, toCguid, chatMessageBean.content, chatMessageBean.contentType, chatMessageBean.msgId));
    }

    public static Observable<ChatSendResult> sendChatRoomMessage(ChatMessageBean chatMessageBean) {
        RetrofitConfig build = new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getHost() + "/chat_room/").build();
        // A chat room send needs both chatGroupId and chatRoomId from the bean.
        return RxUtils.fromCallable(new RemoveMessageCallable(chatMessageBean)).flatMap(filtered -> RetrofitManager.create2(build, ChatApi.class).sendChatGroupMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), ApiHosts.appId, GameRoleHelper.getCurrentRoleOrEmpty().getRoleName(), GameRoleHelper.getCurrentRoleOrEmpty().avatar, chatMessageBean.chatGroupId, chatMessageBean.chatRoomId, chatMessageBean.content, chatMessageBean.contentType, chatMessageBean.msgId));
    }

    public static Observable<ChatSendResult> sendGroupMessage(ChatMessageBean chatMessageBean) {
        RetrofitConfig build = new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getHost() + "/game_group_chat/").build();
        // The message is addressed by groupId. GroupMessageCallable escapes content on this bean
        // before the request reads it.
        return RxUtils.fromCallable(new GroupMessageCallable(chatMessageBean)).flatMap(filtered -> RetrofitManager.create2(build, ChatApi.class).sendGroupMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), ApiHosts.appId, GameRoleHelper.getCurrentRoleOrEmpty().getRoleName(), GameRoleHelper.getCurrentRoleOrEmpty().avatar, chatMessageBean.groupId, chatMessageBean.content, chatMessageBean.contentType, chatMessageBean.msgId));
    }

    public static Observable<ChatSendResult> sendGuildMessage(ChatMessageBean chatMessageBean) {
        RetrofitConfig build = new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getHost() + "/game_guild_chat/").build();
        // Uses the same sendGroupMessage API method and the same fields as sendGroupMessage; only
        // the base path differs, and groupId holds the target's id.
        return RxUtils.fromCallable(new GuildMessageCallable(chatMessageBean)).flatMap(filtered -> RetrofitManager.create2(build, ChatApi.class).sendGroupMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), ApiHosts.appId, GameRoleHelper.getCurrentRoleOrEmpty().getRoleName(), GameRoleHelper.getCurrentRoleOrEmpty().avatar, chatMessageBean.groupId, chatMessageBean.content, chatMessageBean.contentType, chatMessageBean.msgId));
    }

    public static Observable<ChatSendResult> sendCityRoomMessage(ChatMessageBean chatMessageBean) {
        RetrofitConfig build = new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getHost() + "/city_chat_room/").build();
        // A city room send passes the role's cguid instead of the role name and avatar, and
        // addresses the room by chatRoomId.
        return RxUtils.fromCallable(new UpdateMessageCallable(chatMessageBean)).flatMap(filtered -> RetrofitManager.create2(build, ChatApi.class).sendRoomMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), GameRoleHelper.getCurrentRoleOrEmpty().cguid, ApiHosts.appId, chatMessageBean.chatRoomId, chatMessageBean.content, chatMessageBean.contentType, chatMessageBean.msgId));
    }
}
