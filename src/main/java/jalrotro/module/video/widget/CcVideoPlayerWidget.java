/*
 * Embeds a video player with a controller overlay: play/pause, seek bar, time labels, speed label,
 * fullscreen, favor and share buttons, and a cover image. Callers set it up through initVideo
 * (directly or via setupWithSizeHints or setupWithMute), which binds the views, creates the
 * player, builds the timer pieces, wires listeners and loads the cover. Playback runs from
 * initAndStart to the player's event callback, which schedules a Timer whose task posts to a
 * Handler every 500 ms to refresh progress and auto-hide the controls. playState is shared by
 * click handling, progress updates and the event-bus handlers. Starting playback posts a stop
 * event stamped with the current time, so other registered widgets release their players while
 * this one skips its own stamp.
 */
package jalrotro.module.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.ccplayerwrapper.VideoConfig;

import org.greenrobot.eventbus.Subscribe;

import app.databinding.PlayerLayoutBinding;
import image.picker.view.ImageUrlUtil;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.util2.ScreenUtil;
import app.video.player.cache.CoverCache;
import app.playerui.SpeedPopupWindow;
import video.playback.CoverLoadTask;
import player.cc.wrapper.core.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import jalrotro.component.common.event.CcVideoResumeEvent;
import jalrotro.component.common.event.CcVideoStopEvent;
import jalrotro.component.common.event.NetChangeEvent;
import jalrotro.module.video.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CcVideoPlayerWidget extends RelativeLayout implements View.OnClickListener
{

	// ~ Primary Fields
	// ================================================================================================================

	public int displayMode = 0;
	/**
	 * Width/height ratio used to size the inline container; starts at 16/9 ≈ 1.778 and is
	 * overwritten by onVideoSizeChanged.
	 */
	public float videoAspectRatio = (float) (16.0 / 9);

	public ViewGroup playerContainer;
	public PlayerView videoView;
	public VideoPlayer player;
	public ImageView coverView;

	public RelativeLayout controllerView;

	public ProgressBar progressBar;
	public ImageView playPauseButton, bigPlayButton, fullScreenButton, favorButton, shareButton;
	public TextView currentPosText, durationText, videoTitleText, titleBarText, speedText;
	public SeekBar seekBar;
	public ViewGroup topBar;

	public String now_url;

	/**
	 * playState holds one of these; onPlayPauseButtonClicked also accepts the raw value 4 and
	 * treats it like STATE_PREPARED.
	 */
	public final int STATE_IDLE = 0;
	public final int STATE_PREPARED = 1;
	public final int STATE_PLAYING = 2;
	public final int STATE_PAUSED = 3;

	public int videoType = 0;

	public String videoTitle;
	public FullScreenListener fullScreenListener;
	public BackListener backListener;
	public FavorListener favorListener;
	public ShareListener shareListener;

	/**
	 * Seek bar range; updateProgress and onStopTrackingTouch scale by a literal 1000, so both must
	 * change with this value.
	 */
	public final int MAX_PROGRESS = 1000;
	/**
	 * Timer period, also added to progressCount on each tick, so six ticks with the controls
	 * showing reach the 3000 ms auto-hide.
	 */
	public final int PROGRESS_PERIOD_MS = 500;

	/**
	 * videoRatio is the decoded frame's width/height; containerWidthHeightRatio is the
	 * container's, and adjustVideoSize fits one inside the other.
	 */
	public float videoRatio = videoAspectRatio;
	public float containerWidthHeightRatio = videoRatio;
	public int mWidth;
	/**
	 * Frame size hints from setupWithSizeHints; initViews sizes the container early when the hints
	 * describe a landscape frame in simple-play mode.
	 */
	public int videoWidthHint;
	public int videoHeightHint;

	// whether the progress timing object is scheduled
	public boolean progressScheduled = false;

	/**
	 * Created by initHandler, scheduled once by player event 2000, then cancelled and nulled by
	 * resetPlayback and releasePlayer.
	 */
	public Timer progressTimer;
	public ProgressTimerTask progressTask;
	public WidgetHandler widgetHandler;

	public int playState = STATE_IDLE;

	/**
	 * Static, so once the user continues on mobile data in one widget, every widget in the process
	 * skips the no-Wi-Fi tip.
	 */
	public static boolean mobileDataAllowed;
	public boolean showFavor = true;
	public boolean showShare = true;

	public boolean isForSimplePlay = false;
	public PowerManager.WakeLock wakeLock;
	/**
	 * When false, postSwitchEvent posts nothing, so starting this widget does not stop the others.
	 */
	public boolean needPostStopEvent = true;

	/**
	 * Applied with setVolume(0, 0) just before each start; no shown path sets the volume back.
	 */
	public boolean muted = false;

	/**
	 * The shown code calls this only with STATE_PLAYING, from resumeVideo and from player event
	 * 2000.
	 */
	public PlayStateListener stateListener;

	public String videoCoverUrl;

	/**
	 * Constructor
	 *
	 * @param context
	 *            {@link Context}
	 */
	public CcVideoPlayerWidget(final Context context) {
		super(context);

		// Views are inflated here but bound to fields only in initViews, so methods that touch
		// views need initVideo to have run first.
		LayoutInflater.from(context).inflate(R.layout.widget_cc_video_player, this);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 *            {@link Context}
	 * @param attrs
	 *            {@link AttributeSet}
	 */
	public CcVideoPlayerWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.widget_cc_video_player, this);
	}

	/**
	 * Resets to idle?
	 */
	public void resetPlayback() {

		// Stop playback, if required
		if (progressTimer != null) {

			// A cancelled Timer can never schedule again, so the field is nulled and player event
			// 2000 creates a new one.
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if (progressTask != null) {
			// A cancelled TimerTask can't be rescheduled either, so it is dropped for the same
			// reason.
			progressTask.cancel();
			progressTask = null;

		}

		// Before initVideo the view fields are null; the resulting exception is caught and printed
		// here.
		try {

			progressScheduled = false;
			playState = STATE_IDLE;
			// Position text is cleared while duration shows formatTime(0), which is "00:00".
			currentPosText.setText(null);
			durationText.setText(formatTime(0));
			playPauseButton.setBackgroundResource(R.drawable.ic_cc_play);
			seekBar.setProgress(0);
			// showNavbar also zeroes progressCount, restarting the auto-hide countdown.
			showNavbar();
			showCover();
			bigPlayButton.setVisibility(View.VISIBLE);
			// wakeLock is null until initVideo; since it is not reference counted, one release
			// undoes every acquire.
			if (wakeLock != null)
				wakeLock.release();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void fullScreen() {
		// Without a listener nothing happens; this method never changes displayMode itself, so the
		// icon set by updateFullscreenButton follows whatever mode the listener leaves behind.
		if (fullScreenListener != null) {
			if (displayMode == 0) {

				// The bottom toolbar's margin is changed on its existing params object, 60 px when
				// entering fullscreen and 0 when leaving.
				LayoutParams params = (LayoutParams) findViewById(R.id.llayout_bottom_toolbar).getLayoutParams();
				params.bottomMargin = 60;
				fullScreenListener.onEnterFullScreen();
			} else if (displayMode == 1) {
				LayoutParams params = (LayoutParams) findViewById(R.id.llayout_bottom_toolbar).getLayoutParams();
				params.bottomMargin = 0;
				fullScreenListener.onExitFullScreen();
			}

			updateFullscreenButton();
		}
	}

	public final void onPlayPauseButtonClicked() {
		AppLog.logDebugScoped("CcVideoPlayerWidget", "STATE --> " + playState);
		// Dispatches on playState: idle builds and starts, prepared starts, playing pauses, paused
		// resumes.
		switch (playState) {
		case STATE_IDLE:
			initAndStart();
			break;
		case STATE_PREPARED:
		case 4:
			startPlayback();
			break;
		case STATE_PLAYING:
			pauseVideo();
			break;
		case STATE_PAUSED:
			// On a mobile network, resuming is blocked by the no-Wi-Fi tip until the user allows
			// data; once allowed it resumes with a toast.
			if (isMobileConnected()) {
				if (!mobileDataAllowed) {
					showNoWifiTip();
					break;
				} else {
					showMobileDataToast();
				}
			}
			resumeVideo();
			break;
		}

	}

	public final void onVideoViewClicked() {

		// Reached from a single tap on the surface: idle starts playback, any other state toggles
		// the controls; isShown also needs every ancestor to be visible.
		if (playState == STATE_IDLE) {
			initAndStart();
		} else {
			if (controllerView.isShown()) {
				hideNavbar();
			} else {
				showNavbar();

			}
		}
	}

	public void pauseVideo() {
		if (player == null) {
			return;
		}
		// The big play button is not shown here; showNavbar and hideNavbar choose it from isPaused
		// once playState is set below.
		playPauseButton.setVisibility(View.VISIBLE);
		playPauseButton.setBackgroundResource(R.drawable.ic_cc_play);

		try {
			AppLog.logDebugScoped("CcVideoPlayerWidget", "pauseVideo videoUrl:" + now_url);
			// Pause failures are swallowed; the state still becomes STATE_PAUSED.
			player.pause();
		} catch (Exception ignored) {
		}

		wakeLock.release();
		playState = STATE_PAUSED;

		// In simple-play mode the controls hide on pause, leaving only the big play button.
		if (isForSimplePlay)
			hideNavbar();
	}

	public void startPlayback() {
		// Unlike initAndStart this neither builds a missing player nor reapplies the label's
		// speed.
		if (player == null) {
			return;
		}

		// Posted before start so other widgets stop their playback first.
		postSwitchEvent();

		playPauseButton.setBackgroundResource(R.drawable.ic_cc_pause);
		if (coverView.isShown()) {
			hideCover();
		}

		try {
			// A new VOD_URL config is built for now_url on every start.
			VideoConfig config = new VideoConfig.b_2().z(VideoConfig.VIDEO_TYPE.VOD_URL).t(now_url).f(false).c();
			if (muted) {
				player.setVolume(0f, 0f);
			}
			player.start(config);
		} catch (Exception e) {
			AppLog.logErrorTrace("CcVideoPlayerWidget", e);
		}

		// Acquire with a 10-minute timeout; with reference counting off, repeated acquires do not
		// stack.
		wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
		playState = STATE_PLAYING;
	}

	public final void postSwitchEvent() {
		if (!needPostStopEvent) {
			return;
		}
		// The same value goes into stopTimestamp and the event, so onEvent(CcVideoStopEvent) in
		// this widget matches its own stamp and ignores it, while any other registered widget
		// holding a different stamp releases its player.
		long typeStamp = stopTimestamp = System.currentTimeMillis();
		EventBus.post(new CcVideoStopEvent(typeStamp));
	}

	public void stopPlayback() {
		if (player == null) {
			return;
		}
		playPauseButton.setBackgroundResource(R.drawable.ic_cc_play);

		try {
			// The player object is kept for reuse; only IllegalStateException is caught here,
			// unlike releasePlayer.
			player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		wakeLock.release();
		playState = STATE_IDLE;
	}

	/**
	 * Stops and releases the player and resets the UI to idle. The field is cleared afterwards, so
	 * ensurePlayer builds a new one on the next start.
	 */
	public void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				AppLog.logErrorTrace("CcVideoPlayerWidget", e);
			}
			// Release follows stop; nulling the field lets ensurePlayer build a fresh player
			// later.
			player.release();
			player = null;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

		// Same idle UI reset as resetPlayback, but failures are logged instead of printed.
		try {
			progressScheduled = false;
			playState = STATE_IDLE;
			currentPosText.setText(null);
			durationText.setText(formatTime(0));
			playPauseButton.setBackgroundResource(R.drawable.ic_cc_play);
			seekBar.setProgress(0);
			showNavbar();
			showCover();
			bigPlayButton.setVisibility(View.VISIBLE);
			if (wakeLock != null)
				wakeLock.release();
		} catch (Exception e) {
			AppLog.logErrorTrace("CcVideoPlayerWidget", e);
		}
	}

	/**
	 * {@link View.OnClickListener} that captures single and double clicks.
	 * 
	 */
	public abstract class ClickGestureListener implements View.OnClickListener {

		public final Handler clickHandler;
		public int clickCount;

		public ClickGestureListener() {
			// The no-argument Handler binds to the looper of the thread that builds the listener.
			clickHandler = new Handler();
			clickCount = 0;
		}

		@Override
		public void onClick(final View clickedView) {
			// Every click bumps the count and posts its own 400 ms dispatch; the first dispatch to
			// run reads the count and removes the rest. Example: clicks at 0 and 200 ms give count
			// 2, so at 400 ms onDoubleClick runs and the 600 ms runnable is dropped. Three quick
			// clicks give count 3 and call neither handler.
			clickCount++;

			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dispatchClick(clickedView);
				}
			}, 400);
		}

		/**
		 * 处理单击事件
		 * 
		 * @param clickedView
		 *            {@link View}
		 */
		public abstract void onSingleClick(View clickedView);

		/**
		 * 处理双击事件
		 * 
		 * @param clickedView
		 *            {@link View}
		 */
		public abstract void onDoubleClick(View clickedView);

		private void dispatchClick(final View clickedView) {

			if (clickCount == 1) {

				onSingleClick(clickedView);

			} else if (clickCount == 2) {

				onDoubleClick(clickedView);
			}

			// Clearing all callbacks and the count ensures one dispatch per burst of clicks.
			clickHandler.removeCallbacksAndMessages(null);
			clickCount = 0;
		}
	}

	/**
	 * This is a {@link TimerTask} that refreshes the progress controls for the
	 * current playing stream.
	 * 
	 */
	public class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {

			// run() executes on the Timer thread, so it only posts; updateProgress then runs on
			// the thread whose looper the handler was built on.
			Message message = widgetHandler.obtainMessage();
			message.what = 0;
			widgetHandler.sendMessage(message);
		}
	}

	/**
	 * This is a {@link Handler} that refreshes the {@link View} that displays
	 * the time information of the current stream.
	 * 
	 */
	public static class WidgetHandler extends Handler {

		/**
		 * A weak reference lets a detached widget be collected despite queued messages; if it is
		 * gone, the message is ignored.
		 */
		public final WeakReference<CcVideoPlayerWidget> widgetRef;

		/**
		 * Constructor
		 * 
		 * @param widget
		 *            {@link CcVideoPlayerWidget}
		 */
		public WidgetHandler(final CcVideoPlayerWidget widget) {
			this.widgetRef = new WeakReference<CcVideoPlayerWidget>(widget);
		}

		@Override
		public void handleMessage(final Message message) {

			CcVideoPlayerWidget widget = widgetRef.get();

			switch (message.what) {

			case 0:

				if (widget != null) {

					widget.updateProgress();
				}

				break;
			}

			super.handleMessage(message);
		}
	}

	public void showNavbar() {
		// The big play button is shown only while paused, whether the controls show or hide.
		if (isPaused()) {
			bigPlayButton.setVisibility(View.VISIBLE);
		} else {
			bigPlayButton.setVisibility(View.GONE);

		}

		controllerView.setVisibility(View.VISIBLE);
		// Restarts the 3-second auto-hide counted in updateProgress.
		progressCount = 0;
	}

	public void hideNavbar() {
		if (isPaused()) {
			bigPlayButton.setVisibility(View.VISIBLE);
		} else {
			bigPlayButton.setVisibility(View.GONE);

		}

		// INVISIBLE keeps the controller's layout space while hiding it.
		controllerView.setVisibility(View.INVISIBLE);
	}

	public int progressCount = 0;
	public boolean seeking = false;

	public final void updateProgress() {

		if (player == null) {
			return;
		}

		// Called every 500 ms by the timer through the handler.
		long position = player.getCurrentPosition();
		long duration = player.getDuration();

		// Scales position into the 0..1000 bar and adds 1; position 30000 of 120000 gives 0.25 ×
		// 1000 + 1 = 251.
		int progress = (int) ((float) position / duration * 1000f) + 1;

		currentPosText.setText(formatTime(position));

		durationText.setText(formatTime(duration));

		// While the user drags the bar, the timer does not move the thumb under their finger.
		if (!seeking) {
			seekBar.setProgress(progress);

		}

		if (playState == STATE_PLAYING) {
			if (coverView.isShown()) {
				hideCover();
			}
		}

		// Each tick adds 500 ms while the controls show; six ticks reach 3000 and hide them.
		if (controllerView.isShown()) {
			progressCount = progressCount + PROGRESS_PERIOD_MS;

			// hide the controls after three seconds
			if (progressCount >= 3000) {
				hideNavbar();
			}
		} else if (playState == STATE_PAUSED) {
			if (controllerView.getVisibility() == View.GONE) {
				bigPlayButton.setVisibility(View.VISIBLE);
			}
		} else if (playState == STATE_PLAYING) {
			bigPlayButton.setVisibility(View.GONE);
		}
		updateFullscreenButton();

	}

	public final void adjustVideoSize() {
		// Fits the frame inside a container of width mWidth. With mWidth 1080 and container ratio
		// 1.778, a 2.0 frame gets 1080×540, while a square frame takes the else branch: height
		// 1080/1.778 ≈ 607 and width ≈ 607.
		LayoutParams layoutParams = (LayoutParams) videoView.getLayoutParams();
		int width = mWidth;
		int height = 0;
		if (videoRatio >= containerWidthHeightRatio) {
			width = mWidth;
			height = (int) (width / videoRatio);
		} else {
			height = (int) (width / containerWidthHeightRatio);
			width = (int) (width / containerWidthHeightRatio * videoRatio);
		}
		layoutParams.height = height;
		layoutParams.width = width;
		videoView.setLayoutParams(layoutParams);

	}

	public final void updateFullscreenButton() {
		// Mode 1 shows one icon, every other mode the other.
		if (displayMode == 1) {
			fullScreenButton.setImageResource(R.drawable.ic_cc_sp);
		} else {
			fullScreenButton.setImageResource(R.drawable.ic_cc_qp);
		}
	}

	public final String formatTime(final long timeMs) {
		StringBuilder builder = new StringBuilder();
		// Splits milliseconds into parts: 3725000 ms is 3725 s, so seconds 5, minutes 62 reduced
		// to 2, hours 1, giving "01:02:05"; under an hour the hours part is dropped, e.g. "59:59".
		int totalSeconds = (int) (timeMs / 1000);
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 >= 60 ? totalSeconds / 60 % 60 : totalSeconds / 60;
		int hours = totalSeconds / 60 >= 60 ? totalSeconds / 60 / 60 : 0;
		if (hours > 0) {
			builder.append(padTwoDigits(hours)).append(":").append(padTwoDigits(minutes)).append(":")
					.append(padTwoDigits(seconds));
		} else {
			builder.append(padTwoDigits(minutes)).append(":").append(padTwoDigits(seconds));
		}
		return builder.toString();
	}

	public final String padTwoDigits(int value) {
		// Pads only below ten: 7 becomes "07" and 123 stays "123".
		return new StringBuilder().append(value < 10 ? "0" : "").append(value).toString();

	}

	public void hideTitleAndTopToolbar() {
		topBar.setVisibility(View.GONE);
		videoTitleText.setVisibility(View.GONE);
	}

	public void hideCover() {
		// INVISIBLE keeps the cover's layout space.
		coverView.setVisibility(View.INVISIBLE);
	}

	public void showCover() {
		coverView.setVisibility(View.VISIBLE);
	}

	public void resumeVideo() {
		if (player == null) {
			return;
		}
		if (coverView.isShown()) {
			hideCover();
		}
		playPauseButton.setBackgroundResource(R.drawable.ic_cc_pause);
		// Unlike startPlayback the player resumes in place without a new config.
		player.resume();
		// No timeout here, unlike the acquires in startPlayback and initAndStart.
		wakeLock.acquire();
		playState = STATE_PLAYING;

		if (stateListener != null)
			stateListener.onStateChanged(STATE_PLAYING);
	}

	/**
	 * Whether is paused or not
	 *
	 * @return boolean
	 */
	public boolean isPaused() {
		return playState == STATE_PAUSED;
	}

	/**
	 * Whether is idle or not
	 *
	 * @return boolean
	 */
	public boolean isIdle() {
		return playState == STATE_IDLE;
	}

	/**
	 * Gets player mode
	 * 
	 * @return int player mode
	 */
	public int getMode() {

		return displayMode;
	}

	public FullScreenListener getOnFullScreenListener() {

		return fullScreenListener;
	}

	/** 横竖屏切换的处理 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only type 1 videos follow rotation; the listener is asked to enter or leave fullscreen
		// when the orientation disagrees with displayMode.
		if (videoType == 1) {
			// Reads the current resource configuration rather than the newConfig argument.
			int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				if (displayMode != 1) {
					if (fullScreenListener != null)
						fullScreenListener.onEnterFullScreen();
				}

			} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
				if (displayMode != 0) {
					if (fullScreenListener != null)
						fullScreenListener.onExitFullScreen();
				}

			}
		}
	}

	public String getTitle() {
		return videoTitle;
	}

	/**
	 * Full Screen Listener
	 * 
	 */
	public interface FullScreenListener {

		void onEnterFullScreen();

		void onExitFullScreen();
	}

	public interface PlayStateListener {

		void onStateChanged(int newState);
	}

	public interface BackListener {

		void onBackClicked();
	}

	public interface FavorListener {

		void onFavorClicked();
	}

	public interface ShareListener {

		void onShareClicked();
	}

	/**
	 * Sets full screen listener
	 * 
	 * @param fullScreenListener
	 *            {@link FullScreenListener}
	 */
	public void setOnFullScreenListener(final FullScreenListener fullScreenListener) {

		this.fullScreenListener = fullScreenListener;
	}

	public void setOnBackPressedListener(final BackListener backListener) {

		this.backListener = backListener;
	}

	public void setOnFavorPressedListener(final FavorListener favorListener) {

		this.favorListener = favorListener;
	}

	public void setOnSharePressedListener(final ShareListener shareListener) {

		this.shareListener = shareListener;
	}

	public void setType(int type) {
		this.videoType = type;

	}

	public int getType() {
		return videoType;

	}

	public void setShowFavor(boolean showFavor) {
		this.showFavor = showFavor;
		favorButton.setVisibility(showFavor ? View.VISIBLE : View.GONE);
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
		shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		this.videoTitle = title;
		videoTitleText.setText(title);
		titleBarText.setText(title);
	}

	public void setFavor(boolean isFavor) {
		if (isFavor)
			favorButton.setImageResource(R.drawable.ic_collect_s);
		else
			favorButton.setImageResource(R.drawable.ic_collect);
	}

	public void setMode(int mode) {
		displayMode = mode;
	}

	public void setWidth(int width) {
		// Before initViews the container is null, so the width is only stored.
		mWidth = width;
		if (playerContainer == null) {
			return;
		}
		LayoutParams layoutParams = (LayoutParams) playerContainer.getLayoutParams();
		// Inline: the container is mWidth wide at the inline ratio; 1080 at 16/9 gives a height of
		// 607.
		if (displayMode == 0) {

			containerWidthHeightRatio = videoAspectRatio;
			layoutParams.width = mWidth;
			layoutParams.height = (int) (mWidth / containerWidthHeightRatio);

		} else {
			// Fullscreen: container takes screenHeight × screenWidth, the swapped screen sizes,
			// with ratio screenHeight/screenWidth, e.g. 2340/1080 ≈ 2.17.
			containerWidthHeightRatio = (float) ScreenUtil.screenHeight / (ScreenUtil.screenWidth * 1f);

			layoutParams.width = ScreenUtil.screenHeight;
			layoutParams.height = ScreenUtil.screenWidth;

		}
		playerContainer.setLayoutParams(layoutParams);
		// The video view is then fitted into the new container.
		adjustVideoSize();
	}

	public final void initHandler() {
		// Builds the handler and the first timer pair; nothing is scheduled until player event
		// 2000.
		widgetHandler = new WidgetHandler(this);
		progressTask = new ProgressTimerTask();
		progressTimer = new Timer();
	}

	public void initAndStart() {
		AppLog.logDebugScoped("CcVideoPlayerWidget", "initAndStart : " + this.now_url);

		// releasePlayer may have nulled the player, so it is rebuilt first.
		ensurePlayer();
		postSwitchEvent();

		hideNavbar();
		// The loading spinner stays up until the player reports buffering end, playback restored
		// or an error.
		progressBar.setVisibility(View.VISIBLE);
		if (coverView.isShown()) {
			hideCover();
		}
		try {
			VideoConfig config = new VideoConfig.b_2().z(VideoConfig.VIDEO_TYPE.VOD_URL).t(now_url).f(false).c();
			if (muted)
				player.setVolume(0f, 0f);
			// Every fresh start runs at the speed the speed label shows.
			onSpeedSelected(speedText.getText().toString());
			// playState is not changed here; player event 2000 sets STATE_PLAYING once playback
			// really runs.
			player.start(config);
		} catch (Exception e) {
			AppLog.logErrorTrace("CcVideoPlayerWidget", e);
		}

		wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);

	}

	public final VideoPlayer createPlayer() {
		// The player draws into videoView and reports events through onPlayerEvent; the field is
		// set here and also returned.
		player = new VideoPlayer(getContext(), videoView, getPlayEventListener());
		player.setHardwareDecode(true);
		player.setLooping(false);
		player.setScaleMode(3);
		// Frame size changes go to onVideoSizeChanged.
		player.getMediaPlayer().setOnVideoSizeChangedListener(
				(iMediaPlayer, width, height, sarNum, sarDen) -> onVideoSizeChanged(iMediaPlayer, width, height,
						sarNum, sarDen));
		return player;
	}

	private void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
		AppLog.logDebugScoped("CcVideoPlayerWidget", "onVideoSizeChanged --> width:" + width + ";height:" + height);
		// Simple-play mode resizes both container and video view; the other mode only records
		// ratios.
		if (isForSimplePlay) {
			if (width > 0 && height > 0) {
				videoRatio = (float) width / height;
				if (displayMode == 0) {
					// In fullscreen the stored aspect ratio is left unchanged, so the sizing below
					// uses the last inline value.
					videoAspectRatio = videoRatio;
				}
				LayoutParams layoutParams = (LayoutParams) playerContainer.getLayoutParams();
				if (displayMode == 0) {

					containerWidthHeightRatio = videoAspectRatio;
					layoutParams.width = mWidth;
					// Inline container: a 720×1280 frame gives ratio 0.5625, so mWidth 1080 yields
					// a height of 1920.
					layoutParams.height = (int) (mWidth / containerWidthHeightRatio);
				} else {
					containerWidthHeightRatio = (float) ScreenUtil.screenHeight / (ScreenUtil.screenWidth * 1f);

					layoutParams.width = ScreenUtil.screenHeight;
					layoutParams.height = ScreenUtil.screenWidth;

				}

				layoutParams = (LayoutParams) videoView.getLayoutParams();
				if (displayMode == 0) {

					layoutParams.width = mWidth;
					layoutParams.height = (int) (mWidth / videoAspectRatio);

				} else {
					// Fullscreen video: height is the screen width and width follows the ratio,
					// clamped to the screen height with height scaled to match. Example:
					// screenWidth 1080, screenHeight 2340, ratio 2.5 gives 2700 > 2340, so 2340
					// wide and 1080 × 2340/2700 = 936 high.
					int screenWidth = ScreenUtil.screenWidth;
					int realWidth = (int) (screenWidth * videoAspectRatio);
					int realHeight = screenWidth;

					int fitWidth = realWidth > ScreenUtil.screenHeight ? ScreenUtil.screenHeight : realWidth;
					int fitHeight = realHeight;
					if (realWidth > ScreenUtil.screenHeight) {

						fitHeight = (int) (realHeight * (1f * ScreenUtil.screenHeight / realWidth * 1f));
					}

					layoutParams.height = fitHeight;
					layoutParams.width = fitWidth;

				}
			}
		} else {

			if (width > 0 && height > 0) {
				videoRatio = (float) width / height;
				// Landscape and square frames keep a 16:9 container; portrait frames use their own
				// ratio, e.g. 720×1280 gives 0.5625.
				if (width >= height) {
					videoAspectRatio = 16f / 9f;
				} else {
					videoAspectRatio = videoRatio;
				}
			}
		}
	}

	private IMediaPlayer.OnPlayerEventListener getPlayEventListener() {
		// Adapts the player's event callback to onPlayerEvent.
		return (what, extra, arg2, obj) -> onPlayerEvent(what, extra, arg2, obj);
	}

	private boolean onPlayerEvent(int what, int extra, int arg2, Object obj) {
		switch (what) {
		// 100 is an error; the spinner hides, most codes in extra give a toast, and the controls
		// show.
		case 100:
			AppLog.logError("CcVideoPlayerWidget", "MEDIA_ERROR");
			progressBar.setVisibility(View.GONE);

			switch (extra) {
			case -202:
				ToastUtil.show(getContext(), "MEDIA_ERROR_STATE_EXCEPTION 开播状态异常");
				break;

			case -875574520:
				ToastUtil.show(getContext(), "MEDIA_ERROR_404 服务端返回404");
				break;

			case -201:
				ToastUtil.show(getContext(), "MEDIA_ERROR_PARAM_EXCEPTION 开播地址异常");
				break;

			case -200:
				ToastUtil.show(getContext(), "MEDIA_ERROR_START_PLAY_UNKNOW 未知开播异常");
				break;

			case 200:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
				break;

			case -1000:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_CONN_FAILED");
				break;
			case -1001:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_CONN_TIMEOUT");
				break;
			case -1002:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_CONN_CLOSE");
				break;
			case -1003:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_CONN_BADFORMAT");
				break;
			case -1004:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_CONN_METATIMEOUT");
				break;
			case -1005:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_AUDIO_CODECS_ERROR");
				break;
			case -1006:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_VIDEO_CODECS_ERROR");
				break;
			case -1007:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_OPEN_ERROR");
				break;
			case -1008:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_SOCKRT_ERROR");
				break;
			case -1009:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_HEADER_PARSE_ERROR");
				break;
			case -1010:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_NO_HEADER");
				break;
			case -1011:
				ToastUtil.show(getContext(), "MEDIA_ERROR_HTTP_FLV_INVALID_STATUE");
				break;
			case -5:
				ToastUtil.show(getContext(), "MEDIA_ERROR_IO dns解析错误");
				break;
			case -6:
				ToastUtil.show(getContext(), "MEDIA_ERROR_OPEN_INPUT avformat_find_stream_info内部出错");
				break;
			case -7:
				ToastUtil.show(getContext(), "MEDIA_ERROR_FIND_STREAM_INFO stream_component_open内部出错");
				break;
			case -203:
				ToastUtil.show(getContext(), "MEDIA_ERROR_SECURITY_EXCEPTION");
				break;
			case -41001:
				ToastUtil.show(getContext(), "逻辑错误");
				break;
			case -41000:
				ToastUtil.show(getContext(), "状态错误");
				break;
			case -40410:
				ToastUtil.show(getContext(), "主播未开播");
				break;
			case 100:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_ERROR_SERVER_DIED");
				break;
			case 1:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_ERROR_UNKNOWN");
				break;

			default:

				break;
			}

			// Controls are shown after any error so the user can act on it.
			showNavbar();

			break;
		case 200:
			switch (extra) {
			// 701 and 702 toggle the loading spinner around buffering.
			case 701:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_INFO_BUFFERING_START");
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 702:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_INFO_BUFFERING_END");
				progressBar.setVisibility(View.GONE);
				break;
			// 2000 marks playback running: state becomes playing, any pending seek is applied, the
			// progress timer starts and the network is checked.
			case 2000:
				AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_INFO_RESTORE_VIDEO_PLAY");
				progressBar.setVisibility(View.GONE);
				playPauseButton.setBackgroundResource(R.drawable.ic_cc_pause);
				showNavbar();
				playState = STATE_PLAYING;
				// pending_position comes from seekTo on an idle widget; -1 means none, and it is
				// cleared so the seek runs once; 0 is not applied.
				if (this.pending_position > 0) {
					player.seekTo(pending_position);
					pending_position = -1;
				}
				// Timer.schedule throws IllegalStateException for an already scheduled task, so
				// this flag keeps the task from being scheduled twice.
				if (!progressScheduled) {

					// resetPlayback and releasePlayer null these, so they are rebuilt before
					// scheduling.
					if (progressTimer == null) {
						progressTimer = new Timer();
					}
					if (progressTask == null) {
						progressTask = new ProgressTimerTask();
					}

					// First tick after 100 ms, then every PROGRESS_PERIOD_MS.
					progressTimer.schedule(progressTask, 100, PROGRESS_PERIOD_MS);
					progressScheduled = true;
				}

				// Each restored playback on a mobile network either pauses behind the tip or
				// toasts.
				if (isMobileConnected()) {
					if (!mobileDataAllowed) {
						showNoWifiTip();
					} else {
						showMobileDataToast();
					}
				}
				if (stateListener != null)
					stateListener.onStateChanged(STATE_PLAYING);
				break;
			}
			break;
		case 1:
			AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_PREPARED");
			break;
		case 2:
			// Completion returns to idle, brings back the cover and resets the controls.
			AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_PLAYBACK_COMPLETE");
			playState = STATE_IDLE;
			loadCover();
			playPauseButton.setBackgroundResource(R.drawable.ic_cc_play);
			resetPlayback();
			break;
		case 3:
			int bufferPercent = extra;

			AppLog.logDebugScoped("CcVideoPlayerWidget", "MEDIA_BUFFERING_UPDATE：" + bufferPercent);

			break;

		}
		// Every event returns false.
		return false;
	}

	public final void loadCover() {
		// With a cover URL, Glide loads it with a placeholder and the ready drawable is set
		// directly.
		if (videoCoverUrl != null) {

			ImageView image = coverView;
			showCover();

			ImageUrlUtil.loadImageWithListener(Glide.with(CcVideoPlayerWidget.this.getContext()), videoCoverUrl, image,
					R.drawable.default_img_720_220, new SimpleTarget<BitmapDrawable>() {
						@Override
						public void onResourceReady(BitmapDrawable bitmapDrawable, Transition<? super BitmapDrawable> transition) {
							coverView.setImageDrawable(bitmapDrawable);
						}
					});

		} else {
			// Without a URL, a cover cached for the current video URL is used, if one exists.
			String cachedCoverFilePath = CoverCache.getCachedCover(now_url);

			if (cachedCoverFilePath != null) {
				// The cover is only loaded while idle or prepared, so it never covers a playing
				// video.
				if (playState == STATE_IDLE || playState == STATE_PREPARED) {
					new CoverLoadTask(getContext(), cachedCoverFilePath, bitmap -> showCoverBitmap(bitmap))
							.execute();
				}
			}
		}
	}

	private void showCoverBitmap(Bitmap bitmap) {
		if (bitmap != null) {

			// The state is checked again because the bitmap arrives later, when playback may have
			// started.
			if (playState == STATE_IDLE || playState == STATE_PREPARED) {
				showCover();
				coverView.setImageBitmap(bitmap);
			}
		}

	}

	public boolean isPlayerPlaying() {
		// Asks the player itself rather than playState; false when no player exists.
		if (player != null)
			return player.getPlayState() == Constants.PLAY_STATE.PLAYING;
		return false;

	}

	@Override
	public void onAttachedToWindow() {

		AppLog.logDebugScoped("CcVideoPlayerWidget", "onAttachedToWindow: --> " + videoTitle + "mode:" + displayMode);

		// Registered here and unregistered on detach, so only attached widgets receive stop,
		// resume and network events.
		EventBus.register(this);

		super.onAttachedToWindow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDetachedFromWindow() {

		AppLog.logDebugScoped("CcVideoPlayerWidget", "onDetachedFromWindow: --> " + videoTitle + "mode:" + displayMode);

		// The player is released before unregistering.
		releasePlayer();
		EventBus.unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.iv_play) {
			onPlayPauseButtonClicked();
		} else if (id == R.id.iv_play_big) {
			// The big button hides at once, before the state changes.
			bigPlayButton.setVisibility(View.GONE);
			onPlayPauseButtonClicked();
		} else if (id == R.id.iv_full_screen) {
			fullScreen();
		} else if (id == R.id.iv_back) {
			if (backListener != null) {
				backListener.onBackClicked();
			}
		} else if (id == R.id.iv_favor) {
			if (favorListener != null) {
				favorListener.onFavorClicked();
			}
		} else if (id == R.id.iv_share) {
			if (shareListener != null) {
				shareListener.onShareClicked();
			}
		} else if (id == R.id.speed_tv) {
			SpeedPopupWindow speedSelectPopup = new SpeedPopupWindow(getContext());
			// The chosen label is applied through onSpeedSelected.
			speedSelectPopup.setListener(speed -> onSpeedSelected(speed));
			final String text = speedText.getText().toString();
			// An empty label, "1x" or "倍速" opens the popup on its default entry "1x(默认)".
			String inputSpeed = TextUtils.isEmpty(text) || "1x".equals(text) || "倍速".equals(text) ? "1x(默认)" : text;
			// The popup is told whether the widget is in fullscreen mode 1.
			speedSelectPopup.showSpeedPopup(speedText, inputSpeed, displayMode == 1);

		}
	}

	private void onSpeedSelected(String speed) {
		// "1x(默认)" is stored as "1x"; unknown labels fall back to speed 1. Example: "1.5x" sets
		// the label and speed 1.5.
		if ("1x(默认)".equals(speed))
			speed = "1x";
		speedText.setText(speed);
		float sSpeed = 1f;
		if ("0.5x".equals(speed)) {
			sSpeed = 0.5f;
		} else if ("1.5x".equals(speed)) {
			sSpeed = 1.5f;
		} else if ("2x".equals(speed)) {
			sSpeed = 2f;
		}
		setPlayerSpeed(sSpeed);

	}

	/**
	 * Start position kept for seekTo while idle; -1 means none.
	 */
	public long pending_position = -1;

	@SuppressLint("ClickableViewAccessibility")
	public final void showNoWifiTip() {

		int pid = R.layout.widget_video_tip_no_wifi;
		// The tip layout is inflated into playerContainer and attached at once.
		PlayerLayoutBinding tipBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), pid, playerContainer, true);
		// The overlay consumes every touch so the controls under it can't be used.
		tipBinding.getRoot().setOnTouchListener((v1, event) -> true);
		// Tapping the tip's frame continues on mobile data.
		tipBinding.frameLayout.setOnClickListener(view -> onNoWifiContinue(tipBinding, view));

		// Playback pauses behind the tip; onNoWifiContinue resumes it.
		if (playState == STATE_PLAYING) {
			pauseVideo();
		}

	}

	private void setPlayerSpeed(float speed) {

		// Speed is set through command 210 of the player wrapper. Without a player it does nothing,
		// and the label's speed is applied on the next start.
		if (player == null) {
			return;
		}
		// Builds a command such as {"cmd":210,"speed":1.5}.
		JSONObject speed_obj = new JSONObject();
		try {
			speed_obj.put("cmd", 210);
			speed_obj.put("speed", speed);
		} catch (JSONException e) {
		}

		player.sendCommand(speed_obj);
	}

	/**
	 * 正在使用手机流量观看
	 *
	 */
	public final void showMobileDataToast() {

		// Toast saying the video is playing over mobile data.
		ToastUtil.show(getContext(), "正在使用手机流量观看");
	}

	@SuppressLint("InvalidWakeLockTag")
	public void initVideo(String videoUrl, String coverUrl, int width, int type) {

		// Setup order matters: the wake lock must exist before any start, views must be bound
		// before createPlayer uses videoView, and listeners need the bound views.
		this.now_url = videoUrl;
		this.videoCoverUrl = coverUrl;
		this.mWidth = width;
		this.videoType = type;

		// A screen-bright wake lock keeps the screen on during playback.
		wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Video");

		// Not reference counted, so one release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);

		initViews();

		ensurePlayer();

		initHandler();

		initListeners();

		loadCover();

	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		speedText.setOnClickListener(this);
		bigPlayButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		favorButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// On press the parent may not intercept, so scroll containers don't take over a drag; the
		// event is forwarded to the bar and always consumed.
		seekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;

				}

				v.onTouchEvent(event);

				return true;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Last thumb value; -1 until the bar reports a change.
			public int progress = -1;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// seeking stops updateProgress from moving the thumb during a drag.
				CcVideoPlayerWidget.this.seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Converts the thumb value to milliseconds: duration 120000 and progress 251 give
				// 30120 ms; a value of 0 does not seek.
				if (this.progress > 0 && player != null) {
					long duration = player.getDuration();
					long msec = duration * this.progress / 1000;
					try {
						player.seekTo(msec);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						AppLog.logInfo("CcVideoPlayerWidget", "exception when seek : " + e.getMessage());
					}

					AppLog.logInfo("CcVideoPlayerWidget", "seekTo:" + msec);

				}
				CcVideoPlayerWidget.this.seeking = false;
			}
		});
	}

	public final void ensurePlayer() {
		// Lazily builds the player; releasePlayer nulls it.
		if (player == null) {
			player = createPlayer();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_loading);

		videoView = (PlayerView) findViewById(R.id.surface);
		// Taps on the surface go through single/double click detection.
		videoView.setOnClickListener(new PlayerClickListener(this));

		playerContainer = (ViewGroup) findViewById(R.id.flayout_video);
		controllerView = (RelativeLayout) findViewById(R.id.rlayout_controll);
		playPauseButton = (ImageView) findViewById(R.id.iv_play);
		speedText = (TextView) findViewById(R.id.speed_tv);

		bigPlayButton = (ImageView) findViewById(R.id.iv_play_big);
		fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
		currentPosText = (TextView) findViewById(R.id.tv_current_time);
		durationText = (TextView) findViewById(R.id.tv_total_time);

		seekBar = (SeekBar) findViewById(R.id.sb_time);
		// Makes the bar range match the 0..1000 scale used for progress.
		seekBar.setMax(MAX_PROGRESS);

		topBar = (ViewGroup) findViewById(R.id.llayout_top_toolbar);
		coverView = (ImageView) findViewById(R.id.iv_cover);

		videoTitleText = (TextView) findViewById(R.id.tv_video_title);

		titleBarText = (TextView) findViewById(R.id.tv_titlebar_title);

		favorButton = (ImageView) findViewById(R.id.iv_favor);
		shareButton = (ImageView) findViewById(R.id.iv_share);

		favorButton.setVisibility(showFavor ? View.VISIBLE : View.GONE);
		shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);

		// Simple-play with a landscape hint sizes the container before the first frame arrives.
		if (isForSimplePlay && videoWidthHint > videoHeightHint) {
			setWidth(mWidth);
		}
		updateFullscreenButton();

		// Visibility of the title and top bar follows videoType.
		updateTypeLayout();
	}

	public void setIsForSimplePlay(boolean isForSimple) {

		isForSimplePlay = isForSimple;

	}

	public void setNeedPostStopEvent(boolean needPostEvent) {
		needPostStopEvent = needPostEvent;
	}

	public void showToolbar() {
		topBar.setVisibility(View.VISIBLE);
	}

	public void hideToolbar() {
		topBar.setVisibility(View.INVISIBLE);
	}

	public void hideSpeedAndFullscreen() {
		speedText.setVisibility(View.GONE);
		fullScreenButton.setVisibility(View.GONE);

	}

	public void setupWithSizeHints(String url, String cover, int width, int type, int vw, int vh) {
		// Hints are set before initVideo because initViews reads them.
		this.videoWidthHint = vw;
		this.videoHeightHint = vh;
		initVideo(url, cover, width, type);
	}

	public void setupWithMute(String url, String cover, boolean mute, PlayStateListener listener) {

		this.muted = mute;
		this.stateListener = listener;
		// Uses the full screen width and type 0.
		initVideo(url, cover, ScreenUtil.screenWidth, 0);

	}

	public void seekTo(long pos) {
		// Negative positions are ignored.
		if (pos < 0) {
			return;
		}
		// With no running player the position waits in pending_position and playback starts;
		// player event 2000 applies it.
		if (playState == STATE_IDLE || player == null) {
			pending_position = pos;
			initAndStart();
		} else {
			player.seekTo(pos);
		}
	}

	public final void updateTypeLayout() {
		// Type 1 shows the top bar and hides the title, type 2 hides both, any other type shows
		// the title and hides the bar.
		if (videoType == 1) {
			videoTitleText.setVisibility(View.INVISIBLE);
			topBar.setVisibility(View.VISIBLE);
		} else if (videoType == 2) {

			videoTitleText.setVisibility(View.INVISIBLE);
			topBar.setVisibility(View.INVISIBLE);

		} else {
			videoTitleText.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.INVISIBLE);

		}
	}

	@SuppressLint("MissingPermission")
	public final boolean isMobileConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists, is available and is a mobile type.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(NetChangeEvent netChangeEvent) {
		// netType 0 while playing triggers the same handling as a restored playback on mobile
		// data.
		if (netChangeEvent != null && netChangeEvent.netType == 0 && playState == STATE_PLAYING) {
			if (!mobileDataAllowed) {
				showNoWifiTip();
			} else {
				showMobileDataToast();
			}
		}

	}

	private void onNoWifiContinue(PlayerLayoutBinding tipBinding, View view) {
		// The overlay is removed first; resuming, allowing mobile data and the toast happen only
		// while paused.
		playerContainer.removeView(tipBinding.getRoot());

		if (playState == STATE_PAUSED) {
			resumeVideo();
			mobileDataAllowed = true;
			showMobileDataToast();
		}
	}

	/**
	 * Stamp of this widget's last stop event; 0 until it first posts one.
	 */
	public long stopTimestamp = 0;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CcVideoStopEvent stopEvent) {
		if (stopEvent == null) {
			return;
		}

		// Events stamped by another widget release this player and show the cover and controls;
		// this widget's own stamp is skipped.
		if (stopEvent.exceptId != stopTimestamp) {
			releasePlayer();
			loadCover();
			showNavbar();

			AppLog.logDebugScoped("CcVideoPlayerWidget", "CcVideoStopEvent:" + stopEvent.exceptId + ";" + stopTimestamp);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CcVideoResumeEvent resumeEvent) {
		if (resumeEvent == null) {
			return;
		}

		// Only inline mode responds; a matching URL seeks, which starts playback first if idle.
		if (displayMode == 0) {
			if (resumeEvent.videoUrl != null && resumeEvent.videoUrl.equals(now_url))
				seekTo(resumeEvent.position);
		}
	}
}
