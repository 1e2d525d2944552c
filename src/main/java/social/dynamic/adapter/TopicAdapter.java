/*
 * Creates holders for a topic list with two types: 29 inflates holder_dynamic_topic_layout into a
 * ThemeItemHolder and 30 inflates holder_dynamic_topic_title_layout into a ThemeTitleMarginHolder.
 * It uses the same type numbers as DynamicTopicAdapter but different layouts and holder classes.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.ThemeItemHolder;
import app.dynamic.holder.ThemeTitleMarginHolder;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.ThemeItemBaseBinding2;
import social.databinding.TitleBinding2;

import jalrotro.module.social.R;

public class TopicAdapter extends LoadFooterAdapter {
    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Other view types keep holder null, and null is returned.
        ItemViewHolder holder = null;
        switch (viewType) {
            case 29:
                // 话题视图
                ThemeItemBaseBinding2 themeItemBase = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_topic_layout, parent, false);
                holder = new ThemeItemHolder(adapter, themeItemBase);
                break;
            case 30:
                // 标题视图
                TitleBinding2 titleItem = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_topic_title_layout, parent, false);
                holder = new ThemeTitleMarginHolder(adapter, titleItem);
                break;
        }
        return holder;
    }
}
