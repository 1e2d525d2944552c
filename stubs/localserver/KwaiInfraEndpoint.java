// Stand-in for the game SDK's log and web-container servers: the Kanas log collector (keeps every event
// of each uploaded batch, or refuses while told to be down) and Yoda's config checks (the app config
// with the hosts' bridge rights, and the offline packages newer than the versions the client sends;
// the zips lie in LocalServer.files).
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KwaiInfraEndpoint {

    public static final String KANAS_PATH = "rest/log/sdk/collect";
    public static final String BIZ_PATH = "rest/zt/appsupport/hybrid/biz/checkupdate";
    public static final String PKG_PATH = "rest/zt/appsupport/hybrid/pkg/checkupdate";
    /** state key: the Kanas events received, in order. */
    public static final String LOGS = "kanas.logs";
    /** state key: true while the log collector refuses uploads (answers 404). */
    public static final String LOGS_DOWN = "kanas.down";
    /** state key: the app config (JSON object) the Yoda config check answers with. */
    public static final String APP_CONFIG = "yoda.appConfig";
    /** state key: the offline packages (JSON objects: hyId, version, packageUrl, checksum, loadType). */
    public static final String PACKAGES = "yoda.packages";

    private KwaiInfraEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(LOGS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(APP_CONFIG, new JSONObject());
        server.state.put(PACKAGES, new CopyOnWriteArrayList<JSONObject>());
        server.on(KANAS_PATH, req -> {
            if (Boolean.TRUE.equals(server.state.get(LOGS_DOWN))) {
                return null;
            }
            JSONArray logs = new JSONObject(req.bodyText()).getJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                logs(server).add(logs.getJSONObject(i));
            }
            return new JSONObject().put("result", 1).toString();
        });
        server.on(BIZ_PATH, req -> ((JSONObject) server.state.get(APP_CONFIG)).toString());
        server.on(PKG_PATH, req -> {
            Map<String, Integer> have = new HashMap<>();
            String sent = req.param("packageList");
            JSONArray list = new JSONArray(sent == null || sent.isEmpty() ? "[]" : sent);
            for (int i = 0; i < list.length(); i++) {
                have.put(list.getJSONObject(i).getString("hyId"), list.getJSONObject(i).getInt("version"));
            }
            JSONArray newer = new JSONArray();
            for (JSONObject pkg : packages(server)) {
                Integer version = have.get(pkg.getString("hyId"));
                if (version == null || version < pkg.getInt("version")) {
                    newer.put(pkg);
                }
            }
            return new JSONObject().put("result", 1).put("packageList", newer).toString();
        });
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> logs(LocalServer server) {
        return (List<JSONObject>) server.state.get(LOGS);
    }

    public static JSONObject appConfig(LocalServer server) {
        return (JSONObject) server.state.get(APP_CONFIG);
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> packages(LocalServer server) {
        return (List<JSONObject>) server.state.get(PACKAGES);
    }
}
