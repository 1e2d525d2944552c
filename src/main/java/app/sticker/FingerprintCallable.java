package app.sticker;

import java.util.concurrent.Callable;

/**
 * Callable run off the main thread that loads a stored MD5 for a sticker path into the cache and
 * then returns that same path.
 */
public final class FingerprintCallable implements Callable {
    public final String path;

    public FingerprintCallable(String str) {
        this.path = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String str = this.path;
        StickerMd5Cache.cacheFileMd5(str);
        return str;
    }
}
