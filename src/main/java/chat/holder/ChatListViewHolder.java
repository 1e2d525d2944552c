/*
 * Holds the child views of one chat-list row. They are looked up once, when the holder is created,
 * so an adapter can fill them without repeated findViewById calls. The class adds no behavior
 * beyond these lookups, and every field is assigned only in the constructor.
 */
package chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalrotro.module.social.R;

public class ChatListViewHolder extends RecyclerView.ViewHolder {

    public TextView nickText;
    public ImageView avatarImage;
    public ImageView messageStatusImage;
    public TextView messageText;
    public TextView timeText;
    public TextView noticeText;
    public ImageView noDisturbImage;
    public View divider;

    public ChatListViewHolder(View itemView) {
        super(itemView);
        nickText = itemView.findViewById(R.id.tv_nick);
        avatarImage = itemView.findViewById(R.id.iv_avatar);
        messageText = itemView.findViewById(R.id.tv_message);
        timeText = itemView.findViewById(R.id.tv_time);
        noticeText = itemView.findViewById(R.id.iv_notice);
        divider = itemView.findViewById(R.id.divider);
        messageStatusImage = itemView.findViewById(R.id.tv_message_status);
        noDisturbImage = itemView.findViewById(R.id.iv_no_disturb);
    }

}
