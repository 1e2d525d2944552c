/*
 * Shows the title row of an emotion search list. Its text comes from the item's
 * EmotionSearchTitleBean when the row is bound.
 */
package chat.holder;

import android.view.View;

import app.databinding.TitleItemBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.listener.SimpleClickListener;

import jalrotro.module.social.chat.bean.EmotionSearchTitleBean;

public class EmotionTitleHolder extends ItemViewHolder<TitleItemBinding> {
    public EmotionTitleHolder(ListState listState, TitleItemBinding binding) {
        super(listState, binding);
        // consumes clicks on the title row without doing anything
        binding.getRoot()
                .setOnClickListener(new SimpleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                    }
                });
    }

    @Override
    public void onBind(int position) {
        // The item data must be an EmotionSearchTitleBean, or the cast throws ClassCastException.
        EmotionSearchTitleBean emotionSearchTitleBean = (EmotionSearchTitleBean) getItem(position).getData();
        binding.titleText.setText(emotionSearchTitleBean.title);
    }
}
