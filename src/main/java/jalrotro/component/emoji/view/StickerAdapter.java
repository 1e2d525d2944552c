/*
 * Feeds one sticker page of up to 18 cells to a GridView, reading from a shared StickerCategory
 * starting at startIndex. Each cell reuses a view holder. The "fav" category shows an add button,
 * or a thumbnail loaded from the category URL, or a review-status label for stickers that are not
 * OK. Other categories load the item's own URL when it has one, and otherwise load by category and
 * name.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.model.StickerCategory;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.util.AddStickItemHelper;
import image.picker.view.ImageUrlUtil;

public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final StickerCategory category;
    private final int startIndex;

    public StickerAdapter(Context context, StickerCategory category, int startIndex) {
        this.context = context;
        this.category = category;
        this.startIndex = startIndex;
    }

    private boolean isAddBtn(StickerItem item) {
        return AddStickItemHelper.isAddStickerBtn(item);
    }

    /**
     * The "fav" name selects the favourites branch in getView and the bitmap setting for new
     * cells.
     */
    private boolean isFavCategory() {
        return "fav".equals(category.getName());
    }

    @Override
    public int getCount() {
        // For example, with 40 stickers and a startIndex of 36, this gives min(4, 18) = 4 cells.
        return Math.min(category.getStickers().size() - startIndex,
                EmoticonView.STICKER_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute indexes into the category, not positions within the page.
        return startIndex + position;
    }

    public class StickerViewHolder {
        public StickerThumbImageView imageView;
        public TextView descLabel;
        public ImageView ivBig;
        public LinearLayout llStatus;
        public TextView tvStatus;
        public ImageView ivStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sticker_picker_view,
                    null);
            viewHolder = new StickerViewHolder();
            viewHolder.imageView = convertView
                    .findViewById(R.id.sticker_thumb_image);
            viewHolder.descLabel = convertView
                    .findViewById(R.id.sticker_desc_label);
            viewHolder.ivBig = convertView
                    .findViewById(R.id.iv_big);
            viewHolder.llStatus = convertView
                    .findViewById(R.id.ll_status);
            viewHolder.tvStatus = convertView
                    .findViewById(R.id.tv_status);
            viewHolder.ivStatus = convertView
                    .findViewById(R.id.iv_status);
            convertView.setTag(viewHolder);
            if (isFavCategory()) {
                // Fav thumbnails are loaded through ImageUrlUtil, and the view is told not to
                // recycle their bitmaps.
                viewHolder.imageView.setNeedRecycleBitmap(false);
            }
        } else {
            viewHolder = (StickerViewHolder) convertView.getTag();
        }

        // Converts the page position to an absolute index, the same arithmetic that EmoticonView
        // uses on click.
        position += startIndex;
        if (position >= category.getStickers().size()) {
            // Out-of-range or null items return the view unchanged, so a recycled view keeps its
            // previous content.
            return convertView;
        }
        StickerItem item = category.getStickers().get(position);
        if (item == null) {
            return convertView;
        }
        // Hidden by default, because a recycled view may still be showing the status row of an
        // earlier sticker.
        viewHolder.llStatus.setVisibility(View.GONE);

        if (isFavCategory()) {
            if (isAddBtn(item)) {
                viewHolder.ivBig
                        .setImageResource(R.drawable.ic_sticker_add_btn);
                viewHolder.ivBig.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                viewHolder.ivBig.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                if (item.getStatus() == StickerItem.STATUS_OK) {
                    ImageUrlUtil.loadImage(context, category.fullUrl(item.getName()),
                            viewHolder.imageView, R.drawable.default_img_120);
                } else {
                    viewHolder.imageView.setImageBitmap(null);
                    viewHolder.llStatus.setVisibility(View.VISIBLE);
                    if (item.getStatus() == StickerItem.STATUS_CHECKING) {
                        viewHolder.ivStatus.setVisibility(View.GONE);
                        viewHolder.tvStatus.setTextSize(13);
                        viewHolder.tvStatus.setText("审核中");
                    } else {

                        viewHolder.ivStatus.setVisibility(View.VISIBLE);
                        viewHolder.tvStatus.setTextSize(8);
                        viewHolder.tvStatus.setText("审核不通过");
                    }
                }
            }
        } else {
            viewHolder.ivBig.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // A non-empty per-item URL takes priority over the thumbnail view's own
            // category-and-name loading.
            if (!TextUtils.isEmpty(item.getEmojiUrl())) {
                ImageUrlUtil.loadImage(context, item.getEmojiUrl(), viewHolder.imageView, R.drawable.default_img_120);
            } else {
                viewHolder.imageView.loadImage(item.getCategory(),
                        item.getName());
            }

        }
        return convertView;
    }

}
