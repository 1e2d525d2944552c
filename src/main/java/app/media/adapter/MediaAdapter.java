/*
 * Adapts a list of Media for display and hands each row's binding to MediaItemBinder. Every bind
 * call gets the same selection list, the selection limit and three optional listeners, so all rows
 * read one shared selection state. That selection list is filled once, in the constructor.
 */
package app.media.adapter;

import android.content.Context;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.CommonViewHolder;

import image.picker.listener.MediaPreviewListener;
import image.picker.listener.MediaSelectListener;
import image.picker.listener.VideoClickListener;
import image.picker.view.MediaItemBinder;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.image.bean.Media;

public class MediaAdapter extends BaseListAdapter<Media> {

    /**
     * Listeners start null and are read on every bind, so setting one after rows are bound reaches
     * only rows bound later.
     */
    public MediaSelectListener itemListener = null;

    public MediaPreviewListener selectionListener = null;

    public VideoClickListener dataListener = null;

    public ArrayList<Media> selectedMedia;

    public int maxCount = 10;

    public Context appContext;

    public MediaAdapter(Context context, List<Media> list, int layoutId, int maxCount) {
        super(context.getApplicationContext(), list, layoutId);
        this.appContext = context.getApplicationContext();
        selectedMedia = new ArrayList<>();

        // the first item is skipped
        for (int index = 1; index < list.size(); index++) {
            // Only type 1 items are preselected. For [A type 1, B type 1, C type 0] the list
            // becomes [B], and an empty or one-item list leaves it empty.
            if (list.get(index).type == 1) {
                selectedMedia.add(list.get(index));
            }
        }
        // The constructor argument always replaces the default of 10.
        this.maxCount = maxCount;
    }

    @Override
    public void bindView(CommonViewHolder holder, final Media item, int position) {
        MediaItemBinder.bindMediaHolder(holder, maxCount, selectedMedia, item, position, itemListener, dataListener, selectionListener);
    }

    public void setItemListener(MediaSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectionListener(MediaPreviewListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDataListener(VideoClickListener dataListener) {
        this.dataListener = dataListener;
    }

}
