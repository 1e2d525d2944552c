/*
 * Wraps a fingerprint id so that, when run, it loads the id's stored MD5 into StickerMd5Cache's
 * map and returns the same id.
 */
package app.sticker;

import java.util.concurrent.Callable;

public final class FingerprintCallable implements Callable {
    public final String path;

    public FingerprintCallable(String path) {
        this.path = path;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String path = this.path;
        StickerMd5Cache.cacheFileMd5(path);
        return path;
    }
}
