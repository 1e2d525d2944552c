/*
 * Defines the protobuf-nano messages of the live room connection, each a mutable class with public
 * fields, a writeTo and computeSerializedSize pair for encoding and a mergeFrom loop for decoding.
 * SocketMessage is the envelope, an int payloadType plus opaque payload bytes, while the other
 * classes are frame bodies. SimpleUserInfo nests inside the four feed types, which SCFeedPush
 * repeats in lists. Every encoder skips fields holding their default value, so a message of
 * defaults encodes to zero bytes, and every decoder stops at end of input and skips tags it does
 * not know.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 直播长连接消息: the frames of the live room's long connection (enter room, heartbeat, feeds, pauses, errors).
 */
public interface LiveStreamMessages {

  /**
   * Envelope frame: payloadType picks the frame kind from the constants below, and payload carries
   * raw bytes that this class never decodes. Nothing in this file links a payloadType value to one
   * of the body classes that follow.
   */
  final class SocketMessage extends MessageNano {
    /**
     * Values for payloadType. None of them is 0, so a frame whose type field is absent parses back
     * as 0, which matches no constant.
     */
    public static final int CS_HEARTBEAT = 1;
    public static final int CS_ENTER_ROOM = 200;
    public static final int CS_USER_EXIT = 202;
    public static final int CS_USER_PAUSE = 203;
    public static final int CS_VOIP_SIGNAL = 204;
    public static final int CS_AUTHOR_PUSH_TRAFFIC_ZERO = 205;
    public static final int SC_HEARTBEAT_ACK = 101;
    public static final int SC_ERROR = 103;
    public static final int SC_ENTER_ROOM_ACK = 300;
    public static final int SC_FEED_PUSH = 310;
    public static final int SC_RED_PACK_FEED = 311;
    public static final int SC_AUTHOR_PAUSE = 320;
    public static final int SC_AUTHOR_RESUME = 321;
    public static final int SC_AUTHOR_PUSH_TRAFFIC_ZERO = 322;
    public static final int SC_GUESS_CLOSED = 330;
    public static final int SC_ASSISTANT_STATUS = 331;
    public static final int SC_LIVE_CHAT_CALL = 340;
    public static final int SC_LIVE_CHAT_CALL_ACCEPTED = 341;
    public static final int SC_LIVE_CHAT_CALL_REJECTED = 342;
    public static final int SC_LIVE_CHAT_READY = 343;
    public static final int SC_LIVE_CHAT_GUEST_END = 344;
    public static final int SC_LIVE_CHAT_ENDED = 345;
    public static final int SC_VOIP_SIGNAL = 350;
    /**
     * 0 is the default and is never written, so an explicit 0 cannot be told apart from an unset
     * field once decoded.
     */
    public int payloadType = 0;
    public byte[] payload = WireFormatNano.EMPTY_BYTES;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Field 1 as a varint; SC_FEED_PUSH (310) is above 127, so it needs two varint bytes plus
      // one tag byte, three in all.
      if (payloadType != 0) output.writeInt32(1, payloadType);
      // A null or empty payload is left out entirely, and a decoder then sees the empty default.
      if (payload != null && payload.length > 0) output.writeBytes(2, payload);
      // The base class writes no bytes of its own, so the output is exactly the two fields above.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must count exactly the bytes writeTo emits, under the same conditions, because this size
      // is what the output buffer and any enclosing length prefix are built from.
      int size = super.computeSerializedSize();
      if (payloadType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, payloadType);
      if (payload != null && payload.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, payload);
      return size;
    }

    @Override
    public SocketMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at end of input, which ends the loop. Each nonzero tag is (fieldNumber
        // << 3) | wireType.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 8 is field 1 (1 << 3) with wire type 0, a varint. A second occurrence in the same
          // input overwrites the first value.
          case 8:
            payloadType = input.readInt32();
            break;
          // 18 is field 2 (2 << 3 = 16) plus wire type 2, length-delimited bytes.
          case 18:
            payload = input.readBytes();
            break;
          default:
            // Unknown fields are skipped and discarded, so they do not survive re-encoding. A
            // false return ends parsing at that tag.
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    /**
     * Decodes into a fresh instance, so empty input yields payloadType 0 and an empty payload.
     * Truncated or malformed bytes raise InvalidProtocolBufferNanoException instead of returning a
     * partial message.
     */
    public static SocketMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SocketMessage(), data);
    }
  }

  /**
   * Enter-room body with fifteen fields. Every field number is 15 or less, so every tag fits in a
   * single byte.
   */
  final class CSEnterRoom extends MessageNano {
    public String token = "";
    public String liveStreamId = "";
    public boolean isAuthor = false;
    public String deviceId = "";
    public String appVer = "";
    public String locale = "";
    public double latitude = 0D;
    public double longitude = 0D;
    public String attach = "";
    public long userId = 0L;
    public String operator = "";
    public boolean firstEnterRoom = false;
    public int retryCount = 0;
    public int lastErrorCode = 0;
    public String expTag = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Strings are written only when non-null and non-empty, so a null field encodes the same as
      // an empty one and decodes back as "".
      if (token != null && !token.equals("")) output.writeString(1, token);
      if (liveStreamId != null && !liveStreamId.equals("")) output.writeString(2, liveStreamId);
      // Booleans are written only when true: one tag byte and one value byte.
      if (isAuthor) output.writeBool(3, isAuthor);
      if (deviceId != null && !deviceId.equals("")) output.writeString(4, deviceId);
      if (appVer != null && !appVer.equals("")) output.writeString(5, appVer);
      if (locale != null && !locale.equals("")) output.writeString(6, locale);
      // Compares bit patterns with 0D. The values -0.0 and NaN have bits different from 0.0, so
      // they are written, while plain 0.0 is not. Each written double costs 9 bytes: one tag byte
      // plus 8 fixed bytes.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) output.writeDouble(7, latitude);
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) output.writeDouble(8, longitude);
      if (attach != null && !attach.equals("")) output.writeString(9, attach);
      // int64 varint, so a negative userId takes the full 10 varint bytes after its tag.
      if (userId != 0) output.writeInt64(10, userId);
      if (operator != null && !operator.equals("")) output.writeString(11, operator);
      if (firstEnterRoom) output.writeBool(12, firstEnterRoom);
      // int32 values are sign-extended on the wire. For example, lastErrorCode -1 costs 1 tag byte
      // plus 10 varint bytes, not 5.
      if (retryCount != 0) output.writeInt32(13, retryCount);
      if (lastErrorCode != 0) output.writeInt32(14, lastErrorCode);
      if (expTag != null && !expTag.equals("")) output.writeString(15, expTag);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Conditions mirror writeTo line by line. A new field needs a matching entry in writeTo,
      // here, and in mergeFrom with its tag.
      if (token != null && !token.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, token);
      if (liveStreamId != null && !liveStreamId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, liveStreamId);
      if (isAuthor) size += CodedOutputByteBufferNano.computeBoolSize(3, isAuthor);
      if (deviceId != null && !deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
      if (appVer != null && !appVer.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, appVer);
      if (locale != null && !locale.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, locale);
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) size += CodedOutputByteBufferNano.computeDoubleSize(7, latitude);
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) size += CodedOutputByteBufferNano.computeDoubleSize(8, longitude);
      if (attach != null && !attach.equals("")) size += CodedOutputByteBufferNano.computeStringSize(9, attach);
      if (userId != 0) size += CodedOutputByteBufferNano.computeInt64Size(10, userId);
      if (operator != null && !operator.equals("")) size += CodedOutputByteBufferNano.computeStringSize(11, operator);
      if (firstEnterRoom) size += CodedOutputByteBufferNano.computeBoolSize(12, firstEnterRoom);
      if (retryCount != 0) size += CodedOutputByteBufferNano.computeInt32Size(13, retryCount);
      if (lastErrorCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(14, lastErrorCode);
      if (expTag != null && !expTag.equals("")) size += CodedOutputByteBufferNano.computeStringSize(15, expTag);
      return size;
    }

    @Override
    public CSEnterRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 10 is field 1 (8) plus wire type 2, a length-prefixed string.
          case 10:
            token = input.readString();
            break;
          case 18:
            liveStreamId = input.readString();
            break;
          // 24 is field 3 (3 << 3) with wire type 0. readBool treats any nonzero varint as true.
          case 24:
            isAuthor = input.readBool();
            break;
          case 34:
            deviceId = input.readString();
            break;
          case 42:
            appVer = input.readString();
            break;
          case 50:
            locale = input.readString();
            break;
          // 57 is field 7 (7 << 3 = 56) plus wire type 1, the 8-byte fixed encoding that doubles
          // use.
          case 57:
            latitude = input.readDouble();
            break;
          // 65 is field 8 (64) plus wire type 1.
          case 65:
            longitude = input.readDouble();
            break;
          case 74:
            attach = input.readString();
            break;
          // 80 is field 10 (10 << 3) as a varint, read back as a signed 64-bit value.
          case 80:
            userId = input.readInt64();
            break;
          case 90:
            operator = input.readString();
            break;
          // 96 is field 12 (12 << 3) as a varint bool.
          case 96:
            firstEnterRoom = input.readBool();
            break;
          case 104:
            retryCount = input.readInt32();
            break;
          case 112:
            lastErrorCode = input.readInt32();
            break;
          // 122 is field 15 (120) plus wire type 2. That is still below 128, so the tag is one
          // byte.
          case 122:
            expTag = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CSEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSEnterRoom(), data);
    }
  }

  /**
   * Heartbeat body holding one unsigned 64-bit timestamp in field 1.
   */
  final class CSHeartbeat extends MessageNano {
    public long timestamp = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // uint64 written from a Java long. 0 is left out, and a negative long, with its top bit set,
      // encodes as a 10-byte varint.
      if (timestamp != 0) output.writeUInt64(1, timestamp);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // A zero timestamp adds nothing, so an unset heartbeat is a zero-length message.
      if (timestamp != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, timestamp);
      return size;
    }

    @Override
    public CSHeartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            // readUInt64 returns the raw 64 bits, so a value above Long.MAX_VALUE arrives as a
            // negative long.
            timestamp = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CSHeartbeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSHeartbeat(), data);
    }
  }

  /**
   * Pause body with a uint64 time in field 1 and an int32 pauseType in field 2.
   */
  final class CSUserPause extends MessageNano {
    public long time = 0L;
    public int pauseType = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (time != 0) output.writeUInt64(1, time);
      // A pauseType of 0 is omitted, so a decoder cannot tell it apart from an absent type.
      if (pauseType != 0) output.writeInt32(2, pauseType);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, time);
      if (pauseType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, pauseType);
      return size;
    }

    @Override
    public CSUserPause mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            time = input.readUInt64();
            break;
          // 16 is field 2 (2 << 3) with wire type 0.
          case 16:
            pauseType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CSUserPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSUserPause(), data);
    }
  }

  /**
   * Exit body with one uint64 time. A time of 0 encodes to an empty message.
   */
  final class CSUserExit extends MessageNano {
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (time != 0) output.writeUInt64(1, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, time);
      return size;
    }

    @Override
    public CSUserExit mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CSUserExit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSUserExit(), data);
    }
  }

  /**
   * Carries an opaque byte array in field 1; the bytes are never inspected here.
   */
  final class CSVoipSignal extends MessageNano {
    public byte[] signal = WireFormatNano.EMPTY_BYTES;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Length-delimited: one tag byte, a varint length, then the bytes. For example, 200 bytes
      // cost 1 + 2 + 200 = 203.
      if (signal != null && signal.length > 0) output.writeBytes(1, signal);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Uses the same non-empty test as writeTo, so an empty array adds zero bytes here and is
      // never written.
      if (signal != null && signal.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, signal);
      return size;
    }

    @Override
    public CSVoipSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // Replaces the array with the bytes read, so a second occurrence overwrites the first
            // instead of appending to it.
            signal = input.readBytes();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CSVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSVoipSignal(), data);
    }
  }

  /**
   * Error body with an int32 code in field 1 and a message string in field 2.
   */
  final class SCError extends MessageNano {
    public int code = 0;
    public String msg = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A code of 0 is omitted and reads back the same as no code being sent; negative codes take
      // 10 varint bytes.
      if (code != 0) output.writeInt32(1, code);
      if (msg != null && !msg.equals("")) output.writeString(2, msg);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      // Same conditions as writeTo, so a null msg adds nothing here either.
      if (msg != null && !msg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, msg);
      return size;
    }

    @Override
    public SCError mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            code = input.readInt32();
            break;
          case 18:
            // 18 is field 2 (16) plus wire type 2. readString decodes the length-prefixed bytes as
            // UTF-8.
            msg = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCError(), data);
    }
  }

  /**
   * Enter-room reply with a single uint64 value in field 1, named as milliseconds.
   */
  final class SCEnterRoomAck extends MessageNano {
    public long heartbeatIntervalMs = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (heartbeatIntervalMs != 0) output.writeUInt64(1, heartbeatIntervalMs);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // For example, 30000 is at least 16384, so it needs a 3-byte varint, and the whole message
      // is 4 bytes including its tag.
      if (heartbeatIntervalMs != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, heartbeatIntervalMs);
      return size;
    }

    @Override
    public SCEnterRoomAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            // A later field-1 entry overwrites an earlier one, and a value above Long.MAX_VALUE
            // reads back negative.
            heartbeatIntervalMs = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCEnterRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCEnterRoomAck(), data);
    }
  }

  /**
   * User record nested in the four feed types; it can also be encoded on its own.
   */
  final class SimpleUserInfo extends MessageNano {
    public String principalId = "";
    public String userName = "";
    public String headUrl = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Three optional strings in fields 1 to 3. An all-empty record encodes to zero bytes, yet a
      // parent that holds it still writes a tag and a zero length.
      if (principalId != null && !principalId.equals("")) output.writeString(1, principalId);
      if (userName != null && !userName.equals("")) output.writeString(2, userName);
      if (headUrl != null && !headUrl.equals("")) output.writeString(3, headUrl);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Each string's size is a tag byte, a varint length of its UTF-8 bytes, and those bytes.
      if (principalId != null && !principalId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, principalId);
      if (userName != null && !userName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, userName);
      if (headUrl != null && !headUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, headUrl);
      return size;
    }

    @Override
    public SimpleUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            principalId = input.readString();
            break;
          case 18:
            userName = input.readString();
            break;
          // 26 is field 3 (24) plus wire type 2.
          case 26:
            headUrl = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SimpleUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SimpleUserInfo(), data);
    }
  }

  /**
   * Feed item holding an id, a nested user, text and a uint64 time. The user stays null until it
   * is set or read.
   */
  final class CommentFeed extends MessageNano {
    public String id = "";
    public SimpleUserInfo user = null;
    public String content = "";
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) output.writeString(1, id);
      // A non-null user is written even when all its strings are empty, as tag 18 plus a length
      // byte of 0, so the user's presence survives encoding.
      if (user != null) output.writeMessage(2, user);
      if (content != null && !content.equals("")) output.writeString(3, content);
      if (time != 0) output.writeUInt64(4, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
      // computeMessageSize covers the tag, the length varint and the nested message's own computed
      // size.
      if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      if (content != null && !content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, content);
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, time);
      return size;
    }

    @Override
    public CommentFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            id = input.readString();
            break;
          case 18:
            // The nested user is created on first sight and reused afterwards, so repeated field-2
            // entries merge their fields into one user instead of replacing it.
            if (user == null) user = new SimpleUserInfo();
            // readMessage reads a length, limits input to that many bytes and runs
            // SimpleUserInfo.mergeFrom within that window.
            input.readMessage(user);
            break;
          case 26:
            content = input.readString();
            break;
          // 32 is field 4 (4 << 3) with wire type 0.
          case 32:
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static CommentFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommentFeed(), data);
    }
  }

  /**
   * Like item with an id, a nested user and a uint64 time in fields 1 to 3, and no content field.
   */
  final class LikeFeed extends MessageNano {
    public String id = "";
    public SimpleUserInfo user = null;
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) output.writeString(1, id);
      if (user != null) output.writeMessage(2, user);
      // Field 3 is a varint time here, whereas in CommentFeed field 3 is the content string.
      if (time != 0) output.writeUInt64(3, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
      if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, time);
      return size;
    }

    @Override
    public LikeFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            id = input.readString();
            break;
          case 18:
            // Same create-once-then-merge handling of the nested user as in CommentFeed.
            if (user == null) user = new SimpleUserInfo();
            input.readMessage(user);
            break;
          // 24 is field 3 with wire type 0.
          case 24:
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static LikeFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LikeFeed(), data);
    }
  }

  /**
   * Gift item with id, user and time, then three int32 fields in fields 4 to 6.
   */
  final class GiftFeed extends MessageNano {
    public String id = "";
    public SimpleUserInfo user = null;
    public long time = 0L;
    public int giftId = 0;
    public int count = 0;
    public int magicFaceId = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) output.writeString(1, id);
      if (user != null) output.writeMessage(2, user);
      if (time != 0) output.writeUInt64(3, time);
      // Each int32 is omitted when 0, so a count of 0 cannot be told apart from an unset count
      // after decoding.
      if (giftId != 0) output.writeInt32(4, giftId);
      if (count != 0) output.writeInt32(5, count);
      if (magicFaceId != 0) output.writeInt32(6, magicFaceId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
      if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, time);
      if (giftId != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, giftId);
      // These three sizes must follow the same zero checks as writeTo.
      if (count != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, count);
      if (magicFaceId != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, magicFaceId);
      return size;
    }

    @Override
    public GiftFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            id = input.readString();
            break;
          case 18:
            if (user == null) user = new SimpleUserInfo();
            input.readMessage(user);
            break;
          case 24:
            time = input.readUInt64();
            break;
          // 32 is field 4, 40 is field 5 and 48 is field 6, all varints.
          case 32:
            giftId = input.readInt32();
            break;
          case 40:
            count = input.readInt32();
            break;
          case 48:
            magicFaceId = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static GiftFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GiftFeed(), data);
    }
  }

  /**
   * Notice item with the same fields, field numbers and tags as CommentFeed: id, user, content and
   * time.
   */
  final class SystemNoticeFeed extends MessageNano {
    public String id = "";
    public SimpleUserInfo user = null;
    public String content = "";
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) output.writeString(1, id);
      if (user != null) output.writeMessage(2, user);
      if (content != null && !content.equals("")) output.writeString(3, content);
      if (time != 0) output.writeUInt64(4, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
      if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      if (content != null && !content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, content);
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, time);
      return size;
    }

    @Override
    public SystemNoticeFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            id = input.readString();
            break;
          case 18:
            // Merges repeated user entries into one nested instance, as the other feeds do.
            if (user == null) user = new SimpleUserInfo();
            input.readMessage(user);
            break;
          case 26:
            content = input.readString();
            break;
          case 32:
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SystemNoticeFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SystemNoticeFeed(), data);
    }
  }

  /**
   * Batch push with two display strings, two uint64 counters, then four repeated feed lists. Each
   * list element is its own length-prefixed submessage.
   */
  final class SCFeedPush extends MessageNano {
    public String displayWatchingCount = "";
    public String displayLikeCount = "";
    public long watchingCount = 0L;
    public long likeCount = 0L;
    /**
     * Lists start empty, not null; the encoders and decoder still accept null and treat it as
     * empty.
     */
    public CommentFeed[] commentFeeds = new CommentFeed[0];
    public LikeFeed[] likeFeeds = new LikeFeed[0];
    public GiftFeed[] giftFeeds = new GiftFeed[0];
    public SystemNoticeFeed[] systemNoticeFeeds = new SystemNoticeFeed[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (displayWatchingCount != null && !displayWatchingCount.equals("")) output.writeString(1, displayWatchingCount);
      if (displayLikeCount != null && !displayLikeCount.equals("")) output.writeString(2, displayLikeCount);
      // The counters are written separately from the display strings; nothing here derives one
      // from the other.
      if (watchingCount != 0) output.writeUInt64(3, watchingCount);
      if (likeCount != 0) output.writeUInt64(4, likeCount);
      // Each element is written as its own field entry, and null elements are skipped. A list [a,
      // null, b] encodes two entries and decodes back with length 2.
      if (commentFeeds != null) for (CommentFeed e : commentFeeds) if (e != null) output.writeMessage(5, e);
      if (likeFeeds != null) for (LikeFeed e : likeFeeds) if (e != null) output.writeMessage(6, e);
      if (giftFeeds != null) for (GiftFeed e : giftFeeds) if (e != null) output.writeMessage(7, e);
      if (systemNoticeFeeds != null) for (SystemNoticeFeed e : systemNoticeFeeds) if (e != null) output.writeMessage(8, e);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (displayWatchingCount != null && !displayWatchingCount.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, displayWatchingCount);
      if (displayLikeCount != null && !displayLikeCount.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, displayLikeCount);
      if (watchingCount != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, watchingCount);
      if (likeCount != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, likeCount);
      // Must skip the same null elements that writeTo skips, or the declared size would not match
      // the bytes written.
      if (commentFeeds != null) for (CommentFeed e : commentFeeds) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(5, e);
      if (likeFeeds != null) for (LikeFeed e : likeFeeds) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(6, e);
      if (giftFeeds != null) for (GiftFeed e : giftFeeds) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(7, e);
      if (systemNoticeFeeds != null) for (SystemNoticeFeed e : systemNoticeFeeds) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(8, e);
      return size;
    }

    @Override
    public SCFeedPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            displayWatchingCount = input.readString();
            break;
          case 18:
            displayLikeCount = input.readString();
            break;
          case 24:
            watchingCount = input.readUInt64();
            break;
          case 32:
            likeCount = input.readUInt64();
            break;
          // 42 is field 5 (40) plus wire type 2. Each occurrence copies the existing elements into
          // an array one longer and parses into the new last slot. Three comment entries give
          // arrays of length 1, 2 and 3 in turn, and merging into an object that already has
          // entries appends after them.
          case 42: {
            int i = commentFeeds == null ? 0 : commentFeeds.length;
            CommentFeed[] a = new CommentFeed[i + 1];
            if (i > 0) System.arraycopy(commentFeeds, 0, a, 0, i);
            a[i] = new CommentFeed();
            input.readMessage(a[i]);
            // The field is replaced only after readMessage returns, so if parsing the element
            // throws, the earlier array is kept.
            commentFeeds = a;
            break;
          }
          // 50 is field 6 (48) plus wire type 2; the same append step for like feeds.
          case 50: {
            int i = likeFeeds == null ? 0 : likeFeeds.length;
            LikeFeed[] a = new LikeFeed[i + 1];
            if (i > 0) System.arraycopy(likeFeeds, 0, a, 0, i);
            a[i] = new LikeFeed();
            input.readMessage(a[i]);
            likeFeeds = a;
            break;
          }
          // 58 is field 7 (56) plus wire type 2; the same append step for gift feeds.
          case 58: {
            int i = giftFeeds == null ? 0 : giftFeeds.length;
            GiftFeed[] a = new GiftFeed[i + 1];
            if (i > 0) System.arraycopy(giftFeeds, 0, a, 0, i);
            a[i] = new GiftFeed();
            input.readMessage(a[i]);
            giftFeeds = a;
            break;
          }
          // 66 is field 8 (64) plus wire type 2; the same append step for notice feeds.
          case 66: {
            int i = systemNoticeFeeds == null ? 0 : systemNoticeFeeds.length;
            SystemNoticeFeed[] a = new SystemNoticeFeed[i + 1];
            if (i > 0) System.arraycopy(systemNoticeFeeds, 0, a, 0, i);
            a[i] = new SystemNoticeFeed();
            input.readMessage(a[i]);
            systemNoticeFeeds = a;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCFeedPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCFeedPush(), data);
    }
  }

  /**
   * Red pack body with one id string in field 1, tag 10.
   */
  final class SCCurrentRedPackFeed extends MessageNano {
    public String redPackId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (redPackId != null && !redPackId.equals("")) output.writeString(1, redPackId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (redPackId != null && !redPackId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, redPackId);
      return size;
    }

    @Override
    public SCCurrentRedPackFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A later occurrence overwrites the earlier id.
            redPackId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCCurrentRedPackFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCCurrentRedPackFeed(), data);
    }
  }

  /**
   * Same layout and tags as CSUserPause: a uint64 time in field 1 under tag 8 and an int32
   * pauseType in field 2 under tag 16.
   */
  final class SCAuthorPause extends MessageNano {
    public long time = 0L;
    public int pauseType = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (time != 0) output.writeUInt64(1, time);
      if (pauseType != 0) output.writeInt32(2, pauseType);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, time);
      if (pauseType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, pauseType);
      return size;
    }

    @Override
    public SCAuthorPause mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            time = input.readUInt64();
            break;
          case 16:
            // readInt32 truncates the varint to 32 bits, so a 10-byte sign-extended negative reads
            // back as the original negative int.
            pauseType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCAuthorPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorPause(), data);
    }
  }

  /**
   * Resume body with one uint64 time; 0 encodes to nothing.
   */
  final class SCAuthorResume extends MessageNano {
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (time != 0) output.writeUInt64(1, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, time);
      return size;
    }

    @Override
    public SCAuthorResume mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCAuthorResume parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorResume(), data);
    }
  }

  /**
   * A single uint64 time in field 1, encoded the same way as in SCAuthorResume.
   */
  final class SCAuthorPushTrafficZero extends MessageNano {
    public long time = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (time != 0) output.writeUInt64(1, time);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (time != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, time);
      return size;
    }

    @Override
    public SCAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            // A value above Long.MAX_VALUE arrives as a negative long.
            time = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorPushTrafficZero(), data);
    }
  }

  /**
   * Carries one guessId string in field 1, omitted when it is null or empty.
   */
  final class SCGuessClosed extends MessageNano {
    public String guessId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (guessId != null && !guessId.equals("")) output.writeString(1, guessId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (guessId != null && !guessId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, guessId);
      return size;
    }

    @Override
    public SCGuessClosed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            guessId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCGuessClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCGuessClosed(), data);
    }
  }

  /**
   * One int32 state in field 1. 0 is omitted, so only nonzero states reach the wire.
   */
  final class SCAssistantStatus extends MessageNano {
    public int state = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (state != 0) output.writeInt32(1, state);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (state != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, state);
      return size;
    }

    @Override
    public SCAssistantStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            // 8 is field 1 with wire type 0; the last occurrence wins.
            state = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCAssistantStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAssistantStatus(), data);
    }
  }

  /**
   * Holds one callId string in field 1 under tag 10. The live-chat classes that follow share this
   * exact layout, so the same callId gives identical bytes in each, and the bytes alone cannot say
   * which class produced them.
   */
  final class SCLiveChatCall extends MessageNano {
    public String callId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (callId != null && !callId.equals("")) output.writeString(1, callId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Zero bytes when callId is null or empty, matching writeTo.
      if (callId != null && !callId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, callId);
      return size;
    }

    @Override
    public SCLiveChatCall mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            callId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCLiveChatCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCall(), data);
    }
  }

  /**
   * Same single-string layout as SCLiveChatCall.
   */
  final class SCLiveChatCallAccepted extends MessageNano {
    public String callId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (callId != null && !callId.equals("")) output.writeString(1, callId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (callId != null && !callId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, callId);
      return size;
    }

    @Override
    public SCLiveChatCallAccepted mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            callId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCLiveChatCallAccepted parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCallAccepted(), data);
    }
  }

  /**
   * Same single-string layout as SCLiveChatCall; a missing callId decodes as "".
   */
  final class SCLiveChatCallRejected extends MessageNano {
    public String callId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (callId != null && !callId.equals("")) output.writeString(1, callId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (callId != null && !callId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, callId);
      return size;
    }

    @Override
    public SCLiveChatCallRejected mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            callId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCLiveChatCallRejected parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCallRejected(), data);
    }
  }

  /**
   * Same single-string layout as SCLiveChatCall.
   */
  final class SCLiveChatReady extends MessageNano {
    public String callId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (callId != null && !callId.equals("")) output.writeString(1, callId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (callId != null && !callId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, callId);
      return size;
    }

    @Override
    public SCLiveChatReady mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            callId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCLiveChatReady parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatReady(), data);
    }
  }

  /**
   * Same single-string layout as SCLiveChatCall.
   */
  final class SCLiveChatGuestEndCall extends MessageNano {
    public String callId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (callId != null && !callId.equals("")) output.writeString(1, callId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (callId != null && !callId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, callId);
      return size;
    }

    @Override
    public SCLiveChatGuestEndCall mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            callId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCLiveChatGuestEndCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatGuestEndCall(), data);
    }
  }

  /**
   * Same single bytes field as CSVoipSignal: field 1, tag 10, omitted when null or empty.
   */
  final class SCVoipSignal extends MessageNano {
    public byte[] signal = WireFormatNano.EMPTY_BYTES;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (signal != null && signal.length > 0) output.writeBytes(1, signal);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (signal != null && signal.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, signal);
      return size;
    }

    @Override
    public SCVoipSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A later occurrence replaces the earlier bytes.
            signal = input.readBytes();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }

    public static SCVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCVoipSignal(), data);
    }
  }
}
