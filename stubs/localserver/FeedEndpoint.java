// Stand-in for the feed servers (the game API's post lists, post detail and comments; the user-content API's
// tpuid lookup, publish, comment, like and bookmark). It keeps the posts published to it, newest first, with
// their comments, likes and bookmarks, and answers from them.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps posts, comments, topics, clubs and marks as entries in the server's shared state map, so
 * register must store them before any handler or public helper such as posts, publish or topic
 * runs. Each action handler finds its caller by looking up the xyqtoken header in
 * AccountEndpoint's token map and then in the bound roles, so a role acts only after boundRole has
 * stored it. Likes, bookmarks, follows and comment likes are all keys of one marks map, written as
 * "kind|tpuid|id", and view and likers read a viewer's liked, bookmarked and recent_like values
 * back from those keys. The like and comment-like handlers change like_num only when a key is
 * newly added or actually removed, so repeating the same request leaves the count unchanged. Each
 * list handler builds a filtered or sorted copy of the newest-first post list and passes it to
 * page, which cuts it by the page and num query values (1 and 20 when absent).
 */
public final class FeedEndpoint {

    public static final String TPUID = "api/user/topicPost/getTpuid";
    public static final String ADD = "api/user/topicPost/add";
    public static final String ADD_COMMENT = "api/user/topicPost/addComment";
    public static final String LIKE = "api/user/topicPost/likeTopicPost";
    public static final String BOOKMARK = "api/user/topicPost/collectTopicPost";
    public static final String FOLLOW = "api/user/topicPost/follow";
    public static final String DELETE = "api/user/topicPost/del";
    public static final String VOTE = "api/user/topicPost/messageVote";
    public static final String LIKE_COMMENT = "api/user/topicPost/likeComment";
    public static final String DEL_COMMENT = "api/user/topicPost/delComment";
    public static final String DETAIL = "message/apps/xyq/client/message_detail";
    public static final String COMMENTS = "comment/apps/xyq/client/comments";
    static final String LISTS = "message/apps/xyq/client/";
    /** state key: the posts, newest first. */
    static final String POSTS = "feed.posts";
    /** state key: msg_id to its comments, oldest first. */
    static final String COMMENT_LISTS = "feed.comments";
    /** state key: the topics, as the category list gives them. */
    static final String TOPICS = "feed.topics";
    /** state key: the clubs (team spaces) by their data_id. */
    static final String CLUBS = "feed.clubs";
    /** state key: "tpuid|msg_id" liked or bookmarked. */
    static final String MARKS = "feed.marks";

    private FeedEndpoint() {
    }

    /** The tpuid the server gives a bound role: no "_" in it (the app's drafts keep mentions as "uids_names"). */
    public static String tpuid(String cguid) {
        return "t" + cguid.replace('_', 'x');
    }

    /** The cguid of the bound role a tpuid names. */
    static String cguid(String tpuid) {
        return tpuid.replaceFirst("^t", "").replace('x', '_');
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> posts(LocalServer server) {
        return (List<JSONObject>) server.state.get(POSTS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, List<JSONObject>> comments(LocalServer server) {
        return (Map<String, List<JSONObject>>) server.state.get(COMMENT_LISTS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Boolean> marks(LocalServer server) {
        return (Map<String, Boolean>) server.state.get(MARKS);
    }

    /** Stores a post of the author (a bound role), as publishing does, and returns it. */
    public static JSONObject publish(LocalServer server, JSONObject author, String content, String category) throws Exception {
        JSONObject post = new JSONObject().put("msg_id", String.valueOf(System.nanoTime())).put("content", content)
                .put("image", "").put("video", "").put("category", category == null ? "" : category)
                .put("created_time", System.currentTimeMillis() / 1000).put("like_num", 0).put("comment_num", 0)
                .put("user_info", userInfo(author));
        posts(server).add(0, post);
        comments(server).put(post.getString("msg_id"), new CopyOnWriteArrayList<>());
        return post;
    }

    /** Stores a comment of the author (a bound role) on the post, as commenting does, and returns it. */
    public static JSONObject comment(LocalServer server, JSONObject author, JSONObject post, String content, String image) throws Exception {
        JSONObject c = new JSONObject().put("comment_id", String.valueOf(System.nanoTime())).put("content", content)
                .put("image", image).put("created_time", System.currentTimeMillis() / 1000).put("user_info", userInfo(author));
        comments(server).get(post.getString("msg_id")).add(c);
        reviewed(server, image);
        post.put("comment_num", post.optInt("comment_num") + 1);
        return c;
    }

    /** An image stored on this server passes review: the status the image widgets ask for under its path. */
    static void reviewed(LocalServer server, String image) {
        if (image != null && image.startsWith(server.root())) {
            server.on(image.substring(server.root().length()) + "/review_status", req -> new JSONObject().put("review_status", 0).toString());
        }
    }

    /** Stores a topic (a category posts can be filed under) and returns it. */
    @SuppressWarnings("unchecked")
    public static JSONObject topic(LocalServer server, String name, String category, String detail) throws Exception {
        JSONObject topic = new JSONObject().put("topic", name).put("category", category).put("detail", detail).put("priority", 1);
        ((List<JSONObject>) server.state.get(TOPICS)).add(topic);
        return topic;
    }

    /** The role's bookmark on the post, as bookmarking leaves it. */
    public static void bookmark(LocalServer server, JSONObject role, JSONObject post) throws Exception {
        marks(server).put("bookmark|" + tpuid(role.getString("cguid")) + "|" + post.getString("msg_id"), true);
    }

    private static JSONObject userInfo(JSONObject role) throws Exception {
        return new JSONObject().put("uid", tpuid(role.getString("cguid"))).put("name", role.optString("name"))
                .put("server_id", role.optString("server")).put("roleId", role.optString("roleId"))
                .put("grade", role.optString("grade")).put("school", role.optString("school"));
    }

    /** A role bound on this server earlier, with its xyqToken (as binding leaves it); returns the bound role. */
    @SuppressWarnings("unchecked")
    public static JSONObject boundRole(LocalServer server, String serverId, String roleId, String name, int grade) throws Exception {
        String cguid = serverId + "_" + roleId;
        JSONObject role = new JSONObject().put("uid", tpuid(cguid)).put("roleId", roleId).put("name", name).put("server", serverId).put("cguid", cguid)
                .put("grade", String.valueOf(grade)).put("school", "1").put("xyqToken", "xyq_" + cguid);
        AccountEndpoint.bound(server).put(cguid, role);
        // The vote whitelist (article service): whether the role may attach votes to its posts.
        server.on("user/role/" + tpuid(cguid), req -> new JSONObject().put("data", new JSONObject().put("authenticated", role.optBoolean("authenticated"))).toString());
        ((Map<String, String>) server.state.get(AccountEndpoint.XYQ)).put("xyq_" + cguid, cguid);
        return role;
    }

    /** The bound role whose xyqToken the request carries, or null. */
    private static JSONObject caller(LocalServer server, LocalServer.Request req) {
        Object cguid = ((Map<?, ?>) server.state.get(AccountEndpoint.XYQ)).get(String.valueOf(req.headers.get("xyqtoken")));
        return cguid == null ? null : AccountEndpoint.bound(server).get(cguid);
    }

    private static JSONObject post(LocalServer server, String msgId) {
        for (JSONObject p : posts(server)) if (p.optString("msg_id").equals(msgId)) return p;
        return null;
    }

    private static JSONObject comment(LocalServer server, String commentId) {
        for (List<JSONObject> of : comments(server).values()) for (JSONObject c : of) if (c.optString("comment_id").equals(commentId)) return c;
        return null;
    }

    /** A post as the viewer sees it: whether the viewer liked or bookmarked it. */
    private static JSONObject view(LocalServer server, JSONObject post, String uid) throws Exception {
        if (!post.has("msg_id")) return new JSONObject(post.toString()).put("liked", marks(server).containsKey("clike|" + uid + "|" + post.optString("comment_id")) ? 1 : 0);
        String key = uid + "|" + post.getString("msg_id");
        JSONObject seen = new JSONObject(post.toString());
        JSONObject vote = seen.optJSONObject("vote_data");
        if (vote != null) vote.put("selected", vote.getJSONObject("voters").optJSONArray(String.valueOf(uid))).remove("voters");
        String author = post.getJSONObject("user_info").getString("uid");
        seen.put("following", author.equals(uid) || marks(server).containsKey("follow|" + uid + "|" + author) ? 1 : 0);
        JSONArray likers = new JSONArray();
        for (JSONObject liker : likers(server, post)) likers.put(liker.getJSONObject("user_info").getString("name"));
        seen.put("recent_like", likers);
        return seen.put("liked", marks(server).containsKey("like|" + key) ? 1 : 0)
                .put("bookmarked", marks(server).containsKey("bookmark|" + key) ? 1 : 0);
    }

    /** Who liked the post, as the likes list gives them. */
    private static List<JSONObject> likers(LocalServer server, JSONObject post) throws Exception {
        List<JSONObject> likers = new ArrayList<>();
        for (String mark : marks(server).keySet()) {
            String[] m = mark.split("\\|");
            JSONObject role = AccountEndpoint.bound(server).get(cguid(m[1]));
            if (m[0].equals("like") && m[2].equals(post.getString("msg_id")) && role != null) {
                likers.add(new JSONObject().put("user_info", userInfo(role)).put("created_time", post.optLong("created_time")));
            }
        }
        return likers;
    }

    /** A club (team space) whose members are these bound roles (the first its leader), as the team service gives it; returns the answer to its data_id. */
    @SuppressWarnings("unchecked")
    public static JSONObject club(LocalServer server, String dataId, String name, String purpose, JSONObject... members) throws Exception {
        JSONObject byCguid = new JSONObject();
        for (JSONObject m : members) {
            byCguid.put(m.getString("cguid"), new JSONObject().put("cguid", m.getString("cguid")).put("name", m.getString("name"))
                    .put("zone_uid", tpuid(m.getString("cguid"))).put("grade", Integer.parseInt(m.getString("grade"))).put("school", m.optString("school")).put("pos", new JSONArray().put(m == members[0] ? "队长" : "队员")));
        }
        JSONObject json = new JSONObject().put("club_id", dataId).put("club_name", name).put("purpose", purpose).put("zone_uid", "club_" + dataId)
                .put("leader_name", members[0].getString("name")).put("member_cnt", members.length).put("members", byCguid);
        JSONObject answer = new JSONObject().put("status", true).put("total_num", 1)
                .put("data", new JSONArray().put(new JSONObject().put("data_id", dataId).put("club_name", name).put("tag", "team_info").put("json_data", json)));
        ((Map<String, JSONObject>) server.state.get(CLUBS)).put(dataId, answer);
        return answer;
    }

    /** The role's like on the post, as liking leaves it. */
    public static void like(LocalServer server, JSONObject role, JSONObject post) throws Exception {
        marks(server).put("like|" + tpuid(role.getString("cguid")) + "|" + post.getString("msg_id"), true);
        post.put("like_num", post.optInt("like_num") + 1);
    }

    /** The posts of a topic (all posts when no category is asked for), newest first. */
    private static List<JSONObject> of(LocalServer server, String category) {
        List<JSONObject> of = new ArrayList<>();
        for (JSONObject p : posts(server)) if (category == null || category.equals(p.optString("category"))) of.add(p);
        return of;
    }

    private static String page(LocalServer server, List<JSONObject> all, LocalServer.Request req) throws Exception {
        int page = Math.max(1, Integer.parseInt(req.query.getOrDefault("page", "1")));
        int num = Integer.parseInt(req.query.getOrDefault("num", "20"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) list.put(view(server, all.get(i), req.query.get("uid")));
        return data(new JSONObject().put("list", list).put("total_num", all.size()));
    }

    private static String data(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("data", data).toString();
    }

    static void register(LocalServer server) {
        server.state.put(POSTS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(COMMENT_LISTS, new ConcurrentHashMap<String, List<JSONObject>>());
        server.state.put(MARKS, new ConcurrentHashMap<String, Boolean>());
        server.state.put(TOPICS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(CLUBS, new ConcurrentHashMap<String, JSONObject>());
        // A club's zone lists its members' posts.
        server.on(LISTS + "team_user_messages", req -> {
            JSONObject club = (JSONObject) ((Map<?, ?>) server.state.get(CLUBS)).get(req.query.get("special_id").replaceFirst("^club_", ""));
            List<JSONObject> of = new ArrayList<>();
            JSONObject members = club == null ? new JSONObject() : club.getJSONArray("data").getJSONObject(0).getJSONObject("json_data").getJSONObject("members");
            for (JSONObject p : posts(server)) if (members.has(cguid(p.getJSONObject("user_info").getString("uid")))) of.add(p);
            return page(server, of, req);
        });
        server.on("xyqteams/gsync_paged_list", req -> {
            Object club = ((Map<?, ?>) server.state.get(CLUBS)).get(req.query.get("data_id"));
            return club == null ? new JSONObject().put("status", true).put("total_num", 0).put("data", new JSONArray()).toString() : club.toString();
        });
        server.on(TPUID, req -> {
            JSONObject me = caller(server, req);
            return me == null ? AccountEndpoint.fail(403, "角色未绑定或已失效")
                    : AccountEndpoint.ok().put("item", new JSONObject(me.toString()).put("tpuid", tpuid(me.getString("cguid")))).toString();
        });
        // The lists: the uid's and its follows' posts (friends), those with a place nearest the sent coordinates first
        // (nearby), by likes (hot), or of one topic (categories, latest).
        server.on(LISTS + "messages", req -> {
            List<JSONObject> of = new ArrayList<>();
            String uid = req.query.get("uid");
            for (JSONObject p : posts(server)) {
                String author = p.getJSONObject("user_info").getString("uid");
                if (author.equals(uid) || ZoneEndpoint.edges(server, "follow").contains(uid + "|" + author)) of.add(p);
            }
            return page(server, of, req);
        });
        server.on(LISTS + "nearby_messages", req -> {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject p : posts(server)) if (p.has("location")) of.add(p);
            double x = Double.parseDouble(req.query.get("longitude")), y = Double.parseDouble(req.query.get("latitude"));
            of.sort(java.util.Comparator.comparingDouble(p -> Math.hypot(p.optJSONArray("location").optDouble(0) - x, p.optJSONArray("location").optDouble(1) - y)));
            return page(server, of, req);
        });
        server.on(LISTS + "hot_messages", req -> {
            List<JSONObject> hot = of(server, req.query.get("category"));
            hot.sort((a, b) -> b.optInt("like_num") - a.optInt("like_num"));
            return page(server, hot, req);
        });
        server.on(LISTS + "latest_messages", req -> page(server, of(server, req.query.get("category")), req));
        server.on(LISTS + "bookmark_messages", req -> {
            List<JSONObject> marked = new ArrayList<>();
            for (JSONObject p : posts(server)) if (marks(server).containsKey("bookmark|" + req.query.get("uid") + "|" + p.optString("msg_id"))) marked.add(p);
            return page(server, marked, req);
        });
        // The posts under any topic, by likes ("hot") or newest first ("new").
        server.on(LISTS + "category_messages", req -> {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject p : posts(server)) if (!p.optString("category").isEmpty()) of.add(p);
            if ("hot".equals(req.query.get("sort"))) of.sort((a, b) -> b.optInt("like_num") - a.optInt("like_num"));
            return page(server, of, req);
        });
        // The topics, or those whose name holds the asked-for text.
        server.on("category/apps/xyq/client/categories", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object t : (List<?>) server.state.get(TOPICS)) {
                if (((JSONObject) t).getString("topic").contains(req.query.getOrDefault("topic", "")) && ((JSONObject) t).getString("category").equals(req.query.getOrDefault("category", ((JSONObject) t).getString("category")))
                        && String.valueOf(((JSONObject) t).optInt("official")).equals(req.query.getOrDefault("official", String.valueOf(((JSONObject) t).optInt("official"))))) found.add((JSONObject) t);
            }
            // each as the uid follows it (the follows ZoneEndpoint keeps), the followed first
            for (int i = 0; i < found.size(); i++) {
                found.set(i, new JSONObject(found.get(i).toString()).put("is_following", ZoneEndpoint.edges(server, "topic").contains(req.query.get("uid") + "|" + found.get(i).getString("category")) ? 1 : 0));
            }
            found.sort((a, b) -> b.optInt("is_following") - a.optInt("is_following"));
            return page(server, found, req);
        });
        // The topics the uid follows.
        server.on("category/apps/xyq/client/following_categories", req -> {
            List<JSONObject> followed = new ArrayList<>();
            for (Object t : (List<?>) server.state.get(TOPICS)) {
                if (ZoneEndpoint.edges(server, "topic").contains(req.query.get("uid") + "|" + ((JSONObject) t).getString("category"))) followed.add(new JSONObject(t.toString()).put("is_following", 1));
            }
            return page(server, followed, req);
        });
        server.on("like/apps/xyq/client/likes", req -> {
            JSONObject p = post(server, req.query.get("msg_id"));
            return data(p == null ? new JSONArray() : new JSONArray(likers(server, p)));
        });
        server.on(DETAIL, req -> {
            JSONObject p = post(server, req.query.get("msg_id"));
            return p == null ? new JSONObject().put("status", 404).put("message", "动态不存在").toString() : data(view(server, p, req.query.get("uid")));
        });
        server.on(COMMENTS, req -> {
            List<JSONObject> list = new ArrayList<>(comments(server).getOrDefault(req.query.get("msg_id"), new ArrayList<>()));
            // order_by 0: newest first; 1: most liked first; none (recommended): oldest first.
            if ("0".equals(req.query.get("order_by"))) java.util.Collections.reverse(list);
            if ("1".equals(req.query.get("order_by"))) list.sort((a, b) -> b.optInt("like_num") - a.optInt("like_num"));
            return page(server, list, req);
        });
        server.on(ADD, req -> {
            JSONObject me = caller(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            JSONObject post = publish(server, me, req.param("content"), req.param("category"));
            post.put("image", req.param("image")).put("video", req.param("video")).put("forward_msg_id", req.param("forward_msg_id"));
            if (req.param("x") != null) {
                post.put("location", new JSONArray().put(Double.parseDouble(req.param("x"))).put(Double.parseDouble(req.param("y")))).put("location_name", req.param("locationName"));
            }
            // an outfit post: the outfit's pack items, figure and mount
            for (String outfit : new String[]{"packitems", "hero_shape", "ride_itype", "sex"}) if (req.param(outfit) != null) post.put(outfit, req.param(outfit));
            String vote = req.param("vote_data");
            if (vote != null && !vote.isEmpty()) {
                JSONObject v = new JSONObject(vote).put("vote_user_count", 0).put("voters", new JSONObject());
                for (int i = 0; i < v.getJSONArray("choices").length(); i++) v.getJSONArray("choices").getJSONObject(i).put("vote_count", 0);
                post.put("vote_data", v);
            }
            return AccountEndpoint.ok().put("item", post).toString();
        });
        server.on(ADD_COMMENT, req -> {
            JSONObject me = caller(server, req);
            JSONObject p = post(server, req.param("msgId"));
            if (me == null || p == null) return AccountEndpoint.fail(404, "动态不存在");
            return AccountEndpoint.ok().put("item", comment(server, me, p, req.param("content"), req.param("image"))).toString();
        });
        // A vote on a post: each role once, its choices ("id|id") counted.
        server.on(VOTE, req -> {
            JSONObject me = caller(server, req);
            JSONObject p = post(server, req.param("msgId"));
            JSONObject v = p == null ? null : p.optJSONObject("vote_data");
            if (me == null || v == null) return AccountEndpoint.fail(404, "投票不存在");
            String uid = tpuid(me.getString("cguid"));
            if (v.getJSONObject("voters").has(uid)) return AccountEndpoint.fail(400, "已经投过票了");
            JSONArray picked = new JSONArray();
            for (String id : req.param("choices").split("\\|")) {
                picked.put(Integer.parseInt(id));
                for (int i = 0; i < v.getJSONArray("choices").length(); i++) {
                    JSONObject c = v.getJSONArray("choices").getJSONObject(i);
                    if (c.getInt("id") == Integer.parseInt(id)) c.put("vote_count", c.getInt("vote_count") + 1);
                }
            }
            v.getJSONObject("voters").put(uid, picked);
            v.put("vote_user_count", v.getInt("vote_user_count") + 1);
            return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
        });
        server.on(FOLLOW, req -> {
            JSONObject me = caller(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            marks(server).put("follow|" + tpuid(me.getString("cguid")) + "|" + req.param("targetTpuid"), true);
            return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
        });
        // Only the author deletes a post.
        server.on(DELETE, req -> {
            JSONObject me = caller(server, req);
            JSONObject p = post(server, req.param("msgId"));
            if (me == null || p == null || !p.getJSONObject("user_info").getString("uid").equals(tpuid(me.getString("cguid")))) {
                return AccountEndpoint.fail(403, "无权删除");
            }
            posts(server).remove(p);
            return AccountEndpoint.ok().toString();
        });
        // A comment's like, once per role; only its author or the post's author deletes it.
        server.on(LIKE_COMMENT, req -> {
            JSONObject me = caller(server, req);
            JSONObject c = comment(server, req.param("commentId"));
            if (me == null || c == null) return AccountEndpoint.fail(404, "评论不存在");
            boolean on = Boolean.parseBoolean(req.param("like"));
            String key = "clike|" + tpuid(me.getString("cguid")) + "|" + c.getString("comment_id");
            if (on ? marks(server).put(key, true) == null : marks(server).remove(key) != null) c.put("like_num", c.optInt("like_num") + (on ? 1 : -1));
            return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
        });
        server.on(DEL_COMMENT, req -> {
            JSONObject me = caller(server, req);
            JSONObject c = comment(server, req.param("commentId"));
            if (me == null || c == null) return AccountEndpoint.fail(404, "评论不存在");
            String uid = tpuid(me.getString("cguid"));
            for (JSONObject p : posts(server)) {
                List<JSONObject> of = comments(server).get(p.getString("msg_id"));
                if (!of.contains(c)) continue;
                if (!uid.equals(c.getJSONObject("user_info").getString("uid")) && !uid.equals(p.getJSONObject("user_info").getString("uid"))) break;
                of.remove(c);
                p.put("comment_num", p.optInt("comment_num") - 1);
                return AccountEndpoint.ok().toString();
            }
            return AccountEndpoint.fail(403, "无权删除");
        });
        // A video's upload token, kept with the file picker's tokens for the caller (as the image token is).
        server.on("api/user/topicPost/getVideoToken", req -> {
            JSONObject me = caller(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            String token = java.util.UUID.randomUUID().toString();
            StickerEndpoint.map(server, StickerEndpoint.UPLOAD_TOKENS).put(token, me.getString("cguid"));
            return AccountEndpoint.ok().put("item", token).toString();
        });
        server.on(LIKE, req -> mark(server, req, "like", Boolean.parseBoolean(req.param("like"))));
        server.on(BOOKMARK, req -> mark(server, req, "bookmark", !Boolean.parseBoolean(req.param("isCancel"))));
    }

    /** A video posted to the file picker (multipart: fpfile, and an upload token as Authorization), kept under fp/: its url, and its cover named after it. */
    static String video(LocalServer server, LocalServer.Request req, String project) throws Exception {
        if (!StickerEndpoint.map(server, StickerEndpoint.UPLOAD_TOKENS).containsKey(String.valueOf(LiveEndpoint.multipart(req).get("Authorization")))) return null;
        String name = "fp/" + project + "/" + java.util.UUID.randomUUID();
        server.files.put(name + ".mp4", ChatEndpoint.part(req.body));
        return new JSONObject().put("url", server.root() + name + ".mp4").put("videoCover", server.root() + name + ".jpg").toString();
    }

    private static String mark(LocalServer server, LocalServer.Request req, String kind, boolean on) throws Exception {
        JSONObject me = caller(server, req);
        JSONObject p = post(server, req.param("msgId"));
        if (me == null || p == null) return AccountEndpoint.fail(404, "动态不存在");
        String key = kind + "|" + tpuid(me.getString("cguid")) + "|" + p.getString("msg_id");
        boolean had = on ? marks(server).put(key, true) != null : marks(server).remove(key) != null;
        if ("like".equals(kind) && had != on) p.put("like_num", p.optInt("like_num") + (on ? 1 : -1));
        return AccountEndpoint.ok().put("item", new JSONObject().put("status", 200)).toString();
    }
}
