/*
 * Binds one match video entry to a row showing its cover image, title, upload time and duration,
 * and opens the video player when the row is tapped. The click listener is set once in the
 * constructor and reads the holder's position when the tap happens, so after the holder is reused
 * it acts on the item it shows at that moment.
 */
package app.matchvideo;

import android.view.View;

import app.databinding.TeamSpaceVideoBaseBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import image.picker.view.ImageUrlUtil;
import app.listener.SimpleClickListener;

import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.module.video.R;
import jalrotro.module.video.activity.VideoPlayActivity;

public class TeamCommonVideoItem extends ItemViewHolder<TeamSpaceVideoBaseBinding> {


    public TeamCommonVideoItem(ListState listState, TeamSpaceVideoBaseBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The instanceof check drops a tap whose row data is not a MatchVideoItem instead
                // of failing the cast; onBind has no such guard.
                if (getItem(position).getData() instanceof MatchVideoItem) {
                    MatchVideoItem item = (MatchVideoItem) getItem(position).getData();
                    // jumpType is written to the list's own item object before the player starts,
                    // so the value stays on that item after playback.
                    item.jumpType = 3;
                    VideoPlayActivity.start(context, item);
                }
            }
        });
    }

    @Override
    public void onBind(int index) {
        // The cast assumes every row given to this holder carries a MatchVideoItem; any other data
        // throws ClassCastException during binding.
        MatchVideoItem matchVideoItem = (MatchVideoItem) getItem(index).getData();
        String imgUrl = matchVideoItem.getCover();
        ImageUrlUtil.loadImage(context, imgUrl, binding.videoImage, R.drawable.default_img_120_120);
        binding.videoName.setText(matchVideoItem.getTitle());
        binding.teamSpaceTime.setText(matchVideoItem.getUploadTime());
        binding.timeText.setText(matchVideoItem.getDuration());
    }
}
