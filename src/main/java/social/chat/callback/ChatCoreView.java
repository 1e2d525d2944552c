/*
 * Marker over ListContract that adds no members of its own.
 */
package social.chat.callback;

import app.list.ListContract;

public interface ChatCoreView extends ListContract {
}
