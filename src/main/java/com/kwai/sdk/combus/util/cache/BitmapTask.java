/*
 * Runs one lookup on the pool for a URL missing from memory: disk first, then an HTTP download
 * straight into a disk-cache editor. A committed download is re-read from disk by DiskReadTask
 * rather than decoded from the network bytes. A disk hit goes to DiskHitCallback on the main
 * thread.
 */
package com.kwai.sdk.combus.util.cache;

import android.graphics.Bitmap;
import android.util.Log;

import com.kwai.sdk.combus.logging.Logger2;

import java.io.OutputStream;

class BitmapTask implements Runnable {
    final BitmapLoader loader;
    final String url;
    final boolean circle;

    BitmapTask(BitmapLoader loader, String url, boolean circle) {
        this.loader = loader;
        this.url = url;
        this.circle = circle;
    }

    @Override
    public void run() {
        Logger2.debug("ImageLoader", "bitmapFromDisk");
        Bitmap bitmap = loader.decodeFromDisk(url, circle);
        if (bitmap == null) {
            Logger2.debug("ImageLoader", "bitmapFromNet");
            try {
                boolean success = false;
                // A null editor leaves success false, so that case is reported as a failure.
                DiskLruCache.Editor editor = loader.diskCache.edit(loader.diskCache.keyFor(url));
                if (editor != null) {
                    OutputStream stream = editor.newOutputStream(0);
                    if (loader.downloadTo(url, stream)) {
                        success = true;
                        Logger2.debug("ImageLoader", "download success");
                        editor.commit();
                    } else {
                        // Aborting discards the partial write, so a failed download leaves no
                        // entry for decodeFromDisk to find.
                        editor.abort();
                    }
                }
                if (success) {
                    BitmapLoader.EXECUTOR.submit(new DiskReadTask(BitmapTask.this));
                } else {
                    loader.notifyFailed(url);
                }
            } catch (Exception e) {
                Log.e("ImageLoader", String.valueOf(e.getMessage()));
                loader.notifyFailed(url);
            }
        } else {
            loader.runOnMainThread(new DiskHitCallback(BitmapTask.this, bitmap));
        }
    }
}
