/*
 * Base class for chat message rows. The constructor finds the shared views in the row, any of
 * which may be missing. bind then fetches the message at the position from the adapter, stores it,
 * and fills time, avatar, name and send-state views. Clicks go back through the adapter's
 * dispatchItemClick, so the adapter decides what each tap does.
 */
package chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseChatAdapter;
import app.image.AvatarLoader;
import app.util2.DateUtils2;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * Base of the message rows: binds the parts every bubble has (time, avatar, name, send state) and
 * keeps the row's message for the subclass. Views a layout lacks are skipped.
 */
public class ChatItemHolder extends RecyclerView.ViewHolder implements ItemBinder {
    public final BaseChatAdapter adapter;
    public final Context context;
    /**
     * Replaced on every bind; null when the adapter has no message at that position.
     */
    public ChatMessageBean message;
    // Same message as above, under the name the dynamic rows use.
    public ChatMessageBean chatMessage;

    public final TextView timeView;
    public final ImageView avatarView;
    public final TextView nickView;
    public final View contentView;
    public final TextView textView;
    public final View progressView;
    public final View failView;

    public ChatItemHolder(BaseChatAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        this.context = root.getContext();
        // findViewById returns null for ids a layout does not contain. That is why every use in
        // bind checks for null first.
        timeView = root.findViewById(R.id.chat_time);
        avatarView = root.findViewById(R.id.chat_avatar);
        nickView = root.findViewById(R.id.chat_nickname);
        contentView = root.findViewById(R.id.chat_content);
        textView = root.findViewById(R.id.chat_text);
        progressView = root.findViewById(R.id.chat_progress);
        failView = root.findViewById(R.id.chat_fail);
    }

    /**
     * Tapping the failure mark asks the adapter's listener to resend; tapping the avatar reports a
     * plain click.
     */
    @Override
    public void bind(int position) {
        // Both fields are set before the null check, so for a missing message they are both null
        // and no view is touched.
        message = adapter.getMessage(position);
        chatMessage = message;
        if (message == null) {
            return;
        }
        // Copied into a final local so each click listener reports the message from this bind.
        final ChatMessageBean m = message;
        if (timeView != null) {
            timeView.setVisibility(m.showTime ? View.VISIBLE : View.GONE);
            timeView.setText(DateUtils2.formatRelativeTime(m.msgTime));
        }
        if (avatarView != null) {
            AvatarLoader.loadAvatar(context, avatarView, m);
            // The last argument false marks a plain click. The failure mark passes true instead.
            avatarView.setOnClickListener(v -> adapter.dispatchItemClick(v, m, false));
        }
        if (nickView != null) {
            nickView.setText(m.nickname);
            nickView.setTextColor(m.getNameTextColor());
        }
        if (progressView != null) {
            // The spinner shows only while status is DOING and the failure mark only when it is
            // FAILURE. Every other status hides both.
            progressView.setVisibility(m.status == ChatMessageBean.DOING ? View.VISIBLE : View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(m.status == ChatMessageBean.FAILURE ? View.VISIBLE : View.GONE);
            failView.setOnClickListener(v -> adapter.dispatchItemClick(v, m, true));
        }
    }
}
