/*
 * Resolves one device id per install: first from memory, then from KvStore, and only when both are
 * empty does it generate a new random id and store it.
 */
package app.chatroom.net.device;

import android.text.TextUtils;

import java.util.UUID;

import app.storage.KvStore;

/**
 * The id this device logs in to the city chat room server with; the join and exit requests send
 * the same id so the server can route the room's notifications to this connection. Made once and
 * kept in KvStore.
 */
public class DeviceIdProvider {
    public static final String KEY = "city_chat_device_id";

    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    private String deviceId;

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two first callers cannot each generate and store a different UUID. A
     * UUID without its four hyphens is 32 hex characters.
     */
    public synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = KvStore.getString(KEY, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                KvStore.put(KEY, deviceId);
            }
        }
        return deviceId;
    }
}
