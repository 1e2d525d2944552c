/*
 * Previews the picked videos in a pager, one player fragment per video, starting at the
 * "video_position" extra. The list comes from the static mediaList, which must be set through
 * setMediaList before this screen starts. Each page change is posted on the event bus. The confirm
 * button posts the current Media and then a finish event, which SelectVideoActivity answers by
 * closing, and this screen then finishes itself.
 */
package jalrotro.module.video.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.event.EventBus;
import video.binding.VideoPlayBinding;
import video.fragment.SelectVideoPlayFragment;

import java.util.ArrayList;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.SelectVideoPlayEvent;
import jalrotro.component.common.image.bean.Media;
import jalrotro.module.video.R;

/**
 * 预览选中的视频：左右翻页，每页一个播放器；确定后把当前视频交给发帖页并关闭选择页。
 */
public class SelectVideoPlayActivity extends BaseBindingActivity<VideoPlayBinding> {

    /**
     * Set by the picker right before it starts this screen.
     */
    public static ArrayList<Media> mediaList = new ArrayList<>();

    /**
     * Index of the page on screen: seeded from the intent extra, updated on every page change and
     * read by the confirm button.
     */
    public int currentPosition;

    public static void setMediaList(ArrayList<Media> list) {
        // A null list becomes empty, so the pager gets a count of 0 instead of failing.
        mediaList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_video_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPosition = getIntent().getIntExtra("video_position", 0);
        // Captured once, so a later setMediaList call does not change the list this pager and
        // button already use.
        final ArrayList<Media> list = mediaList;
        binding.titleLayout.setTitle(getString(R.string.select_video_title));
        // With this behaviour only the page on screen is resumed; its neighbours are created but
        // held back.
        binding.videoPlayPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Media media = list.get(position);
                // Only the page opened first starts by itself.
                return SelectVideoPlayFragment.newInstance(media.path, media.path, position == currentPosition,
                        position, media.videoWidth, media.videoHeight);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // Done before the page listener is added, so the opening jump posts no page event; false
        // skips the scroll animation.
        binding.videoPlayPager.setCurrentItem(currentPosition, false);
        binding.videoPlayPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Players on other pages pause.
                EventBus.post(new SelectVideoPlayEvent(position));
            }
        });
        binding.postSureButton.setOnClickListener(v -> {
            // With an empty list or an out-of-range index, nothing is posted and the screen just
            // closes.
            if (currentPosition < list.size()) {
                EventBus.post(new SelectVideoPlayEvent(list.get(currentPosition)));
                // Closes the picker too.
                EventBus.post(new SelectVideoPlayEvent(true));
            }
            finish();
        });
    }
}
