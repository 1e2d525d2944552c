/*
 * Supplies default row holders for a LoadFooterAdapter list using two layouts: view type 49 gets
 * item_news_collection in a FavoriteHolder, and every other type gets item_collection in a
 * FavoriteVideoHolder.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CardItemBinding;
import app.databinding.NewsCollectionBinding;
import app.dynamic.holder.FavoriteHolder;
import app.dynamic.holder.FavoriteVideoHolder;
import app.list.view.LoadFooterAdapter;

import jalrotro.module.social.R;

public class CollectionAdapter extends LoadFooterAdapter {
    public CollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Any view type other than 49, including unexpected ones, takes the else branch, so this
        // method never returns null.
        if (viewType == 49) {
            NewsCollectionBinding collectionItem = DataBindingUtil.inflate(inflater, R.layout.item_news_collection, parent, false);
            return new FavoriteHolder(adapter, collectionItem);
        } else {
            CardItemBinding collectionItem = DataBindingUtil.inflate(inflater, R.layout.item_collection, parent, false);
            return new FavoriteVideoHolder(adapter, collectionItem);
        }
    }
}
