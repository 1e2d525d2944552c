package app.event;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The event facade every area posts through reaches the registered subscribers. */
public class EventBusTest {

    public static class Ping {
        public final String text;

        public Ping(String text) {
            this.text = text;
        }
    }

    public static class Listener {
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(Ping ping) {
            got.add(ping.text);
        }
    }

    @Test
    public void postReachesRegisteredSubscribersOnlyWhileRegistered() {
        Listener listener = new Listener();
        EventBus.register(listener);
        EventBus.register(listener);
        EventBus.post(new Ping("first"));
        EventBus.unregister(listener);
        EventBus.unregister(listener);
        EventBus.post(new Ping("second"));
        assertEquals(1, listener.got.size());
        assertEquals("first", listener.got.get(0));
    }
}
