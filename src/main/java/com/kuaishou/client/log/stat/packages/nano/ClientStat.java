/*
 * Defines live push statistic messages wrapped in StatPackage. AnchorVoipQoSSliceStatEvent carries
 * one string, and LivePushQuitEvent carries a flat summary of 26 fields. StatPackage holds at most
 * one of each as fields 1 and 2. writeTo, computeSerializedSize and mergeFrom follow the same
 * pattern in every class: unset defaults are skipped on write, sizes mirror writes, and mergeFrom
 * dispatches on raw tag numbers. Adding a field therefore means touching all three methods with a
 * matching field number and wire type.
 */
package com.kuaishou.client.log.stat.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 客户端统计: the live push statistics (QoS slices, the summary sent when a push ends).
 */
public interface ClientStat {

  /**
   * With its only string empty, this message writes zero bytes, though a parent still writes a tag
   * and a zero length for it.
   */
  final class AnchorVoipQoSSliceStatEvent extends MessageNano {
    public String livePushQosInfo = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null string is skipped the same way as "", so a null never causes a failure here.
      if (livePushQosInfo != null && !livePushQosInfo.equals("")) output.writeString(1, livePushQosInfo);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (livePushQosInfo != null && !livePushQosInfo.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, livePushQosInfo);
      return size;
    }

    @Override
    public AnchorVoipQoSSliceStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 10 is field 1 with wire type 2 (length-delimited). Any other tag is skipped.
          case 10:
            livePushQosInfo = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Field numbers run 1 to 26 without gaps, in declaration order. String fields use wire type 2,
   * numeric fields use varints and isQuotaOut is a bool.
   */
  final class LivePushQuitEvent extends MessageNano {
    public String liveStreamId = "";
    public String pushUrl = "";
    public String referer = "";
    public String liveStreamHost = "";
    public String liveStreamServerIp = "";
    public int serverMode = 0;
    public int videoResolutionType = 0;
    public long blockCnt = 0L;
    public long traffic = 0L;
    public long droppedFrameCnt = 0L;
    public long encodedFrameCnt = 0L;
    public long allDuration = 0L;
    public long prepareDuration = 0L;
    public long fullscreenDuration = 0L;
    public long likeCnt = 0L;
    public long onlineCntLeave = 0L;
    public long liveErrorCode = 0L;
    public long realtimeUploadNum = 0L;
    public int retryCnt = 0;
    public int mcuRetryCnt = 0;
    public int raceVersion = 0;
    public boolean isQuotaOut = false;
    public String idc = "";
    public String sdkVersion = "";
    public String soundEffect = "";
    public long pushStartTime = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (liveStreamId != null && !liveStreamId.equals("")) output.writeString(1, liveStreamId);
      if (pushUrl != null && !pushUrl.equals("")) output.writeString(2, pushUrl);
      if (referer != null && !referer.equals("")) output.writeString(3, referer);
      if (liveStreamHost != null && !liveStreamHost.equals("")) output.writeString(4, liveStreamHost);
      if (liveStreamServerIp != null && !liveStreamServerIp.equals("")) output.writeString(5, liveStreamServerIp);
      // Int32 fields are skipped at zero. A negative value is sign-extended to a 10-byte varint.
      if (serverMode != 0) output.writeInt32(6, serverMode);
      if (videoResolutionType != 0) output.writeInt32(7, videoResolutionType);
      // Int64 counts use plain varints, not zigzag: blockCnt 5 costs 2 bytes (tag plus one byte),
      // while any negative value costs 11 bytes.
      if (blockCnt != 0) output.writeInt64(8, blockCnt);
      if (traffic != 0) output.writeInt64(9, traffic);
      if (droppedFrameCnt != 0) output.writeInt64(10, droppedFrameCnt);
      if (encodedFrameCnt != 0) output.writeInt64(11, encodedFrameCnt);
      if (allDuration != 0) output.writeInt64(12, allDuration);
      if (prepareDuration != 0) output.writeInt64(13, prepareDuration);
      if (fullscreenDuration != 0) output.writeInt64(14, fullscreenDuration);
      if (likeCnt != 0) output.writeInt64(15, likeCnt);
      if (onlineCntLeave != 0) output.writeInt64(16, onlineCntLeave);
      if (liveErrorCode != 0) output.writeInt64(17, liveErrorCode);
      if (realtimeUploadNum != 0) output.writeInt64(18, realtimeUploadNum);
      // From field 16 on, the tag itself needs two bytes, since 16<<3 = 128 no longer fits one
      // varint byte. Field 19 uses tag 152.
      if (retryCnt != 0) output.writeInt32(19, retryCnt);
      if (mcuRetryCnt != 0) output.writeInt32(20, mcuRetryCnt);
      if (raceVersion != 0) output.writeInt32(21, raceVersion);
      // Only true is written, because false is the default a reader assumes.
      if (isQuotaOut) output.writeBool(22, isQuotaOut);
      if (idc != null && !idc.equals("")) output.writeString(23, idc);
      if (sdkVersion != null && !sdkVersion.equals("")) output.writeString(24, sdkVersion);
      if (soundEffect != null && !soundEffect.equals("")) output.writeString(25, soundEffect);
      if (pushStartTime != 0) output.writeInt64(26, pushStartTime);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // The size is the sum of the per-field sizes, under the exact conditions used in writeTo, so
      // StatPackage can length-prefix this message correctly.
      if (liveStreamId != null && !liveStreamId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, liveStreamId);
      if (pushUrl != null && !pushUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, pushUrl);
      if (referer != null && !referer.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, referer);
      if (liveStreamHost != null && !liveStreamHost.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, liveStreamHost);
      if (liveStreamServerIp != null && !liveStreamServerIp.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, liveStreamServerIp);
      if (serverMode != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, serverMode);
      if (videoResolutionType != 0) size += CodedOutputByteBufferNano.computeInt32Size(7, videoResolutionType);
      // Example: blockCnt 300 gives 1 tag byte plus a 2-byte varint, so 3 bytes.
      if (blockCnt != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, blockCnt);
      if (traffic != 0) size += CodedOutputByteBufferNano.computeInt64Size(9, traffic);
      if (droppedFrameCnt != 0) size += CodedOutputByteBufferNano.computeInt64Size(10, droppedFrameCnt);
      if (encodedFrameCnt != 0) size += CodedOutputByteBufferNano.computeInt64Size(11, encodedFrameCnt);
      if (allDuration != 0) size += CodedOutputByteBufferNano.computeInt64Size(12, allDuration);
      if (prepareDuration != 0) size += CodedOutputByteBufferNano.computeInt64Size(13, prepareDuration);
      if (fullscreenDuration != 0) size += CodedOutputByteBufferNano.computeInt64Size(14, fullscreenDuration);
      if (likeCnt != 0) size += CodedOutputByteBufferNano.computeInt64Size(15, likeCnt);
      if (onlineCntLeave != 0) size += CodedOutputByteBufferNano.computeInt64Size(16, onlineCntLeave);
      if (liveErrorCode != 0) size += CodedOutputByteBufferNano.computeInt64Size(17, liveErrorCode);
      if (realtimeUploadNum != 0) size += CodedOutputByteBufferNano.computeInt64Size(18, realtimeUploadNum);
      if (retryCnt != 0) size += CodedOutputByteBufferNano.computeInt32Size(19, retryCnt);
      if (mcuRetryCnt != 0) size += CodedOutputByteBufferNano.computeInt32Size(20, mcuRetryCnt);
      if (raceVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(21, raceVersion);
      // A true bool at field 22 costs 3 bytes: a two-byte tag (176) and a one-byte value.
      if (isQuotaOut) size += CodedOutputByteBufferNano.computeBoolSize(22, isQuotaOut);
      if (idc != null && !idc.equals("")) size += CodedOutputByteBufferNano.computeStringSize(23, idc);
      if (sdkVersion != null && !sdkVersion.equals("")) size += CodedOutputByteBufferNano.computeStringSize(24, sdkVersion);
      if (soundEffect != null && !soundEffect.equals("")) size += CodedOutputByteBufferNano.computeStringSize(25, soundEffect);
      if (pushStartTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(26, pushStartTime);
      return size;
    }

    @Override
    public LivePushQuitEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // For repeated scalar tags, the last value read wins.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            liveStreamId = input.readString();
            break;
          case 18:
            pushUrl = input.readString();
            break;
          case 26:
            referer = input.readString();
            break;
          case 34:
            liveStreamHost = input.readString();
            break;
          case 42:
            liveStreamServerIp = input.readString();
            break;
          // 48 is field 6 with wire type 0: 6<<3 | 0. Tags up to 120 (field 15) fit in one byte.
          case 48:
            serverMode = input.readInt32();
            break;
          case 56:
            videoResolutionType = input.readInt32();
            break;
          case 64:
            blockCnt = input.readInt64();
            break;
          case 72:
            traffic = input.readInt64();
            break;
          case 80:
            droppedFrameCnt = input.readInt64();
            break;
          case 88:
            encodedFrameCnt = input.readInt64();
            break;
          case 96:
            allDuration = input.readInt64();
            break;
          case 104:
            prepareDuration = input.readInt64();
            break;
          case 112:
            fullscreenDuration = input.readInt64();
            break;
          case 120:
            likeCnt = input.readInt64();
            break;
          // 128 is field 16 with wire type 0, the first two-byte tag in this message.
          case 128:
            onlineCntLeave = input.readInt64();
            break;
          case 136:
            liveErrorCode = input.readInt64();
            break;
          case 144:
            realtimeUploadNum = input.readInt64();
            break;
          case 152:
            retryCnt = input.readInt32();
            break;
          case 160:
            mcuRetryCnt = input.readInt32();
            break;
          case 168:
            raceVersion = input.readInt32();
            break;
          // 176 is field 22 with wire type 0, read as a bool.
          case 176:
            isQuotaOut = input.readBool();
            break;
          // 186 is field 23 with wire type 2: 23<<3 | 2.
          case 186:
            idc = input.readString();
            break;
          case 194:
            sdkVersion = input.readString();
            break;
          case 202:
            soundEffect = input.readString();
            break;
          // 208 is field 26 with wire type 0, the highest tag this message knows.
          case 208:
            pushStartTime = input.readInt64();
            break;
          // Fields above 26, and known fields sent with another wire type, are skipped and lost on
          // re-serialization.
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Both sub-messages may be set at once; nothing here picks between them. A null one is absent.
   */
  final class StatPackage extends MessageNano {
    public AnchorVoipQoSSliceStatEvent anchorVoipQosSliceStatEvent = null;
    public LivePushQuitEvent livePushQuitEvent = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // writeMessage asks the nested message for its size, so its writeTo and
      // computeSerializedSize must agree.
      if (anchorVoipQosSliceStatEvent != null) output.writeMessage(1, anchorVoipQosSliceStatEvent);
      if (livePushQuitEvent != null) output.writeMessage(2, livePushQuitEvent);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (anchorVoipQosSliceStatEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(1, anchorVoipQosSliceStatEvent);
      if (livePushQuitEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(2, livePushQuitEvent);
      return size;
    }

    @Override
    public StatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A second field-1 entry merges into the existing slice event, and its string is
            // overwritten by the later value.
            if (anchorVoipQosSliceStatEvent == null) anchorVoipQosSliceStatEvent = new AnchorVoipQoSSliceStatEvent();
            input.readMessage(anchorVoipQosSliceStatEvent);
            break;
          case 18:
            if (livePushQuitEvent == null) livePushQuitEvent = new LivePushQuitEvent();
            input.readMessage(livePushQuitEvent);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
