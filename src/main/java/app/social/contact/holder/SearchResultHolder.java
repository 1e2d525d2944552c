/*
 * Search-bar row that shows the SearchData text; tapping the search layout starts the data's
 * intent.
 */
package app.social.contact.holder;

import android.content.Intent;
import android.view.View;

import app.databinding.SearchBarBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.component.common.bean.SearchData;

public class SearchResultHolder extends ItemViewHolder<SearchBarBinding> {

    public SearchResultHolder(ListState adapter, SearchBarBinding binding) {
        super(adapter, binding);
        // Only the search layout reacts to clicks, not the whole row.
        binding.searchLayout.setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        SearchData data = (SearchData) getItem(position).getData();
        binding.searchText.setText(data.text);
    }

    @Override
    public void onPostClick(View view, int position) {
        SearchData data = (SearchData) getItem(position).getData();
        Intent intent = data.intent;
        // Entries without an intent ignore taps.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
