// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player): the player's listener types.
package tv.danmaku.ijk.media.player;

/**
 * ijkplayer's IMediaPlayer also declares playback calls such as start, pause and seekTo, which
 * this stub leaves out.
 */
public interface IMediaPlayer {
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    /** Every player event: what 1 prepared, 2 completed, 3 buffering, 100 error, 200 info. */
    interface OnPlayerEventListener {
        boolean onPlayerEvent(int what, int extra, int arg2, Object obj);
    }
}
