// Stand-in for the chat server: the IM websocket (a doorbell: UNREAD_NOTICE with the new msgSeq), the send
// endpoints (one-to-one, group, guild), the fetch of new messages, the histories, the read reports (which
// become MSG_READ_NOTICE events for the peer), upload and getfile, the role's simple info and the game's
// image token, short URLs. Messages are kept in memory in order; each role is answered what was sent to or by it.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatEndpoint {

    public static final String SEND = "game_chat/send";
    public static final String GROUP_SEND = "game_group_chat/send";
    public static final String GUILD_SEND = "game_guild_chat/send";
    public static final String FETCH = "chat/fetch";
    public static final String HISTORY = "history/fetch";
    public static final String GROUP_HISTORY = "history/groupmsg/fetch";
    public static final String GUILD_HISTORY = "history/guildmsg/fetch";
    public static final String READ = "chat/read/status";
    public static final String GROUP_READ = "group/read/status";
    public static final String UPLOAD = "upload";
    public static final String GETFILE = "getfile";
    public static final String ROLE_INFO = "api/role/simpleInfo";
    public static final String GROUP_DETAIL = "api/game/group/detail";
    public static final String IMAGE_TOKEN = "negs_im_interface/api/game/1/imageToken";
    public static final String PHOTO = "qnm/chat/photo/get";
    public static final String ACHIEVEMENT = "api/achievement/add";
    public static final String POST_CARDS = "message/apps/xyq/client/batch_message_detail";
    public static final String SHORT_URL = "l/";
    /** Where the sticker files are kept, each by its fp, with its review status beside it. */
    public static final String STICKERS = "emoji/fp/";
    /** state key: every message, oldest first (JSONObject as the fetch gives it, without msgSender). */
    public static final String MESSAGES = "chat.messages";
    /** state key: group or guild id to the cguids of its members. */
    public static final String GROUPS = "chat.groups";
    /** state key: group id to its details (name, notice...). */
    public static final String GROUP_INFO = "chat.groupInfo";
    /** state key: image token to the roleId it was given for. */
    public static final String IMAGE_TOKENS = "chat.imageTokens";
    /** state key: a role's cguid to the achievements it reached. */
    public static final String ACHIEVEMENTS = "chat.achievements";
    /** state key: short code to the long URL it stands for. */
    public static final String SHORT_URLS = "chat.shortUrls";
    /** state key: uploaded files by key. */
    public static final String FILES = "chat.files";
    private static final AtomicLong SEQ = new AtomicLong();

    private ChatEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> messages(LocalServer server) {
        return (List<JSONObject>) server.state.get(MESSAGES);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Set<String>> groups(LocalServer server) {
        return (Map<String, Set<String>>) server.state.get(GROUPS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> groupInfo(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(GROUP_INFO);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Set<String>> achievements(LocalServer server) {
        return (Map<String, Set<String>>) server.state.get(ACHIEVEMENTS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> shortUrls(LocalServer server) {
        return (Map<String, String>) server.state.get(SHORT_URLS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> imageTokens(LocalServer server) {
        return (Map<String, String>) server.state.get(IMAGE_TOKENS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> files(LocalServer server) {
        return (Map<String, byte[]>) server.state.get(FILES);
    }

    static void register(LocalServer server) {
        server.state.put(MESSAGES, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(GROUPS, new ConcurrentHashMap<String, Set<String>>());
        server.state.put(FILES, new ConcurrentHashMap<String, byte[]>());
        server.state.put(GROUP_INFO, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(IMAGE_TOKENS, new ConcurrentHashMap<String, String>());
        server.state.put(ACHIEVEMENTS, new ConcurrentHashMap<String, Set<String>>());
        server.state.put(SHORT_URLS, new ConcurrentHashMap<String, String>());
        String ws = server.wsRoot().substring("ws://".length());
        InitBoxEndpoint.config(server).put("mhimserver", ws.substring(0, ws.length() - 1));
        InitBoxEndpoint.config(server).put("tcp_usable", 1);
        InitBoxEndpoint.config(server).put("fp_format_url", server.root() + STICKERS + "%s");
        server.on(SEND, req -> {
            JSONObject from = role(server, req);
            if (from == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            JSONObject to = new JSONObject().put("roleId", req.param("toRoleId")).put("server", req.param("toServer")).put("cguid", req.param("toCguid"));
            return sent(server, store(server, message(req, from, "GAME_CHAT").put("receiver", to)));
        });
        LocalServer.Handler groupSend = req -> {
            JSONObject from = role(server, req);
            Set<String> members = groups(server).get(String.valueOf(req.param("groupId")));
            if (from == null || members == null || !members.contains(from.getString("cguid"))) return AccountEndpoint.fail(403, "不在群组中");
            String type = req.path.equals(GROUP_SEND) ? "GAME_GROUP_CHAT" : "GAME_GUILD_CHAT";
            return sent(server, store(server, message(req, from, type).put("groupId", req.param("groupId"))));
        };
        server.on(GROUP_SEND, groupSend);
        server.on(GUILD_SEND, groupSend);
        server.on(FETCH, req -> {
            JSONObject me = role(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            long last = Long.parseLong(req.param("lastMsgSeq"));
            JSONArray list = new JSONArray();
            JSONArray events = new JSONArray();
            long lastSeq = last, lastUser = 0, lastGroup = 0;
            for (JSONObject m : messages(server)) {
                long seq = m.getLong("msgSeq");
                if (seq <= last || !reaches(server, m, me)) continue;
                (m.optBoolean("unbind") ? events : list).put(view(m, me));
                lastSeq = Math.max(lastSeq, seq);
                if (m.has("groupId")) lastGroup = seq; else lastUser = seq;
            }
            return answer(new JSONObject().put("list", list).put("eventMsgList", events).put("isRemain", false).put("lastMsgSeq", lastSeq)
                    .put("lastUserMsgSeq", lastUser).put("lastGroupMsgSeq", lastGroup));
        });
        server.on(HISTORY, req -> {
            JSONObject me = role(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            String peer = req.param("toServer") + "/" + req.param("toRoleId");
            return history(server, req, me, m -> !m.has("groupId") && !m.optString("msgType").endsWith("EVENT")
                    && (peer.equals(key(m.getJSONObject("sender"))) && me.getString("cguid").equals(m.getJSONObject("receiver").optString("cguid"))
                    || peer.equals(key(m.getJSONObject("receiver"))) && me.getString("cguid").equals(m.getJSONObject("sender").optString("cguid"))));
        });
        LocalServer.Handler groupHistory = req -> {
            JSONObject me = role(server, req);
            String groupId = req.param("groupId");
            Set<String> members = groups(server).get(String.valueOf(groupId));
            if (me == null || members == null || !members.contains(me.getString("cguid"))) return AccountEndpoint.fail(403, "不在群组中");
            return history(server, req, me, m -> groupId.equals(m.optString("groupId")) && !m.optString("msgType").endsWith("EVENT"));
        };
        server.on(GROUP_HISTORY, groupHistory);
        server.on(GUILD_HISTORY, groupHistory);
        // A read report reaches the reader's other apps (the game, another device) as a MSG_READ_NOTICE event:
        // msgType 1 for a one-to-one chat (fromNum/fromHost the peer), 3 for a group (fromNum the group).
        LocalServer.Handler read = req -> {
            JSONObject me = role(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            boolean group = req.path.equals(GROUP_READ);
            JSONObject notice = new JSONObject().put("eventType", "MSG_READ_NOTICE").put("msgType", group ? 3 : 1)
                    .put("readMsgTime", req.param("maxMsgTime")).put("usernum", me.getString("roleId")).put("host", me.getString("server"))
                    .put("fromNum", group ? req.param("groupId") : req.param("toRoleId")).put("fromHost", group ? "" : req.param("toServer"));
            event(server, me.getString("cguid"), "GAME_EVENT", notice);
            return AccountEndpoint.ok().toString();
        };
        server.on(READ, read);
        server.on(GROUP_READ, read);
        server.on(UPLOAD, req -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            files(server).put(key, part(req.body));
            return AccountEndpoint.ok().put("key", key).put("data", key).toString();
        });
        server.on(GETFILE, req -> {
            req.reply = files(server).get(String.valueOf(req.param("key")));
            return req.reply == null ? null : "";
        });
        server.on(GROUP_DETAIL, req -> {
            String id = String.valueOf(req.param("id"));
            JSONObject info = groupInfo(server).get(id);
            Set<String> members = groups(server).get(id);
            if (info == null || members == null) return AccountEndpoint.fail(404, "群组不存在");
            return AccountEndpoint.ok().put("item", new JSONObject(info.toString()).put("id", id).put("memberCount", members.size())).toString();
        });
        // A game image: a token for the role's images, then the address of one photo (a file kept as photos/<id>).
        server.on(IMAGE_TOKEN, req -> {
            String token = UUID.randomUUID().toString();
            imageTokens(server).put(token, String.valueOf(req.param("roleId")));
            return AccountEndpoint.ok().put("item", token).toString();
        });
        server.on(PHOTO, req -> {
            String path = "photos/" + req.param("photo_id");
            if (!String.valueOf(req.param("roleid")).equals(imageTokens(server).get(String.valueOf(req.param("auth_token"))))) {
                return new JSONObject().put("code", 403).put("msg", "token invalid").toString();
            }
            if (!server.files.containsKey(path)) return new JSONObject().put("code", 404).put("msg", "no photo").toString();
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("url", server.root() + path)).toString();
        });
        server.on(ACHIEVEMENT, req -> {
            JSONObject me = role(server, req);
            if (me == null) return AccountEndpoint.fail(403, "角色未绑定或已失效");
            achievements(server).computeIfAbsent(me.getString("cguid"), k -> ConcurrentHashMap.newKeySet()).add(req.param("achievement"));
            return AccountEndpoint.ok().toString();
        });
        // The posts that cards in chat point at (msg_ids joined by "-"), as the feed server keeps them.
        server.on(POST_CARDS, req -> {
            List<String> ids = java.util.Arrays.asList(String.valueOf(req.param("msg_ids")).split("-"));
            JSONArray list = new JSONArray();
            for (JSONObject post : FeedEndpoint.posts(server)) if (ids.contains(post.optString("msg_id"))) list.put(post);
            return new JSONObject().put("status", 200).put("data", list).toString();
        });
        // A short URL: the long one is kept under a code made from it, and the short address answers it.
        server.on(SHORT_URL, req -> {
            String url = new JSONObject(req.bodyText()).getString("url");
            String code = Integer.toHexString(url.hashCode());
            shortUrls(server).put(code, url);
            server.on(SHORT_URL + code, r -> shortUrls(server).get(code));
            return new JSONObject().put("short_url", server.root() + SHORT_URL + code).toString();
        });
        server.on(ROLE_INFO, req -> {
            for (JSONObject account : AccountEndpoint.accounts(server).values()) {
                JSONArray roles = account.getJSONArray("roles");
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject r = roles.getJSONObject(i).getJSONObject("xyqRole");
                    if (r.getString("roleId").equals(req.param("roleId")) && r.getString("server").equals(req.param("server"))) {
                        return AccountEndpoint.ok().put("item", r).toString();
                    }
                }
            }
            return AccountEndpoint.fail(404, "角色不存在");
        });
    }

    /** A sticker the file server keeps (its picture) and the review status it has reached (0 passed, 2 or 3 under review). */
    public static void sticker(LocalServer server, String fp, byte[] picture, int reviewStatus) {
        server.files.put(STICKERS + fp, picture);
        server.state.put(STICKERS + fp, reviewStatus);
        server.on(STICKERS + fp + "/review_status", req -> new JSONObject().put("review_status", server.state.get(STICKERS + fp)).toString());
    }

    /** A game event addressed to a role (group join, leave, rename, grade change...); unbind events go in eventMsgList. */
    public static JSONObject event(LocalServer server, String toCguid, String msgType, JSONObject content) throws Exception {
        JSONObject role = AccountEndpoint.bound(server).get(toCguid);
        JSONObject to = new JSONObject().put("roleId", role.getString("roleId")).put("server", role.getString("server")).put("cguid", toCguid);
        JSONObject m = event(new JSONObject().put("roleId", "-10000").put("server", "0").put("cguid", "system"), msgType, content).put("receiver", to);
        if (content.has("groupId")) m.put("groupId", content.getString("groupId"));
        if (content.optString("eventType").matches("UNBIND|bindRoleReplace")) m.put("unbind", true);
        return store(server, m);
    }

    private static JSONObject event(JSONObject from, String msgType, JSONObject content) throws Exception {
        return new JSONObject().put("msgId", UUID.randomUUID().toString()).put("msgTime", System.currentTimeMillis())
                .put("msgType", msgType).put("contentType", "EVENT").put("content", content.toString())
                .put("sender", new JSONObject().put("roleId", from.getString("roleId")).put("server", from.getString("server")).put("cguid", from.getString("cguid")));
    }

    private static JSONObject message(LocalServer.Request req, JSONObject from, String msgType) throws Exception {
        return new JSONObject().put("msgId", req.param("msgId")).put("msgTime", System.currentTimeMillis()).put("msgType", msgType)
                .put("contentType", req.param("contentType")).put("content", req.param("content"))
                .put("sender", new JSONObject().put("roleId", from.getString("roleId")).put("server", from.getString("server"))
                        .put("cguid", from.getString("cguid")).put("nickName", req.param("fromNickname")).put("avatar", req.param("fromAvatar")));
    }

    /** Keeps the message with the next sequence number and rings every open socket. */
    private static JSONObject store(LocalServer server, JSONObject m) throws Exception {
        long seq = SEQ.incrementAndGet();
        messages(server).add(m.put("msgSeq", seq));
        server.broadcast(new JSONObject().put("packetType", "UNREAD_NOTICE").put("body", new JSONObject().put("msgSeq", seq)).toString());
        return m;
    }

    private static String sent(LocalServer server, JSONObject m) throws Exception {
        return AccountEndpoint.ok().put("message", "").put("data", m.getLong("msgSeq")).toString();
    }

    /** The bound role whose token the request carries. */
    static JSONObject role(LocalServer server, LocalServer.Request req) {
        String token = req.headers.containsKey("xyqtoken") ? req.headers.get("xyqtoken") : req.param("xyqToken");
        @SuppressWarnings("unchecked")
        String cguid = ((Map<String, String>) server.state.get(AccountEndpoint.XYQ)).get(String.valueOf(token));
        return cguid == null ? null : AccountEndpoint.bound(server).get(cguid);
    }

    private static boolean reaches(LocalServer server, JSONObject m, JSONObject me) throws Exception {
        String cguid = me.getString("cguid");
        if (m.has("groupId") && !m.optString("msgType").endsWith("EVENT")) {
            Set<String> members = groups(server).get(m.getString("groupId"));
            return members != null && members.contains(cguid);
        }
        return cguid.equals(m.getJSONObject("receiver").optString("cguid")) || cguid.equals(m.getJSONObject("sender").optString("cguid"));
    }

    private static JSONObject view(JSONObject m, JSONObject me) throws Exception {
        return new JSONObject(m.toString()).put("msgSender", me.getString("cguid").equals(m.getJSONObject("sender").optString("cguid")));
    }

    private static String key(JSONObject role) {
        return role.optString("server") + "/" + role.optString("roleId");
    }

    private interface Filter {
        boolean test(JSONObject m) throws Exception;
    }

    /** The newest page (20) of the messages that pass, older than minMsgSeq when it is given, newest first (as the app's own store answers). */
    private static String history(LocalServer server, LocalServer.Request req, JSONObject me, Filter filter) throws Exception {
        long min = Long.parseLong(req.param("minMsgSeq"));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject m : messages(server)) {
            if ((min <= 0 || m.getLong("msgSeq") < min) && filter.test(m)) page.add(view(m, me));
        }
        JSONArray list = new JSONArray();
        for (int i = page.size() - 1; i >= Math.max(0, page.size() - 20); i--) list.put(page.get(i));
        return answer(new JSONObject().put("list", list).put("isRemain", page.size() > 20));
    }

    private static String answer(JSONObject data) throws Exception {
        return AccountEndpoint.ok().put("data", data).toString();
    }

    /** The file of a multipart body: the bytes between the first part's blank line and its closing boundary. */
    static byte[] part(byte[] body) {
        String s = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n") + 4;
        int end = s.indexOf("\r\n--", start);
        return s.substring(start, end < 0 ? s.length() : end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
