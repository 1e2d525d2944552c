/*
 * Lists wardrobe posts in a load-more list, supports a select mode that marks posts, and updates
 * one post's like state in place. Rows come from the item list of the inherited adapter. The code
 * changes the MessageBean objects directly and then calls notifyItemChanged with an Integer
 * payload: 2 for selection and 1 for likes. onBindViewHolder passes such a payload to
 * MessageItemHolder.updatePartial so only that part is redrawn, and it does a full bind when there
 * is no payload.
 */
package social.wardrobe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.GameRoleHelper;
import app.list.ListItem;
import app.list.view.LoadFooterAdapter;
import social.databinding.PostItemBindingBase;
import social.dynamic.adapter2.MessageItemHolder;
import social.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;

/**
 * 衣橱适配器
 */
public class WardrobeAdapter extends LoadFooterAdapter {

    /**
     * Passed to every MessageItemHolder when it is created.
     */
    public final int itemHeight;
    public final int itemWidth;
    /**
     * 多选模式
     * 0 普通，全部取消选中
     * 2 全选
     */
    public int selectionMode = 0;

    public WardrobeAdapter(Context context, int itemWidth, int itemHeight) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Only view type 1 gets a MessageItemHolder with the wardrobe layout; this method returns null
     * for any other type.
     */
    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            PostItemBindingBase binding =
                    DataBindingUtil.inflate(inflater, R.layout.item_wardrobe, parent, false);
            return new MessageItemHolder(adapter, binding, itemWidth, itemHeight);
        } else {
            return null;
        }
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Any nonzero value counts as selection mode, not only 2.
     */
    public boolean isSelectionMode() {
        return selectionMode != 0;
    }

    /**
     * Mode 2 marks every MessageBean selected and adds each one to LoginHelper. Mode 0 only clears
     * the flags, and any other value leaves the flags as they are. Every MessageBean row is still
     * notified with payload 2.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ListItem item = adapter.getItems().get(i);
            if (item.getData() instanceof MessageBean) {
                if (mode == 2) {
                    ((MessageBean) item.getData()).selected = true;
                    LoginHelper.addSelected(((MessageBean) item.getData()));
                } else if (mode == 0) {
                    ((MessageBean) item.getData()).selected = false;
                }
                notifyItemChanged(i, 2);
            }
        }
    }

    /**
     * Finds the first post with the same msgId and changes its liked flag and likeNum by one. When
     * the current role name is not empty, it also adds that name to recentLike on a like (if
     * absent) or removes it on an unlike. For example, likeNum 5 with recentLike holding "A" and
     * role "B" becomes 6 with "A" and "B" after a like. messageItem.msgId must be non-null,
     * because equals is called on it.
     */
    public void updateLike(MessageBean messageItem, boolean isLike) {
        if (messageItem == null) {
            return;
        }
        boolean isTarget = false;
        String roleName = GameRoleHelper.getGameRole().getRoleName();
        int position = -1;
        // Every item, including the last one, is checked for the matching msgId.
        for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
            if (!(adapter.getItems().get(i).getData() instanceof MessageBean)) {
                continue;
            }
            MessageBean messageBean = ((MessageBean) adapter.getItems().get(i).getData());
            if (messageBean == null) {
                continue;
            }
            if (messageItem.msgId.equals(messageBean.msgId)) {
                isTarget = true;
                position = i;
                if (isLike) {
                    messageBean.setLiked(true);
                    messageBean.likeNum++;
                } else {
                    messageBean.setLiked(false);
                    messageBean.likeNum--;
                }
                if (!TextUtils.isEmpty(roleName)) {
                    if (isLike) {
                        if (messageBean.recentLike == null) {
                            List<String> list = new ArrayList<>();
                            list.add(roleName);
                            messageBean.recentLike = list;
                        } else {
                            if (messageBean.recentLike.isEmpty()) {
                                messageBean.recentLike.add(roleName);
                            } else if (!messageBean.recentLike.contains(roleName)) {
                                messageBean.recentLike.add(roleName);
                            }
                        }
                    } else {
                        if (messageBean.recentLike != null && !messageBean.recentLike.isEmpty()) {
                            if (messageBean.recentLike.contains(roleName)) {
                                messageBean.recentLike.remove(roleName);
                            }
                        }
                    }
                }
                break;
            }
        }

        // A redraw is requested only when a matching post was found; position is still -1
        // otherwise.
        if (isTarget) {
            notifyItemChanged(position, 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // With no payload, the row is fully rebound.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Only the first payload is used. A non-Integer payload, or a holder that is not a
        // MessageItemHolder, leaves the row unchanged.
        Object payload = payloads.get(0);
        if (payload instanceof Integer && holder instanceof MessageItemHolder) {
            ((MessageItemHolder) holder).updatePartial(position, (Integer) payload);
        }
    }
}
