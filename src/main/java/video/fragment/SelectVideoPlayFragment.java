/*
 * Fragment that shows one video in a player widget, configured from arguments that newInstance
 * stores and onCreate reads back into fields. onCreateView inflates the layout, registers with the
 * event bus and sets up the player, and can start playback after a 300 ms delay. onDestroyView
 * cancels that delay and unregisters. When a SelectVideoPlayEvent names another valid position, a
 * video playing in this fragment is paused.
 */
package video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import app.ui.immersion.ImmersionBarFragment;
import app.util2.ScreenUtil;
import app.rx.RxUtils;
import video.binding.VideoPlayerWidgetBinding;

import org.greenrobot.eventbus.ThreadMode;

import app.event.EventBus;

import jalrotro.component.common.event.SelectVideoPlayEvent;
import jalrotro.module.video.R;

public class SelectVideoPlayFragment extends ImmersionBarFragment {

    public String videoUrl;
    public String videoCover;
    public boolean autoPlay;
    public int position;
    public int videoWidth;
    public int videoHeight;


    public VideoPlayerWidgetBinding binding;
    public Disposable autoPlayTimer;

    /**
     * Runs from the auto-play timer. onDestroyView disposes that timer if it is still pending.
     */
    private void playVideo() {
        binding.videoPlayer.initAndStart();
    }

    /**
     * The Bundle keys must match those read in onCreate, and the values are kept in the fragment's
     * arguments.
     */
    public static SelectVideoPlayFragment newInstance(String videoUrl, String videoCover, boolean autoPlay, int position, int width, int height) {
        SelectVideoPlayFragment fragment = new SelectVideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mVideoUrl", videoUrl);
        bundle.putString("mVideoCover", videoCover);
        bundle.putBoolean("mInitAuto", autoPlay);
        bundle.putInt("mPosition", position);
        bundle.putInt("mWidth", width);
        bundle.putInt("mHeight", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setupPlayer() {
        binding.videoPlayer.setIsForSimplePlay(true);
        binding.videoPlayer.setNeedPostStopEvent(false);
        // The sizes come from the arguments and are 0 when no arguments were given.
        binding.videoPlayer.setupWithSizeHints(videoUrl, videoCover, ScreenUtil.screenWidth, 2, videoWidth, videoHeight);
        binding.videoPlayer.hideTitleAndTopToolbar();
        if (autoPlay) {
            // Playback starts 300 ms after setup, not at once. The Disposable is kept so
            // onDestroyView can cancel a start that has not yet fired.
            autoPlayTimer = RxUtils.runDelayed(300, () -> playVideo());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null URL and cover, no auto-play,
        // position 0 and sizes 0.
        if (getArguments() != null) {
            videoUrl = getArguments().getString("mVideoUrl");
            videoCover = getArguments().getString("mVideoCover");
            autoPlay = getArguments().getBoolean("mInitAuto");
            position = getArguments().getInt("mPosition");
            videoWidth = getArguments().getInt("mWidth");
            videoHeight = getArguments().getInt("mHeight");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's binding is held through its VideoPlayerWidgetBinding base. Registering here
        // pairs with unregistering in onDestroyView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_video_play, container, false);
        EventBus.register(this);
        setupPlayer();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null unless autoPlay was set, hence the null check.
        if (autoPlayTimer != null && !autoPlayTimer.isDisposed()) {
            autoPlayTimer.dispose();
        }
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectVideoPlayEvent event) {
        int currentPosition = event.currentPosition;
        // An event for -1 or for this fragment's own position leaves the player alone. For
        // example, with position 2, an event for 3 pauses a playing video, but one for 2 does not.
        if (currentPosition == -1 || currentPosition == position) {
            return;
        }

        if (binding.videoPlayer.isPlayerPlaying()) {
            binding.videoPlayer.pauseVideo(); // 暂停
        }
    }
}
