/*
 * Callback for a group being added or removed, or its unread flag changing.
 */
package app.chat.callback;

public interface ChatEventCallback {

    void onAdded(long groupId);

    void onRemoved(long groupId);

    void onStateChanged(long groupId, boolean unread);

}
