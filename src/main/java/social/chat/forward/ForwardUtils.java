/*
 * Forwards a shared sticker, plus optional text, to a channel, group, guild or private
 * conversation. stickerUrl is static state shared by the whole process, and setStickerUrl must run
 * before the dialog or any forward call, because both the preview and createStickerContent read
 * it. Each forwardTo method builds the sticker message first and, only when content is non-empty,
 * a second text message, and hands each one to the matching send method. Every send method calls
 * makeMultiMedia and subscribes to ChatMessageSender with results handled on the main thread. It
 * then stores the message once through handleSendResult or markSendFailed, with status 1 for sent
 * or 2 for failed.
 */
package social.chat.forward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.data.ChatMessageSender;
import app.chat.data.local.ChatMessageRepository;
import app.chat.util2.ChatUtil;
import app.chatroom.repo.ChatRoomRepository;
import app.forward.ForwardDialog;
import app.logging.AppLog;
import app.profile.AvatarSource;
import app.rx.SchedulerTransformers;
import app.util.AppState;

import java.util.Collections;

import jalrotro.component.common.http.result.ChatSendResult;
import jalrotro.component.emoji.model.StickerHelper;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;
import app.ui.toast.ToastUtil;

public class ForwardUtils {

    /**
     * 分享的表情的url
     */
    public static String stickerUrl;

    public static void setStickerUrl(
            String stickerUrl
    ) {

        // The value is stored as given, null included; it replaces the sticker for every later
        // forward call in the process.
        ForwardUtils.stickerUrl = stickerUrl;
    }

    /**
     * 弹出分享窗口
     *
     * @param activity activity
     * @param title    标题
     * @param des      内容
     * @param callback 回调
     */
    public static void showForwardDialog(
            Context activity,
            AvatarSource title,
            String des,
            ForwardCallback callback
    ) {
        // The caller's callback is wrapped, so passing null is allowed and the dialog still works.
        ForwardDialog forwardDialog = new ForwardDialog(activity);
        // The preview URL comes from the favourite-sticker list's fullUrl applied to the current
        // stickerUrl.
        forwardDialog.bindContent(title, des, StickerManager.getInstance().getFavStickers().fullUrl(stickerUrl), new ForwardCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onConfirm(String content) {
                if (callback != null) {
                    callback.onConfirm(content);
                }
                // The toast is shown after the caller's onConfirm returns, whether or not a
                // callback was supplied.
                ToastUtil.show(
                        AppState.getApplication(),
                        "");
            }
        });
        forwardDialog.show();
    }

    /**
     * 发送表情和msgContent到频道、群聊、公会聊天或私聊
     *
     * @param chatCov 聊天的载体
     * @param content msgContent
     * @return true - 已发送
     * false - 不支持的会话类型
     */
    @SuppressLint("CheckResult")
    public static boolean forwardToConversation(
            ChatConversationBean chatCov,
            String content
    ) {
        // A null conversation sends nothing and gives the same false result as an unsupported
        // type.
        if (chatCov == null) {
            return false;
        }
        // Each supported case returns true as soon as sending has started, not when delivery
        // succeeds.
        switch (chatCov.type) {
            case 2:
                //频道
                ChatRoomRepository
                        .getRoom(chatCov.targetId)
                        .compose(SchedulerTransformers.getIoTransformer())
                        .flatMap(ChatRoomRepository::getRoomRole)
                        .map(objectXYOldResp ->
                                objectXYOldResp == null ? null : (ChatRoomRole) objectXYOldResp.item)
                        .subscribe(role -> {
                            // createStickerContent runs inside the subscriber, so it reads
                            // stickerUrl when the role arrives, not when forwardToConversation was
                            // called.
                            sendChatRoomMessage(ChatMessageBean.makeSendChatRoomMessage(
                                    role.chatGroupId,
                                    role.chatRoomId,
                                    createStickerContent(),
                                    null));
                            // The text send starts right after the sticker send is subscribed,
                            // without waiting for the sticker's result.
                            if (!TextUtils.isEmpty(content)) {
                                sendChatRoomMessage(ChatMessageBean.makeSendChatRoomMessage(
                                        role.chatGroupId,
                                        role.chatRoomId,
                                        content,
                                        null));
                            }
                        }, throwable -> {
                            // A failure to load the room or role is only logged; no message is
                            // built or stored with a failed status.
                            AppLog.logErrorTrace("ForwardUtils", throwable);
                        });
                // True is returned while the room lookup is still running.
                return true;
            case 18:
                //群聊
                GameGroupInfo groupInfo = new GameGroupInfo();
                // Only the id is filled in on the group info that makeSendGroupMessage receives.
                groupInfo.id = chatCov.targetId;
                forwardToGameGroup(groupInfo, content);
                return true;
            case 17:
                //私聊
                String targetId = chatCov.targetId;
                String peerServer = chatCov.peerServer;
                String peerCguid = chatCov.peerCguid;
                // The peer server and cguid are passed through unchanged to build and send both
                // private messages.
                forwardToSingle(targetId, peerServer, peerCguid, content);
                return true;
            case 21:
                //公會聊天
                GangGroupInfo groupInfo1 = new GangGroupInfo();
                // Only the id is filled in on the guild info that makeSendGangMessage receives.
                groupInfo1.id = chatCov.targetId;
                forwardToGang(groupInfo1, content);
                return true;
            default:
                // Any other type sends nothing.
                return false;

        }

    }

    /**
     * 将表情和内容发送到频道
     *
     * @param chatRoom 频道
     * @param content  内容
     */
    @SuppressLint("CheckResult")
    public static void forwardToChatRoom(
            ChatRoom chatRoom,
            String content
    ) {
        // No scheduler transformer is applied here, so the subscriber runs on whichever thread
        // getRoomRole emits on.
        ChatRoomRepository
                .getRoomRole(chatRoom)
                .map(objectXYOldResp ->
                        objectXYOldResp == null ? null : (ChatRoomRole) objectXYOldResp.item)
                .subscribe(role -> {
                    // The sticker content is built when the role arrives, using stickerUrl as it
                    // is at that moment.
                    String url = createStickerContent();
                    ChatMessageBean stickerMessage = ChatMessageBean.makeSendChatRoomMessage(
                            role.chatGroupId,
                            role.chatRoomId,
                            url,
                            null);
                    sendChatRoomMessage(stickerMessage);
                    if (!TextUtils.isEmpty(content)) {
                        ChatMessageBean textMessage = ChatMessageBean.makeSendChatRoomMessage(
                                role.chatGroupId,
                                role.chatRoomId,
                                content,
                                null);
                        sendChatRoomMessage(textMessage);
                    }
                }, throwable -> {
                    AppLog.logErrorTrace("ForwardUtils", throwable);
                });
    }

    /**
     * 发送消息到频道
     *
     * @param chatBean ChatMessageBean
     */
    @SuppressLint("CheckResult")
    public static void sendChatRoomMessage(
            ChatMessageBean chatBean
    ) {
        // The bean is prepared by makeMultiMedia before sending; the same bean object is later
        // updated with the result and stored.
        chatBean.makeMultiMedia();
        // Only the result handling is moved to the main thread; where the send itself runs is left
        // to ChatMessageSender.
        ChatMessageSender.sendChatRoomMessage(chatBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatSendResult -> {
                    handleSendResult(chatSendResult, chatBean);
                }, throwable -> {
                    AppLog.logErrorTrace("ForwardUtils", throwable);
                    // On an error the bean is stored with status 2 and no failure notice is shown,
                    // unlike the failure branch of handleSendResult.
                    markSendFailed(chatBean);
                });
    }

    /**
     * 将表情和内容发送到群聊
     *
     * @param groupInfo 群聊gameGroupInfo
     * @param content   具体内容
     */
    public static void forwardToGameGroup(
            GameGroupInfo groupInfo,
            String content
    ) {
        // The sticker and the text message are built from the same groupInfo, so both go to the
        // same group.
        String url = createStickerContent();
        ChatMessageBean stickerMessage = ChatMessageBean.makeSendGroupMessage(
                groupInfo,
                url,
                null);
        sendGroupMessage(stickerMessage);
        if (!TextUtils.isEmpty(content)) {
            ChatMessageBean textMessage = ChatMessageBean.makeSendGroupMessage(
                    groupInfo,
                    content,
                    null);
            sendGroupMessage(textMessage);
        }
    }

    /**
     * 发送到群聊
     *
     * @param chatBean ChatMessageBean
     */
    @SuppressLint("CheckResult")
    public static void sendGroupMessage(
            ChatMessageBean chatBean
    ) {
        chatBean.makeMultiMedia();
        // Same flow as sendChatRoomMessage, but the send goes through the group endpoint.
        ChatMessageSender.sendGroupMessage(chatBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatSendResult -> {
                    handleSendResult(chatSendResult, chatBean);
                }, throwable -> {
                    AppLog.logErrorTrace("ForwardUtils", throwable);
                    markSendFailed(chatBean);
                });
    }

    /**
     * 将表情和内容发送到公会聊天
     *
     * @param gangGroupInfo 公会聊天的gangGroupInfo
     * @param content       具体内容
     */
    public static void forwardToGang(
            GangGroupInfo gangGroupInfo,
            String content
    ) {
        String url = createStickerContent();
        // The sticker and the text message share gangGroupInfo, so both reach the same guild.
        ChatMessageBean stickerMessage = ChatMessageBean.makeSendGangMessage(
                gangGroupInfo,
                url,
                null);
        sendGangMessage(stickerMessage);
        if (!TextUtils.isEmpty(content)) {
            ChatMessageBean textMessage = ChatMessageBean.makeSendGangMessage(
                    gangGroupInfo,
                    content,
                    null);
            sendGangMessage(textMessage);
        }
    }

    /**
     * 发送到公会聊天
     *
     * @param chatBean ChatMessageBean
     */
    @SuppressLint("CheckResult")
    public static void sendGangMessage(
            ChatMessageBean chatBean
    ) {
        chatBean.makeMultiMedia();
        // The guild path uses sendGuildMessage; the result is handled the same way as in the other
        // send methods.
        ChatMessageSender.sendGuildMessage(chatBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(xyOldResp -> {
                    handleSendResult(xyOldResp, chatBean);
                }, throwable -> {
                    AppLog.logErrorTrace("ForwardUtils", throwable);
                    markSendFailed(chatBean);
                });
    }

    /**
     * 将表情和内容发送到私聊
     *
     * @param targetId   targetId
     * @param peerServer peerServer
     * @param peerCguid  peerCguid
     * @param content    具体内容
     */
    public static void forwardToSingle(
            String targetId,
            String peerServer,
            String peerCguid,
            String content
    ) {
        String url = createStickerContent();
        // Both private messages carry the same target, peer server and peer cguid.
        ChatMessageBean stickerMessage = ChatMessageBean.makeSendSingleMessage(
                targetId,
                peerServer,
                peerCguid,
                url,
                null);
        sendSingleMessage(stickerMessage, targetId, peerServer, peerCguid);
        if (!TextUtils.isEmpty(content)) {
            ChatMessageBean textMessage = ChatMessageBean.makeSendSingleMessage(
                    targetId,
                    peerServer,
                    peerCguid,
                    content,
                    null);
            sendSingleMessage(textMessage, targetId, peerServer, peerCguid);
        }
    }

    /**
     * 单聊发送消息
     *
     * @param chatBean ChatMessageBean
     */
    @SuppressLint("CheckResult")
    public static void sendSingleMessage(
            ChatMessageBean chatBean,
            String targetId,
            String peerServer,
            String peerCguid
    ) {
        chatBean.makeMultiMedia();
        // The private path is the only one that sets subscribeOn(Schedulers.io()) itself, so the
        // send is subscribed on an IO thread.
        ChatMessageSender.sendPrivateMessage(
                chatBean,
                targetId,
                peerServer,
                peerCguid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(xyOldResp -> {
                    handleSendResult(xyOldResp, chatBean);
                }, throwable -> {
                    AppLog.logErrorTrace("ForwardUtils", throwable);
                    markSendFailed(chatBean);
                });
    }

    /**
     * 创建表情消息
     *
     * @return content 表情消息
     */
    public static String createStickerContent() {
        // Reads the static stickerUrl at call time; the message format is left to StickerHelper.
        return StickerHelper.createStickerMsgContent(stickerUrl);
    }

    /**
     * 处理发送消息的结果
     *
     * @param body     ChatSendResult
     * @param chatBean ChatMessageBean
     */
    public static void handleSendResult(
            ChatSendResult body,
            ChatMessageBean chatBean
    ) {
        // status: 1 发送成功, 2 发送失败
        if (body != null && body.code == 200) {
            // A response counts as sent only when it is non-null and its code is 200; the server's
            // data then becomes the message's msgSeq.
            chatBean.msgSeq = body.data;
            chatBean.status = 1;
        } else {
            // A null body also ends up here and is passed on to showSendFailure.
            chatBean.status = 2;
            ChatUtil.showSendFailure(body);
        }
        // The message is stored in both branches, each time as a single-item list.
        ChatMessageRepository.insertMessagesAsync(Collections.singletonList(chatBean));
    }

    /**
     * Every send method's error branch uses this, so failed sends are still stored, with status 2.
     */
    public static void markSendFailed(
            ChatMessageBean chatBean
    ) {
        chatBean.status = 2;
        ChatMessageRepository.insertMessagesAsync(Collections.singletonList(chatBean));
    }


    /**
     * Listener for the forward dialog; onConfirm receives the content string from the dialog.
     */
    public interface ForwardCallback {
        void onCancel();

        void onConfirm(String content);
    }
}
