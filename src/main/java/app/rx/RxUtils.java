/*
 * Shared RxJava 2 helpers: schedulers backed by their own threads, error consumers and fallback
 * functions that swallow errors, JSON parsing that rethrows errors as unchecked, observable
 * factories, and a network-aware fetch. initSchedulers must run before the scheduler getters
 * return non-null values, because each getter only reads a static field. fetchWithFallback builds
 * on gateByNetwork, whose ConnectionGate turns being offline into an error, and that error
 * switches the stream to the cache source. The error helpers carry tags in toString, so a
 * swallowed error can be traced to its caller.
 */
package app.rx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RxUtils {

    /**
     * These are null until initSchedulers runs. Each is backed by one HandlerThread, so work on
     * any one of them runs serially, in order.
     */
    public static Scheduler workScheduler, chatScheduler, contactScheduler;

    public static Scheduler getChatScheduler() {
        return chatScheduler;
    }

    public static Scheduler getContactScheduler() {
        return contactScheduler;
    }

    public static Consumer<Throwable> errorConsumer(Class clazz) {
        // The tag is Class.toString(), for example "class app.Foo". errorConsumerWithTag with
        // "load" gives "class app.Foo.load".
        return createErrorConsumer(clazz.toString());
    }

    public static Consumer<Throwable> errorConsumerWithTag(Class clazz, String tag) {
        return createErrorConsumer(clazz.toString() + "." + tag);
    }

    /**
     * 忽略错误的 Consumer，toString() 中带有 tag 便于追踪来源
     */
    public static Consumer<Throwable> createErrorConsumer(String tag) {
        return new EmptyThrowable(tag);
    }

    public static Function<Throwable, Boolean> errorReturnTrue(Class clazz) {
        return new ErrorReturn(true, clazz.toString());

    }

    public static Function<Throwable, Boolean> errorReturnFalseWithTag(Class clazz, String tag) {
        return new ErrorReturn(false, clazz.toString() + "." + tag);
    }

    public static Function<Throwable, Boolean> errorReturnTrueWithTag(Class clazz, String tag) {
        return new ErrorReturn(true, clazz.toString() + "." + tag);
    }

    /**
     * Returns the same fixed Boolean for every error, whatever its type.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ErrorReturn implements Function<Throwable, Boolean> {

        public boolean returnValue;

        public String tag;

        public ErrorReturn(boolean returnValule, String tag) {
            this.returnValue = returnValule;
            this.tag = tag;
        }

        @Override
        public Boolean apply(Throwable throwable) {
            return returnValue;
        }

        @Override
        public String toString() {
            // For example, "class app.Foo.load-true-ErrorReturn".
            return tag + "-" + returnValue + "-" + "ErrorReturn";
        }
    }

    public static class EmptyThrowable implements Consumer<Throwable> {

        public String tag;

        public EmptyThrowable(String tag) {
            this.tag = tag;
        }

        /**
         * The error is dropped, and nothing is logged.
         */
        @Override
        public void accept(Throwable throwable) {
        }

        @Override
        public String toString() {
            return tag + "-" + "EmptyThrowable";
        }
    }

    public static <T> T fromJson(String json, Type type) {
        // Null or "" fails before Gson runs. Exceptions.propagate rethrows unchecked throwables as
        // they are and wraps checked ones in a RuntimeException.
        if (TextUtils.isEmpty(json)) {
            throw Exceptions.propagate(new RuntimeException("RxUtils.fromJson: json is empty: " + type.toString()));
        }
        try {
            // A new Gson instance is created on every call.
            return new Gson().fromJson(json, type);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    /**
     * 获取工作线程的 Scheduler
     *
     * @return Scheduler
     */
    public static Scheduler getWorkScheduler() {
        return workScheduler;
    }


    public static <T> Observable<T> fromCallable(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }

    public static <T> Observable<T> createObservable(final ThrowingSupplier<T> supplier) {
        return Observable.<T>create(emitter -> {
            try {
                // Emits at most one value and then completes; when already
                // disposed it only completes.
                if (!emitter.isDisposed()) {
                    // RxJava 2 turns a null result into a NullPointerException delivered as an
                    // error, not as an item.
                    T result = supplier.call();
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            } catch (Exception ex) {
                // call() declares no checked exceptions, so RxSubscribe wraps them before they
                // reach this catch.
                emitter.onError(Exceptions.propagate(ex));
            }
        });
    }

    /**
     * {@link #createObservable} 使用的数据提供者
     */
    public interface ThrowingSupplier<T> {
        T call();
    }

    /**
     * 创建 Schedulers
     */
    public static void initSchedulers() {
        // Each thread is started before getLooper, which blocks until that thread's looper exists.
        // Calling this method again starts three more threads and replaces all three fields.
        HandlerThread workThread = new HandlerThread("work_thread");
        workThread.start();
        workScheduler = AndroidSchedulers.from(workThread.getLooper());
        HandlerThread chatThread = new HandlerThread("chat_db_thread");
        chatThread.start();
        chatScheduler = AndroidSchedulers.from(chatThread.getLooper());
        HandlerThread contactThread = new HandlerThread("contact_db_thread");
        contactThread.start();
        contactScheduler = AndroidSchedulers.from(contactThread.getLooper());

    }

    public static Object ignoreError(Throwable e) {
        return null;
    }

    public static <T> Observable<T> requireConnected(Observable<T> source, Boolean connected) throws Exception {
        // connected is unboxed here, so a null Boolean throws a NullPointerException.
        if (!connected) {
            throw new Exception("onError");
        }
        return source;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        boolean isConnectInternet = false;
        if (context != null) {
            // Reading the active network needs the ACCESS_NETWORK_STATE permission. A null context
            // returns false without a lookup.
            ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            isConnectInternet = (networkInfo!=null && networkInfo.isConnected())?true:false;
        }
        return isConnectInternet;
    }


    /**
     * 延迟执行 runnable
     *
     * @param delayMS 延迟时间
     * @param runnable runnable
     * @return Disposable 可用于取消订阅
     */
    public static Disposable runDelayed(final int delayMS, @NonNull final Runnable runnable) {
        // The timer fires on RxJava's computation scheduler, and observeOn moves the runnable to
        // the main thread. Exceptions from the runnable are caught and printed here, so they never
        // reach this subscriber, which has no error handler. Disposing before the delay ends
        // cancels the run.
        return Observable.timer(delayMS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Any network error, and being offline, switch to cacheFetcher.
     */
    public static <T> Observable<T> fetchWithFallback(Context context, Observable<T> cacheFetcher, Observable<T> netFetcher) {
        // Being offline makes ConnectionGate throw, and so does any network error.
        // onErrorResumeNext then subscribes to cacheFetcher. If the network source fails after
        // emitting some items, the cache items follow them, and they also pass through the
        // concatMap below.
        return gateByNetwork(context, netFetcher)
                .onErrorResumeNext(cacheFetcher)
                .concatMap((Function<T, ObservableSource<T>>) t -> {
                    if (t == null) {
                        return cacheFetcher;
                    }
                    return Observable.just(t);
                });
    }

    public static <T> Observable<T> gateByNetwork(Context context, Observable<T> source) {
        // isNetworkConnected runs immediately on the calling thread when the chain is built, not
        // on io. subscribeOn only moves the subscription that follows.
        return Observable.just(isNetworkConnected(context))
                .subscribeOn(Schedulers.io())
                .concatMap(new ConnectionGate(source));
    }

    public static Scheduler workerScheduler() {
        return getWorkScheduler();
    }

    /**
     * A ThrowingSupplier whose work is written in subscribe.
     */
    public abstract static class RxSubscribe<T> implements ThrowingSupplier<T> {
        /**
         * subscribe may throw checked exceptions. call wraps them with Exceptions.propagate, so
         * createObservable reports them through onError.
         */
        public abstract T subscribe() throws Exception;

        @Override
        public T call() {
            try {
                return subscribe();
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        }
    }
}
