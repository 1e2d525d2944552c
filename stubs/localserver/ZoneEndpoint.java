// Stand-in for the zone servers (the user-history, relation, message-board and notification parts of the game API;
// the user-content API's visit, vote, follow, block, sign and note writes). It keeps who follows, blocks, visited
// and voted for whom, the notes on each zone, and answers from them and from the posts FeedEndpoint keeps.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZoneEndpoint {

    public static final String VISIT = "api/user/topicPost/visit";
    public static final String VOTE = "api/user/topicPost/vote";
    public static final String FOLLOW = "api/user/topicPost/follow";
    public static final String UNFOLLOW = "api/user/topicPost/unfollow";
    public static final String BLOCK = "api/user/topicPost/addBlackList";
    public static final String UNBLOCK = "api/user/topicPost/delBlackList";
    public static final String NOTES = "msgboard/apps/xyq/client/notes";
    public static final String ADD_NOTE = "api/user/topicPost/addMessageBoard";
    public static final String DEL_NOTE = "api/user/topicPost/delMessageBoard";
    /** state key: relation ("follow", "black", "visit", "vote") to its edges "fromTpuid|toTpuid", oldest first. */
    static final String EDGES = "zone.edges";
    /** state key: the notes left on zones, oldest first. */
    static final String NOTE_LIST = "zone.notes";

    private ZoneEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static List<String> edges(LocalServer server, String relation) {
        return ((Map<String, List<String>>) server.state.get(EDGES)).computeIfAbsent(relation, k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> notes(LocalServer server) {
        return (List<JSONObject>) server.state.get(NOTE_LIST);
    }

    /** The tpuid of the caller (its xyqToken), or null. */
    private static String caller(LocalServer server, LocalServer.Request req) {
        JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
        return me == null ? null : FeedEndpoint.tpuid(me.optString("cguid"));
    }

    /** A bound role by its tpuid, as the user-history service gives it, with its counts; null if unknown. */
    private static JSONObject user(LocalServer server, String tpuid, String viewer) throws Exception {
        JSONObject role = tpuid == null ? null : AccountEndpoint.bound(server).get(tpuid.replaceFirst("^t_", ""));
        if (role == null) return null;
        return new JSONObject().put("uid", tpuid).put("roleId", role.optString("roleId")).put("name", role.optString("name"))
                .put("server_id", role.optString("server")).put("grade", role.optString("grade")).put("school", role.optString("school"))
                .put("cguid", role.optString("cguid")).put("isAppUser", true)
                .put("votes", to(server, "vote", tpuid).size()).put("following_num", from(server, "follow", tpuid).size())
                .put("follower_num", to(server, "follow", tpuid).size())
                .put("following", edges(server, "follow").contains(viewer + "|" + tpuid) ? 1 : 0)
                .put("black_list", edges(server, "black").contains(viewer + "|" + tpuid) ? 1 : 0);
    }

    /** The tpuids with an edge of the relation to the target, newest first. */
    private static List<String> to(LocalServer server, String relation, String target) {
        List<String> list = new ArrayList<>();
        for (String e : edges(server, relation)) if (e.endsWith("|" + target)) list.add(0, e.substring(0, e.indexOf('|')));
        return list;
    }

    private static List<String> from(LocalServer server, String relation, String source) {
        List<String> list = new ArrayList<>();
        for (String e : edges(server, relation)) if (e.startsWith(source + "|")) list.add(0, e.substring(e.indexOf('|') + 1));
        return list;
    }

    private static String users(LocalServer server, List<String> tpuids, String viewer) throws Exception {
        JSONArray list = new JSONArray();
        for (String t : tpuids) {
            JSONObject u = user(server, t, viewer);
            if (u != null) list.put(u);
        }
        return data(new JSONObject().put("list", list).put("total_num", list.length()));
    }

    private static String data(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("data", data).toString();
    }

    /** Adds (on) or removes the caller's edge of the relation to targetTpuid. */
    private static LocalServer.Handler edge(LocalServer server, String relation, boolean on) {
        return req -> {
            String me = caller(server, req);
            String target = req.param("targetTpuid");
            if (me == null || user(server, target, me) == null) return AccountEndpoint.fail(404, "用户不存在");
            if (!on) edges(server, relation).remove(me + "|" + target);
            else if (!"visit".equals(relation) && edges(server, "black").contains(target + "|" + me)) {
                return AccountEndpoint.ok().put("code", 550).put("item", new JSONObject().put("status", 550).put("error", "uid in black_list")).toString();
            } else if ("visit".equals(relation) || !edges(server, relation).contains(me + "|" + target)) edges(server, relation).add(me + "|" + target);
            return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
        };
    }

    static void register(LocalServer server) {
        server.state.put(EDGES, new ConcurrentHashMap<String, List<String>>());
        server.state.put(NOTE_LIST, new CopyOnWriteArrayList<JSONObject>());
        server.on("history/apps/xyq/client/users", req -> {
            JSONObject found = new JSONObject();
            for (String t : req.query.getOrDefault("uids", "").split(",")) {
                JSONObject u = user(server, t, req.query.get("uid"));
                if (u != null) found.put(t, u);
            }
            return data(found);
        });
        server.on("history/apps/xyq/client/user_id", req -> {
            String tpuid = FeedEndpoint.tpuid(req.query.get("server_id") + "_" + req.query.get("character_id"));
            JSONObject u = user(server, tpuid, null);
            return u == null ? new JSONObject().put("status", 404).toString() : data(u);
        });
        server.on("api/role/simpleInfo", req -> {
            JSONObject u = user(server, FeedEndpoint.tpuid(req.query.get("server") + "_" + req.query.get("roleId")), caller(server, req));
            return u == null ? AccountEndpoint.fail(404, "角色不存在") : AccountEndpoint.ok().put("item", u).toString();
        });
        server.on("message/apps/xyq/client/user_messages", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : FeedEndpoint.posts(server)) {
                if (p.getJSONObject("user_info").optString("uid").equals(req.query.get("target_uid"))) list.put(p);
            }
            return data(new JSONObject().put("list", list).put("total_num", list.length()));
        });
        server.on(VISIT, edge(server, "visit", true));
        server.on(VOTE, edge(server, "vote", true));
        server.on(FOLLOW, edge(server, "follow", true));
        server.on(UNFOLLOW, edge(server, "follow", false));
        server.on(BLOCK, edge(server, "black", true));
        server.on(UNBLOCK, edge(server, "black", false));
        server.on(NOTES, req -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : notes(server)) if (n.getString("zone").equals(req.query.get("uid"))) list.put(0, n);
            return data(new JSONObject().put("list", list).put("total_num", list.length()));
        });
        server.on(ADD_NOTE, req -> {
            String me = caller(server, req);
            JSONObject zone = user(server, req.param("targetTpuid"), me);
            if (me == null || zone == null) return AccountEndpoint.fail(404, "用户不存在");
            JSONObject note = new JSONObject().put("note_id", String.valueOf(System.nanoTime())).put("zone", req.param("targetTpuid"))
                    .put("content", req.param("content")).put("created_time", System.currentTimeMillis() / 1000)
                    .put("user_info", user(server, me, me)).put("noted_user_info", zone);
            notes(server).add(note);
            return AccountEndpoint.ok().put("item", note).toString();
        });
        server.on("api/user/topicPost/messageBoardDetail", req -> {
            for (JSONObject n : notes(server)) if (n.getString("note_id").equals(req.param("noteId"))) return AccountEndpoint.ok().put("item", n).toString();
            return AccountEndpoint.error(404, "留言已删除").put("item", new JSONObject().put("status", 404)).toString();
        });
        server.on(DEL_NOTE, req -> {
            String me = caller(server, req);
            for (JSONObject n : notes(server)) {
                // The note's author or the zone's owner may delete it.
                if (n.getString("note_id").equals(req.param("noteId")) && me != null
                        && (me.equals(n.getString("zone")) || me.equals(n.getJSONObject("user_info").getString("uid")))) {
                    notes(server).remove(n);
                    return AccountEndpoint.ok().toString();
                }
            }
            return AccountEndpoint.fail(404, "留言不存在");
        });
        server.on("releation/apps/xyq/client/following_users", req -> users(server, from(server, "follow", req.query.get("uid")), req.query.get("uid")));
        server.on("releation/apps/xyq/client/follower_users", req -> users(server, to(server, "follow", req.query.get("uid")), req.query.get("uid")));
        server.on("releation/apps/xyq/client/black_lists", req -> users(server, from(server, "black", req.query.get("uid")), req.query.get("uid")));
        server.on("history/apps/xyq/client/recent_visit", req -> users(server, to(server, "visit", req.query.get("visit_uid")), req.query.get("uid")));
        server.on("history/apps/xyq/client/recent_vote", req -> users(server, to(server, "vote", req.query.get("uid")), req.query.get("uid")));
    }
}
