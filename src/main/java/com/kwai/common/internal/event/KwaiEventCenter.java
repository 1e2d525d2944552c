/*
 * Keeps one process-wide map from each event interface to its listeners. post builds a dynamic
 * proxy for that interface which forwards every call to the listeners registered at that moment,
 * in registration order.
 */
package com.kwai.common.internal.event;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件中心: listeners register for an event interface; post(Event.class) gives an object whose
 * calls reach every registered listener, on the caller's thread.
 */
public class KwaiEventCenter {
    private static final KwaiEventCenter INSTANCE = new KwaiEventCenter();
    private final Map<Class<?>, List<Object>> mListeners = new ConcurrentHashMap<>();

    public static KwaiEventCenter getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> event, T listener) {
        List<Object> listeners = mListeners.get(event);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(event, listeners);
        }
        // A listener registered twice for one event is kept once, so it is not called twice per
        // post.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public <T> void unregister(Class<T> event, T listener) {
        List<Object> listeners = mListeners.get(event);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T post(final Class<T> event) {
        return (T) Proxy.newProxyInstance(event.getClassLoader(), new Class<?>[]{event}, (proxy, method, args) -> {
            // Object methods such as equals and toString run on the event center itself, not on
            // the listeners.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            List<Object> listeners = mListeners.get(event);
            if (listeners != null) {
                // The copy-on-write list means adding or removing a listener during a post does
                // not change this pass. A listener that throws ends the pass, and the listeners
                // after it are skipped.
                for (Object listener : listeners) {
                    method.invoke(listener, args);
                }
            }
            // Listener results are dropped, and the null return suits only void or
            // object-returning event methods.
            return null;
        });
    }
}
