// Stand-in for the chat-room server and the city locator: channel chat rooms (groups with their sub-rooms), the
// city chat rooms of each province and the all-server PK room, their member counts, and the locate service that
// maps a latitude/longitude to the nearest city a test or the start gives it. It answers from what it keeps and
// from what it was sent.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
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
            for (JSONObject g : map(server, GROUPS).values()) {
                JSONArray rooms = g.getJSONArray("rooms");
                for (int i = 0; i < rooms.length(); i++) {
                    if (rooms.getJSONObject(i).getString("id").equals(req.param("id"))) return join(server, req, g, rooms.getJSONObject(i));
                }
            }
            return fail(404);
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
        JSONObject group = new JSONObject().put("id", id).put("name", name).put("memberCount", memberCount)
                .put("school", school).put("recommend", recommend).put("rooms", new JSONArray()).put("messages", new JSONArray());
        map(server, GROUPS).put(id, group);
        return group;
    }

    /** Adds a sub-room ("厅") to a group; it is full when it holds maxMemberCount members. */
    public static JSONObject room(LocalServer server, String groupId, String id, String name, int memberCount, int maxMemberCount) throws Exception {
        JSONObject room = new JSONObject().put("id", id).put("chatGroupId", groupId).put("name", name)
                .put("memberCount", memberCount).put("maxMemberCount", maxMemberCount);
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
        room.put("memberCount", room.getInt("memberCount") + 1);
        JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
        JSONObject role = new JSONObject(me == null ? "{}" : me.toString()).put("chatRoomId", room.getString("id"))
                .put("chatGroupId", group.getString("id")).put("joinTime", String.valueOf(System.currentTimeMillis()));
        return new JSONObject().put("code", 200).put("item", role).toString();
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
