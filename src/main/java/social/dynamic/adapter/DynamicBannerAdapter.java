/*
 * Feeds a styled message list: createDefaultHolder asks DynamicHolderFactory for a holder using
 * styleId and sourceType and builds a DynamicThemeHolder for view type 28 itself. The update
 * methods find MessageBean rows by msgId, or by the author's tpuid for follow changes, mutate
 * those beans in place and notify RecyclerView, either per row with an Integer payload or for the
 * whole set. Each of the four scans stops one short of the list end, so the last row is never
 * searched. removeMessage also refreshes through the given ListPresenter and posts a
 * MessageListEvent carrying listId when one row remains.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.GameRoleHelper;
import app.dynamic.helper.DynamicHolderFactory;
import app.dynamic.holder.BaseMessageHolder;
import app.dynamic.holder.DynamicThemeHolder;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import app.event.EventBus;
import social.databinding.ActivityBannerBinding;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.MessageListEvent;

public class DynamicBannerAdapter extends LoadFooterAdapter {
    /**
     * Used to obtain a LayoutInflater when inflating the banner layout for view type 28.
     */
    public final Context context;
    public final int sourceType;
    public final int styleId;
    /**
     * sourceType and styleId go to the factory and styleId also to DynamicThemeHolder; listId only
     * travels in the MessageListEvent posted by removeMessage.
     */
    public final int listId;

    public DynamicBannerAdapter(Context context, int sourceType, int styleId, int listId) {
        super(context);
        this.context = context;
        this.sourceType = sourceType;
        this.styleId = styleId;
        this.listId = listId;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // A non-null factory holder is returned at once; only when it is null does the switch run,
        // and a view type other than 28 then yields null.
        ItemViewHolder holder = DynamicHolderFactory.createStyledHolder(parent, viewType, adapter, styleId, sourceType);
        if (holder != null) {
            return holder;
        }
        switch (viewType) {
            case 28:
                ActivityBannerBinding themeHeaderItemBase = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.holder_dynamic_activity_banner_layout, parent, false);
                holder = new DynamicThemeHolder(adapter, themeHeaderItemBase, styleId);
                break;
        }
        return holder;
    }

    public void updateCommentCount(boolean isIncrease, MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        // With an empty list the loop bound below is -1 and the loop never runs, so nothing
        // changes.
        int totalCount = adapter.getItems().size();
        int ids = 0;
        boolean needChange = false;
        // 跳过列表最后一项
        while (ids < totalCount - 1) {
            if (adapter.getItems().get(ids).getData() instanceof MessageBean) {
                MessageBean tmp = (MessageBean) adapter.getItems().get(ids).getData();
                if (tmp == null) {
                    ids++;
                    continue;
                }
                // Only the first row with a matching msgId is updated before the loop breaks.
                if (messageBean.msgId.equals(tmp.msgId)) {
                    if (isIncrease) {
                        tmp.commentNum++;
                    } else {
                        tmp.commentNum--;
                    }
                    needChange = true;
                    break;
                }
            }
            ids++;
        }
        if (needChange) {
            // The whole set is refreshed even though one row changed, so every visible row
            // rebinds.
            notifyDataSetChanged();
        }
    }

    public void removeMessage(MessageBean targetMessage, ListPresenter presenter) {
        if (targetMessage == null) {
            return;
        }
        // The last row is left out of the search; a list of size 0 or 1 gives a bound of -1 or 0,
        // so the loop is skipped.
        int totalCount = adapter.getItems().size() - 1;
        int targetIndex = -1;
        int ids = 0;
        boolean needChange = false;
        while (ids < totalCount) {
            if (adapter.getItems().get(ids).getData() instanceof MessageBean) {
                MessageBean tmp = (MessageBean) adapter.getItems().get(ids).getData();
                if (tmp == null) {
                    ids++;
                    continue;
                }
                if (targetMessage.msgId.equals(tmp.msgId)) {
                    targetIndex = ids;
                    needChange = true;
                    // The row is removed inside the loop, and the immediate break keeps the stale
                    // bound from being used against the shorter list.
                    adapter.getItems().remove(ids);
                    break;
                }
            }
            ids++;
        }
        if (needChange) {
            // Uses the index recorded before removal, which is the position the row occupied.
            notifyItemRemoved(targetIndex);
        }
        // 如果删除了最后一条，刷新一下数据
        if (adapter.getItems().size() == 1) {
            // This check runs whether or not a row was removed, so a list already holding a single
            // row also triggers the refresh with 3 and the event with 1 and this adapter's listId.
            presenter.refreshPage(3);
            EventBus.post(new MessageListEvent(1, listId));
        }
    }

    public void updateMessageLike(MessageBean targetMessage, boolean isLike) {
        if (targetMessage == null) {
            return;
        }
        // currentName controls the recentLike changes below; when it is empty or null, only the
        // liked flag and likeNum change.
        String currentName = GameRoleHelper.getGameRole().getRoleName();
        int totalCount = adapter.getItems().size() - 1;
        int targetIndex = -1;
        int ids = 0;
        boolean needChange = false;
        while (ids < totalCount) {
            if (adapter.getItems().get(ids).getData() instanceof MessageBean) {
                MessageBean tmp = (MessageBean) adapter.getItems().get(ids).getData();
                if (tmp == null) {
                    ids++;
                    continue;
                }
                // The first msgId match gets its liked flag and likeNum updated, and recentLike
                // follows the same rules as CommentListAdapter.updateMessageLike: added at most
                // once on like, first occurrence removed on unlike.
                if (targetMessage.msgId.equals(tmp.msgId)) {
                    targetIndex = ids;
                    needChange = true;
                    if (isLike) {
                        tmp.setLiked(true);
                        tmp.likeNum++;
                    } else {
                        tmp.setLiked(false);
                        tmp.likeNum--;
                    }

                    if (!TextUtils.isEmpty(currentName)) {
                        if (isLike) {
                            if (tmp.recentLike == null) {
                                List<String> recentLikes = new ArrayList<>();
                                recentLikes.add(currentName);
                                tmp.recentLike = recentLikes;
                            } else if (tmp.recentLike.isEmpty()) {
                                tmp.recentLike.add(currentName);
                            } else if (!tmp.recentLike.contains(currentName)) {
                                tmp.recentLike.add(currentName);
                            }
                        } else {
                            if (tmp.recentLike != null && !tmp.recentLike.isEmpty()) {
                                if (tmp.recentLike.contains(currentName)) {
                                    tmp.recentLike.remove(currentName);
                                }
                            }
                        }
                    }
                    break;
                }
            }
            ids++;
        }
        if (needChange) {
            // Integer payload 1 routes to bindWithMode(position, 1) when the row's holder is a
            // BaseMessageHolder.
            notifyItemChanged(targetIndex, 1);
        }
    }

    public void updateFollow(boolean isFollow, GameRoleBean targetIdentity) {
        if (targetIdentity == null) {
            return;
        }
        int totalCount = adapter.getItems().size() - 1;
        int ids = 0;
        boolean needChange = false;
        // Unlike the other scans, this loop does not break: every searched row whose author tpuid
        // equals the target's is updated, so all messages by one role change together.
        while (ids < totalCount) {
            if (adapter.getItems().get(ids).getData() instanceof MessageBean) {
                MessageBean tmp = (MessageBean) adapter.getItems().get(ids).getData();
                // Rows without a roleBean are skipped, and equals is called on the target's tpuid.
                if (tmp.roleBean != null && targetIdentity.tpuid.equals(tmp.roleBean.tpuid)) {
                    tmp.setFollow(isFollow);
                    needChange = true;
                }
            }
            ids++;
        }
        if (needChange) {
            // Several rows may have changed, so the whole set is refreshed at once.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads get a full bind through the superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        Object payload = payloads.get(0);
        // A non-Integer payload leaves the holder as it is, whereas CommentListAdapter falls back
        // to a holder-type dispatch in that case.
        if (!(payload instanceof Integer)) {
            return;
        }
        // Integer 1 gives bindWithMode(position, 1) and any other integer gives
        // bindMessage(position, true); holders that are not BaseMessageHolder ignore payloads.
        if (holder instanceof BaseMessageHolder) {
            if ((Integer) payload == 1) {
                ((BaseMessageHolder) holder).bindWithMode(position, 1);
            } else {
                ((BaseMessageHolder) holder).bindMessage(position, true);
            }
        }
    }
}
