/*
 * Binds a tip row that shows the message content under a relative timestamp, hiding the timestamp
 * when the previous message is less than five minutes older.
 */
package chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseChatAdapter;
import app.util2.DateUtils2;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.widget.ChatTextWidget;

public class TimeTextHolder extends RecyclerView.ViewHolder implements ItemBinder {
    public ChatTextWidget tipsView;
    public TextView timeView;
    public ChatMessageBean message;
    public BaseChatAdapter adapter;

    public TimeTextHolder(BaseChatAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        timeView = root.findViewById(R.id.time);
        tipsView = root.findViewById(R.id.tips);
    }

    @Override
    public void bind(int position) {
        // The message is stored even when null, so the field always reflects the last bound
        // position.
        ChatMessageBean chatBean = adapter.getMessage(position);
        message = chatBean;
        if (chatBean == null) {
            return;
        }
        long msgTime = message.msgTime;
        timeView.setText(DateUtils2.formatRelativeTime(msgTime));
        timeView.setVisibility(View.VISIBLE);
        ChatMessageBean beforeMessage = adapter.getMessage(position - 1);
        if (beforeMessage != null) {
            // The position check keeps the first row's time visible whatever getMessage(-1)
            // returns. For example, with the previous message at 1,000,000 ms and this one at
            // 1,200,000 ms, the gap is 200,000, under 300,000, so the time is hidden; a negative
            // gap also hides it.
            if (position > 0 && message.msgTime - beforeMessage.msgTime < 300000) {
                timeView.setVisibility(View.GONE);
            }
        }
        String tips = message.content;
        tipsView.setText(tips);
    }
}
