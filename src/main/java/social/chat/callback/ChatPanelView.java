/*
 * Extends ListContract with calls that show and hide a panel.
 */
package social.chat.callback;

import app.list.ListContract;

public interface ChatPanelView extends ListContract {
    void showPanel();

    void hidePanel();
}
