/*
 * Binds a tip row with the message content and an optional relative timestamp. It differs from
 * TimeTextHolder by setting the text first and hiding the time outright when msgTime is 0.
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

/**
 * 时间内容
 * 在两个聊天信息之间间隔，在中间放时间，两个信息之间间隔时间少于5分钟  中间时间内容隐藏
 *
 */
public class TimeTipHolder extends RecyclerView.ViewHolder implements ItemBinder {
    public ChatTextWidget tipsView;
    public TextView timeView;
    public ChatMessageBean message;
    public BaseChatAdapter adapter;

    public TimeTipHolder(BaseChatAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        timeView = root.findViewById(R.id.time);
        tipsView = root.findViewById(R.id.tips);
    }

    @Override
    public void bind(int position) {
        ChatMessageBean chatBean = adapter.getMessage(position);
        message = chatBean;
        if (chatBean == null) {
            return;
        }
        tipsView.setText(message.content);
        long msgTime = message.msgTime;
        // A zero timestamp means no time is shown, and the comparison with the previous message is
        // skipped entirely.
        if (msgTime == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(DateUtils2.formatRelativeTime(msgTime));
            timeView.setVisibility(View.VISIBLE);
            ChatMessageBean beforeMessage = adapter.getMessage(position - 1);
            if (beforeMessage != null) {
                // Measured in milliseconds: a message 299,999 ms after its predecessor hides its
                // time, while one 300,000 ms after shows it. The position guard keeps row 0's time
                // whatever getMessage(-1) returns.
                if (position > 0 && message.msgTime - beforeMessage.msgTime < 300000) {
                    timeView.setVisibility(View.GONE);
                }
            }
        }
    }
}
