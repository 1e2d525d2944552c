/*
 * Binds a team-video entry. bindMessage takes over from the base binding: it records the position
 * and message, then fills the cover, title, upload time, duration and video count from
 * spaceVideoBean. The cover routes to the video player with the item itself, and the all-videos
 * button routes to the team video list by cclubid. createWidgets supplies only the bottom view.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListState;
import image.picker.view.ImageUrlUtil;
import app.listener.SimpleClickListener;
import social.databinding.TeamSpaceVideoBindingBase;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.module.social.R;

public class DynamicVideoHolder extends BaseMessageHolder<TeamSpaceVideoBindingBase> {

    public DynamicVideoHolder(ListState listState, TeamSpaceVideoBindingBase binding, int requestIdentity, int viewType) {
        super(listState, binding, requestIdentity, viewType);
    }

    @Override
    @NonNull
    public WidgetProvider createWidgets() {
        return new WidgetProvider() {
            @Override
            @NonNull
            public View bottomView() {
                return binding.contentLayout;
            }
        };
    }

    @Override
    public void bindMessage(int position, boolean forceBind) {
        // Like the team holder, this skips the base bind, so boundPosition and message are set
        // here.
        this.boundPosition = position;
        message = (MessageBean) getItem(position).getData();
        MatchVideoItem videoItem = message.spaceVideoBean;
        // With no video bean the views keep what an earlier bind set, and no listeners are
        // attached.
        if (videoItem != null) {
            String cover = videoItem.getCover();
            ImageUrlUtil.loadImage(context, cover, binding.coverImage, R.drawable.default_img_120_120);
            binding.titleText.setText(videoItem.getTitle());
            binding.uploadTimeText.setText(videoItem.getUploadTime());
            binding.durationText.setText(videoItem.getDuration());
            // videoNum fills the count, e.g. 5 gives 战队视频(5).
            binding.videoCountText.setText(String.format("战队视频(%d)", videoItem.videoNum));

            binding.coverImage.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // jumpType is set on the item before it is serialized into the route, so the
                    // player receives 3.
                    videoItem.jumpType = 3;
                    ARouter.getInstance()
                            .build("/video/VideoPlay")
                            .withSerializable("extra_video_item", videoItem)
                            .navigation();
                }
            });
            // cclubid is read at click time from the item captured at bind.
            binding.allVideoButton.setOnClickListener(v -> ARouter.getInstance()
                    .build("/video/AllTeamVideo")
                    .withString("intent_cclubid", videoItem.cclubid)
                    .navigation());
        }
    }
}
