// Stand-in for the city chat rooms' push server, the TCP service the city-room socket (CityChatService) talks
// to. Frames: a 2-byte big-endian length that counts the whole frame, one command byte, a UTF-8 JSON body; a
// bare length (00 02) is a heartbeat and is echoed. Command 1 (login {deviceId, token, uqId}) is answered with
// command 2 {code: 200, deviceId}; notify() sends command 3 to logged-in devices. The push-host list at
// ngpush/server_list gives this socket's address for each uqId the server holds; the init box names that list.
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CityRoomEndpoint {

    public static final String LIST_PATH = "ngpush/server_list";
    /** state key: the city rooms' push ids (uqId) the host list answers for. */
    public static final String UQIDS = "cityroom.uqids";
    /** state key: the login body of each device, by deviceId. */
    public static final String LOGINS = "cityroom.logins";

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
