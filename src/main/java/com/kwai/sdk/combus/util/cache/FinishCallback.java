/*
 * Main-thread end of the download path: notifies each callback waiting on the URL with the decoded
 * bitmap, then caches the bitmap in memory under that URL.
 */
package com.kwai.sdk.combus.util.cache;

import android.graphics.Bitmap;

import com.kwai.sdk.combus.logging.Logger2;

class FinishCallback implements Runnable {
    final DiskReadTask readTask;
    final Bitmap bitmap;

    FinishCallback(DiskReadTask readTask, Bitmap bitmap) {
        this.readTask = readTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Logger2.debug("ImageLoader", "callback");
        BitmapTask task = readTask.task;
        task.loader.notifyFinish(task.url, bitmap);
        task.loader.memoryCache.put(task.url, bitmap);
    }
}
