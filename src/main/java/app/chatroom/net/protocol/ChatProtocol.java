/*
 * Encodes and decodes single frames held as byte arrays. The caller must already have cut the
 * stream into whole frames using the length prefix, because decode rejects any array whose length
 * field differs from its real size.
 */
package app.chatroom.net.protocol;

import java.nio.charset.StandardCharsets;

/**
 * City chat room frames: a 2-byte big-endian length that counts the whole frame, one command
 * byte, then a UTF-8 JSON body. A frame of just the length (2) is a heartbeat.
 */
public class ChatProtocol {

    /**
     * Client to server: {"deviceId", "token", "uqId"}.
     */
    public static final byte CMD_LOGIN = 1;
    /**
     * Server to client: {"code", "deviceId"}; code 200 means the device is logged in.
     */
    public static final byte CMD_LOGIN_RESULT = 2;
    /**
     * Server to client: a notification {title, content, ext, notifyId, reqId, time, packageName}.
     */
    public static final byte CMD_NOTIFY = 3;

    /**
     * Two length bytes plus the command byte, so the body starts at index 3.
     */
    public static final int HEADER_SIZE = 3;

    /**
     * Message is the outgoing body; Packet is an incoming frame split into command and text.
     */
    public static class Message {
        public String body;

        public Message(String body) {
            this.body = body;
        }
    }

    public static class Packet {
        public byte cmdType;
        public String body;

        public Packet(byte cmdType, String body) {
            this.cmdType = cmdType;
            this.body = body;
        }
    }

    public static byte[] encode(byte cmdType, Message message) {
        // A null message or null body encodes an empty body, which gives a 3-byte frame holding
        // only the length and the command.
        byte[] body = message == null || message.body == null ? new byte[0] : message.body.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[HEADER_SIZE + body.length];
        // The length counts the header too: the 2-byte body "{}" gives a 5-byte frame, written as
        // 0x00 0x05. The field holds at most 65535, and putShort keeps only the low 16 bits of
        // anything larger.
        putShort(data, 0, data.length);
        data[2] = cmdType;
        System.arraycopy(body, 0, data, HEADER_SIZE, body.length);
        return data;
    }

    /**
     * Takes a whole frame, length prefix included; null when it is too short or its length does
     * not match.
     */
    public static Packet decode(byte[] data) {
        // The 2-byte heartbeat is shorter than HEADER_SIZE, so decode returns null for it just as
        // it does for malformed frames.
        if (data == null || data.length < HEADER_SIZE || getShort(data, 0) != data.length) {
            return null;
        }
        return new Packet(data[2], new String(data, HEADER_SIZE, data.length - HEADER_SIZE, StandardCharsets.UTF_8));
    }

    public static void putShort(byte[] buf, int offset, int value) {
        buf[offset] = (byte) ((value >> 8) & 0xFF);
        buf[offset + 1] = (byte) (value & 0xFF);
    }

    public static int getShort(byte[] buf, int offset) {
        // Masking each byte with 0xFF undoes Java's sign extension, so the bytes 0x01 0x80 read as
        // 384 and not as a negative number.
        return ((buf[offset] & 0xFF) << 8) | (buf[offset + 1] & 0xFF);
    }
}
