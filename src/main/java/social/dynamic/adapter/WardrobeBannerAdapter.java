/*
 * Banner adapter that renders wardrobe entries either as an avatar drawn from the entry's detail
 * or as a role image, and sends clicks to a like listener and long clicks to an image pager.
 * bindView stores each entity as a tag on the click view, and both click handlers read that tag
 * back through the view with id root, so an item must be bound before its clicks mean anything.
 * The nested Builder gathers banner options, creates the adapter, and installs it on the given
 * banner.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.AvatarUtil;
import social.databinding.MessageImageBinding;

import java.util.ArrayList;

import jalrotro.component.common.bean.dynamic.WardrobeBannerEntity;
import jalrotro.component.common.widget.banner.CyclePagerBanner;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageWardrobeDetailWidget;

import app.ui.banner.BannerAdapter;
import social.dynamic.indicator.OnViewClickListener;
import social.dynamic.indicator.OnViewLongClickListener;

public class WardrobeBannerAdapter extends BannerAdapter<WardrobeBannerEntity> implements OnViewClickListener, OnViewLongClickListener {

    /**
     * Receives like events; it is public and is also set through setListener, and while it is null
     * clicks do nothing.
     */
    public MessageWardrobeDetailWidget.OnLikeListener listener;

    public WardrobeBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View view) {
        WardrobeBannerEntity entity = (WardrobeBannerEntity) view.findViewById(R.id.root).getTag(R.id.banner_item_data);
        if (entity != null && entity.messageBean != null) {
            // The listener fires only when the entry is not yet liked, so clicking an already
            // liked entry does nothing, and the listener is always told true.
            boolean liked = !entity.messageBean.liked();
            if (listener != null && liked)
                listener.onLike(view, true);
        }
    }

    @Override
    public void onViewLongClick(View view) {
        WardrobeBannerEntity entity = (WardrobeBannerEntity) view.findViewById(R.id.root).getTag(R.id.banner_item_data);
        ArrayList<String> urls = new ArrayList<>();
        // The pager gets exactly one URL at index 0: the entity's image URL, or an avatar URL
        // built from the detail at 384x480 when the image URL is empty.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            urls.add(AvatarUtil.getAvatarUrl(entity.detail, 1f, 384, 480));
        } else {
            urls.add(entity.imageUrl);
        }
        ARouter.getInstance().build("/image/ImagePager")
                .withSerializable("image_urls", urls)
                .withInt("image_index", 0)
                .withBoolean("support_mh_image", true)
                .navigation();
    }

    @Override
    public ViewDataBinding createView(ViewGroup parent, int viewType) {
        // bindView casts the result to MessageImageBinding, so this layout has to produce that
        // binding type.
        return DataBindingUtil.inflate(inflater, R.layout.widget_banner_item, parent, false);
    }

    @Override
    public void bindView(ViewDataBinding viewBinding, int position) {
        MessageImageBinding binding = (MessageImageBinding) viewBinding;
        WardrobeBannerEntity entity = items.get(position);
        // The position is kept on the avatar view as a tag for later lookup.
        binding.detailImage.setTag(R.id.banner_position, position);
        // With no image URL the avatar view shows the detail and the message image is hidden;
        // otherwise the reverse, and messageBean must then be non-null because its role and video
        // are read.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            binding.detailImage.setVisibility(View.VISIBLE);
            binding.messageImage.setVisibility(View.GONE);
            AvatarUtil.loadAvatar(binding.detailImage, entity.detail, 1.7864584f, 384, 480);
        } else {
            binding.detailImage.setVisibility(View.GONE);
            binding.messageImage.setVisibility(View.VISIBLE);
            binding.messageImage.setRoleData(entity.messageBean.roleBean, entity.imageUrl, entity.messageBean.video);
        }
        // This tag is what onViewClick and onViewLongClick read back.
        binding.clickView.setTag(R.id.banner_item_data, entity);
        binding.clickView.setOnDoubleClickListener(this);
        binding.clickView.setOnSimpleClickListener(this);
    }

    public void setListener(MessageWardrobeDetailWidget.OnLikeListener likeListener) {
        this.listener = likeListener;
    }


    /**
     * Collects banner options; only autoScroll has a setter, and the others are plain public
     * fields.
     */
    static public class Builder {
        public final Context context;
        public final CyclePagerBanner banner;
        public boolean loop = false;
        public boolean autoScroll = false;
        public int itemSpacing;
        public int itemHeight;
        public float aspectRatio;

        public Builder(Context context, CyclePagerBanner banner) {
            this.context = context;
            this.banner = banner;
        }

        public Builder setAutoScroll(boolean scroll) {
            this.autoScroll = scroll;
            return this;
        }

        public WardrobeBannerAdapter build() {
            WardrobeBannerAdapter adapter = new WardrobeBannerAdapter(context);
            adapter.setScrollable(this.autoScroll);
            adapter.setAutoScroll(this.loop);
            // A zero spacing, height or ratio counts as unset, so the matching adapter setter is
            // not called.
            if (itemSpacing != 0)
                adapter.setPlaceholderRes(itemSpacing);
            if (itemHeight != 0)
                adapter.setCoverRes(itemHeight);
            if (aspectRatio != 0)
                adapter.setScale(aspectRatio);
            // build also installs the adapter on the banner, so calling it twice replaces the
            // banner's adapter.
            banner.setBannerItemAdapter(adapter);
            return adapter;
        }
    }
}
