/*
 * Single callback that receives the new mute flag.
 */
package app.chat.callback;

public interface MuteCallback {
    void onMuteChanged(boolean mute);
}
