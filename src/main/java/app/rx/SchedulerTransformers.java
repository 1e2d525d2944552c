/*
 * Reusable transformers that move subscription onto a chosen background scheduler and deliver
 * results on the Android main thread; apply them with compose. The fields are raw types, so the
 * generic getters cast them to the caller's element type. applySchedulers is the io variant.
 */
package app.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

    public static final ObservableTransformer computationTransformer = observable -> observable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread());

    public static final ObservableTransformer ioTransformer = observable -> observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public static final ObservableTransformer newThreadTransformer = observable -> observable
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * Trampoline runs the subscription on the subscribing thread itself, after any trampoline work
     * already queued there, so only delivery moves to the main thread.
     */
    public static final ObservableTransformer trampolineTransformer = observable -> observable
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * ExecutorPool.executor is read each time this transformer is applied, so every use wraps the
     * shared pool in a new Scheduler. ExecutorPool's static setup runs on the first apply.
     */
    public static final ObservableTransformer executorTransformer = observable -> observable
            .subscribeOn(Schedulers.from(ExecutorPool.executor))
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * The single scheduler is one shared thread, so subscriptions through this transformer start
     * one at a time, in order.
     */
    public static final ObservableTransformer singleTransformer = observable -> observable
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> getComputationTransformer() {
        return (ObservableTransformer<T, T>) computationTransformer;
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> getIoTransformer() {
        return (ObservableTransformer<T, T>) ioTransformer;
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return getIoTransformer();
    }
}
