// Stand-in for the Arya screen capturer (native, not served): while started, hands blank frames of the asked size to the callback at the asked rate.
package com.kwai.video.arya.videocapture;

import android.content.Context;
import android.media.projection.MediaProjection;

import com.kwai.video.arya.GL.TextureBuffer;

import java.util.Timer;
import java.util.TimerTask;

public class AryaVideoCapturer {

    public interface AryaVideoCapturerCallback {
        void onRawVideo(int format, byte[] frame, int width, int height, long frameTime, int orientation, int flags, String tag);

        void onRawVideo(TextureBuffer textureFrame, String tag);

        void onScreencastStopped();
    }

    private boolean byteBufferOutput = true;
    private boolean textureToByteBuffer;
    private Timer timer;
    private AryaVideoCapturerCallback callback;

    public AryaVideoCapturer(Context context) {
    }

    public void setByteBufferOutputFlag(boolean flag) {
        byteBufferOutput = flag;
    }

    public void setTextureToByteBufferFlag(boolean flag) {
        textureToByteBuffer = flag;
    }

    /**
     * Unlike a real screen capturer, which reads the display through the MediaProjection it is
     * handed, this stub ignores the projection and reads no screen content.
     */
    public void startScreencast(final AryaVideoCapturerCallback callback, MediaProjection projection,
                                final int width, final int height, int fps) {
        this.callback = callback;
        final byte[] frame = new byte[width * height * 4];
        timer = new Timer("arya-screencast");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (byteBufferOutput || textureToByteBuffer) {
                    callback.onRawVideo(3, frame, width, height, System.currentTimeMillis(), 0, 0, "screencast");
                } else {
                    callback.onRawVideo(new TextureBuffer(), "screencast");
                }
            }
        }, 0, 1000 / Math.max(1, fps));
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            callback.onScreencastStopped();
        }
    }
}
