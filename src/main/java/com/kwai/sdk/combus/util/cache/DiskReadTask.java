/*
 * Second pool step after a successful download: decodes the freshly committed disk entry, applying
 * the circle option. It then either hands the bitmap to FinishCallback on the main thread or
 * reports failure when decoding yields nothing.
 */
package com.kwai.sdk.combus.util.cache;

import android.graphics.Bitmap;

import com.kwai.sdk.combus.logging.Logger2;

class DiskReadTask implements Runnable {
    final BitmapTask task;

    DiskReadTask(BitmapTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = task.loader.decodeFromDisk(task.url, task.circle);
        Logger2.debug("ImageLoader", "getBitmapFromDiskCache");
        if (bitmap != null) {
            task.loader.runOnMainThread(new FinishCallback(DiskReadTask.this, bitmap));
        } else {
            task.loader.notifyFailed(task.url);
        }
    }
}
