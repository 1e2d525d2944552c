/*
 * Callback for a chat action and for a selected int operation.
 */
package social.chat.callback;

public interface ChatActionCallback {
    void onAction();

    void onSelected(int operate);
}
