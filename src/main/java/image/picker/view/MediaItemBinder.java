/*
 * Binds one cell of the media-picker grid and handles its taps, with selection state kept in
 * MediaSelection, which holds a pending set alongside already selected items. For local lists,
 * position 0 is the camera tile, which checks the remaining slots and reports getSelected to the
 * listener. Every other cell gets a thumbnail, a duration label for videos, a tap that previews or
 * plays the item, and a check area whose SelectClickListener calls onSelectToggled to add or
 * remove the item from the pending set. bindMediaHolder looks up the cell's views and always binds
 * in multi-select mode with status 0.
 */
package image.picker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader2;
import app.ui.adapter.CommonViewHolder;
import app.ui.toast.ToastUtil;
import image.picker.listener.MediaPreviewListener;
import image.picker.listener.MediaSelectListener;
import image.picker.listener.VideoClickListener;
import app.image.picker.MediaSelection;

import java.util.ArrayList;

import jalrotro.component.common.R;
import jalrotro.component.common.image.bean.Media;
import com.bumptech.glide.Glide;

/**
 * 媒体选择列表项的绑定逻辑
 */
public class MediaItemBinder {
    public static void bindMediaItem(ImageView imageView, ImageView selectView, LinearLayout groupTop,
                                     TextView duration, boolean isMultiSelect,
                                     int selectStatus, final int maxCount, final ArrayList<Media> mediaList,
                                     final Media media, final int position,
                                     final MediaSelectListener listener,
                                     final VideoClickListener videoClickListener,
                                     final MediaPreviewListener previewListener) {
        final Context context = imageView.getContext();
        // Resets the check mark, image and tint first, so a view bound earlier to another item
        // does not keep its state.
        selectView.setBackgroundResource(R.drawable.gou1);
        imageView.setImageResource(R.drawable.pictures_no);
        imageView.setColorFilter(null);
        boolean isRemote = media.isRemote;
        // Only local lists reserve index 0 for the camera tile; a remote item at position 0 is
        // bound as a normal cell.
        if (position == 0 && !isRemote) {
            selectView.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
            groupTop.setOnClickListener(null);
            imageView.setImageResource(R.drawable.toolbox_takephoto_selector);
            // Example: maxCount 9 with 3 already selected leaves 6 slots, so 6 pending items block
            // the camera and show a toast with the remaining limit.
            imageView.setOnClickListener(v -> {
                // This counts pending items against the slots left after already selected ones,
                // like onSelectToggled.
                int size = MediaSelection.getPendingCount();
                int maxSum = maxCount - MediaSelection.getSelectedCount();
                if (size >= maxSum) {
                    ToastUtil.show(context, "最多只能选取" + maxSum + "张");
                    return;
                }

                if (listener != null) {
                    listener.onSelect(MediaSelection.getSelected(), media, position);
                }
            });
            // Returns early so the camera tile gets no thumbnail, duration or preview handler.
            return;
        }
        // A local single-pick list hides the check mark and attaches no select handler; the final
        // visibility is still overridden by the isMultiSelect branch below.
        if (!isRemote && maxCount <= 1) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            groupTop.setOnClickListener(new SelectClickListener(isMultiSelect, media, selectView, imageView, maxCount, context, listener, position));
        }
        // Load thumbnail for local files or remote URLs
        loadMediaImage(imageView, media.path, media.isRemote);
        // Type 2 items are shown with a formatted duration; all other types hide the label.
        if (media.type == 2) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(MediaSelection.formatDuration(media.duration));
        } else {
            duration.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(v -> {
            //相机占用了下标0的位置
            int indexTemp = position;
            if (!media.isRemote)
                indexTemp = position - 1;
            if (media.type == 2) {
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(media);
                }
            } else {
                if (previewListener != null) {
                    previewListener.onPreview(mediaList, indexTemp);
                }
            }
        });
        // selectStatus 0 mirrors the current pending state, 1 forces the item into the pending
        // set, and any other value removes it; the half-transparent black tint marks a checked
        // item.
        if (isMultiSelect) {
            selectView.setVisibility(View.VISIBLE);
            if (selectStatus == 0) {
                if (MediaSelection.isPending(media)) {
                    selectView.setBackgroundResource(R.drawable.gou2);
                    imageView.setColorFilter(Color.parseColor("#80000000"));
                } else {
                    selectView.setBackgroundResource(R.drawable.gou1);
                    imageView.setColorFilter(null);
                }
            } else if (selectStatus == 1) {
                if (!MediaSelection.isPending(media))
                    MediaSelection.addPending(media);
                selectView.setBackgroundResource(R.drawable.gou2);
                imageView.setColorFilter(Color.parseColor("#80000000"));
            } else {
                if (MediaSelection.isPending(media)) {
                    MediaSelection.removePending(media);
                }
                selectView.setBackgroundResource(R.drawable.gou1);
                imageView.setColorFilter(null);
            }
        } else {
            selectView.setVisibility(View.GONE);
        }
    }

    /**
     * 将一个媒体数据绑定到 ViewHolder。
     */
    public static void bindMediaHolder(CommonViewHolder holder, int maxCount, ArrayList<Media> mediaList,
                                       Media media, int position,
                                       MediaSelectListener listener,
                                       VideoClickListener videoClickListener,
                                       MediaPreviewListener previewListener) {
        // Assumes the item layout contains all four view ids.
        ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        ImageView selectView = (ImageView) holder.getView(R.id.id_item_select);
        LinearLayout groupTop = (LinearLayout) holder.getView(R.id.id_item_select_layout);
        TextView duration = (TextView) holder.getView(R.id.video_duration);

        bindMediaItem(imageView, selectView, groupTop, duration, true, 0, maxCount, mediaList, media,
                position, listener, videoClickListener, previewListener);
    }

    /**
     * In multi-select mode, a pending item is unchecked; otherwise it is added only while pending
     * items stay below maxCount minus the already selected count. Example: maxCount 9 with 3
     * selected and 6 pending shows a toast and returns without notifying the listener. In
     * single-select mode nothing is toggled, and the listener still receives the current pending
     * list.
     */
    public static void onSelectToggled(boolean isMultiSelect, Media media, ImageView selectView, ImageView imageView, int maxCount, Context context, MediaSelectListener listener, int position, View v) {
        if (isMultiSelect) {
            if (MediaSelection.isPending(media)) {
                MediaSelection.removePending(media);
                selectView.setBackgroundResource(R.drawable.gou1);
                imageView.setColorFilter(null);
            } else {
                int size = MediaSelection.getPendingCount();
                int maxSum = maxCount - MediaSelection.getSelectedCount();
                if (size >= maxSum) {
                    ToastUtil.show(context, "最多只能选取" + maxSum + "张");
                    return;
                }

                MediaSelection.addPending(media);
                selectView.setBackgroundResource(R.drawable.gou2);
                imageView.setColorFilter(Color.parseColor("#80000000"));

            }
        }

        if (listener != null) {
            listener.onSelect(MediaSelection.getPending(), media, position);
        }
    }

    public static void loadMediaImage(ImageView target, String path, boolean isHttpUrl) {
        // A null path loads nothing and leaves the placeholder set by bindMediaItem.
        if (path == null) return;

        if (!isHttpUrl) {
            // Local paths are tagged on the view before loading through ImageLoader2; remote URLs
            // use centre-crop with the default placeholder.
            target.setTag(path);
            ImageLoader2.load(Glide.with(target.getContext()), path,
                    target, null, false);
        } else {
            ImageUrlUtil.loadImageWith(
                    Glide.with(target.getContext()),
                    path,
                    target,
                    R.drawable.pictures_no);
        }
    }
}
