// Stand-in for the chat-room server and the city locator: channel chat rooms (groups with their sub-rooms), the
// city chat rooms of each province and the all-server PK room, their member counts, and the locate service that
// maps a latitude/longitude to the nearest city a test or the start gives it. A sub-room keeps the roles that
// joined it (joining one leaves the group's others) until they exit; what is sent to a sub-room is kept for its
// history and pushed to the open sockets. Contacts: each role's friends in its groups and the cross-server group,
// with where each friend is online; each role's push setting per group and guild. The CXMD event: who registered,
// the review state of their uploads, whether they are listed, the leaderboards by votes. Game groups with their
// members (as the chat server keeps them); where players last reported being, for people nearby. It answers from what
// it keeps and from what it was sent.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RoomEndpoint {

    public static final String RECOMMEND = "api/chatGroup/recommendList";
    public static final String SCHOOLS = "api/chatGroup/schoolList";
    public static final String CITY_BY_CODE = "api/cityChatGroup/getByCityCode";
    public static final String CITY_BY_PROVINCE = "api/cityChatGroup/getByProvinceName";
    public static final String CITY_MEMBERS = "api/cityChatGroup/memberNum";
    public static final String LOCATE = "nglbs/locate";
    public static final String DETAIL = "api/chatGroup/detail";
    public static final String JOIN = "api/chatGroup/join";
    public static final String ROOMS = "api/chatRoom/list";
    public static final String ROOM_JOIN = "api/chatRoom/join";
    public static final String ROOM_FETCH = "chat_room/fetch";
    public static final String SEND = "chat_room/send";
    public static final String ROOM_DETAIL = "api/chatRoom/detail";
    public static final String ROOM_EXIT = "api/chatRoom/exit";
    public static final String FRIENDS = "api/game/friend/myList";
    public static final String ROLE_STATUS = "api/role/status/batch";
    public static final String CONFIGS = "api/me/serverRole/config/list";
    public static final String CONFIG = "api/me/serverRole/config";
    /** state key: each role's push settings per group and guild, by roleId_server, then by targetId (id_server). */
    public static final String PUSH = "room.push";
    public static final String GROUP_MEMBERS = "api/game/group/detailWithMember";
    public static final String LOCATION = "api/coordinate/user";
    public static final String LOCATION_CLEAR = "api/coordinate/user/me";
    public static final String NEARBY = "api/coordinate/user/nearby";
    /** state key: where players were last reported, by cguid ({x: lat, y: lon, info: the role}). */
    public static final String COORDINATES = "room.coordinates";
    public static final String CXMD_SHOW = "api/chunxin/getChunxinShowFlag";
    public static final String CXMD_DATA = "api/chunxin/getChunxinData";
    public static final String CXMD_DETAIL = "view_detail";
    public static final String CXMD_LIST = "view_list";
    /** state key: the CXMD event's entries by tpuid ({uuid, nick, show, listed, videos_images:[{verified}]}, and category and vote once on a board). */
    public static final String CXMD = "room.cxmd";
    /** state key: each role's contacts by cguid ({groupName1..4, groupKfFriend, friends, kfFriends, groups, orgId, orgName}). */
    public static final String CONTACTS = "room.contacts";
    /** state key: where each role is online by cguid ("game" or "app"); absent is offline. */
    public static final String ONLINE = "room.online";
    /** state key: channel chat-room groups by id ({id, name, memberCount, school, recommend}). */
    public static final String GROUPS = "room.groups";
    /** state key: city chat-room groups by cityCode ({cityCode, cityName, provinceName, uqId, memberCount}); provinceName "" is the PK room. */
    public static final String CITIES = "room.cities";
    /** state key: places the locator knows, by citycode ({lat, lng, province, city, citycode, adcode}). */
    public static final String PLACES = "room.places";

    private RoomEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(GROUPS, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(CITIES, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(PLACES, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(CONTACTS, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(ONLINE, new ConcurrentHashMap<String, String>());
        server.state.put(PUSH, new ConcurrentHashMap<String, Map<String, JSONObject>>());
        server.on(CONFIGS, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            return me == null ? fail(401) : page(new JSONArray(push(server, me.getString("roleId") + "_" + me.getString("server")).values()));
        });
        server.on(CONFIG, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null || !"pushType".equals(req.param("field"))) return fail(me == null ? 401 : 400);
            boolean guild = req.param("guildId") != null;
            setPush(server, me.getString("roleId") + "_" + me.getString("server"), guild ? "guild" : "group",
                    (guild ? req.param("guildId") : req.param("groupId")) + "_" + req.param("server"), Integer.parseInt(req.param("value")));
            return new JSONObject().put("code", 200).toString();
        });
        server.state.put(COORDINATES, new ConcurrentHashMap<String, JSONObject>());
        server.on(GROUP_MEMBERS, req -> {
            String id = String.valueOf(req.param("id"));
            JSONObject info = ChatEndpoint.groupInfo(server).get(id);
            Set<String> cguids = ChatEndpoint.groups(server).get(id);
            if (info == null || cguids == null) return fail(404);
            JSONArray members = new JSONArray();
            Set<String> listed = new HashSet<>();
            for (JSONObject account : AccountEndpoint.accounts(server).values()) {
                for (int i = 0; i < account.getJSONArray("roles").length(); i++) {
                    JSONObject role = account.getJSONArray("roles").getJSONObject(i).getJSONObject("xyqRole");
                    if (listed.add(role.getString("cguid")) && cguids.contains(role.getString("cguid"))) members.put(role);
                }
            }
            return new JSONObject().put("code", 200).put("item", new JSONObject(info.toString()).put("id", id).put("members", members)).toString();
        });
        server.on(LOCATION, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null || !"PUT".equals(req.method)) return fail(me == null ? 401 : 405);
            at(server, me, Double.parseDouble(req.param("x")), Double.parseDouble(req.param("y")));
            return new JSONObject().put("code", 200).put("message", "").toString();
        });
        server.on(LOCATION_CLEAR, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null || !"DELETE".equals(req.method)) return fail(me == null ? 401 : 405);
            return map(server, COORDINATES).remove(me.getString("cguid")) == null ? fail(404) : new JSONObject().put("code", 200).toString();
        });
        server.on(NEARBY, req -> nearby(server, req));
        server.state.put(CXMD, new ConcurrentHashMap<String, JSONObject>());
        InitBoxEndpoint.config(server).put("mh_xyqlove22", server.root());
        server.on(CXMD_SHOW, req -> {
            JSONObject entry = map(server, CXMD).get(String.valueOf(req.param("tpuid")));
            return new JSONObject().put("code", 200).put("item", new JSONObject().put("chunxinShow", entry != null && entry.optBoolean("show"))).toString();
        });
        server.on(CXMD_DATA, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null) return fail(401);
            JSONObject entry = map(server, CXMD).get(me.optString("uid"));
            JSONArray uploads = entry == null ? new JSONArray() : entry.getJSONArray("videos_images");
            return new JSONObject().put("code", 200).put("item", new JSONObject().put("body", new JSONObject().put("videos_images", uploads))).toString();
        });
        server.on(CXMD_DETAIL, req -> {
            JSONObject entry = map(server, CXMD).get(String.valueOf(req.param("uuid")));
            JSONObject details = null;
            for (JSONObject e : entry == null ? new ArrayList<JSONObject>() : board(server, entry.optInt("category"))) {
                if (e.getString("uuid").equals(entry.getString("uuid"))) details = e;
            }
            return new JSONObject().put("success", details != null).put("details", details == null ? JSONObject.NULL : details).toString();
        });
        // A leaderboard: the listed entries of its category by votes, a page of them, and the asking player's own entry.
        server.on(CXMD_LIST, req -> {
            List<JSONObject> board = board(server, Integer.parseInt(req.param("category")));
            int page = Integer.parseInt(req.param("page"));
            int size = Integer.parseInt(req.param("per_page_num"));
            JSONArray list = new JSONArray();
            JSONObject mine = null;
            for (int i = 0; i < board.size(); i++) {
                if (i >= (page - 1) * size && i < page * size) list.put(board.get(i));
                if (board.get(i).getString("uuid").equals(req.param("my_uid"))) mine = board.get(i);
            }
            return new JSONObject().put("success", true).put("msg", "").put("total_num", board.size()).put("vote_list", list)
                    .put("user_info", mine == null ? JSONObject.NULL : mine).toString();
        });
        server.on(FRIENDS, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null) return fail(401);
            JSONObject c = new JSONObject(contacts(server, me.getString("cguid")).toString());
            for (String list : new String[]{"friends", "kfFriends"}) {
                for (int i = 0; i < c.getJSONArray(list).length(); i++) {
                    JSONObject f = c.getJSONArray(list).getJSONObject(i);
                    f.put("online", "game".equals(online(server).get(f.getString("cguid"))) ? 2 : online(server).containsKey(f.getString("cguid")) ? 1 : 0);
                }
            }
            return new JSONObject().put("code", 200).put("item", c).toString();
        });
        server.on(ROLE_STATUS, req -> {
            JSONObject status = new JSONObject();
            for (String cguid : String.valueOf(req.param("cguids")).split(",")) {
                String where = online(server).get(cguid);
                status.put(cguid, new JSONObject().put("online", "game".equals(where)).put("appOnline", where != null));
            }
            return new JSONObject().put("code", 200).put("item", status).toString();
        });
        InitBoxEndpoint.config(server).put("xyq_nglbs_url", server.root() + LOCATE);
        server.on(RECOMMEND, req -> groups(server, true));
        server.on(SCHOOLS, req -> groups(server, false));
        server.on(CITY_BY_CODE, req -> cityByCode(server, req.param("cityCode")));
        server.on(CITY_BY_PROVINCE, req -> citiesOf(server, req.param("provinceName")));
        server.on(CITY_MEMBERS, req -> memberNum(server, req.param("cityCodes")));
        server.on(DETAIL, req -> {
            JSONObject g = map(server, GROUPS).get(String.valueOf(req.param("id")));
            return g == null ? fail(404) : new JSONObject().put("code", 200).put("item", g).toString();
        });
        server.on(JOIN, req -> join(server, req, map(server, GROUPS).get(String.valueOf(req.param("id"))), null));
        server.on(ROOMS, req -> {
            JSONObject g = map(server, GROUPS).get(String.valueOf(req.param("chatGroupId")));
            return g == null ? fail(404) : page(g.getJSONArray("rooms"));
        });
        server.on(ROOM_JOIN, req -> {
            JSONObject room = roomOf(server, req.param("id"));
            return room == null ? fail(404) : join(server, req, map(server, GROUPS).get(room.getString("chatGroupId")), room);
        });
        server.on(ROOM_FETCH, req -> {
            JSONArray list = new JSONArray();
            JSONObject g = map(server, GROUPS).get(String.valueOf(req.param("chatGroupId")));
            JSONArray messages = g == null ? new JSONArray() : g.getJSONArray("messages");
            for (int i = messages.length() - 1; i >= 0; i--) {
                if (messages.getJSONObject(i).getString("chatRoomId").equals(req.param("chatRoomId"))) list.put(messages.getJSONObject(i));
            }
            return new JSONObject().put("code", 200).put("data", new JSONObject().put("list", list).put("isRemain", false)).toString();
        });
        server.on(ROOM_DETAIL, req -> {
            JSONObject room = roomOf(server, req.param("id"));
            if (room == null) return fail(404);
            JSONObject item = new JSONObject(room.toString());
            if (!"true".equals(req.param("withMember"))) item.remove("memberList");
            return new JSONObject().put("code", 200).put("item", item).toString();
        });
        server.on(ROOM_EXIT, req -> {
            JSONObject room = roomOf(server, req.param("id"));
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            return room == null || me == null || !leave(room, me.getString("cguid")) ? fail(404) : new JSONObject().put("code", 200).toString();
        });
        server.on(SEND, req -> {
            JSONObject g = map(server, GROUPS).get(String.valueOf(req.param("chatGroupId")));
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (g == null || me == null) return fail(404);
            post(server, g.getString("id"), req.param("chatRoomId"), me, req.param("content"), req.param("msgId"));
            return new JSONObject().put("code", 200).put("data", g.getJSONArray("messages").length()).toString();
        });
        server.on(LOCATE, req -> locate(server, Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("log"))));
    }

    /** Adds a channel chat-room group; school is empty for a group of no school. */
    public static JSONObject group(LocalServer server, String id, String name, int memberCount, String school, boolean recommend) throws Exception {
        JSONObject group = new JSONObject().put("id", id).put("name", name).put("avatar", "room/" + id + ".png").put("memberCount", memberCount)
                .put("school", school).put("recommend", recommend).put("rooms", new JSONArray()).put("messages", new JSONArray());
        map(server, GROUPS).put(id, group);
        return group;
    }

    /** Adds a sub-room ("厅") to a group; it is full when it holds maxMemberCount members. */
    public static JSONObject room(LocalServer server, String groupId, String id, String name, int memberCount, int maxMemberCount) throws Exception {
        JSONObject room = new JSONObject().put("id", id).put("chatGroupId", groupId).put("name", name)
                .put("memberCount", memberCount).put("maxMemberCount", maxMemberCount).put("memberList", new JSONArray());
        map(server, GROUPS).get(groupId).getJSONArray("rooms").put(room);
        return room;
    }

    /** A message said in a sub-room by a role (its xyqRole): kept for the room's history and pushed to every open socket. */
    public static JSONObject say(LocalServer server, String groupId, String roomId, JSONObject from, String text) throws Exception {
        return post(server, groupId, roomId, from, text, String.valueOf(System.nanoTime()));
    }

    private static JSONObject post(LocalServer server, String groupId, String roomId, JSONObject from, String text, String msgId) throws Exception {
        JSONObject m = new JSONObject().put("msgId", msgId).put("msgTime", System.currentTimeMillis()).put("msgType", "ROOM_CHAT")
                .put("contentType", "TEXT").put("content", text).put("chatGroupId", groupId).put("chatRoomId", roomId)
                .put("sender", new JSONObject().put("roleId", from.getString("roleId")).put("server", from.getString("server"))
                        .put("cguid", from.getString("cguid")).put("nickName", from.getString("name")));
        map(server, GROUPS).get(groupId).getJSONArray("messages").put(m);
        server.broadcast(new JSONObject().put("packetType", "CHAT_ROOM_MSG").put("body", m).toString());
        return m;
    }

    /** Adds a city chat-room group (provinceName "" for the PK room). */
    public static JSONObject city(LocalServer server, String cityCode, String cityName, String provinceName, int memberCount) throws Exception {
        JSONObject city = new JSONObject().put("cityCode", cityCode).put("cityName", cityName).put("provinceName", provinceName)
                .put("uqId", "uq" + cityCode).put("memberCount", memberCount).put("items", new JSONArray());
        map(server, CITIES).put(cityCode, city);
        CityRoomEndpoint.addRoom(server, city.getString("uqId"));
        return city;
    }

    /** A role's contacts, made with its four friend groups and the cross-server group named as the game names them. */
    public static JSONObject contacts(LocalServer server, String cguid) throws Exception {
        JSONObject c = map(server, CONTACTS).get(cguid);
        if (c == null) {
            c = new JSONObject().put("cguid", cguid).put("groupName1", "我的好友").put("groupName2", "队友").put("groupName3", "师徒")
                    .put("groupName4", "临时好友").put("groupKfFriend", "跨服好友").put("friends", new JSONArray())
                    .put("kfFriends", new JSONArray()).put("groups", new JSONArray());
            map(server, CONTACTS).put(cguid, c);
        }
        return c;
    }

    /** Makes two roles (their xyqRoles) friends, each in the other's group of this index; kf for friends on another server. */
    public static void befriend(LocalServer server, JSONObject a, JSONObject b, int group, boolean kf) throws Exception {
        contacts(server, a.getString("cguid")).getJSONArray(kf ? "kfFriends" : "friends").put(new JSONObject(b.toString()).put("group", group));
        contacts(server, b.getString("cguid")).getJSONArray(kf ? "kfFriends" : "friends").put(new JSONObject(a.toString()).put("group", group));
    }

    /** A player's CXMD entry: registered with uploads of these review states (0 under review, 2 passed, 3 refused), listed or not. */
    public static JSONObject cxmd(LocalServer server, String tpuid, String nick, boolean listed, int... verified) throws Exception {
        JSONArray uploads = new JSONArray();
        for (int v : verified) uploads.put(new JSONObject().put("verified", v));
        JSONObject entry = new JSONObject().put("uuid", tpuid).put("nick", nick).put("show", true).put("listed", listed).put("videos_images", uploads);
        map(server, CXMD).put(tpuid, entry);
        return entry;
    }

    /**
     * The listed CXMD entries of a category, most votes first, each with its rank, and the role id (uid) and server
     * (hostnum) of the role whose tpuid it is.
     */
    private static List<JSONObject> board(LocalServer server, int category) throws Exception {
        List<JSONObject> board = new ArrayList<>();
        for (JSONObject e : map(server, CXMD).values()) {
            if (e.optBoolean("listed") && e.optInt("category") == category) board.add(new JSONObject(e.toString()));
        }
        board.sort(Comparator.comparingInt(e -> -e.optInt("vote")));
        for (int i = 0; i < board.size(); i++) {
            JSONObject e = board.get(i).put("rank", i + 1);
            for (JSONObject role : AccountEndpoint.bound(server).values()) {
                if (e.getString("uuid").equals(role.optString("uid"))) e.put("uid", role.getString("roleId")).put("hostnum", Integer.parseInt(role.getString("server")));
            }
        }
        return board;
    }

    /** A player (its xyqRole) was last reported here. */
    public static void at(LocalServer server, JSONObject role, double lat, double lon) throws Exception {
        map(server, COORDINATES).put(role.getString("cguid"), new JSONObject().put("x", lat).put("y", lon).put("info", role));
    }

    /** The players last reported, nearest to the point asked about first (distance in metres), a page at a time. */
    private static String nearby(LocalServer server, LocalServer.Request req) throws Exception {
        if (AccountEndpoint.roleOf(server, req.headers.get("xyqtoken")) == null) return fail(401);
        double lat = Double.parseDouble(req.param("x"));
        double lon = Double.parseDouble(req.param("y"));
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : map(server, COORDINATES).entrySet()) {
            JSONObject p = e.getValue();
            double dy = (p.getDouble("x") - lat) * 111_000;
            double dx = (p.getDouble("y") - lon) * 111_000 * Math.cos(Math.toRadians(lat));
            all.add(new JSONObject(p.toString()).put("id", e.getKey()).put("distance", (int) Math.sqrt(dx * dx + dy * dy)));
        }
        all.sort(Comparator.comparingInt(o -> o.optInt("distance")));
        int page = Integer.parseInt(req.param("page"));
        int size = Integer.parseInt(req.param("size"));
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) list.put(all.get(i));
        return new JSONObject().put("code", 200).put("page", page).put("last", (page + 1) * size >= all.size()).put("itemList", list).toString();
    }

    /** A role's push settings (roleId_server) by targetId. */
    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> push(LocalServer server, String serverRole) {
        return ((Map<String, Map<String, JSONObject>>) server.state.get(PUSH)).computeIfAbsent(serverRole, k -> new ConcurrentHashMap<>());
    }

    /** Keeps a role's push setting for a group or guild (type), as its settings page sends it. */
    public static void setPush(LocalServer server, String serverRole, String type, String targetId, int pushType) throws Exception {
        push(server, serverRole).put(targetId, new JSONObject().put("serverRole", serverRole).put("type", type).put("targetId", targetId).put("pushType", pushType));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> online(LocalServer server) {
        return (Map<String, String>) server.state.get(ONLINE);
    }

    /** Adds a place the locator answers for. */
    public static void place(LocalServer server, double lat, double lng, String province, String city, String citycode) throws Exception {
        map(server, PLACES).put(citycode, new JSONObject().put("lat", lat).put("lng", lng).put("province", province)
                .put("city", city).put("citycode", citycode).put("adcode", citycode));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> map(LocalServer server, String key) {
        return (Map<String, JSONObject>) server.state.get(key);
    }

    private static String fail(int code) throws Exception {
        return new JSONObject().put("code", code).put("message", "").toString();
    }

    /** Joins the caller to the room asked for, or to the group's first room with space; 504 when it is full. */
    private static String join(LocalServer server, LocalServer.Request req, JSONObject group, JSONObject room) throws Exception {
        if (group == null) return fail(404);
        JSONArray rooms = group.getJSONArray("rooms");
        for (int i = 0; room == null && i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getInt("memberCount") < rooms.getJSONObject(i).getInt("maxMemberCount")) room = rooms.getJSONObject(i);
        }
        if (room == null || room.getInt("memberCount") >= room.getInt("maxMemberCount")) return fail(504);
        JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
        for (int i = 0; me != null && i < rooms.length(); i++) leave(rooms.getJSONObject(i), me.getString("cguid"));
        room.put("memberCount", room.getInt("memberCount") + 1);
        if (me != null) room.getJSONArray("memberList").put(new JSONObject(me.toString()).put("chatRoomId", room.getString("id")));
        JSONObject role = new JSONObject(me == null ? "{}" : me.toString()).put("chatRoomId", room.getString("id"))
                .put("chatGroupId", group.getString("id")).put("joinTime", String.valueOf(System.currentTimeMillis()));
        return new JSONObject().put("code", 200).put("item", role).toString();
    }

    /** The sub-room of this id, in whichever group holds it. */
    private static JSONObject roomOf(LocalServer server, String id) throws Exception {
        for (JSONObject g : map(server, GROUPS).values()) {
            JSONArray rooms = g.getJSONArray("rooms");
            for (int i = 0; i < rooms.length(); i++) {
                if (rooms.getJSONObject(i).getString("id").equals(id)) return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    /** Takes the role of this cguid out of the sub-room; false when it was not in it. */
    private static boolean leave(JSONObject room, String cguid) throws Exception {
        JSONArray members = room.getJSONArray("memberList");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("cguid").equals(cguid)) {
                members.remove(i);
                room.put("memberCount", room.getInt("memberCount") - 1);
                return true;
            }
        }
        return false;
    }

    private static String page(JSONArray items) throws Exception {
        return new JSONObject().put("code", 200).put("page", 1).put("last", true).put("itemList", items).toString();
    }

    private static String groups(LocalServer server, boolean recommended) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject g : map(server, GROUPS).values()) {
            if (recommended ? g.optBoolean("recommend") : !g.optString("school").isEmpty()) list.put(g);
        }
        return page(list);
    }

    private static String cityByCode(LocalServer server, String cityCode) throws Exception {
        JSONObject city = map(server, CITIES).get(String.valueOf(cityCode));
        if (city == null) return new JSONObject().put("code", 404).toString();
        CityRoomEndpoint.addRoom(server, city.getString("uqId"));
        JSONObject item = new JSONObject().put("cityChatGroup", city);
        if (city.has("rooms")) item.put("cityChatRoomIdAndMemberCountMap", city.getJSONObject("rooms"));
        return new JSONObject().put("code", 200).put("item", item).toString();
    }

    private static String citiesOf(LocalServer server, String provinceName) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : map(server, CITIES).values()) {
            if (c.getString("provinceName").equals(provinceName == null ? "" : provinceName)) list.put(c);
        }
        return page(list);
    }

    private static String memberNum(LocalServer server, String cityCodes) throws Exception {
        JSONObject counts = new JSONObject();
        for (String code : String.valueOf(cityCodes).split(",")) {
            JSONObject c = map(server, CITIES).get(code);
            if (c != null) counts.put(code, c.getInt("memberCount"));
        }
        return new JSONObject().put("code", 200).put("item", counts).toString();
    }

    /** The nearest known place to the point sent; no result when none is known. */
    private static String locate(LocalServer server, double lat, double lng) throws Exception {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject p : map(server, PLACES).values()) {
            double d = Math.pow(p.getDouble("lat") - lat, 2) + Math.pow(p.getDouble("lng") - lng, 2);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return new JSONObject().put("result", nearest == null ? JSONObject.NULL : nearest).toString();
    }
}
