/*
 * Protocol buffer nano messages for a log's content: ContentPackage holds at most one
 * LiveStreamPackage, which carries two strings. Each class writes only fields that differ from
 * their defaults, so an empty string or a null reference costs no bytes. computeSerializedSize
 * must skip exactly the fields writeTo skips, because an enclosing message writes that size as the
 * length prefix. mergeFrom reads tags until 0, the end of the input or of the current submessage,
 * and hands unknown tags to WireFormatNano so they are skipped.
 */
package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * What a log event is about (the live stream).
 */
public interface ClientContent {

  final class LiveStreamPackage extends MessageNano {
    public String identity = "";
    public String anchorUserId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null string is treated like an empty one and is left out.
      if (identity != null && !identity.equals("")) output.writeString(1, identity);
      if (anchorUserId != null && !anchorUserId.equals("")) output.writeString(2, anchorUserId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (identity != null && !identity.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, identity);
      if (anchorUserId != null && !anchorUserId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, anchorUserId);
      return size;
    }

    @Override
    public LiveStreamPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Each tag is the field number times 8 plus the wire type. Tag 10 is field 1
          // length-delimited (1 × 8 + 2), and tag 18 is field 2.
          case 10:
            identity = input.readString();
            break;
          case 18:
            anchorUserId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  final class ContentPackage extends MessageNano {
    public LiveStreamPackage liveStreamPackage = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (liveStreamPackage != null) output.writeMessage(1, liveStreamPackage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (liveStreamPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(1, liveStreamPackage);
      return size;
    }

    @Override
    public ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A second occurrence of field 1 merges into the existing object instead of replacing
            // it. Later non-empty strings overwrite earlier ones, and unset ones leave them alone.
            if (liveStreamPackage == null) liveStreamPackage = new LiveStreamPackage();
            input.readMessage(liveStreamPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
