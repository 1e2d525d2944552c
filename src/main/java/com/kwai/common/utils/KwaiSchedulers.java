/*
 * Two shared RxJava schedulers: ASYNC is the io() pool for blocking work, and MAIN delivers
 * results on the Android main thread, usually paired as subscribeOn(ASYNC).observeOn(MAIN).
 */
package com.kwai.common.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 调度: background work and the main thread.
 */
public class KwaiSchedulers {
    public static final Scheduler ASYNC = Schedulers.io();
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();
}
