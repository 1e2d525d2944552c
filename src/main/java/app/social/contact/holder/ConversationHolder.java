/*
 * Shows a chat conversation as a profile row and forwards a message to it on click. onBind reads
 * the ChatConversationBean and a Boolean payload from the list item. onPostClick opens the forward
 * dialog and, when the forward succeeds, reports the conversation to the adapter as event 2.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.ProfileItemBaseBinding;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.ui.toast.ToastUtil;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.chat.bean.ChatConversationBean;

public class ConversationHolder extends ItemViewHolder<ProfileItemBaseBinding> {
    public ConversationHolder(ListState adapter, ProfileItemBaseBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        ChatConversationBean chatConversationBean = (ChatConversationBean) listItem.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, chatConversationBean);
        binding.nameText.setText(chatConversationBean.name);
        binding.hintText.setVisibility(View.GONE);
        // The payload must be a non-null Boolean, or unboxing fails; its value only matters for
        // the last row.
        boolean currentRole = (boolean) listItem.getPayload();
        // On the last row, payload true hides both divider and arrow, and false shows both. Every
        // other row keeps the divider and hides the arrow.
        if (listItem.isLast()) {
            if (currentRole) {
                binding.divider.setVisibility(View.GONE);
                binding.arrowIcon.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
                binding.arrowIcon.setVisibility(View.VISIBLE);
            }
        } else {
            binding.divider.setVisibility(View.VISIBLE);
            binding.arrowIcon.setVisibility(View.GONE);
        }
        // Badge and status are hidden on every bind, since this row type never uses them.
        binding.badgeView.setVisibility(View.GONE);
        binding.statusView.setVisibility(View.GONE);
    }

    @Override
    public void onPostClick(View view, int position) {
        final ChatConversationBean conversation = (ChatConversationBean) getItem(position).getData();
        ForwardUtils.showForwardDialog(context, conversation, conversation.name, new ForwardUtils.ForwardCallback() {
            @Override
            public void onConfirm(String message) {
                // forwardToConversation reports whether the conversation could be handled. Event 2
                // is posted only on success; otherwise a toast says the conversation is not
                // supported yet.
                if (ForwardUtils.forwardToConversation(conversation, message)) {
                    adapter.postEvent(2, conversation);
                } else {
                    ToastUtil.showToast(context, "暂不支持该会话");
                }
            }

            // Cancelling the dialog does nothing.
            @Override
            public void onCancel() {

            }
        });
    }
}
