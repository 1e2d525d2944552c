// Stand-in for the stat-upload collector (DrpfLogger's host): each POST to the host's root carries one event as
// JSON; the collector keeps it and answers "ok".
package localserver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatEndpoint {

    /** state key: the events received, oldest first. */
    public static final String EVENTS = "stat.events";

    private StatEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(EVENTS, new CopyOnWriteArrayList<JSONObject>());
        server.on("", req -> {
            events(server).add(new JSONObject(req.bodyText()));
            return "ok";
        });
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> events(LocalServer server) {
        return (List<JSONObject>) server.state.get(EVENTS);
    }
}
