/*
 * Callbacks for a message, a push type change, start and stop.
 */
package social.chat.callback;

public interface ChatEventCallback {
    void showMessage(String message);

    void showPushType(boolean changed, int pushType);

    void onStart();

    void onStop();
}
