/*
 * Plays a video URI in a loop inside a full-size, centered VideoView. setVideoPath stores the URI
 * and starts from position 0, the prepared listener starts the player and sets it to loop, and the
 * completion handler reloads the stored URI. Detaching from the window suspends playback.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CameraVideoView extends FrameLayout {
    public Uri videoUri;
    public VideoView videoView;


    public CameraVideoView(@NonNull Context context){
        this(context,null);
    }

    public CameraVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public final void initVideoView() {
        videoView=new VideoView(getContext());
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.gravity=Gravity.CENTER;
        addView(videoView,params);
        // Looping is set on each prepare, so the MediaPlayer repeats the clip after it starts.
        videoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });

        videoView.setOnCompletionListener(this::onVideoCompletion);
    }

    private void onVideoCompletion(MediaPlayer mediaPlayer) {
        // Restarts from videoUri, which is only set by setVideoPath; it is null before that call.
        videoView.setVideoURI(videoUri);
        videoView.start();
    }
    public VideoView getmVideoView(){
        return videoView;
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Suspends the player when the view leaves the window, through suspendPlayback.
        suspendPlayback();
    }
    public void suspendPlayback(){
        if(videoView!=null){
            videoView.suspend();
        }
    }
    public void setVideoPath(Uri uri) {
        this.videoUri = uri;
        videoView.setVideoURI(uri);
        // Seeks to 0 so a new URI starts from the beginning.
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.start();
    }

}
