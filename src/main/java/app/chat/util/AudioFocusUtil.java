/*
 * Requests or releases transient audio focus on the music stream through the system AudioManager,
 * and reports whether the system answered with a granted result; a null context returns false
 * without touching the service.
 */
package app.chat.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusUtil {

  /**
   * 获取/返还音频焦点
   */
  public static boolean setAudioFocus(Context context, boolean isGain) {
    if (context == null) {
      return false;
    }
    boolean result;
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (isGain) {
      int audioFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      result = (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    } else {
      result = (audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }
    return result;
  }
}
