/*
 * Keeps at most one MediaPlayer in the mediaPlayer field. play stops the previous player before
 * creating and preparing a new one asynchronously. Once prepared, the player takes audio focus and
 * starts, and the completion or error callback releases it and notifies the caller. release clears
 * the field and gives up focus only for the current player, so a late callback from an old player
 * cannot clear a newer one.
 */
package app.chat.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.logging.AppLog;

/**
 * Plays one voice file at a time and holds audio focus while it plays.
 */
public class AudioPlayer {
    public final Context context;
    public MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The prepared listener is told when playback starts, the completion listener when it ends or
     * fails.
     */
    public void play(String path, MediaPlayer.OnPreparedListener preparedListener,
                     MediaPlayer.OnCompletionListener completionListener) {
        // Stopping first releases the previous player and its focus before the field is
        // overwritten.
        stop();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                AudioFocusUtil.setAudioFocus(context, true);
                mp.start();
                if (preparedListener != null) preparedListener.onPrepared(mp);
            });
            player.setOnCompletionListener(mp -> {
                release(mp);
                if (completionListener != null) completionListener.onCompletion(mp);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                release(mp);
                if (completionListener != null) completionListener.onCompletion(mp);
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion callback and the caller hears exactly once.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            AppLog.logErrorTrace("AudioPlayer", e);
            release(player);
            // Setup failed before any callback was set up to fire, so the caller is told directly,
            // with a null player.
            if (completionListener != null) completionListener.onCompletion(null);
        }
    }

    public void stop() {
        MediaPlayer player = mediaPlayer;
        if (player == null) return;
        try {
            if (player.isPlaying()) player.stop();
        } catch (IllegalStateException e) {
            AppLog.logErrorTrace("AudioPlayer", e);
        }
        release(player);
    }

    private void release(MediaPlayer player) {
        if (player == null) return;
        player.release();
        // Focus is released only when this was the current player, matching the focus taken in the
        // prepared callback.
        if (mediaPlayer == player) {
            mediaPlayer = null;
            AudioFocusUtil.setAudioFocus(context, false);
        }
    }
}
