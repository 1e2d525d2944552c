// Stand-in for the game's server-list file (the link the init box hands out as xyq_server_list): the regions and
// servers this server holds, as a JSON array of {regionId, name, servers: [{serverId, name}]}.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameServersEndpoint {

    public static final String PATH = "xyq/server_list.json";
    /** state key: the regions (a JSONArray). */
    public static final String REGIONS = "servers.regions";

    private GameServersEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(REGIONS, new JSONArray());
        InitBoxEndpoint.config(server).put("xyq_server_list", server.root() + PATH);
        server.on(PATH, req -> server.state.get(REGIONS).toString());
    }

    /** Adds a region with its servers, given as id, name, id, name... */
    public static void region(LocalServer server, int regionId, String name, Object... servers) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < servers.length; i += 2) list.put(new JSONObject().put("serverId", servers[i]).put("name", servers[i + 1]));
        ((JSONArray) server.state.get(REGIONS)).put(new JSONObject().put("regionId", regionId).put("name", name).put("servers", list));
    }
}
