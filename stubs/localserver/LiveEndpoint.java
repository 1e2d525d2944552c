// Stand-in for the SDK's live server (rest/n/live/game/*, the live grant game/live/*, the live log collector)
// and the live room's long connection (a WebSocket server of its own carrying LiveStreamMessages.SocketMessage
// frames). Lives, grants and received log events are kept in memory and answered from what the client sent;
// tests add gifts with gifts(server), push feeds with pushComment(...) and have prePush refuse the anchor with
// a REFUSAL in state.
package localserver;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveEndpoint {

    public static final String API = "rest/n/live/game/";
    public static final String LOG_COLLECT = "rest/n/log/mate/openSdk/collect";
    /** state keys: the lives by stream id, the gifts (JSONObject id/name/picUrl), whether origin push is offered. */
    public static final String LIVES = "live.lives";
    public static final String GIFTS = "live.gifts";
    public static final String ORIGIN_PUSH = "live.originPush";
    /** state key: the refusal (JSONObject result/error_msg) prePush answers the anchor with, when set. */
    public static final String REFUSAL = "live.refusal";
    /** state key: the live log events (ClientLog.ReportEvent) the collector received, in order. */
    public static final String LOGS = "live.logs";

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static WebSocketServer sRoomServer;
    /** The room connections by stream id. */
    private static final Map<String, List<WebSocket>> sRooms = new ConcurrentHashMap<>();

    private LiveEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(LIVES, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(GIFTS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(ORIGIN_PUSH, Boolean.FALSE);
        server.state.put(LOGS, new CopyOnWriteArrayList<ClientLog.ReportEvent>());
        startRoomServer();
        server.on(API + "prePush", req -> server.state.containsKey(REFUSAL) ? server.state.get(REFUSAL).toString() : ok()
                .put("liveStreamId", newId())
                .put("prePushAttach", "pre-" + req.headers.getOrDefault("device-id", ""))
                .put("originPush", server.state.get(ORIGIN_PUSH))
                .put("hostName", "127.0.0.1").toString());
        server.on(API + "checkResolution", req -> {
            boolean hd = "2".equals(req.param("videoQualityType"));
            return ok().put("videoMaxBitrate", hd ? 2500 : 1200).put("videoMinBitrate", hd ? 800 : 400)
                    .put("videoInitBitrate", hd ? 1600 : 800).put("iFrameInterval", 2).put("fps", hd ? 30 : 20)
                    .put("resolution", hd ? "1280x720" : "960x540").toString();
        });
        server.on(API + "startPush", req -> startPush(server, req, null));
        server.on(API + "startPushOrigin", req -> startPush(server, req, multipart(req).get("liveStreamId")));
        server.on(API + "getPushUrl", req -> {
            JSONObject live = lives(server).get(req.param("liveStreamId"));
            return live == null ? error(601, "live not found") : pushConfig(live).toString();
        });
        server.on(API + "changeProvider", req -> {
            JSONObject live = lives(server).get(req.param("liveStreamId"));
            return live == null ? error(601, "live not found")
                    : ok().put("url", "rtmp://127.0.0.1/cdn/" + live.getString("liveStreamId")).toString();
        });
        server.on(API + "stopPush", req -> {
            JSONObject live = lives(server).get(req.param("liveStreamId"));
            if (live == null) {
                return error(601, "live not found");
            }
            live.put("ended", true);
            return ok().put("liveDuration", System.currentTimeMillis() - live.getLong("startTime"))
                    .put("likeCount", live.optLong("likeCount")).put("watchingCount", watchers(live.getString("liveStreamId"))).toString();
        });
        server.on(API + "gift/all", req -> ok().put("gifts", new JSONArray(gifts(server))).toString());
        server.on(API + "users/v3", req -> {
            JSONObject live = lives(server).get(req.param("liveStreamId"));
            if (live == null || live.optBoolean("ended")) {
                return error(601, "live not found");
            }
            int count = watchers(live.getString("liveStreamId"));
            return ok().put("watchingCount", count).put("displayWatchingCount", String.valueOf(count))
                    .put("pendingDuration", 3).toString();
        });
        // the live grant: the game account's live account, once its user granted live on the vendor's sign-in page
        server.on("game/live/token", req -> {
            JSONObject account = gameAccount(server, req);
            return account == null ? error(100110001, "not logged in")
                    : account.has("live") ? liveInfo(account.getJSONObject("live")) : error(100120001, "live not granted");
        });
        server.on("game/live/auth", req -> {
            JSONObject account = gameAccount(server, req);
            String uid = KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.CODES).remove(new JSONObject(req.bodyText()).optString("code"));
            if (account == null || uid == null) {
                return error(100120002, "auth code invalid");
            }
            account.put("live", new JSONObject().put("uid", uid).put("user_name", "anchor" + uid)
                    .put("ssecurity", UUID.randomUUID().toString()).put("service_token", UUID.randomUUID().toString()));
            return liveInfo(account.getJSONObject("live"));
        });
        server.on(LOG_COLLECT, req -> {
            ClientLog.BatchReportEvent batch = MessageNano.mergeFrom(new ClientLog.BatchReportEvent(), req.body);
            logs(server).addAll(Arrays.asList(batch.event));
            return ok().put("count", batch.event.length).toString();
        });
    }

    private static String startPush(LocalServer server, LocalServer.Request req, String liveStreamId) throws Exception {
        Map<String, String> fields = multipart(req);
        JSONObject live = new JSONObject()
                .put("liveStreamId", liveStreamId == null || liveStreamId.isEmpty() ? newId() : liveStreamId)
                .put("caption", fields.getOrDefault("caption", ""))
                .put("pushInfo", fields.getOrDefault("pushInfo", ""))
                .put("startTime", System.currentTimeMillis());
        lives(server).put(live.getString("liveStreamId"), live);
        return pushConfig(live).toString();
    }

    private static JSONObject pushConfig(JSONObject live) throws Exception {
        String id = live.getString("liveStreamId");
        return ok().put("liveStreamId", id)
                .put("pushRtmpUrl", "rtmp://127.0.0.1/live/" + id)
                .put("hosts", new JSONArray().put("127.0.0.1"))
                .put("socketHostPorts", new JSONArray().put("127.0.0.1:" + roomPort()))
                .put("locale", "zh-CN");
    }

    /** The text fields of a multipart/form-data body. */
    static Map<String, String> multipart(LocalServer.Request req) {
        Map<String, String> fields = new ConcurrentHashMap<>();
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            fields.putAll(req.form);
            return fields;
        }
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(b + 9))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0 || part.contains("filename=\"")) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(start + 4).replaceFirst("\r\n$", "");
            fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The game account whose game_id and game_token the request names. */
    private static JSONObject gameAccount(LocalServer server, LocalServer.Request req) {
        JSONObject account = KwaiAccountEndpoint.accounts(server).get(String.valueOf(req.param("game_id")));
        return account != null && account.optString("game_token").equals(req.param("game_token")) ? account : null;
    }

    private static String liveInfo(JSONObject live) throws Exception {
        return new JSONObject(live.toString()).put("result", 1).put("live_certificate", false).toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("result", 1);
    }

    private static String error(int code, String message) throws Exception {
        return new JSONObject().put("result", code).put("error_msg", message).toString();
    }

    private static String newId() {
        return "live" + sNextId.getAndIncrement();
    }

    private static int watchers(String liveStreamId) {
        List<WebSocket> room = liveStreamId == null ? null : sRooms.get(liveStreamId);
        return room == null ? 0 : room.size();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> lives(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(LIVES);
    }

    @SuppressWarnings("unchecked")
    public static List<ClientLog.ReportEvent> logs(LocalServer server) {
        return (List<ClientLog.ReportEvent>) server.state.get(LOGS);
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> gifts(LocalServer server) {
        return (List<JSONObject>) server.state.get(GIFTS);
    }

    /** Sends one comment to everyone in the live's room. */
    public static void pushComment(String liveStreamId, String userId, String userName, String content) {
        LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
        comment.id = String.valueOf(System.nanoTime());
        comment.user = user(userId, userName);
        comment.content = content;
        comment.time = System.currentTimeMillis();
        LiveStreamMessages.SCFeedPush feed = feed(liveStreamId);
        feed.commentFeeds = new LiveStreamMessages.CommentFeed[]{comment};
        broadcast(liveStreamId, feed);
    }

    /** A watcher likes the live: its like count grows and the room gets the like. */
    public static void pushLike(String liveStreamId, String userId, String userName) throws Exception {
        JSONObject live = lives(LocalServer.get()).get(liveStreamId);
        live.put("likeCount", live.optLong("likeCount") + 1);
        LiveStreamMessages.LikeFeed like = new LiveStreamMessages.LikeFeed();
        like.id = String.valueOf(System.nanoTime());
        like.user = user(userId, userName);
        like.time = System.currentTimeMillis();
        LiveStreamMessages.SCFeedPush feed = feed(liveStreamId);
        feed.likeFeeds = new LiveStreamMessages.LikeFeed[]{like};
        broadcast(liveStreamId, feed);
    }

    /** A watcher sends count of a gift (an id of gifts(server)) to the room. */
    public static void pushGift(String liveStreamId, String userId, String userName, int giftId, int count) {
        LiveStreamMessages.GiftFeed gift = new LiveStreamMessages.GiftFeed();
        gift.id = String.valueOf(System.nanoTime());
        gift.user = user(userId, userName);
        gift.giftId = giftId;
        gift.count = count;
        gift.time = System.currentTimeMillis();
        LiveStreamMessages.SCFeedPush feed = feed(liveStreamId);
        feed.giftFeeds = new LiveStreamMessages.GiftFeed[]{gift};
        broadcast(liveStreamId, feed);
    }

    private static LiveStreamMessages.SimpleUserInfo user(String userId, String userName) {
        LiveStreamMessages.SimpleUserInfo user = new LiveStreamMessages.SimpleUserInfo();
        user.principalId = userId;
        user.userName = userName;
        return user;
    }

    /** A feed push with the live's counts: the watchers in its room and its likes. */
    private static LiveStreamMessages.SCFeedPush feed(String liveStreamId) {
        LiveStreamMessages.SCFeedPush feed = new LiveStreamMessages.SCFeedPush();
        JSONObject live = lives(LocalServer.get()).get(liveStreamId);
        feed.watchingCount = watchers(liveStreamId);
        feed.displayWatchingCount = String.valueOf(feed.watchingCount);
        feed.likeCount = live == null ? 0 : live.optLong("likeCount");
        return feed;
    }

    private static void broadcast(String liveStreamId, LiveStreamMessages.SCFeedPush feed) {
        List<WebSocket> room = sRooms.get(liveStreamId);
        if (room != null) {
            for (WebSocket socket : room) {
                send(socket, LiveStreamMessages.SocketMessage.SC_FEED_PUSH, feed);
            }
        }
    }

    private static void send(WebSocket socket, int type, MessageNano payload) {
        LiveStreamMessages.SocketMessage message = new LiveStreamMessages.SocketMessage();
        message.payloadType = type;
        message.payload = MessageNano.toByteArray(payload);
        socket.send(MessageNano.toByteArray(message));
    }

    private static synchronized int roomPort() {
        for (int i = 0; i < 100 && sRoomServer.getPort() == 0; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return sRoomServer.getPort();
    }

    private static synchronized void startRoomServer() {
        if (sRoomServer != null) {
            return;
        }
        sRoomServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }

            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                for (List<WebSocket> room : sRooms.values()) room.remove(conn);
            }

            @Override public void onMessage(WebSocket conn, String message) { }

            @Override public void onMessage(WebSocket conn, ByteBuffer bytes) {
                try {
                    byte[] data = new byte[bytes.remaining()];
                    bytes.get(data);
                    LiveStreamMessages.SocketMessage message = LiveStreamMessages.SocketMessage.parseFrom(data);
                    if (message.payloadType == LiveStreamMessages.SocketMessage.CS_ENTER_ROOM) {
                        LiveStreamMessages.CSEnterRoom enter = LiveStreamMessages.CSEnterRoom.parseFrom(message.payload);
                        sRooms.computeIfAbsent(enter.liveStreamId, k -> new CopyOnWriteArrayList<>()).add(conn);
                        LiveStreamMessages.SCEnterRoomAck ack = new LiveStreamMessages.SCEnterRoomAck();
                        ack.heartbeatIntervalMs = 20000;
                        send(conn, LiveStreamMessages.SocketMessage.SC_ENTER_ROOM_ACK, ack);
                    } else if (message.payloadType == LiveStreamMessages.SocketMessage.CS_HEARTBEAT) {
                        LiveStreamMessages.CSHeartbeat heartbeat = LiveStreamMessages.CSHeartbeat.parseFrom(message.payload);
                        send(conn, LiveStreamMessages.SocketMessage.SC_HEARTBEAT_ACK, heartbeat);
                    } else if (message.payloadType == LiveStreamMessages.SocketMessage.CS_USER_EXIT) {
                        for (List<WebSocket> room : sRooms.values()) room.remove(conn);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override public void onError(WebSocket conn, Exception ex) { }

            @Override public void onStart() { }
        };
        sRoomServer.start();
    }
}
