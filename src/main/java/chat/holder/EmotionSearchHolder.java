/*
 * Shows one emoji search result. A tap sends it through an event and records it as recently used,
 * and a long press opens a preview popup.
 */
package chat.holder;

import android.view.View;

import app.databinding.SingleImageBaseBinding;
import app.event.EventBus;
import image.picker.view.ImageUrlUtil;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.listener.SimpleClickListener;
import app.social.message.popup.EmotionPreviewPopup;

import jalrotro.component.common.http.result.EmotionSearchData;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.SendSearchEmotionEvent;

public class EmotionSearchHolder extends ItemViewHolder<SingleImageBaseBinding> {
    public EmotionSearchData searchEmotion;
    public EmotionPreviewPopup emotionPopup;

    public EmotionSearchHolder(ListState listState, SingleImageBaseBinding binding) {
        super(listState, binding);
        binding.imageView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Posts SendSearchEmotionEvent with the result's fp id and URL. It then adds a
                // StickerItem, in category search and named by that fp id, to StickerManager's
                // recently used stickers.
                EventBus.post(new SendSearchEmotionEvent(searchEmotion.getEmotionFpId(),
                        searchEmotion.emoji_url));
                StickerItem stickerItem = new StickerItem();
                stickerItem.setEmojiUrl(searchEmotion.emoji_url);
                stickerItem.setCategory("search");
                stickerItem.setDesc("搜索表情");
                stickerItem.setStatus(0);
                stickerItem.setName(searchEmotion.getEmotionFpId());
                StickerManager.getInstance()
                        .addLatestUsedSticker(stickerItem,
                                searchEmotion.emoji_url);
            }
        });
        binding.imageView.setOnLongClickListener(v -> showEmotionPopup(binding, v));
    }

    /**
     * A new preview popup is created on each long press and stored in emotionPopup, replacing the
     * earlier reference. Returning true consumes the press.
     */
    private boolean showEmotionPopup(SingleImageBaseBinding binding, View v) {
        emotionPopup = new EmotionPreviewPopup(context);
        emotionPopup.bindEmotion(searchEmotion, binding.getRoot());
        return true;
    }

    @Override
    public void onBind(int position) {
        // Stored for both listeners, which read it when tapped, so they act on the item last bound
        // to this holder.
        searchEmotion = (EmotionSearchData) getItem(position).getData();
        ImageUrlUtil.loadImage(context, searchEmotion.emoji_url, binding.imageView,
                R.drawable.default_img_120_120);
    }
}
