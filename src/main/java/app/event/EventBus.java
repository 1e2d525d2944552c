/*
 * Gives static access to greenrobot's process-wide default bus, so callers never hold the
 * instance.
 */
package app.event;

/**
 * The app's one entry to greenrobot's default EventBus. register skips a subscriber that is
 * already registered, unregister one that is not, so screens may call them from any lifecycle
 * step; post delivers to every registered @Subscribe method for the event's type.
 */
public class EventBus {

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        if (!getDefault().isRegistered(subscriber)) {
            // greenrobot still throws if the subscriber's class has no public @Subscribe method;
            // this check covers only double registration.
            getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (getDefault().isRegistered(subscriber)) {
            getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        // Delivery follows each subscriber's declared thread mode.
        getDefault().post(event);
    }
}
