/*
 * Main-thread step after a disk hit: hands the decoded bitmap to the URL's waiting callbacks, then
 * stores it in the memory cache so later loads skip the disk.
 */
package com.kwai.sdk.combus.util.cache;

import android.graphics.Bitmap;

import com.kwai.sdk.combus.logging.Logger2;

class DiskHitCallback implements Runnable {
    final BitmapTask task;
    final Bitmap bitmap;

    DiskHitCallback(BitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Logger2.debug("ImageLoader", " bitmapFromDisk :" + bitmap + "");
        task.loader.notifyFinish(task.url, bitmap);
        task.loader.memoryCache.put(task.url, bitmap);
    }
}
