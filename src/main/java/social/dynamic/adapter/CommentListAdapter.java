/*
 * Drives a detail list whose row 0 holds a MessageBean and whose rows from index 2 hold comments,
 * keeping those in-memory beans and counters in step with like, follow, add and remove actions.
 * createDefaultHolder first asks DynamicHolderFactory for a holder and only uses its own switch
 * when that returns null. The mutators edit beans in the inherited item list in place, then send
 * notifications whose payloads the three-argument onBindViewHolder turns into partial rebinds.
 * Every mutator that reads the header relies on getHeaderMessage, which casts row 0 without a
 * check.
 */
package social.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.GameRoleHelper;
import app.dynamic.holder.BaseMessageHolder;
import app.dynamic.holder.CommentHolder;
import app.dynamic.holder.CommentOrderHolder;
import app.dynamic.holder.DynamicCardHolder;
import app.dynamic.helper.DynamicHolderFactory;
import app.list.ListItem;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.CommentBinding;
import social.databinding.CommentCountBinding;
import social.databinding.MessageBaseBinding;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.module.social.R;

public class CommentListAdapter extends LoadFooterAdapter {

    /**
     * Passed unchanged to the factory, to CommentHolder and to DynamicCardHolder, so every holder
     * built here receives the same value.
     */
    public final int sourceId;

    public CommentListAdapter(Context context, int sourceId) {
        super(context);
        this.sourceId = sourceId;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // The factory gets the fixed value 4 and sourceId; a non-null result is returned at once,
        // so a view type it handles never reaches the switch below.
        ItemViewHolder holder = DynamicHolderFactory.createCommonHolder(parent, viewType, adapter, 4, sourceId);
        if (holder != null) {
            return holder;
        }
        // A view type matched neither by the factory nor by these cases leaves holder null, and
        // null is returned.
        switch (viewType) {
            case 22:
                CommentCountBinding messageItemBase = DataBindingUtil.inflate(inflater, R.layout.item_chat_dynamic_comment_count, parent, false);
                holder = new CommentOrderHolder(adapter, messageItemBase);
                break;
            case 20:
                CommentBinding commentBinding = DataBindingUtil.inflate(inflater, R.layout.dynamic_comment_holder_layout, parent, false);
                holder = new CommentHolder(adapter, commentBinding, sourceId);
                break;
            case 51:
                MessageBaseBinding commonLayout = DataBindingUtil.inflate(inflater, R.layout.dynamic_message_wardrobe_detail_holder_layout, parent, false);
                holder = new DynamicCardHolder(adapter, commonLayout, 4, sourceId);
                break;
        }
        return holder;
    }

    /**
     * Inserting at index 2 requires the list to hold at least two rows already; with fewer,
     * List.add throws IndexOutOfBoundsException.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addComment(CommentBean newComment) {
        if (newComment == null) {
            return;
        }
        // 该评论如果被插入在第一条评论的位置，那么会置顶展示
        adapter.getItems().add(2, new ListItem(20, newComment));
        // 添加评论数加一
        MessageBean messageBean = getHeaderMessage();
        // The count is raised on the header bean itself, so whatever binds row 0 or the count row
        // from that bean shows the new total after the refresh.
        messageBean.commentNum++;
        // A full refresh is used because the insert at index 2 shifts every later position and the
        // header count changed as well; this is what the NotifyDataSetChanged lint suppression
        // covers.
        notifyDataSetChanged();
    }

    public void removeComment(CommentBean targetComment) {
        if (targetComment == null) {
            return;
        }

        // totalCount is read once before the loop; the loop breaks right after its single removal,
        // so the old size is never used to index the shortened list.
        int totalCount = adapter.size();
        MessageBean messageBean = getHeaderMessage();
        int targetIndex = 0;
        boolean removeTarget = false;
        boolean removeFooter = false;
        // Starts at 2 to skip the header and count row. Rows whose data is not a CommentBean,
        // such as a footer, are skipped.
        for (int i = 2; i < totalCount; i++) {
            if (!(adapter.getItems().get(i).getData() instanceof CommentBean)) {
                continue;
            }
            CommentBean tmp = (CommentBean) adapter.getItems().get(i).getData();
            // Matching is by commentId through equals, so the caller's bean need not be the same
            // object as the row's; only the first match is removed.
            if (targetComment.commentId.equals(tmp.commentId)) {
                targetIndex = i;
                removeTarget = true;
                adapter.getItems().remove(i);
                // The header's counter drops together with the removal so that the range refresh
                // of rows 0 and 1 below shows the new total.
                messageBean.commentNum--;
                // Example: removing the last comment leaves [header, count row, X]; if commentNum
                // reached 0 and the last row's view type is Integer.MAX_VALUE, X at index 2 is
                // that last row and is removed too.
                if (messageBean.commentNum == 0 && adapter.getItems().size() == 3 && hasTrailingFooter()) {
                    removeFooter = true;
                    adapter.getItems().remove(2);
                }
                break;
            }
        }
        // 数据刷新
        if (removeTarget) {
            // Notifies at the index the comment occupied, then rebinds rows 0 and 1 with the
            // string "payload", which onBindViewHolder sends past its Integer branch to the
            // holder-type dispatch.
            notifyItemRemoved(targetIndex);
            notifyItemRangeChanged(0, 2, "payload");
        }
        if (removeFooter) {
            // Sent after the comment's removal was notified, so index 2 refers to the list as it
            // stands after both removals.
            notifyItemRemoved(2);
        }
    }

    /**
     * Row 0's data is cast unchecked: an empty list throws IndexOutOfBoundsException and a
     * non-MessageBean row throws ClassCastException.
     */
    public MessageBean getHeaderMessage() {
        return (MessageBean) adapter.getItems().get(0).getData();
    }

    /**
     * Looks only at the last row and is true when its view type is Integer.MAX_VALUE; on an empty
     * list the index is -1 and get throws.
     */
    public boolean hasTrailingFooter() {
        int footerIndex = adapter.getItems().size() - 1;
        return adapter.getItems().get(footerIndex).getViewType() == Integer.MAX_VALUE;
    }

    /**
     * Scans every row and checks the type first, so it never casts a
     * non-comment. Returns -1 when the id is not found.
     */
    public int indexOfComment(String targetId) {
        int size = adapter.size();
        int ids = 0;
        while (ids < size) {
            if (adapter.getItems().get(ids).getData() instanceof CommentBean) {
                CommentBean tmp = (CommentBean) adapter.getItems().get(ids).getData();
                // equals is called on targetId, so targetId must be non-null once any comment row
                // is reached, while a row with a null commentId simply fails to match.
                if (targetId.equals(tmp.commentId)) {
                    return ids;
                }
            }
            ids++;
        }
        return -1;
    }

    public void updateCommentLike(boolean isLike, CommentBean targetComment) {
        if (targetComment == null) {
            return;
        }
        int totalCount = adapter.size();
        // Skips the header and count row; non-comment rows are skipped as in removeComment.
        int ids = 2;
        int targetIndex = -1;
        boolean needChange = false;
        while (ids < totalCount) {
            if (!(adapter.getItems().get(ids).getData() instanceof CommentBean)) {
                ids++;
                continue;
            }
            CommentBean tmp = (CommentBean) adapter.getItems().get(ids).getData();
            if (targetComment.commentId.equals(tmp.commentId)) {
                // likeNum moves by exactly one and the flag is set to match isLike; the current
                // flag is not consulted first, so two calls with the same isLike move the count
                // twice.
                if (isLike) {
                    tmp.likeNum++;
                    tmp.setLike(true);
                } else {
                    tmp.likeNum--;
                    tmp.setLike(false);
                }
                needChange = true;
                targetIndex = ids;
                break;
            }
            ids++;
        }
        if (needChange) {
            // Only the matched row is rebound, with the string payload, which onBindViewHolder
            // routes to bindComment when the row is a CommentHolder.
            notifyItemChanged(targetIndex, "payload");
        }
    }

    public void updateMessageLike(MessageBean targetMessage, boolean isLike) {
        if (targetMessage == null) {
            return;
        }
        // currentName decides which name enters or leaves recentLike below; when it is empty or
        // null, only the liked flag and likeNum change.
        String currentName = GameRoleHelper.getGameRole().getRoleName();
        MessageBean headerMessage = getHeaderMessage();
        // Only the header is considered: the update applies when the target's msgId equals row 0's
        // msgId, otherwise nothing changes and no notification is sent.
        if (headerMessage != null && headerMessage.msgId.equals(targetMessage.msgId)) {
            if (isLike) {
                headerMessage.setLiked(true);
                headerMessage.likeNum++;
            } else {
                headerMessage.setLiked(false);
                headerMessage.likeNum--;
            }

            if (!TextUtils.isEmpty(currentName)) {
                if (isLike) {
                    // On like, the name is added at most once: a null list is replaced by a new
                    // one-element list, and an existing list gains the name only if it is absent.
                    if (headerMessage.recentLike == null) {
                        List<String> recentLikes = new ArrayList<>();
                        recentLikes.add(currentName);
                        headerMessage.recentLike = recentLikes;
                    } else if (headerMessage.recentLike.isEmpty()) {
                        headerMessage.recentLike.add(currentName);
                    } else if (!headerMessage.recentLike.contains(currentName)) {
                        headerMessage.recentLike.add(currentName);
                    }
                } else {
                    // On unlike, List.remove(Object) drops the first occurrence of the name; a
                    // null or empty list is left as it is.
                    if (headerMessage.recentLike != null && !headerMessage.recentLike.isEmpty()) {
                        if (headerMessage.recentLike.contains(currentName)) {
                            headerMessage.recentLike.remove(currentName);
                        }
                    }
                }
            }

            // Integer payload 1 makes onBindViewHolder call bindWithMode(position, 1) on a
            // BaseMessageHolder, a partial rebind of row 0 instead of a full one.
            notifyItemChanged(0, 1);
        }
    }

    public void updateFollow(boolean isFollow, GameRoleBean targetIdentity) {
        if (targetIdentity == null) {
            return;
        }
        // targetIdentity serves only as a null guard; the follow flag is set on the header message
        // whichever identity is passed, and row 0 is rebound without a payload.
        getHeaderMessage().setFollow(isFollow);
        notifyItemChanged(0);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the superclass's two-argument bind performs a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Only the first payload is read; if RecyclerView merged several notifications for this
        // row, the rest are ignored.
        Object payload = payloads.get(0);
        // An Integer payload on a BaseMessageHolder picks bindWithMode for 1 and bindMessage for
        // any other integer; on another holder type the check fails and control falls to the
        // dispatch below.
        if (payload instanceof Integer && holder instanceof BaseMessageHolder) {
            if ((Integer) payload == 1) {
                ((BaseMessageHolder) holder).bindWithMode(position, 1);
            } else {
                ((BaseMessageHolder) holder).bindMessage(position, true);
            }
            return;
        }
        // Reached by non-Integer payloads such as "payload" and by Integer payloads on other
        // holders; a holder of none of these three types is left unbound.
        if (holder instanceof BaseMessageHolder) {
            ((BaseMessageHolder) holder).bindMessage(position, true);
        } else if (holder instanceof CommentHolder) {
            ((CommentHolder)holder).bindComment(position, true);
        } else if (holder instanceof CommentOrderHolder) {
            ((CommentOrderHolder)holder).onBind(position);
        }
    }

    /**
     * The position itself is the item id, so an id follows the slot rather than the row's data,
     * and rows after an insert or removal change ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
