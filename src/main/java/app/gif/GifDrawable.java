/*
 * Keeps one ARGB bitmap the size of the GIF and overwrites its pixels with each frame the decoder
 * returns, so draw only scales that bitmap into the bounds. Timing goes through the drawable
 * callback: run shows a frame and reposts itself through scheduleSelf, start queues the first step
 * and stop removes it. setVisible calls start and stop, so the view's visibility drives playback.
 */
package app.gif;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Plays a GIF decoded by GifDecoder: each frame is drawn for its own duration, looping, while the
 * drawable is visible.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {

    public final GifDecoder decoder;
    public final Bitmap frameBitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect;
    public int frameIndex;
    public boolean running;

    public GifDrawable(String filePath) throws IOException {
        this(new GifDecoder(filePath));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(new GifDecoder(res.openRawResourceFd(id)));
    }

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        this(new GifDecoder(afd));
    }

    private GifDrawable(GifDecoder decoder) {
        this.decoder = decoder;
        frameBitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        srcRect = new Rect(0, 0, decoder.getWidth(), decoder.getHeight());
        int[] first = decoder.getFirstFrame();
        if (first != null) {
            frameBitmap.setPixels(first, 0, decoder.getWidth(), 0, 0, decoder.getWidth(), decoder.getHeight());
        }
        // A new drawable has no callback yet, so this schedules nothing. Playback starts on a
        // later start or setVisible(true) once a callback is set.
        start();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frameBitmap, srcRect, getBounds(), paint);
    }

    /**
     * Shows the next frame, if decoded, and schedules the one after it.
     */
    @Override
    public void run() {
        // A stop may come after a step was already queued, so the flag is checked again here. A
        // single-frame GIF never animates.
        if (!running || decoder.getFrameCount() <= 1) {
            return;
        }
        // Wraps to the first frame: with 5 frames, index 4 is followed by 0.
        int next = (frameIndex + 1) % decoder.getFrameCount();
        int[] pixels = decoder.getFrame(next);
        // A frame not decoded yet leaves the current one on screen and the index unchanged, so the
        // same frame is tried again on the next step.
        if (pixels != null) {
            frameIndex = next;
            // The stride equals the width because each frame array holds whole rows.
            frameBitmap.setPixels(pixels, 0, decoder.getWidth(), 0, 0, decoder.getWidth(), decoder.getHeight());
            invalidateSelf();
        }
        // Waits at least 20 ms, so a frame with a duration of 0 or 10 still shows for 20 ms.
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getFrameDuration(frameIndex), 20));
    }

    @Override
    public void start() {
        // Skips when already running, so repeated visible calls don't queue a second chain of
        // steps.
        if (!running && decoder.getFrameCount() > 1 && getCallback() != null) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getFrameDuration(frameIndex), 20));
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // start and stop run even when the visibility didn't change; start's running check keeps a
        // repeat from queuing twice.
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    /**
     * Frees the frames decoded ahead of the one shown.
     */
    public void trim() {
        decoder.trimCache();
    }

    /**
     * Stops playback and frees the decoder; the drawable is not usable afterwards.
     */
    public void recycle() {
        stop();
        decoder.release();
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
