// Stand-in for the privacy-compliance service (mh_iminterface host): POST api/userPrivacy/uploadEvent keeps each
// reported event (with the user it names) and acknowledges it.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrivacyEndpoint {

    public static final String PATH = "api/userPrivacy/uploadEvent";
    /** state key: the events received, each with "user" added. */
    public static final String EVENTS = "privacy.events";

    private PrivacyEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(EVENTS, new CopyOnWriteArrayList<JSONObject>());
        server.on(PATH, req -> {
            JSONObject body = new JSONObject(req.bodyText());
            JSONArray events = body.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                events(server).add(events.getJSONObject(i).put("user", body.getJSONObject("user").optString("user_id")));
            }
            return new JSONObject().put("code", 200).put("count", events.length()).toString();
        });
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> events(LocalServer server) {
        return (List<JSONObject>) server.state.get(EVENTS);
    }
}
