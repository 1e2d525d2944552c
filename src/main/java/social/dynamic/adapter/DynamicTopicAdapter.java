/*
 * Maps three view types to data-bound holders for a topic list: 29 inflates holder_dynamic_topic
 * into a ThemeSearchHolder, 30 gives a ThemeTitleHolder and 45 a RecentThemeHolder. No factory is
 * consulted, so any other view type makes createDefaultHolder return null.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.RecentThemeHolder;
import app.dynamic.holder.ThemeSearchHolder;
import app.dynamic.holder.ThemeTitleHolder;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.AvatarRowBinding;
import social.databinding.SimpleLabelBinding;
import social.databinding.ThemeSwitchBinding;

import jalrotro.module.social.R;

public class DynamicTopicAdapter extends LoadFooterAdapter {

    public DynamicTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Starts null so an unmatched viewType passes through the switch and is returned as null.
        ItemViewHolder holder = null;
        switch (viewType) {
            case 29:
                // 话题视图
                AvatarRowBinding avatarRowBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_topic, parent, false);
                // Each holder receives the inherited adapter reference along with its binding.
                holder = new ThemeSearchHolder(adapter, avatarRowBinding);
                break;
            case 30:
                // 标题视图
                SimpleLabelBinding labelItem = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_topic_title, parent, false);
                holder = new ThemeTitleHolder(adapter, labelItem);
                break;
            case 45:
                // 最近话题视图
                ThemeSwitchBinding switchBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_recently_topic, parent, false);
                holder = new RecentThemeHolder(adapter, switchBinding);
                break;
        }
        return holder;
    }
}
