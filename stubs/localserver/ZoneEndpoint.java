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

    /** state key: the reports received (their detailJson, with the reporter's tpuid), oldest first. */
    static final String REPORTS = "zone.reports";

    private ZoneEndpoint() {
    }


    @SuppressWarnings("unchecked")
    public static List<String> edges(LocalServer server, String relation) {
        return ((Map<String, List<String>>) server.state.get(EDGES)).computeIfAbsent(relation, k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> reports(LocalServer server) {
        return (List<JSONObject>) server.state.get(REPORTS);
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
        JSONObject role = tpuid == null ? null : AccountEndpoint.bound(server).get(FeedEndpoint.cguid(tpuid));
        if (role == null) return null;
        return new JSONObject().put("uid", tpuid).put("roleId", role.optString("roleId")).put("name", role.optString("name"))
                .put("server_id", role.optString("server")).put("grade", role.optString("grade")).put("school", role.optString("school"))
                .put("cguid", role.optString("cguid")).put("isAppUser", true)
                .put("selfSign", new JSONObject().put("id", 1).put("content", role.optString("selfSign")))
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
            // Follows show on posts too, through the marks FeedEndpoint keeps.
            if ("follow".equals(relation) && on) FeedEndpoint.marks(server).put("follow|" + me + "|" + target, true);
            if ("follow".equals(relation) && !on) FeedEndpoint.marks(server).remove("follow|" + me + "|" + target);
            return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
        };
    }

    private static long lastActive(LocalServer server, JSONObject post) {
        long last = post.optLong("created_time");
        for (JSONObject c : FeedEndpoint.comments(server).getOrDefault(post.optString("msg_id"), new ArrayList<>())) last = Math.max(last, c.optLong("created_time"));
        return last;
    }

    /** What others did to the uid's posts and zone (comments, likes, mentions, follows, notes), each under its own key, newest first. */
    private static Map<String, JSONObject> notifications(LocalServer server, String uid) throws Exception {
        Map<String, JSONObject> all = new java.util.LinkedHashMap<>();
        for (JSONObject p : FeedEndpoint.posts(server)) {
            String author = p.getJSONObject("user_info").optString("uid");
            String msgId = p.optString("msg_id");
            if (author.equals(uid)) {
                for (JSONObject c : FeedEndpoint.comments(server).getOrDefault(msgId, new ArrayList<>())) {
                    if (uid.equals(c.getJSONObject("user_info").optString("uid"))) continue;
                    all.put("14|" + c.optString("comment_id"), new JSONObject().put("verb", 14).put("user_info", c.get("user_info"))
                            .put("created_time", c.opt("created_time")).put("content", c.opt("content")).put("msg_info", p).put("comment_id", c.opt("comment_id")));
                }
                for (String mark : FeedEndpoint.marks(server).keySet()) {
                    String liker = mark.split("\\|")[1];
                    if (mark.equals("like|" + liker + "|" + msgId) && !liker.equals(uid)) {
                        all.put("12|" + liker + "|" + msgId, new JSONObject().put("verb", 12).put("user_info", user(server, liker, uid))
                                .put("created_time", p.opt("created_time")).put("msg_info", p));
                    }
                }
            } else if (p.optString("content").contains("\"uid\":\"" + uid + "\"")) {
                all.put("21|" + msgId, new JSONObject().put("verb", 21).put("user_info", p.get("user_info")).put("created_time", p.opt("created_time")).put("msg_info", p));
            }
        }
        for (String fan : to(server, "follow", uid)) {
            all.put("13|" + fan, new JSONObject().put("verb", 13).put("user_info", user(server, fan, uid)).put("created_time", 0));
        }
        for (JSONObject n : notes(server)) {
            if (n.getString("zone").equals(uid) && !uid.equals(n.getJSONObject("user_info").optString("uid"))) {
                all.put("15|" + n.getString("note_id"), new JSONObject().put("verb", 15).put("user_info", n.get("user_info"))
                        .put("created_time", n.opt("created_time")).put("content", n.opt("content")).put("note_id", n.opt("note_id")));
            }
        }
        for (String read : edges(server, "read")) if (read.startsWith(uid + "|")) all.remove(read.substring(uid.length() + 1));
        return all;
    }

    static void register(LocalServer server) {
        server.state.put(EDGES, new ConcurrentHashMap<String, List<String>>());
        server.state.put(NOTE_LIST, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(REPORTS, new CopyOnWriteArrayList<JSONObject>());
        server.on("api/user/topicPost/accuse", req -> {
            String me = caller(server, req);
            JSONObject report = new JSONObject(req.param("detailJson"));
            if (me == null || report.optString("qtitle").isEmpty()) return AccountEndpoint.fail(400, "举报信息不完整");
            reports(server).add(report.put("reporter", me));
            return AccountEndpoint.ok().toString();
        });
        server.on("api/user/topicPost/followTopic", req -> {
            String me = caller(server, req);
            if (me == null || !me.equals(req.query.get("uid"))) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            String edge = me + "|" + req.param("category");
            edges(server, "topic").remove(edge);
            if (!Boolean.parseBoolean(req.param("isUnfollow"))) edges(server, "topic").add(edge);
            return AccountEndpoint.ok().toString();
        });
        // The roles asked for, each with the privacy settings MineEndpoint keeps for its uid.
        server.on("history/apps/xyq/client/users", req -> {
            JSONObject found = new JSONObject();
            Map<?, ?> privacies = (Map<?, ?>) server.state.get(MineEndpoint.PRIVACIES);
            for (String t : req.query.getOrDefault("uids", "").split(",")) {
                JSONObject u = user(server, t, req.query.get("uid"));
                JSONObject privacy = (JSONObject) privacies.get(t);
                if (u == null) u = new JSONObject();
                for (String k : privacy == null ? new java.util.HashSet<String>() : privacy.keySet()) u.put(k, privacy.get(k));
                found.put(t, u);
            }
            return data(found);
        });
        server.on("history/apps/xyq/client/user_id", req -> {
            String tpuid = FeedEndpoint.tpuid(req.query.get("server_id") + "_" + req.query.get("character_id"));
            JSONObject u = user(server, tpuid, null);
            return u == null ? new JSONObject().put("status", 404).toString() : data(u);
        });
        // A role by server and roleId: an account's role as ChatEndpoint gives it, else a bound one with its counts.
        server.on("api/role/simpleInfo", req -> {
            for (JSONObject account : AccountEndpoint.accounts(server).values()) {
                JSONArray roles = account.getJSONArray("roles");
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject r = roles.getJSONObject(i).getJSONObject("xyqRole");
                    if (r.getString("roleId").equals(req.param("roleId")) && r.getString("server").equals(req.param("server"))) {
                        return AccountEndpoint.ok().put("item", r).toString();
                    }
                }
            }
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
        // Outfit posts (those carrying avt_data), of the asked tag if any: by likes when recommended, else newest first.
        server.on("message/apps/xyq/client/avt_messages", req -> {
            List<JSONObject> of = new ArrayList<>();
            String tag = req.query.getOrDefault("tag", "");
            for (JSONObject p : FeedEndpoint.posts(server)) if (p.has("avt_data") && (tag.isEmpty() || tag.equals(p.optString("category")))) of.add(p);
            if ("recommend".equals(req.query.get("sort"))) of.sort((a, b) -> b.optInt("like_num") - a.optInt("like_num"));
            int num = Integer.parseInt(req.query.get("num"));
            int first = (Integer.parseInt(req.query.get("page")) - 1) * num;
            JSONArray list = new JSONArray(of.subList(Math.min(first, of.size()), Math.min(first + num, of.size())));
            return data(new JSONObject().put("list", list).put("total_num", of.size()));
        });
        // A topic's posts, the one last commented on (or posted) first.
        server.on("message/apps/xyq/client/comment_messages", req -> {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject p : FeedEndpoint.posts(server)) if (p.optString("category").equals(req.query.get("category"))) of.add(p);
            of.sort((a, b) -> Long.compare(lastActive(server, b), lastActive(server, a)));
            return data(new JSONObject().put("list", new JSONArray(of)).put("total_num", of.size()));
        });
        server.on("notification/apps/xyq/client/notifications_count",
                req -> data(new JSONObject().put("total_num", notifications(server, req.query.get("uid")).size())));
        server.on("notification/apps/xyq/client/notifications", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : notifications(server, req.query.get("uid")).values()) list.put(n);
            return data(new JSONObject().put("list", list).put("total_num", list.length()));
        });
        // Marks every notification of the caller read.
        server.on("api/user/topicPost/cleanNotification", req -> {
            String me = caller(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            for (String key : notifications(server, me).keySet()) edges(server, "read").add(me + "|" + key);
            return AccountEndpoint.ok().toString();
        });
        server.on("api/role/me/updateSelfSign", req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            me.put("selfSign", req.param("selfSign"));
            return AccountEndpoint.ok().put("item", req.param("selfSign")).put("message", "修改成功").toString();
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
