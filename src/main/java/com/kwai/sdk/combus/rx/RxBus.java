/*
 * In-process event bus. post stores each event as the latest sticky value for its exact class and
 * pushes it into every priority relay, highest priority first. toObservable gets or creates the
 * relay for a priority, filters it to the requested type, optionally prepends the stored sticky
 * event, and chooses the delivery thread. Subscribers see only events posted after they subscribe,
 * unless they ask for sticky delivery.
 */
package com.kwai.sdk.combus.rx;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.kwai.middleware.azeroth.async.Async;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    public static final RxBus instance = new RxBus();
    public static final RxBus INSTANCE = instance;

    /**
     * A TreeMap keyed by priority, so post can walk relays from highest to lowest key. It is
     * guarded by synchronizing on the map itself.
     */
    private final TreeMap<Integer, Relay<Object>> relays = new TreeMap<Integer, Relay<Object>>();
    private final ConcurrentHashMap<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    // 后台线程调度器
    private final Scheduler backgroundScheduler = Schedulers.from(Async.newSingleThreadExecutor("rxbus-background-scheduler-thread"));

    /**
     * 触发事件
     *
     * @param obj 事件对象
     */
    public void post(final Object obj) {
        // obj must be non-null, since getClass is called on it. Sticky storage uses the runtime
        // class, so an event posted as a subclass is not found by a sticky lookup for its
        // superclass.
        synchronized (relays) {
            stickyEvents.put(obj.getClass(), obj);
            // Relays at priorities 10 and 0 receive the event in that order. A subscriber with an
            // unmapped scheduler type runs inside this call, on the posting thread, while the lock
            // is held.
            for (Relay<Object> relay : relays.descendingMap().values()) {
                relay.accept(obj);
            }
        }

    }

    public <T> Observable<T> toObservable(final Class<T> eventType,
                                          int schedulerType) {
        return toObservable(eventType, schedulerType, false, 0);
    }

    public <T> Observable<T> toObservable(final Class<T> eventType,
                                          int schedulerType,
                                          int priority) {
        return toObservable(eventType, schedulerType, false, priority);
    }


    public <T> Observable<T> toObservable(final Class<T> eventType,
                                          int schedulerType,
                                          final boolean sticky,
                                          int priority) {
        Relay<Object> relay;
        synchronized (relays) {
            relay = relays.get(priority);
            if (relay == null) {
                // toSerialized serializes concurrent accept calls, as Relay requires.
                relay = PublishRelay.create().toSerialized();
                relays.put(priority, relay);
            }
        }
        return buildObservable(relay, eventType, schedulerType, sticky);
    }

    private <T> Observable<T> buildObservable(Relay<Object> relay,
                                              final Class<T> eventType,
                                              int schedulerType,
                                              final boolean sticky) {
        Observable<T> observable = relay.ofType(eventType);
        if (sticky) {
            observable = observable.startWith(new ObservableSource<T>() {
                @Override
                public void subscribe(Observer<? super T> observer) {
                    // Emits at most the single most recent event of exactly eventType, then
                    // completes so the live relay stream follows.
                    Object event = stickyEvents.get(eventType);
                    if (event != null && eventType.isInstance(event)) {
                        T cast = eventType.cast(event);
                        if (cast != null) {
                            observer.onNext(cast);
                        }
                    }
                    observer.onComplete();
                }
            });
        }
        return applyScheduler(observable, schedulerType);
    }

    // 1: main thread (runs inline when already on it), 2: Android main thread, 3: io pool, 4: background serial thread
    private <T> Observable<T> applyScheduler(Observable<T> observable, int schedulerType) {
        // Any type other than 1 to 4 leaves delivery on the thread that posted.
        switch (schedulerType) {
            default:
                return observable;
            case 1:
                return observable.observeOn(MainThreadScheduler.instance);
            case 4:
                return observable.observeOn(backgroundScheduler);
            case 2:
                return observable.observeOn(RxSchedulers.mainScheduler);
            case 3:
                return observable.observeOn(RxSchedulers.ioScheduler);
        }
    }
}
