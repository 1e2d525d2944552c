// Stand-in for the CC player wrapper's VideoPlayer (player.cc.wrapper.core). No media is decoded:
// start reports "prepared" and then "playing" (info 2000) to the listener on the main thread, and
// the position runs with the clock and the speed while playing.
package player.cc.wrapper.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.ccplayerwrapper.VideoConfig;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer {
    private final IMediaPlayer.OnPlayerEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mediaPlayer = listener -> { };
    private Constants.PLAY_STATE playState = Constants.PLAY_STATE.IDLE;
    private VideoConfig config;
    private float speed = 1f;
    private long position;
    private long playingSince;

    public VideoPlayer(Context context, PlayerView view, IMediaPlayer.OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * These four setters have empty bodies, so decoding mode, looping, scaling and volume change
     * nothing in this stub, whereas a real player applies them to its playback.
     */
    public void setHardwareDecode(boolean hardwareDecode) {
    }

    public void setLooping(boolean looping) {
    }

    public void setScaleMode(int scaleMode) {
    }

    public void setVolume(float left, float right) {
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void start(VideoConfig config) {
        if (config.url == null) {
            throw new IllegalArgumentException("no url");
        }
        this.config = config;
        position = 0;
        playingSince = SystemClock.elapsedRealtime();
        playState = Constants.PLAY_STATE.PLAYING;
        handler.post(() -> {
            if (this.config == config && playState == Constants.PLAY_STATE.PLAYING) {
                listener.onPlayerEvent(1, 0, 0, null);
                listener.onPlayerEvent(200, 2000, 0, null);
            }
        });
    }

    public void pause() {
        if (playState == Constants.PLAY_STATE.PLAYING) {
            position = getCurrentPosition();
            playState = Constants.PLAY_STATE.PAUSED;
        }
    }

    public void resume() {
        if (playState == Constants.PLAY_STATE.PAUSED) {
            playingSince = SystemClock.elapsedRealtime();
            playState = Constants.PLAY_STATE.PLAYING;
        }
    }

    public void stop() {
        position = 0;
        config = null;
        playState = Constants.PLAY_STATE.STOPPED;
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        position = msec;
        playingSince = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        if (playState != Constants.PLAY_STATE.PLAYING) {
            return position;
        }
        return position + (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
    }

    /** Unknown, as no media is read. */
    public long getDuration() {
        return 0;
    }

    public Constants.PLAY_STATE getPlayState() {
        return playState;
    }

    /** Command 210 sets the speed. */
    public void sendCommand(JSONObject command) {
        if (command.optInt("cmd") == 210) {
            position = getCurrentPosition();
            playingSince = SystemClock.elapsedRealtime();
            speed = (float) command.optDouble("speed", speed);
        }
    }
}
