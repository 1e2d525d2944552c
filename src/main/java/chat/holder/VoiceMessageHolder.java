/*
 * Binds a voice message bubble. A click plays the recording through the adapter, downloading it
 * first when no file exists at the bean's path, and a long press shows a delete menu. During
 * playback, the adapter's start and end callbacks run and stop the frame animation on the play
 * icon. The bubble width and the seconds label are derived from the record bean's integer
 * duration.
 */
package chat.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.chat.adapter.BaseChatAdapter;
import app.chat.util2.VoiceBubbleUtil;
import app.chat.util2.VoiceFileHelper;

import java.io.File;

import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;

public class VoiceMessageHolder extends ChatItemHolder {
    public final TextView durationView;
    public final ImageView animView;

    public VoiceMessageHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
        durationView = root.findViewById(R.id.voice_length_sec);
        animView = root.findViewById(R.id.voice_play_anim);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        ChatMessageBean m = this.message;
        if (m == null) {
            return;
        }
        // makeMultiMedia is asked to build recordBean when it is absent; rows where it stays null
        // get no handlers.
        if (m.recordBean == null) {
            m.makeMultiMedia();
        }
        RecordBean recordBean = m.recordBean;
        if (recordBean == null) {
            return;
        }
        // Resets the play icon first, since a recycled view may still show another message's
        // animation.
        stopAnimation();
        contentView.setOnClickListener(v -> playVoice(recordBean, v));
        contentView.setOnLongClickListener(this::showPopupMenu);
        // When the duration is non-positive or its integer form is 0, this bind leaves the bubble
        // width and seconds label untouched.
        if (recordBean.duration > 0) {
            int duration = recordBean.getDurationInt();
            if (duration == 0) {
                return;
            }
            VoiceBubbleUtil.setBubbleWidth(contentView, duration);
            setDurationText(duration);
        }
    }

    private void playVoice(RecordBean recordBean, View v) {
        final File file = new File(recordBean.path);
        if (file.exists()) {
            // A local file plays directly, with this holder's own start and end handlers driving
            // the icon.
            adapter.playVoice(file.getAbsolutePath(),
                    this::onPlayStart, this::onPlayEnd);
        } else {
            // After a successful download, the file is played from VoiceFileHelper's local path
            // for the voice id, not from the bean's original path; the success callback's bean
            // shadows the outer one.
            VoiceFileHelper.download(recordBean.voiceId, recordBean.eKey,
                    VoiceFileHelper.getServer(message),
                    VoiceFileHelper.getServerByRole(message.fromRoleId),
                    new VoiceFileHelper.DownloadCallback() {
                        @Override
                        public void onSuccess(RecordBean recordBean) {
                            String path = VoiceFileHelper.getLocalPath(recordBean.voiceId);
                            VoiceMessageHolder.this.adapter.playVoice(path, this::onStart, this::onEnd);
                        }

                        @Override
                        public void onFailure(String error) {

                        }

                        // Inside the anonymous callback, this refers to the callback, so the outer
                        // holder is reached through the static helpers.
                        private void onStart(MediaPlayer mp) {
                            startPlayAnim(VoiceMessageHolder.this);
                        }

                        private void onEnd(MediaPlayer mp) {
                            stopPlayAnim(VoiceMessageHolder.this);
                        }
                    });
        }
    }

    private void onPlayStart(MediaPlayer mp) {
        startAnimation();
    }

    private void onPlayEnd(MediaPlayer mp) {
        stopAnimation();
    }

    private boolean onDeleteMenuClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_delete) {
            adapter.deleteMessage(message);
        }
        return true;
    }

    private boolean showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(context, contentView);
        popupMenu.getMenuInflater()
                .inflate(R.menu.menu_voice_message, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onDeleteMenuClick);
        popupMenu.show();
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final void setDurationText(int duration) {
        durationView.setVisibility(View.VISIBLE);
        // Shows the whole seconds followed by a double-quote mark; for example, 7 is shown as 7".
        durationView.setText(duration + "\"");
    }

    public final void startAnimation() {
        // The animation list is set fresh on each start, and run drives its frames when the
        // background is an AnimationDrawable.
        animView.setBackgroundResource(R.drawable.voice_right_play_animation_list);
        Drawable backgroundDrawable = animView.getBackground();
        if (backgroundDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) backgroundDrawable).run();
        }
    }

    public final void stopAnimation() {
        Drawable backgroundDrawable = animView.getBackground();
        if (backgroundDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) backgroundDrawable).stop();
        }
        // Stopping and then swapping to a fixed frame leaves the icon in its idle look.
        animView.setBackgroundResource(R.drawable.voice_play_right_3);
    }

    public static void startPlayAnim(VoiceMessageHolder holder) {
        holder.startAnimation();
    }

    public static void stopPlayAnim(VoiceMessageHolder holder) {
        holder.stopAnimation();
    }
}
