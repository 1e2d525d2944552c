/*
 * Keeps one pass time per key in a shared static map, and every check runs under the class lock.
 */
package app.common.gate;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Lets an action through once per key within GAP_MS, so a repeated trigger (a push routed twice,
 * a double tap) does not run it again.
 */
public class ActionGate {
    public static final long GAP_MS = 1000;

    private static final HashMap<String, Long> lastPass = new HashMap<>();

    public interface Callback {
        void onPass(String key);
    }

    public static synchronized void check(String key, Callback callback) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastPass.get(key);
        // elapsedRealtime does not move when the wall clock is changed. Example: a pass at 0 ms,
        // then a call at 600 ms is dropped and a call at 1000 ms passes. A dropped call does not
        // reset the time.
        if (last != null && now - last < GAP_MS) {
            return;
        }
        lastPass.put(key, now);
        // The callback runs while the class lock is held, so checks for other keys wait until it
        // returns.
        callback.onPass(key);
    }
}
