/*
 * Drives one chat room screen by chaining loads through main-thread callbacks: loadRoomById
 * fetches the room, then the user's role in it, then the room's sub-items, then the latest
 * history. The shared room field must be set before any other load runs. loadChatHistory, message
 * sending and message filtering also need room.chatRoomRole. applyRole binds a role to one chosen
 * sub-item and then reloads history.
 */
package app.chatroom.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.adapter.BaseChatAdapter;
import app.chat.adapter.ChatMessageAdapter;
import app.chat.emotion.ChatBasePresenter;
import app.chatroom.repo.ChatRoomRepository;
import app.chatroom.view.ChatRoomView;
import app.logging.AppLog;
import app.ui.toast.ToastUtil;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;

public class ChatPresenter extends ChatBasePresenter {
  public final ChatRoomView view;
  public ChatRoom room;

  /**
   * The activity is both the base presenter's host and the view, so it must implement ChatRoomView
   * or the cast throws ClassCastException.
   */
  public ChatPresenter(Activity view, BaseChatAdapter a) {
    super(view, a);
    this.view = (ChatRoomView) view;
  }

  @SuppressLint("CheckResult")
  public void applyRole(ChatRoomItem item) {
    ChatRoomRepository.getMyRoomRole(item.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(v -> onRoleJoined(item, v), this::onJoinError);
  }

  /**
   * On success the role gets the chosen item's id as chatRoomId and the current room's id as
   * chatGroupId, the two ids that loadChatHistory and isCurrentChatMessage read. A full-room code
   * hands the item to the view, and any other failure is toasted.
   */
  private void onRoleJoined(ChatRoomItem item, ItemResult result) {
    if (result.isOk()) {
      room.chatRoomRole = (ChatRoomRole) result.item;
      room.chatRoomRole.chatRoomId = item.id;
      room.chatRoomRole.chatGroupId = room.id;
      view.onRoomJoined();
      loadChatHistory();
    } else if (result.code == ChatRoom.STATE_CODE_FULL) {
      view.onRoomFull(item);
    } else {
      ToastUtil.show(context, "" + result.message);
    }
  }

  private void onJoinError(Throwable e) {
    ToastUtil.show(context, "");
  }

  /**
   * 加载房间子节点
   */
  @SuppressLint("CheckResult")
  public final void loadRoomItems() {
    ChatRoomRepository.getRoomItems(room.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onItemsLoaded, e -> AppLog.logErrorTrace("ChatPresenter", e));
  }

  private void onItemsLoaded(PageResult result) {
    if (result.isOk()) {
      room.chatRoomItems.clear();
      room.chatRoomItems.addAll(result.getSafeItemList());
      view.onDataLoaded(room);
      // History is reloaded after every successful item load and reads room.chatRoomRole, which
      // onRoomLoaded set earlier.
      loadChatHistory();
    } else if (!TextUtils.isEmpty(result.message)) {
      ToastUtil.show(context, result.message);
    }
  }

  @SuppressLint("CheckResult")
  public void loadRoom() {
    ChatRoomRepository.getRoomRole(room)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRoomLoaded, e -> AppLog.logErrorTrace("ChatPresenter", e));
  }

  @SuppressLint("CheckResult")
  public final void loadChatHistory() {
    // Needs room.chatRoomRole set, since its group and room ids select the history. Unlike the
    // other loads, the request is moved to the io scheduler.
    ChatRoomRole o = room.chatRoomRole;
    ChatRoomRepository.getLatestRoomHistory(o.chatGroupId, o.chatRoomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHistoryLoaded, e -> AppLog.logErrorTrace("ChatPresenter", e));
  }

  private void onHistoryLoaded(List list) {
    // A null or empty result leaves the shown messages alone; otherwise they are replaced and the
    // list scrolls to the last entry, e.g. 20 messages scroll to position 19.
    if (list != null && list.size() > 0) {
      adapter.clearMessages();
      adapter.prependMessages(list);
      if (adapter.getItemCount() > 0) {
        int pos = adapter.getItemCount() - 1;
        view.getRecyclerView().scrollToPosition(pos);
      }
    }
  }

  @SuppressLint("CheckResult")
  public void loadRoomById(String roomId) {
    ChatRoomRepository.getRoom(roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRoomReady, e -> AppLog.logErrorTrace("ChatPresenter", e));
  }

  private void onRoomReady(ChatRoom o) {
    if (o != null) {
      room = o;
      ChatRoomRepository.currentRoom = o;
      loadRoom();
    }
  }

  private void onRoomLoaded(ItemResult result) {
    if (result.isOk()) {
      room.chatRoomRole = (ChatRoomRole) result.item;
      loadRoomItems();
    } else if (result.code == ChatRoom.STATE_CODE_FULL) {
      view.showRoomFullDialog();
    } else {
      if (!TextUtils.isEmpty(result.message)) {
        ToastUtil.show(context, result.message);
      }
    }
  }

  @Override
  public boolean isCurrentChatMessage(ChatMessageBean o) {
    // Only ROOM_CHAT messages whose group and room ids both match the current role pass. Any
    // exception, such as from a null msgType, role or id, is swallowed and counts as not belonging
    // here.
    try {
      if (o.msgType.equals("ROOM_CHAT")
              && room.chatRoomRole.chatGroupId.equals(o.chatGroupId)
              && room.chatRoomRole.chatRoomId.equals(o.chatRoomId)) {
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }

  @Override
  public ChatMessageBean buildSendMessage(String text) {
    ChatRoomRole role = room.chatRoomRole;
    return ChatMessageBean.makeSendChatRoomMessage(role.chatGroupId, role.chatRoomId, text, null);
  }

  @Override
  public RecyclerView getRecyclerView() {
    return view.getRecyclerView();
  }

  @Override
  public String getChatTitle() {
    return room.name;
  }

  public static class ChatRoomAdapter extends ChatMessageAdapter {

    public ChatRoomAdapter(Context context, BaseChatAdapter.ChatItemListener listener) {
      super(context, listener);
      setEnabled(false);
    }

    @Override
    public String resolveText(String cguid, String roleId) {
      // A null roleId short-circuits to null; GM roles, matched by role id or by cguid, get a
      // fixed text, and every other role gets null.
      if (roleId == null) return null;
      if (GameRoleBean.ifGM(roleId) || GameRoleBean.ifGMOfCguid(cguid)) {
        return "";
      }
      return null;
    }

  }
}
