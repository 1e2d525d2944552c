/*
 * Renders a text chat message as rich text with emoji and clickable links, and shows a long-press
 * popup whose menu resource depends on whether the adapter allows copying. bind escapes the
 * content through TextEscaper using the message's channel flag. The menu handler acts on the
 * holder's current message and on the text currently displayed.
 */
package chat.holder;

import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.chat.adapter.BaseChatAdapter;
import app.chat.util.LinkClickMethod;
import app.chat.util.TextEmojiUtil;
import app.chat.util2.TextEscaper;
import app.util.AppState;
import app.util2.DeviceUtil2;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;

public class TextMessageHolder extends ChatItemHolder {
    public TextMessageHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_delete) {
            adapter.deleteMessage(message);
        } else if (id == R.id.item_copy) {
            // Copies the text as rendered in the view, after escaping and emoji replacement, not
            // the raw content.
            DeviceUtil2.copyToClipboard(AppState.getApplication(),
                    textView.getText().toString());
        }
        return true;
    }

    /**
     * The popup anchors to the content view even though the long press is registered on the text
     * view. Returning true consumes the long press.
     */
    private boolean showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(context, contentView);
        if (adapter.isCopyable()) {
            popupMenu.getMenuInflater()
                    .inflate(R.menu.menu_text_message_copyable, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater()
                    .inflate(R.menu.menu_text_message, popupMenu.getMenu());
        }
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.show();
        return true;
    }

    @Override
    public void bind(int position) {
        super.bind(position);

        ChatMessageBean m = message;
        if (m == null) {
            return;
        }

        String text = m.content;
        SpannableString spannableText = TextEscaper.buildRichText(context, text, m.ifChannel(), true);

        TextEmojiUtil.setEmojiText(textView, spannableText);
        // LinkClickMethod makes the links in the spannable text respond to taps.
        textView.setMovementMethod(LinkClickMethod.getInstance());
        textView.setOnLongClickListener(this::showPopupMenu);
    }
}
