/*
 * Per-session callbacks keyed by a long id: status change, removal, dismissal.
 */
package social.chat.callback;

public interface ChatStatusCallback {
    void onStatusChanged(
            long sessionId,
            boolean enabled
    );

    void onRemoved(
            long sessionId
    );

    void onDismissed(
            long sessionId
    );
}
