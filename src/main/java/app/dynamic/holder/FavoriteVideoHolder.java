/*
 * Binds a favorites-list row to a saved video and opens the video player when the row is tapped.
 * Both onBind and onPostClick act only when the row's data is a FavoriteBean with type 3 and a
 * non-null detail string. In that case they build a CollectVideoItem from that string. Any other
 * row is left untouched on bind and does nothing on click. The root view's click listener, set in
 * the constructor, is what sends taps to onPostClick.
 */
package app.dynamic.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.CardItemBinding;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import image.picker.view.ImageUrlUtil;

import jalrotro.component.common.bean.FavoriteBean;
import jalrotro.component.common.bean.video.CollectVideoItem;
import jalrotro.module.social.R;

/**
 * 收藏的视频条目
 */

public class FavoriteVideoHolder extends ItemViewHolder<CardItemBinding> {
    public FavoriteVideoHolder(ListState listState, CardItemBinding binding) {
        super(listState, binding);
        // Registers this holder as the root's listener, so a tap anywhere on the card reaches
        // onPostClick.
        binding.getRoot().setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(int position) {
        ListItem item = getItem(position);
        if (item.getData() instanceof FavoriteBean) {
            FavoriteBean favoriteBean = (FavoriteBean) item.getData();
            // type 3 为视频收藏
            if (3 == favoriteBean.type) {
                String detail = favoriteBean.detail;
                if (detail != null) {
                    // The video item is parsed again from the detail string on every bind, and
                    // again on click; nothing parsed here is kept between the two.
                    CollectVideoItem videoItem = new CollectVideoItem(detail);
                    binding.timeText.setText(videoItem.title);

                    // A null or empty author falls back to a fixed source label instead of showing
                    // the bare prefix.
                    if (TextUtils.isEmpty(videoItem.author)) {
                        binding.titleText.setText("来自:赛事");
                    } else {
                        binding.titleText.setText("来自:" + videoItem.author);
                    }
                    binding.subtitleText.setText(videoItem.duration);
                    String thumb=videoItem.getCover();
                    // The default drawable is the placeholder and fallback for the cover load.
                    ImageUrlUtil.loadImage( context,thumb,binding.avatarImage, R.drawable.default_img_200_135);
                }
            }
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        ListItem item = getItem(position);
        if (item.getData() instanceof FavoriteBean) {
            FavoriteBean favoriteBean = (FavoriteBean) item.getData();
            if (3 == favoriteBean.type) {
                String detail = favoriteBean.detail;
                if (detail != null) {
                    CollectVideoItem videoItem = new CollectVideoItem(detail);
                    // The item is rebuilt from the same detail string that onBind used and is
                    // passed whole as a Serializable extra on the player route.
                    ARouter.getInstance().build("/video/VideoPlay")
                            .withSerializable("extra_video_item", videoItem)
                            .navigation();

                }
            }
        }

    }


}
