/*
 * Holds four protobuf nano messages for client event logs, each with its own writeTo,
 * computeSerializedSize and mergeFrom. Each message is flat: its fields are only strings and int32
 * values. The nested interfaces hold plain int constants for the int fields. The code never checks
 * field values against these constants, so any int is written and read back as it is. Every
 * message follows the same rule: the zero value of a field, or a null or empty string, is never
 * put on the wire.
 */
package com.kuaishou.protobuf.log.event.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 客户端事件日志: the event messages the SDK's loggers fill.
 */
public interface ClientEvent {

  /**
   * Two string fields, 1 and 2. A null string is treated like an empty one and left out, but
   * mergeFrom only ever assigns the strings it reads.
   */
  final class ElementPackage extends MessageNano {
    public String action = "";
    public String params = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // The checks here must match those in computeSerializedSize field by field. If they differ,
      // the size reported before writing will not match the bytes actually written.
      if (action != null && !action.isEmpty()) output.writeString(1, action);
      if (params != null && !params.isEmpty()) output.writeString(2, params);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != null && !action.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, action);
      if (params != null && !params.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, params);
      return size;
    }

    /**
     * A repeated tag overwrites the earlier value, so the last occurrence wins. For example, two
     * field-1 entries "a" then "b" leave action as "b".
     */
    @Override
    public ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            action = input.readString();
            break;
          case 18:
            params = input.readString();
            break;
          // WireFormatNano.parseUnknownField skips the field and does not store it, so a rewrite
          // drops fields this class does not declare. A false result stops the read early and
          // keeps what was parsed so far.
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  final class UrlPackage extends MessageNano {
    /**
     * UNKNOWN_PAGE_TYPE is 0. Because writeTo skips zero, setting pageType to it sends nothing,
     * and the reader sees the same 0 default.
     */
    public interface PageType {
      int UNKNOWN_PAGE_TYPE = 0;
      int NATIVE = 1;
      int H5 = 2;
      int MINA = 3;
    }

    public String page = "";
    public String identity = "";
    public int pageType = 0;
    public String params = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != null && !page.isEmpty()) output.writeString(1, page);
      if (identity != null && !identity.isEmpty()) output.writeString(2, identity);
      // Negative int32 values are sign-extended by the protobuf standard and take ten varint
      // bytes. Small positive ones such as H5 = 2 take one byte after the tag.
      if (pageType != 0) output.writeInt32(3, pageType);
      if (params != null && !params.isEmpty()) output.writeString(4, params);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != null && !page.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, page);
      if (identity != null && !identity.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, identity);
      if (pageType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, pageType);
      if (params != null && !params.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(4, params);
      return size;
    }

    @Override
    public UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            page = input.readString();
            break;
          case 18:
            identity = input.readString();
            break;
          case 24:
            pageType = input.readInt32();
            break;
          // Tag 34 is (4 << 3) | 2, a length-delimited field 4. Tags 10 and 18 likewise give
          // fields 1 and 2, and 24 gives field 3 as a varint.
          case 34:
            params = input.readString();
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
   * Two int32 fields whose values come from ActionType and Status. Since both zero constants mean
   * unknown, an event with neither field set serializes to zero bytes of its own.
   */
  final class ShowEvent extends MessageNano {
    public interface ActionType {
      int UNKNOWN_ACTION_TYPE = 0;
      int CLICK = 1;
      int UP_PULL = 2;
      int DOWN_PULL = 3;
      int LEFT_PULL = 4;
      int RIGHT_PULL = 5;
    }
    public interface Status {
      int UNKNOWN_STATUS = 0;
      int SUCCESS = 1;
      int FAIL = 2;
    }

    public int actionType = 0;
    public int status = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (actionType != 0) output.writeInt32(1, actionType);
      if (status != 0) output.writeInt32(2, status);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (actionType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, actionType);
      if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, status);
      return size;
    }

    @Override
    public ShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint, and 16 is field 2.
          case 8:
            actionType = input.readInt32();
            break;
          case 16:
            status = input.readInt32();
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
   * Holds a string action and four int32 fields, each field matched to one of the nested constant
   * interfaces. The order in writeTo follows the field numbers 1 to 5, and mergeFrom accepts them
   * in any order.
   */
  final class TaskEvent extends MessageNano {
    public interface Type {
      int UNKNOWN_TYPE = 0;
      int BACKGROUND_TASK_EVENT = 1;
      int STAY_LENGTH_STAT_EVENT = 2;
      int USER_OPERATION = 3;
    }
    public interface Status {
      int UNKNOWN_STATUS = 0;
      int START = 1;
      int PROCESSING = 2;
      int FINISH = 3;
      int FAIL = 4;
      int SUCCESS = 5;
      int CANCEL = 6;
      int PAUSE = 7;
      int RESUME = 8;
      int RETRY = 9;
      int PENDING = 10;
    }
    /**
     * OperationType and OperationDirection are separate fields. A drag to the left, for example,
     * is operationType 4 with operationDirection 1.
     */
    public interface OperationType {
      int UNKNOWN_OPERATION = 0;
      int CLICK = 1;
      int DOUBLE_CLICK = 2;
      int TRIPLE_CLICK = 3;
      int DRAG = 4;
      int SCALE = 5;
      int LONG_PRESS = 6;
      int PULL = 7;
      int PULL_UP = 8;
      int PULL_DOWN = 9;
    }
    public interface OperationDirection {
      int UNKNOWN_OPERATION_DIRECTION = 0;
      int LEFT = 1;
      int RIGHT = 2;
      int UP = 3;
      int DOWN = 4;
    }

    public String action = "";
    public int type = 0;
    public int status = 0;
    public int operationType = 0;
    public int operationDirection = 0;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (action != null && !action.isEmpty()) output.writeString(1, action);
      if (type != 0) output.writeInt32(2, type);
      if (status != 0) output.writeInt32(3, status);
      if (operationType != 0) output.writeInt32(4, operationType);
      if (operationDirection != 0) output.writeInt32(5, operationDirection);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != null && !action.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, action);
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, type);
      if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, status);
      if (operationType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, operationType);
      if (operationDirection != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, operationDirection);
      return size;
    }

    @Override
    public TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            action = input.readString();
            break;
          case 16:
            type = input.readInt32();
            break;
          case 24:
            status = input.readInt32();
            break;
          case 32:
            operationType = input.readInt32();
            break;
          // Tag 40 is (5 << 3) | 0, the varint for field 5.
          case 40:
            operationDirection = input.readInt32();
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
