/*
 * Extends ListContract with one call that sets the hint text.
 */
package social.chat.callback;

import app.list.ListContract;

public interface ChatInputView extends ListContract {
    void setHint(String hint);
}
