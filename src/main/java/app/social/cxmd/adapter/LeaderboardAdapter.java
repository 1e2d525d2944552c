/*
 * Creates leaderboard row holders for a list with a loading footer. For view type 32 it inflates
 * the leaderboard row layout and passes the adapter's leaderboard type to each holder.
 */
package app.social.cxmd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.list.view.LoadFooterAdapter;
import app.leaderboard.item.LeaderboardItemHolder;
import social.databinding.RankItemBaseBinding;

import jalrotro.module.social.R;

public class LeaderboardAdapter extends LoadFooterAdapter {
    public Context context;
    /**
     * Leaderboard type, handed unchanged to every LeaderboardItemHolder.
     */
    public int type;

    public LeaderboardAdapter(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 32:
                RankItemBaseBinding rankItemBaseBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.holder_cxmd_leaderboard_layout, parent, false);
                holder = new LeaderboardItemHolder(type, adapter, rankItemBaseBinding);
                break;
        }
        return holder;
    }

}
