/*
 * Handles taps on a thumbnail's check area by passing the values captured when the cell was bound
 * to MediaItemBinder.onSelectToggled, so each click acts on the item and views it was bound with.
 */
package image.picker.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import image.picker.listener.MediaSelectListener;

import jalrotro.component.common.image.bean.Media;

/**
 * Click listener for the select checkbox area on each media thumbnail.
 */
public final class SelectClickListener implements View.OnClickListener {
    public final boolean isMultiSelect;
    public final Media media;
    public final ImageView selectView;
    public final ImageView imageView;
    public final int maxCount;
    public final Context context;
    public final MediaSelectListener listener;
    public final int position;

    /**
     * Captures all bind-time values in final fields; a rebound cell needs a new instance.
     */
    public SelectClickListener(boolean isMultiSelect, Media media, ImageView selectView, ImageView imageView, int maxCount, Context context, MediaSelectListener listener, int position) {
        this.isMultiSelect = isMultiSelect;
        this.media = media;
        this.selectView = selectView;
        this.imageView = imageView;
        this.maxCount = maxCount;
        this.context = context;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along, but the stored views are the ones updated.
        MediaItemBinder.onSelectToggled(isMultiSelect, media, selectView, imageView, maxCount, context, listener, position, view);
    }
}
