/*
 * Marker over ListPresenter that adds no members of its own.
 */
package social.chat.callback;

import app.list.ListPresenter;

public interface ChatBaseView extends ListPresenter {
}
