/*
 * Holds process-wide state for dynamic-feed messages in static fields: the unread notification
 * list, the newest message and an enabled flag. Each setter that changes this state posts a
 * DynamicMsgEvent whose type names what changed, so listeners re-read it through the getters. The
 * last seen message id is the only value kept in the key-value store rather than in memory.
 */
package app.chat.util;

import app.event.EventBus;
import app.storage.KvStore;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.NotificationBean;
import jalrotro.component.common.event.DynamicMsgEvent;

public class DynamicMessageStore {
    public static final List<NotificationBean> notifications = new ArrayList<>();
    public static MessageBean currentMessage = null;
    public static boolean enabled = false;

    public static void clearNotifications() {
        notifications.clear();
        EventBus.post(new DynamicMsgEvent(DynamicMsgEvent.TYEP_UNREAD_CHANGE));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getLastMessageId() {
        return KvStore.getString("last_message_id", "");
    }

    public static GameRoleBean getFirstRoleBean() {
        return notifications.isEmpty() ? null : notifications.get(0).roleBean;
    }

    public static int getNotificationCount() {
        return notifications.size();
    }

    public static List<NotificationBean> getNotifications() {
        // Returns the live list, so callers that modify it change the store without any event
        // being posted.
        return notifications;
    }

    public static Boolean hasCurrentMessage() {
        return currentMessage != null;
    }

    public static void setNotifications(List<NotificationBean> datas) {
        // A null or empty list leaves the current notifications and posts nothing; only
        // clearNotifications empties the list.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        notifications.clear();
        notifications.addAll(datas);
        EventBus.post(new DynamicMsgEvent(DynamicMsgEvent.TYEP_UNREAD_CHANGE));
    }

    public static void setEnabled(Boolean enabled) {
        DynamicMessageStore.enabled = enabled;
        EventBus.post(new DynamicMsgEvent(DynamicMsgEvent.TYEP_COMPARE_CHANGE));
    }

    public static void setLastMessageId(String id) {
        KvStore.put("last_message_id", id);
    }

    public static void setCurrentMessage(MessageBean message) {
        currentMessage = message;
        EventBus.post(new DynamicMsgEvent(DynamicMsgEvent.TYEP_NEWMSG_CHANGE));
    }
}
