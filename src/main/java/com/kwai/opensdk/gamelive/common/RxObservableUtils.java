/*
 * Disposes an RxJava subscription only if it is non-null and not yet disposed, so callers may pass
 * null.
 */
package com.kwai.opensdk.gamelive.common;

import io.reactivex.disposables.Disposable;

public class RxObservableUtils {

    /**
     * 若订阅尚未释放则释放
     */
    public static final void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
