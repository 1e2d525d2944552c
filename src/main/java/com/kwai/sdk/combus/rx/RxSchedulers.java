/*
 * Shared RxJava schedulers: the Android main thread, an io scheduler over the Async cached pool,
 * and a transformer that combines them.
 */
package com.kwai.sdk.combus.rx;

import com.kwai.middleware.azeroth.async.Async;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();
    public static final Scheduler ioScheduler;

    static {
        Schedulers.from(Async.newFixedThreadPoolExecutor("retrofit-api-thread", 4));
        ioScheduler = Schedulers.from(Async.getCacheThreadPoolExecutor());
        Schedulers.from(Async.newFixedThreadPoolExecutor("retrofit-upload-thread", 4));
    }

    /**
     * The upstream subscription, and so any network call it starts, runs on ioScheduler, while
     * downstream callbacks run on the Android main thread. ReporterManager.reportActive relies on
     * this.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler);
            }
        };
    }

}
