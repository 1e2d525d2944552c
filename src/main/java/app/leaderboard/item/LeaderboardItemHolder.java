/*
 * Binds one leaderboard row from the CXMDUserItem carried by the list item: cover image, nickname
 * or a fixed "me" label, server info, vote count, and a rank badge and colour for ranks 1 to 3.
 * The constructor makes the whole row clickable, and onPostClick opens the person center for the
 * user bound last. Server info comes from an asynchronous lookup by host number. Its callbacks
 * compare the item they started with against the current cxmdUserItem before touching any view.
 * The type given at construction chooses which vote-count format string is used.
 */
package app.leaderboard.item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import image.picker.view.ImageUrlUtil;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util.ServerNameHelper;
import app.chat.util.TypefaceManager;
import app.rx.SchedulerTransformers;
import social.databinding.RankItemBaseBinding;

import jalrotro.component.common.bean.ServerBean;
import jalrotro.module.social.R;
import jalrotro.module.social.cxmd.activity.CXMDPersonCenterActivity;
import jalrotro.module.social.cxmd.bean.CXMDUserItem;

public class LeaderboardItemHolder extends ItemViewHolder<RankItemBaseBinding> {
    /**
     * Fixed per holder; 3 selects the dynamic_cxmd_zan_num format, and any other value selects
     * dynamic_cxmd_rank_num.
     */
    public int type;
    /**
     * Replaced on every onBind; the click handler and the server-lookup callbacks both read it, so
     * it always reflects the latest bound row.
     */
    public CXMDUserItem cxmdUserItem;

    public LeaderboardItemHolder(int type, ListState listState, RankItemBaseBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
        this.type = type;
    }


    @Override
    @SuppressLint("CheckResult")
    public void onBind(int position) {
        super.onBind(position);

        // The cast requires the row's data to be a CXMDUserItem; any other type throws
        // ClassCastException here.
        cxmdUserItem = (CXMDUserItem) getItem(position).getData();
        ImageUrlUtil.loadImage(context, cxmdUserItem.getUserCoverUrl(), binding.cover, R.drawable.default_img_120_120);
        // isMeAndTop is set by LeaderboardPresenter.dispatchItems for the pinned own entry, which
        // gets a fixed label, a special background, no divider and no server lookup.
        if (cxmdUserItem.isMeAndTop) {
            binding.nick.setText(context.getString(R.string.dynamic_cxmd_leaderboard_me_rank));
            // Because views are recycled, each branch sets visibility, background and divider, so
            // a row bound after a pinned row never keeps the pinned styling.
            binding.serverInfo.setVisibility(View.GONE);
            binding.rootLayout.setBackgroundResource(R.drawable.dynamic_cxmd_leaderboard_for_my_top_bg);
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.nick.setText(cxmdUserItem.nick);
            // Server info arrives after an async lookup by host number, so a result is only applied
            // while the holder is still bound to the row it was requested for.
            final CXMDUserItem boundItem = cxmdUserItem;
            // The host number is passed as a string key; results arrive through the IO scheduler
            // transformer, possibly after the holder has been rebound.
            ServerNameHelper.queryServer(String.valueOf(cxmdUserItem.hostnum))
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(
                            serverBean -> {
                                if (boundItem == cxmdUserItem) {
                                    showServerInfo(serverBean);
                                }
                            },
                            throwable -> {
                                if (boundItem == cxmdUserItem) {
                                    onServerInfoError(throwable);
                                }
                            }
                    );
            // Restores the normal selector background and divider, which a previous pinned binding
            // of this recycled holder may have changed.
            binding.rootLayout.setBackgroundResource(R.drawable.skin_draw_app_list_item_selector);
            binding.divider.setVisibility(View.VISIBLE);
        }

        // Example: with type 3 and vote 12, the zan_num format receives 12; with type 1 the same
        // 12 goes into rank_num.
        if (type == 3) {
            binding.voteNum.setText(String.format(context.getString(R.string.dynamic_cxmd_zan_num), cxmdUserItem.vote));
        } else {
            binding.voteNum.setText(String.format(context.getString(R.string.dynamic_cxmd_rank_num), cxmdUserItem.vote));
        }
        TypefaceManager.getInstance().applyFontFromAsset(binding.rankNum, "fonts/DIN-Condensed-Bold-2.ttf");
        // Ranks outside 1..3, such as 0, a negative value or 7, hide the badge and use the primary
        // text colour.
        if (cxmdUserItem.rank > 3 || cxmdUserItem.rank <= 0) {
            binding.rankTop.setVisibility(View.GONE);
            binding.rankNum.setTextColor(ContextCompat.getColor(context, R.color.basic_primary_text_color));
        } else {
            binding.rankTop.setVisibility(View.VISIBLE);
            int rank = cxmdUserItem.rank;
            if (rank == 1) {
                binding.rankTop.setImageResource(R.drawable.dynamic_cxmd_leadboard_top_1_icon);
                binding.rankNum.setTextColor(Color.parseColor("#FF5454"));
            } else if (rank == 2) {
                binding.rankTop.setImageResource(R.drawable.dynamic_cxmd_leadboard_top_2_icon);
                binding.rankNum.setTextColor(Color.parseColor("#EEA426"));
            } else {
                binding.rankTop.setImageResource(R.drawable.dynamic_cxmd_leadboard_top_3_icon);
                binding.rankNum.setTextColor(Color.parseColor("#FF8569"));
            }
        }

        // The number is shown for every rank, including 0 or negative values that have no badge.
        binding.rankNum.setText(String.valueOf(cxmdUserItem.rank));

    }

    private void showServerInfo(ServerBean bean) {
        // A null result hides the server line instead of showing an empty format.
        if (null != bean) {
            binding.serverInfo.setVisibility(View.VISIBLE);
            // Region name and the server name looked up from serverId fill the
            // dynamic_cxmd_server_info format.
            binding.serverInfo.setText(String.format(context.getString(R.string.dynamic_cxmd_server_info), bean.regionName, ServerNameHelper.getServerName(String.valueOf(bean.serverId))));
        } else {
            binding.serverInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Any lookup error only hides the server line; the throwable is not inspected.
     */
    private void onServerInfoError(Throwable e) {
        binding.serverInfo.setVisibility(View.GONE);
    }

    @Override
    public void onPostClick(View view, int position) {
        super.onPostClick(view, position);

        // Opens the person center for the user bound last, passing uuid under the "intentTpuid"
        // extra.
        Intent intent = new Intent(context, CXMDPersonCenterActivity.class);
        intent.putExtra("intentTpuid", cxmdUserItem.uuid);
        context.startActivity(intent);

    }
}
