/*
 * Shows local Media videos, each with a thumbnail loaded from its path and an mm:ss duration
 * label. Tapping a thumbnail passes the whole mediaList to SelectVideoPlayActivity through its
 * static setter, then opens that activity with the tapped index in the "video_position" extra.
 */
package video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.CommonViewHolder;
import image.picker.view.ImageUrlUtil;

import java.util.ArrayList;

import jalrotro.component.common.image.bean.Media;
import jalrotro.module.video.R;
import jalrotro.module.video.activity.SelectVideoPlayActivity;

public class SelectVideoAdapter extends BaseListAdapter<Media> {

    /**
     * The same list instance that is handed to the base adapter, so the player receives exactly
     * the items that are displayed.
     */
    public final ArrayList<Media> mediaList;

    public SelectVideoAdapter(Context context, ArrayList<Media> list, int layoutResId) {
        super(context, list, layoutResId);
        this.mediaList = list;
    }

    private void onVideoClick(int pos, View view) {
        SelectVideoPlayActivity.setMediaList(mediaList);
        Intent intent = new Intent(context, SelectVideoPlayActivity.class);
        intent.putExtra("video_position", pos);
        context.startActivity(intent);
    }

    @Override
    public void bindView(CommonViewHolder holder, Media media, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.select_video_img);
        TextView timeText = (TextView) holder.getView(R.id.select_video_time);
        ImageUrlUtil.loadImage(
                context,
                media.path,
                imageView,
                R.drawable.select_video_item
        );
        timeText.setText(formatDuration(media.duration));
        final int pos = position;
        imageView.setOnClickListener(v -> onVideoClick(pos, v));
    }

    public final String formatDuration(long duration) {
        // duration is in milliseconds: 75600 gives 1 minute and a remainder of 15600, which rounds
        // to 16 seconds, giving "01:16".
        long minutes = duration / (1000 * 60);
        long seconds = Math.round((float) (duration % (1000 * 60)) / 1000);

        String str = "";
        // Minutes and seconds are zero-padded to two digits; 100 minutes or more are printed in
        // full, for example "100:00".
        if (minutes < 10) {
            str += "" + "0";
        }
        str += minutes + ":";
        if (seconds < 10) {
            str += "0";
        }
        str += seconds;

        return str;
    }
}
