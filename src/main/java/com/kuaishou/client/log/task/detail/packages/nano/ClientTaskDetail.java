/*
 * Defines TaskDetailPackage, a one-field protobuf-nano message carrying a single free-form string
 * as field 1. It writes nothing when that string is null or empty, mirrors that in its size, and
 * on read keeps the last field-1 value while skipping every other tag.
 */
package com.kuaishou.client.log.task.detail.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Free detail of a task event.
 */
public interface ClientTaskDetail {

  final class TaskDetailPackage extends MessageNano {
    public String detail = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null and "" are both skipped, so an unset detail makes the message zero bytes long.
      if (detail != null && !detail.equals("")) output.writeString(1, detail);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (detail != null && !detail.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, detail);
      return size;
    }

    @Override
    public TaskDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            detail = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
