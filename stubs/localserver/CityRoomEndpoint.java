// Stand-in for the city chat rooms' push server, the TCP service the city-room socket (CityChatService) talks
// to. Frames: a 2-byte big-endian length that counts the whole frame, one command byte, a UTF-8 JSON body; a
// bare length (00 02) is a heartbeat and is echoed. Command 1 (login {deviceId, token, uqId}) is answered with
// command 2 {code: 200, deviceId}; notify() sends command 3 to logged-in devices. The push-host list at
// ngpush/server_list gives this socket's address for each uqId the server holds; the init box names that list.
// Over HTTP it keeps who is in which room of a city (a city's rooms and their counts, set by room()): joining the
// city group names the first room with space, joining a room moves the device there (504 when full), exit leaves it;
// a message sent to a room goes out as a chat notification (notifyId 0) to the devices in it; the notice of a
// city asked for by its province or its name (the PK room) is the city's; heartbeats are kept by token.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CityRoomEndpoint {

    public static final String LIST_PATH = "ngpush/server_list";
    /** state key: the city rooms' push ids (uqId) the host list answers for. */
    public static final String UQIDS = "cityroom.uqids";
    /** state key: the login body of each device, by deviceId. */
    public static final String LOGINS = "cityroom.logins";

    public static final String GROUP_JOIN = "api/cityChatGroup/join";
    public static final String ROOM_JOIN = "api/cityChatRoom/join";
    public static final String EXIT = "api/cityChatRoom/exit";
    public static final String NOTICE = "api/cityChatRoom/getNotice";
    public static final String SEND = "city_chat_room/send";
    public static final String HEARTBEAT = "api/user/me/heartbeat";
    /** state key: the room each device is in, by deviceId. */
    public static final String MEMBERS = "cityroom.members";
    /** state key: the time of each token's last heartbeat. */
    public static final String HEARTBEATS = "cityroom.heartbeats";

    private static final Map<String, Socket> devices = new ConcurrentHashMap<>();
    private static ServerSocket serverSocket;

    private CityRoomEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(UQIDS, ConcurrentHashMap.newKeySet());
        server.state.put(LOGINS, new ConcurrentHashMap<String, JSONObject>());
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> acceptLoop(server), "city-room-push");
        accept.setDaemon(true);
        accept.start();
        InitBoxEndpoint.config(server).put("xyq_ngpush_server_list", server.root() + LIST_PATH);
        server.on(LIST_PATH, req -> hostList(server));
        server.state.put(MEMBERS, new ConcurrentHashMap<String, String>());
        server.state.put(HEARTBEATS, new ConcurrentHashMap<String, Long>());
        server.on(GROUP_JOIN, req -> {
            JSONObject city = RoomEndpoint.map(server, RoomEndpoint.CITIES).get(String.valueOf(req.param("cityCode")));
            if (city == null) return answer(404, null);
            JSONObject rooms = city.has("rooms") ? city.getJSONObject("rooms") : new JSONObject();
            for (Iterator<String> it = rooms.keys(); it.hasNext(); ) {
                String id = it.next();
                if (rooms.getInt(id) < city.getInt("maxMemberCount") || id.equals(members(server).get(req.param("deviceId")))) return answer(200, id);
            }
            return answer(504, null);
        });
        server.on(ROOM_JOIN, req -> {
            String deviceId = req.param("deviceId");
            String roomId = req.param("roomId");
            JSONObject city = cityOf(server, roomId);
            if (city == null) return answer(404, null);
            if (roomId.equals(members(server).get(deviceId))) return answer(200, roomId);
            JSONObject rooms = city.getJSONObject("rooms");
            if (rooms.getInt(roomId) >= city.getInt("maxMemberCount")) return answer(504, null);
            leave(server, deviceId);
            rooms.put(roomId, rooms.getInt(roomId) + 1);
            members(server).put(deviceId, roomId);
            return answer(200, roomId);
        });
        server.on(EXIT, req -> {
            if (!String.valueOf(req.param("roomId")).equals(members(server).get(req.param("deviceId")))) return answer(404, null);
            leave(server, req.param("deviceId"));
            return answer(200, null);
        });
        server.on(NOTICE, req -> {
            JSONObject notices = new JSONObject();
            for (JSONObject c : RoomEndpoint.map(server, RoomEndpoint.CITIES).values()) {
                String key = String.valueOf(req.param("provinces"));
                if ((key.equals(c.getString("provinceName")) || key.equals(c.getString("cityName"))) && c.has("notice")) {
                    notices.put(key, new JSONObject().put("notify", c.getString("notice")).put("provinceName", c.getString("provinceName")).put("date", c.optString("noticeTime")));
                }
            }
            return new JSONObject().put("code", 200).put("item", notices).toString();
        });
        server.on(SEND, req -> {
            JSONObject me = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (me == null || cityOf(server, req.param("roomId")) == null) return answer(404, null);
            say(server, req.param("roomId"), me, req.param("content"), 1);
            return new JSONObject().put("code", 200).put("data", System.currentTimeMillis()).toString();
        });
        server.on(HEARTBEAT, req -> {
            if (AccountEndpoint.roleOf(server, req.headers.get("xyqtoken")) == null) return answer(401, null);
            heartbeats(server).put(req.headers.get("xyqtoken"), System.currentTimeMillis());
            return answer(200, null);
        });
    }

    /** Gives a city (one RoomEndpoint.city() added) a room with the members it holds; a room holds at most maxMemberCount. */
    public static void room(LocalServer server, String cityCode, String roomId, int memberCount, int maxMemberCount) throws Exception {
        JSONObject city = RoomEndpoint.map(server, RoomEndpoint.CITIES).get(cityCode);
        if (!city.has("rooms")) city.put("rooms", new JSONObject());
        city.getJSONObject("rooms").put(roomId, memberCount);
        city.put("maxMemberCount", maxMemberCount).put("cityChatRoomId", city.optString("cityChatRoomId", roomId));
    }

    /** A role (its xyqRole) says something in a city room: a chat notification to the devices in the room; source 1 marks one sent from the app. */
    public static void say(LocalServer server, String roomId, JSONObject from, String text, int source) throws Exception {
        JSONObject body = new JSONObject().put("notifyId", 0).put("content", text).put("ext", from.getString("cguid"))
                .put("title", from.getString("roleId") + "|" + from.getString("name") + "|" + from.optString("grade") + "|"
                        + from.optString("school") + "|" + from.optString("avatar") + "|" + from.getString("server"))
                .put("time", System.currentTimeMillis()).put("reqId", String.valueOf(System.nanoTime()))
                .put("packageName", new JSONObject().put("source", source).toString());
        for (Map.Entry<String, String> m : members(server).entrySet()) {
            if (m.getValue().equals(roomId)) notify(m.getKey(), body);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> members(LocalServer server) {
        return (Map<String, String>) server.state.get(MEMBERS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Long> heartbeats(LocalServer server) {
        return (Map<String, Long>) server.state.get(HEARTBEATS);
    }

    private static JSONObject cityOf(LocalServer server, String roomId) {
        for (JSONObject c : RoomEndpoint.map(server, RoomEndpoint.CITIES).values()) {
            if (c.has("rooms") && c.optJSONObject("rooms").has(String.valueOf(roomId))) return c;
        }
        return null;
    }

    private static void leave(LocalServer server, String deviceId) throws Exception {
        String old = members(server).remove(String.valueOf(deviceId));
        JSONObject city = old == null ? null : cityOf(server, old);
        if (city != null) city.getJSONObject("rooms").put(old, city.getJSONObject("rooms").getInt(old) - 1);
    }

    private static String answer(int code, String item) throws Exception {
        return new JSONObject().put("code", code).put("message", "").put("item", item == null ? JSONObject.NULL : item).toString();
    }

    /** The address of the push socket, host:port. */
    public static String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** Adds a city room's push id to the host list. */
    @SuppressWarnings("unchecked")
    public static void addRoom(LocalServer server, String uqId) {
        ((Set<String>) server.state.get(UQIDS)).add(uqId);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> logins(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(LOGINS);
    }

    /** Sends a notification (command 3) to one logged-in device, or to all when deviceId is null. */
    public static void notify(String deviceId, JSONObject body) throws IOException {
        for (Map.Entry<String, Socket> e : devices.entrySet()) {
            if (deviceId == null || deviceId.equals(e.getKey())) {
                send(e.getValue(), 3, body.toString());
            }
        }
    }

    /** Drops a device's connection, as a restarting push server would. */
    public static void drop(String deviceId) throws IOException {
        Socket socket = devices.remove(deviceId);
        if (socket != null) socket.close();
    }

    @SuppressWarnings("unchecked")
    private static String hostList(LocalServer server) throws Exception {
        JSONArray list = new JSONArray();
        for (String uqId : (Set<String>) server.state.get(UQIDS)) {
            list.put(new JSONObject().put("uqid", uqId).put("host", address()));
        }
        return list.toString();
    }

    private static void acceptLoop(LocalServer server) {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> readLoop(server, socket), "city-room-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void readLoop(LocalServer server, Socket socket) {
        String deviceId = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                if (length <= 2) {
                    send(socket, -1, null);
                    continue;
                }
                byte[] frame = new byte[length - 2];
                in.readFully(frame);
                if (frame[0] == 1) {
                    JSONObject login = new JSONObject(new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8));
                    deviceId = login.optString("deviceId");
                    logins(server).put(deviceId, login);
                    devices.put(deviceId, socket);
                    send(socket, 2, new JSONObject().put("code", 200).put("deviceId", deviceId).toString());
                }
            }
        } catch (Exception e) {
            if (deviceId != null) devices.remove(deviceId, socket);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    /** Writes one frame; a negative command writes the bare heartbeat length. */
    private static void send(Socket socket, int cmd, String body) throws IOException {
        byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        int length = cmd < 0 ? 2 : 3 + data.length;
        byte[] frame = new byte[length];
        frame[0] = (byte) (length >> 8);
        frame[1] = (byte) length;
        if (cmd >= 0) {
            frame[2] = (byte) cmd;
            System.arraycopy(data, 0, frame, 3, data.length);
        }
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write(frame);
            out.flush();
        }
    }
}
