/*
 * Defines one protobuf nano message with three fields: a string (field 1), an int32 (field 2) and
 * an int64 (field 3). writeTo and computeSerializedSize apply the same skip test to each field, so
 * the computed byte count matches the bytes written. mergeFrom reads tags until the input ends. It
 * overwrites only the fields it meets and leaves the rest as they were.
 */
package com.kuaishou.protobuf.livestream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 赛马结果: which socket server the long connection won its race on, after how many tries and how long.
 */
public final class LiveStreamRace extends MessageNano {
  public String serverUri = "";
  public int attempts = 0;
  public long costMs = 0L;

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Null or empty strings and zero numbers are not written, so after a round trip they read back
    // as the defaults. For example, attempts = 3 takes two bytes: tag byte 16, then 3.
    if (serverUri != null && !serverUri.equals("")) output.writeString(1, serverUri);
    if (attempts != 0) output.writeInt32(2, attempts);
    if (costMs != 0) output.writeInt64(3, costMs);
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (serverUri != null && !serverUri.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, serverUri);
    if (attempts != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, attempts);
    if (costMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, costMs);
    return size;
  }

  @Override
  public LiveStreamRace mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Each tag is the field number shifted left three bits plus the wire type. 10 is field 1,
        // length-delimited; 16 and 24 are fields 2 and 3 as varints.
        case 10:
          serverUri = input.readString();
          break;
        case 16:
          attempts = input.readInt32();
          break;
        case 24:
          costMs = input.readInt64();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
          break;
      }
    }
  }
}
