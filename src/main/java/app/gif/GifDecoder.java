/*
 * Decodes an animated GIF through a native handle and keeps a sliding window of decoded frames,
 * stored as int pixel arrays in a ring indexed by frame number. A constructor opens the source,
 * which fills header with width, height, frame count and an error code. initialize then decodes
 * frame 0 and sizes the window to a byte budget. getFrame returns whatever frameCache holds and,
 * through shouldPrefetch, queues loadTask on the shared executor, where fillCache decodes ahead
 * and recycles the oldest buffers. The loading flag keeps fillCache and trimCache from running at
 * once, and release hands the native free to the same executor.
 */
package app.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.util.Log;

import com.netease.share.gif.GifIOException;
import com.netease.share.gif.GifImageNative;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class GifDecoder {

    /**
     * Static and single-threaded, so frame loading and native frees for every decoder run one at a
     * time, in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public boolean released = false;
    public int nativeHandle;
    public final int[] header = new int[4];
    public int cacheBudget = 1048576;
    public int cacheCapacity;
    public AtomicBoolean loading = new AtomicBoolean(false);
    public int currentFrame;
    public int[][] frameCache;
    public int[] framePixels;
    public int pendingFrame;
    /**
     * False until the first fillCache completes; until then the window starts at frame 0 and
     * cacheStart stays 0.
     */
    public boolean ringWrapped = false;
    public int cacheStart;
    public int[] frameDurations;
    public int loopCount;
    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            // Only one fill or trim can run at a time, and an OutOfMemoryError while decoding
            // releases the whole decoder instead of propagating.
            if (!loading.compareAndSet(false, true)) {
                return;
            }
            try {
                fillCache();
            } catch (OutOfMemoryError e) {
                Log.i("gif", "run out of memory while loading");
                release();
            }
            loading.set(false);
        }
    };

    /**
     * Forward distance around the frame ring: with 20 frames, distance(15, 3) is 3 + 20 - 15 = 8,
     * and equal arguments give 0.
     */
    public final int distance(int start, int end) {
        if (start > end)
            return end + getFrameCount() - start;
        else
            return end - start;
    }

    public Runnable freeTask = new Runnable() {
        @Override
        public void run() {
            freeNative();
        }
    };

    public GifDecoder(String filePath) throws GifIOException {
        nativeHandle = GifImageNative.openFile(header, filePath);
        initialize();
    }

    public final void freeNative() {
        if (nativeHandle != 0) {
            GifImageNative.free(nativeHandle);
            nativeHandle = 0;
            framePixels = null;
        }
    }

    /**
     * Besides null for an index past the frame count, the returned slot may itself be null if that
     * frame is not decoded yet; shouldPrefetch also sets pendingFrame as a side effect.
     */
    public int[] getFrame(int index) {
        if (released)
            return null;
        if (index >= header[2])
            return null;

        currentFrame = index;
        if (!loading.get() && shouldPrefetch(currentFrame)) {
            executor.execute(loadTask);
        }

        return frameCache[index];
    }

    public int getFrameCount() {
        return header[2];
    }

    public int getFrameDuration(int frame) {
        if (frame >= 0 && frame < getFrameCount()) {
            return frameDurations[frame];
        }

        return 0;
    }

    public int getHeight() {
        return header[1];
    }

    public int getWidth() {
        return header[0];
    }

    public int[] getFirstFrame() {
        if (released)
            return null;
        else {
            return frameCache[0];
        }
    }

    /**
     * The first frame as a bitmap, or null once released.
     */
    public Bitmap decodeBitmap() {
        int[] pixels = getFirstFrame();
        if (pixels == null)
            return null;
        return Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }

    public final void initialize() throws GifIOException {
        if (header[3] != 0)
            throw new GifIOException(header[3]);

        loopCount = GifImageNative.getLoopCount(nativeHandle);

        frameCache = new int[header[2]][];
        cacheStart = 0;
        pendingFrame = -1;
        framePixels = new int[header[0] * header[1]];

        // A 100x100 GIF needs 40000 bytes per frame, so 1048576 / 40000 gives 26 frames; that is
        // cut to the frame count and raised to at least 2 for very large images.
        cacheCapacity = cacheBudget / (header[0] * header[1] * 4);
        cacheCapacity = Math.min(cacheCapacity, header[2]);
        cacheCapacity = Math.max(cacheCapacity, 2);

        frameDurations = new int[header[2]];
        for (int i = 0; i < header[2]; ++i) {
            frameDurations[i] = GifImageNative.getDuration(nativeHandle, i);
        }

        // Decoding frame 0 here lets getFirstFrame work right after construction.
        frameCache[0] = new int[framePixels.length];
        GifImageNative.seekToFrame(nativeHandle, 0, frameCache[0]);
        System.arraycopy(frameCache[0], 0, framePixels, 0, framePixels.length);
    }

    public final void fillCache() {
        int targetPosition = pendingFrame;
        int startPosition = cacheStart;
        // frame 0 is already decoded by initialize()
        int oldLastFrame = 1;
        // After the first fill, decoding resumes just past the window's end, cacheStart +
        // cacheCapacity folded back into range.
        if (ringWrapped) {
            oldLastFrame = wrapForward(startPosition + cacheCapacity);
        }

        int[][] cache = frameCache;
        int[] pixels = framePixels;

        // With 20 frames, capacity 9, cacheStart 0 and pendingFrame 16, oldLastFrame is 9 and
        // frames is 7, so frames 9 to 15 are decoded.
        int frames = distance(oldLastFrame, targetPosition);

        if (frames <= 0 || cache == null || nativeHandle == 0)
            return;

        int[][] oldCache = new int[frames][];

        // Once the ring is full, the arrays of the oldest frames from cacheStart are detached and
        // reused for the new frames, keeping the window size fixed; the first fill allocates
        // instead.
        for (int i = 0; i < frames; ++i) {
            if (ringWrapped) {
                int oldFrame = wrapIndex(startPosition + i);
                oldCache[i] = cache[oldFrame];
                cache[oldFrame] = null;
            }

            if (oldCache[i] == null) {
                oldCache[i] = new int[pixels.length];
            }
        }

        for (int i = 0; i < frames; ++i) {
            GifImageNative.seekToFrame(nativeHandle, wrapIndex(i + oldLastFrame), pixels);
            System.arraycopy(pixels, 0, oldCache[i], 0, pixels.length);
        }

        for (int i = 0; i < frames; ++i) {
            int frame = wrapIndex(i + oldLastFrame);
            cache[frame] = oldCache[i];
        }

        // In the example above, cacheStart moves from 0 to 7, so the window holds frames 7 to 15.
        if (ringWrapped)
            cacheStart = wrapIndex(startPosition + frames);
        framePixels = pixels;
        ringWrapped = true;

        // If all frames together take at most 1024 bytes, the capacity already covered every
        // frame, so the first fill cached the whole animation and the native decoder is no longer
        // needed.
        if (getFrameCount() == 1 || framePixels.length * 4 * getFrameCount() <= 1024) {
            freeNative();
        }
    }

    public void trimCache() {
        if (nativeHandle == 0)
            return;

        int totalBytes = header[0] * header[1] * 4;

        if (cacheCapacity * totalBytes <= 1024)
            return;

        if (!loading.compareAndSet(false, true))
            return;

        // currentFrame is unwrapped so it is never below cacheStart. For example, capacity 9,
        // cacheStart 7, currentFrame 10 and 40000-byte frames give newCapacity 6, clear slots 7 to
        // 9 and move cacheStart to 10.
        int currentFrame = this.currentFrame < cacheStart ? this.currentFrame + getFrameCount() : this.currentFrame;
        int newCapacity = cacheCapacity - (currentFrame - cacheStart); // frames from current frame to end of cache
        newCapacity = Math.max(1024 / totalBytes, newCapacity);
        for (int i = 0; i < cacheCapacity - newCapacity; ++i) {
            frameCache[wrapIndex(cacheStart + i)] = null;
        }

        cacheStart = wrapIndex(cacheStart + cacheCapacity - newCapacity);
        // The smaller capacity stays in effect, so later prefetches decode a shorter window.
        cacheCapacity = newCapacity;

        loading.set(false);
    }

    public void release() {
        released = true;

        // Running the free on the executor puts it after any load task queued before it.
        executor.execute(freeTask);

        if (frameCache != null) {
            for (int i = 0; i < frameCache.length; ++i) {
                frameCache[i] = null;
            }
        }
        frameCache = null;
    }

    public final int wrapForward(int index) {
        return index > getFrameCount() ? index - getFrameCount() : index;
    }

    public final int wrapIndex(int index) {
        return index >= getFrameCount() ? index - getFrameCount() : index;
    }

    public final boolean shouldPrefetch(int currentFrame) {
        if (!ringWrapped) {
            pendingFrame = cacheCapacity;
            return true;
        }

        // nothing to prefetch if the cache already holds every frame
        if (cacheCapacity >= getFrameCount())
            return false;

        // Prefetching starts once playback passes two thirds of the window: with capacity 9 and
        // cacheStart 0, frame 7 (distance 7 > 6) sets pendingFrame to 16.
        float distance = distance(cacheStart, currentFrame);
        if (distance > 0.6666667f * cacheCapacity) {
            pendingFrame = wrapForward(currentFrame + cacheCapacity);
            return true;
        }

        return false;
    }

    public GifDecoder(AssetFileDescriptor afd) throws IOException {
        try {
            nativeHandle = GifImageNative.openFd(header, afd.getFileDescriptor(), afd.getStartOffset());
            initialize();
        } finally {
            // The descriptor is closed whether opening and initialize succeed or throw.
            afd.close();
        }
    }
}
