/*
 * Holds protobuf nano messages for client stat logs. StatPackage wraps an ApiCostDetailStatEvent
 * as a nested message. The other types are flat and made of strings, int32, int64 and one float.
 * Writing works in two steps: the nested message's computeSerializedSize supplies the length
 * prefix, then its writeTo emits the body. Reading goes the other way, since StatPackage hands a
 * length-delimited span to the nested mergeFrom. Across all types, zero numbers and null or empty
 * strings are never written. Unknown tags are skipped and discarded.
 */
package com.kuaishou.protobuf.log.stat.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 客户端统计日志: the stat messages the SDK's loggers fill.
 */
public interface ClientStat {

  /**
   * One string field and two int32 fields. mode and source have no constant interface here, so any
   * int is accepted as it is.
   */
  final class LaunchEvent extends MessageNano {
    public String detail = "";
    public int mode = 0;
    public int source = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (detail != null && !detail.isEmpty()) output.writeString(1, detail);
      // Zero is the default, so mode = 0 is not sent, and a reader cannot tell it apart from a
      // mode that was never set.
      if (mode != 0) output.writeInt32(2, mode);
      if (source != 0) output.writeInt32(3, source);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (detail != null && !detail.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, detail);
      if (mode != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, mode);
      if (source != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, source);
      return size;
    }

    @Override
    public LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            detail = input.readString();
            break;
          case 16:
            mode = input.readInt32();
            break;
          case 24:
            source = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  final class ExceptionEvent extends MessageNano {
    /**
     * Type constants 1 to 7 each fit in a one-byte varint. Setting type to UNKNOWN_TYPE (0) leaves
     * field 1 out entirely.
     */
    public interface Type {
      int UNKNOWN_TYPE = 0;
      int CRASH = 1;
      int EXCEPTION = 2;
      int ANR = 3;
      int NATIVE_CRASH = 4;
      int OOM = 5;
      int FLUTTER_EXCEPTION = 6;
      int OOM_STACKS = 7;
    }

    public int type = 0;
    public String message = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) output.writeInt32(1, type);
      if (message != null && !message.isEmpty()) output.writeString(2, message);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (message != null && !message.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, message);
      return size;
    }

    @Override
    public ExceptionEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint, and 18 is field 2, length-delimited.
          case 8:
            type = input.readInt32();
            break;
          case 18:
            message = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * A flat record of one request: strings for the url, host, error and summaries; int32 codes;
   * int64 start, cost and size values; and a float ratio. Fields are numbered 1 to 20 in the order
   * they are declared, and that numbering decides the tags in mergeFrom.
   */
  final class ApiCostDetailStatEvent extends MessageNano {
    public String url = "";
    public String host = "";
    public int httpCode = 0;
    public String errorMessage = "";
    public int errorCode = 0;
    /**
     * The int64 start, cost and size fields are written as varints. Non-negative values take one
     * byte per seven bits, and a negative value takes ten bytes.
     */
    public long dnsStart = 0L;
    public long dnsCost = 0L;
    public long connectEstablishStart = 0L;
    public long connectEstablishCost = 0L;
    public long requestStart = 0L;
    public long requestCost = 0L;
    public long requestSize = 0L;
    public long responseStart = 0L;
    public long responseCost = 0L;
    public long responseSize = 0L;
    public long waitingResponseCost = 0L;
    public long totalCost = 0L;
    public String responseSummary = "";
    public String connectionDetails = "";
    public float ratio = 0F;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (url != null && !url.isEmpty()) output.writeString(1, url);
      if (host != null && !host.isEmpty()) output.writeString(2, host);
      if (httpCode != 0) output.writeInt32(3, httpCode);
      if (errorMessage != null && !errorMessage.isEmpty()) output.writeString(4, errorMessage);
      if (errorCode != 0) output.writeInt32(5, errorCode);
      if (dnsStart != 0L) output.writeInt64(6, dnsStart);
      if (dnsCost != 0L) output.writeInt64(7, dnsCost);
      if (connectEstablishStart != 0L) output.writeInt64(8, connectEstablishStart);
      if (connectEstablishCost != 0L) output.writeInt64(9, connectEstablishCost);
      if (requestStart != 0L) output.writeInt64(10, requestStart);
      if (requestCost != 0L) output.writeInt64(11, requestCost);
      if (requestSize != 0L) output.writeInt64(12, requestSize);
      if (responseStart != 0L) output.writeInt64(13, responseStart);
      if (responseCost != 0L) output.writeInt64(14, responseCost);
      if (responseSize != 0L) output.writeInt64(15, responseSize);
      // Fields 16 and up have tags of 128 or more. Their tag varint therefore takes two bytes, not
      // one, which computeInt64Size accounts for.
      if (waitingResponseCost != 0L) output.writeInt64(16, waitingResponseCost);
      if (totalCost != 0L) output.writeInt64(17, totalCost);
      if (responseSummary != null && !responseSummary.isEmpty()) output.writeString(18, responseSummary);
      if (connectionDetails != null && !connectionDetails.isEmpty()) output.writeString(19, connectionDetails);
      // The test uses the float's bit pattern, not ==. Positive zero has all bits clear and is
      // skipped. Negative zero and NaN have bits set, so they are written even though -0.0f ==
      // 0.0f.
      if (Float.floatToIntBits(ratio) != 0) output.writeFloat(20, ratio);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (url != null && !url.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, url);
      if (host != null && !host.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, host);
      if (httpCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, httpCode);
      if (errorMessage != null && !errorMessage.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(4, errorMessage);
      if (errorCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, errorCode);
      if (dnsStart != 0L) size += CodedOutputByteBufferNano.computeInt64Size(6, dnsStart);
      if (dnsCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(7, dnsCost);
      if (connectEstablishStart != 0L) size += CodedOutputByteBufferNano.computeInt64Size(8, connectEstablishStart);
      if (connectEstablishCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(9, connectEstablishCost);
      if (requestStart != 0L) size += CodedOutputByteBufferNano.computeInt64Size(10, requestStart);
      if (requestCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(11, requestCost);
      if (requestSize != 0L) size += CodedOutputByteBufferNano.computeInt64Size(12, requestSize);
      if (responseStart != 0L) size += CodedOutputByteBufferNano.computeInt64Size(13, responseStart);
      if (responseCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(14, responseCost);
      if (responseSize != 0L) size += CodedOutputByteBufferNano.computeInt64Size(15, responseSize);
      if (waitingResponseCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(16, waitingResponseCost);
      if (totalCost != 0L) size += CodedOutputByteBufferNano.computeInt64Size(17, totalCost);
      if (responseSummary != null && !responseSummary.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(18, responseSummary);
      if (connectionDetails != null && !connectionDetails.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(19, connectionDetails);
      // The float is a fixed-width field, so this adds a two-byte tag plus four data bytes
      // whenever ratio passes the same bit test used in writeTo.
      if (Float.floatToIntBits(ratio) != 0) size += CodedOutputByteBufferNano.computeFloatSize(20, ratio);
      return size;
    }

    @Override
    public ApiCostDetailStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            url = input.readString();
            break;
          case 18:
            host = input.readString();
            break;
          case 24:
            httpCode = input.readInt32();
            break;
          case 34:
            errorMessage = input.readString();
            break;
          case 40:
            errorCode = input.readInt32();
            break;
          case 48:
            dnsStart = input.readInt64();
            break;
          case 56:
            dnsCost = input.readInt64();
            break;
          case 64:
            connectEstablishStart = input.readInt64();
            break;
          case 72:
            connectEstablishCost = input.readInt64();
            break;
          case 80:
            requestStart = input.readInt64();
            break;
          case 88:
            requestCost = input.readInt64();
            break;
          case 96:
            requestSize = input.readInt64();
            break;
          case 104:
            responseStart = input.readInt64();
            break;
          case 112:
            responseCost = input.readInt64();
            break;
          case 120:
            responseSize = input.readInt64();
            break;
          // 128 is (16 << 3) | 0, the varint for field 16. The same rule gives 136 for field 17.
          case 128:
            waitingResponseCost = input.readInt64();
            break;
          case 136:
            totalCost = input.readInt64();
            break;
          // 146 is (18 << 3) | 2 and 154 is (19 << 3) | 2, both length-delimited string fields.
          case 146:
            responseSummary = input.readString();
            break;
          case 154:
            connectionDetails = input.readString();
            break;
          // 165 is (20 << 3) | 5. Wire type 5 is a fixed 32-bit value, which matches readFloat.
          case 165:
            ratio = input.readFloat();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * Holds at most one ApiCostDetailStatEvent as field 1. When the field is null, it is left out
   * and the package serializes to nothing of its own.
   */
  final class StatPackage extends MessageNano {
    public ApiCostDetailStatEvent apiCostDetailStatEvent;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (apiCostDetailStatEvent != null) output.writeMessage(1, apiCostDetailStatEvent);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // computeMessageSize counts the tag, the length prefix and the body size that the nested
      // message reports. So the nested computeSerializedSize must agree with its writeTo for this
      // total to be right.
      if (apiCostDetailStatEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(1, apiCostDetailStatEvent);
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
            // An existing nested instance is reused, not replaced. A second field-1 entry
            // therefore merges into the first: its set fields overwrite, and fields it lacks keep
            // the earlier values.
            if (apiCostDetailStatEvent == null) {
              apiCostDetailStatEvent = new ApiCostDetailStatEvent();
            }
            // readMessage limits the nested mergeFrom to the length prefix. The nested loop sees
            // tag 0 at that limit and returns, after which this loop goes on with the next outer
            // tag.
            input.readMessage(apiCostDetailStatEvent);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
