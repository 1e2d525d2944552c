/*
 * RxJava Scheduler backed by a Handler on the Android main looper. It runs zero-delay work inline
 * when the caller is already on the main thread, and otherwise posts the work as a Handler
 * message. scheduleDirect and HandlerWorker.schedule share that rule. Both wrap posted work in a
 * HandlerRunnable, which can be removed from the queue and forwards any exception to
 * RxJavaPlugins.onError.
 */
package com.kwai.sdk.combus.rx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.sdk.combus.util.KwaiUtils;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public class MainThreadScheduler extends Scheduler {
    public static final Scheduler instance = new MainThreadScheduler();
    /**
     * Disposed once in the static block and returned for inline runs. Work that has already
     * finished has nothing left to cancel, so it reports itself disposed.
     */
    private static final Disposable emptyDisposable = Disposables.empty();

    private final Handler handler;

    private MainThreadScheduler() {
        handler = new Handler(Looper.getMainLooper());
    }

    static {
        emptyDisposable.dispose();
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }

        // Runs inline only for delay 0; any positive delay is posted, even on the main thread.
        // unit.toMillis converts the delay, so 2 SECONDS is posted with a 2000 ms delay.
        if (KwaiUtils.isOnMainThread() && delay == 0) {
            run.run();
            return emptyDisposable;
        }
        run = RxJavaPlugins.onSchedule(run);
        HandlerRunnable scheduled = new HandlerRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    private static final class HandlerWorker extends Worker {
        private final Handler handler;

        /**
         * Set by dispose; once true, schedule returns an already-disposed Disposable without
         * posting anything.
         */
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every pending message whose obj is this worker, which schedule sets on each
            // message it posts.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            if (disposed) {
                return Disposables.disposed();
            }

            if (KwaiUtils.isOnMainThread() && delay == 0) {
                run.run();
                return emptyDisposable;
            }
            run = RxJavaPlugins.onSchedule(run);

            HandlerRunnable scheduled = new HandlerRunnable(handler, run);
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal.
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }
            return scheduled;
        }
    }

    private static final class HandlerRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable runnable;

        private volatile boolean disposed; // Tracked solely for isDisposed().

        HandlerRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Removes this runnable's pending message; a run already in progress is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                // Exceptions go to RxJavaPlugins instead of propagating into the Looper.
                RxJavaPlugins.onError(t);
            }
        }
    }
}
