/*
 * Protocol buffer nano messages for one log event. EventPackage holds up to five kinds of event,
 * and the task, click and show events nest shared ElementPackage, UrlPackage, ResultPackage and
 * ContentPackage blocks. Every class follows one pattern: writeTo emits non-default fields in
 * field-number order, computeSerializedSize adds up those same fields, and mergeFrom loops over
 * tags until 0, skipping unknown ones through WireFormatNano. Size and write must stay in step. A
 * parent writes each child's length, taken from its size, before the child's bytes, and a mismatch
 * misaligns everything after it.
 */
package com.kuaishou.client.log.event.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;

import java.io.IOException;

/**
 * 客户端事件: task, click, show, exception and launch events of the live SDK's log.
 */
public interface ClientEvent {

  /**
   * Three scalar fields defaulting to 0 and the empty string. A field equal to its default is
   * never written, so a reader cannot tell an explicit 0 or empty name from an absent one.
   */
  final class ElementPackage extends MessageNano {
    public int action = 0;
    public String name = "";
    public String params = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Field 1 is written as an int32 varint. A negative action takes ten bytes, and
      // computeInt32Size below counts it the same way.
      if (action != 0) output.writeInt32(1, action);
      if (name != null && !name.equals("")) output.writeString(2, name);
      if (params != null && !params.equals("")) output.writeString(3, params);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The count starts from the base class so that whatever super.writeTo emits at the end of
      // writeTo is counted too.
      int size = super.computeSerializedSize();
      if (action != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, action);
      if (name != null && !name.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, name);
      if (params != null && !params.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, params);
      return size;
    }

    @Override
    public ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, or at the end of the length limit readMessage
        // set for a nested message, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 with wire type 0 (1 × 8 + 0). Tags 18 and 26 are fields 2 and 3 with
          // wire type 2, the length-delimited type strings use.
          case 8:
            action = input.readInt32();
            break;
          case 18:
            name = input.readString();
            break;
          case 26:
            params = input.readString();
            break;
          default:
            // An unknown tag is skipped. If the skip reports false, parsing stops and the fields
            // read so far stay set.
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Same pattern with an int32 at field 1 and a string at field 2. An instance with page 0 and
   * empty params writes no bytes of its own, though a parent that holds it still writes its tag
   * and a zero length.
   */
  final class UrlPackage extends MessageNano {
    public int page = 0;
    public String params = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != 0) output.writeInt32(1, page);
      if (params != null && !params.equals("")) output.writeString(2, params);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, page);
      if (params != null && !params.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, params);
      return size;
    }

    @Override
    public UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            page = input.readInt32();
            break;
          case 18:
            params = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Four fields. timeCost is an int64, so it uses writeInt64 and computeInt64Size. A timeCost of
   * 1500 takes two varint bytes after its one-byte tag, since it is below 16384.
   */
  final class ResultPackage extends MessageNano {
    public int domain = 0;
    public int code = 0;
    public String message = "";
    public long timeCost = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (domain != 0) output.writeInt32(1, domain);
      if (code != 0) output.writeInt32(2, code);
      if (message != null && !message.equals("")) output.writeString(3, message);
      if (timeCost != 0) output.writeInt64(4, timeCost);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (domain != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, domain);
      if (code != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, code);
      if (message != null && !message.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, message);
      if (timeCost != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, timeCost);
      return size;
    }

    @Override
    public ResultPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 8, 16 and 32 are fields 1, 2 and 4 with wire type 0. Field 3 is the string at tag
          // 26 (3 × 8 + 2).
          case 8:
            domain = input.readInt32();
            break;
          case 16:
            code = input.readInt32();
            break;
          case 26:
            message = input.readString();
            break;
          case 32:
            timeCost = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * The largest event: four scalars plus five optional submessages, two of them from ClientContent
   * and ClientTaskDetail. Submessage fields start null, are written only when set, and are created
   * by mergeFrom only when their tag appears.
   */
  final class TaskEvent extends MessageNano {
    public int action = 0;
    public int status = 0;
    public UrlPackage urlPackage = null;
    public ResultPackage resultPackage = null;
    public ClientContent.ContentPackage contentPackage = null;
    public String sessionId = "";
    public int trigger = 0;
    public ClientTaskDetail.TaskDetailPackage taskDetailPackage = null;
    public ElementPackage elementPackage = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (action != 0) output.writeInt32(1, action);
      if (status != 0) output.writeInt32(2, status);
      // writeMessage writes the tag, then the child's size as a length, then the child. A child
      // whose size and writeTo disagree therefore breaks the rest of this message.
      if (urlPackage != null) output.writeMessage(3, urlPackage);
      if (resultPackage != null) output.writeMessage(4, resultPackage);
      if (contentPackage != null) output.writeMessage(5, contentPackage);
      // sessionId is field 6, after the submessages at 3, 4 and 5. Output order follows field
      // numbers, not field declaration order.
      if (sessionId != null && !sessionId.equals("")) output.writeString(6, sessionId);
      if (trigger != 0) output.writeInt32(7, trigger);
      if (taskDetailPackage != null) output.writeMessage(8, taskDetailPackage);
      if (elementPackage != null) output.writeMessage(9, elementPackage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, action);
      if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, status);
      if (urlPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, urlPackage);
      if (resultPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(4, resultPackage);
      if (contentPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(5, contentPackage);
      if (sessionId != null && !sessionId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, sessionId);
      if (trigger != 0) size += CodedOutputByteBufferNano.computeInt32Size(7, trigger);
      if (taskDetailPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(8, taskDetailPackage);
      if (elementPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(9, elementPackage);
      return size;
    }

    @Override
    public TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            action = input.readInt32();
            break;
          case 16:
            status = input.readInt32();
            break;
          // A repeated submessage field merges into the existing object instead of replacing it.
          // If one field-3 block sets page 2 and a later one sets params, urlPackage ends up
          // holding both.
          case 26:
            if (urlPackage == null) urlPackage = new UrlPackage();
            input.readMessage(urlPackage);
            break;
          case 34:
            if (resultPackage == null) resultPackage = new ResultPackage();
            input.readMessage(resultPackage);
            break;
          case 42:
            if (contentPackage == null) contentPackage = new ClientContent.ContentPackage();
            input.readMessage(contentPackage);
            break;
          case 50:
            sessionId = input.readString();
            break;
          // Tag 56 is field 7 with wire type 0 (7 × 8 + 0). Tag 66 is field 8 length-delimited (8
          // × 8 + 2), and tag 74 is field 9.
          case 56:
            trigger = input.readInt32();
            break;
          case 66:
            // readMessage limits the nested read to the block's length and calls the child's own
            // mergeFrom, so the child stops at that limit.
            if (taskDetailPackage == null) taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
            input.readMessage(taskDetailPackage);
            break;
          case 74:
            if (elementPackage == null) elementPackage = new ElementPackage();
            input.readMessage(elementPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Has two ElementPackage fields, numbers 2 and 4, and two UrlPackage fields, numbers 6 and 5.
   * The tag, not the type, decides which one a nested block fills.
   */
  final class ClickEvent extends MessageNano {
    public int type = 0;
    public ElementPackage elementPackage = null;
    public ClientContent.ContentPackage contentPackage = null;
    public ElementPackage referElementPackage = null;
    public UrlPackage referUrlPackage = null;
    public UrlPackage urlPackage = null;
    public String extraMessage = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) output.writeInt32(1, type);
      if (elementPackage != null) output.writeMessage(2, elementPackage);
      if (contentPackage != null) output.writeMessage(3, contentPackage);
      if (referElementPackage != null) output.writeMessage(4, referElementPackage);
      if (referUrlPackage != null) output.writeMessage(5, referUrlPackage);
      if (urlPackage != null) output.writeMessage(6, urlPackage);
      // extraMessage is the only string, field 7, read back from tag 58 (7 × 8 + 2).
      if (extraMessage != null && !extraMessage.equals("")) output.writeString(7, extraMessage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (elementPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(2, elementPackage);
      if (contentPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, contentPackage);
      if (referElementPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(4, referElementPackage);
      if (referUrlPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(5, referUrlPackage);
      if (urlPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(6, urlPackage);
      if (extraMessage != null && !extraMessage.equals("")) size += CodedOutputByteBufferNano.computeStringSize(7, extraMessage);
      return size;
    }

    @Override
    public ClickEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          case 18:
            if (elementPackage == null) elementPackage = new ElementPackage();
            input.readMessage(elementPackage);
            break;
          case 26:
            if (contentPackage == null) contentPackage = new ClientContent.ContentPackage();
            input.readMessage(contentPackage);
            break;
          case 34:
            // Field 4 fills referElementPackage, a separate object from elementPackage at field 2,
            // even though both are ElementPackage.
            if (referElementPackage == null) referElementPackage = new ElementPackage();
            input.readMessage(referElementPackage);
            break;
          case 42:
            if (referUrlPackage == null) referUrlPackage = new UrlPackage();
            input.readMessage(referUrlPackage);
            break;
          case 50:
            if (urlPackage == null) urlPackage = new UrlPackage();
            input.readMessage(urlPackage);
            break;
          case 58:
            extraMessage = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Like ClickEvent but without the refer element or the extra string. Its field numbers differ
   * from ClickEvent's: here urlPackage is 4 and referUrlPackage is 5, against 6 and 5 there. Code
   * copied between the two must keep each class's own numbers.
   */
  final class ShowEvent extends MessageNano {
    public int type = 0;
    public ElementPackage elementPackage = null;
    public ClientContent.ContentPackage contentPackage = null;
    public UrlPackage urlPackage = null;
    public UrlPackage referUrlPackage = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) output.writeInt32(1, type);
      if (elementPackage != null) output.writeMessage(2, elementPackage);
      if (contentPackage != null) output.writeMessage(3, contentPackage);
      if (urlPackage != null) output.writeMessage(4, urlPackage);
      if (referUrlPackage != null) output.writeMessage(5, referUrlPackage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (elementPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(2, elementPackage);
      if (contentPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, contentPackage);
      if (urlPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(4, urlPackage);
      if (referUrlPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(5, referUrlPackage);
      return size;
    }

    @Override
    public ShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          case 18:
            if (elementPackage == null) elementPackage = new ElementPackage();
            input.readMessage(elementPackage);
            break;
          case 26:
            if (contentPackage == null) contentPackage = new ClientContent.ContentPackage();
            input.readMessage(contentPackage);
            break;
          case 34:
            // Tag 34 is field 4 length-delimited and fills urlPackage. Tag 42 is field 5 and fills
            // referUrlPackage.
            if (urlPackage == null) urlPackage = new UrlPackage();
            input.readMessage(urlPackage);
            break;
          case 42:
            if (referUrlPackage == null) referUrlPackage = new UrlPackage();
            input.readMessage(referUrlPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * An int32 type at field 1 and a string message at field 2. With type 0 and an empty message, it
   * writes no bytes of its own.
   */
  final class ExceptionEvent extends MessageNano {
    public int type = 0;
    public String message = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) output.writeInt32(1, type);
      if (message != null && !message.equals("")) output.writeString(2, message);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (message != null && !message.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, message);
      return size;
    }

    @Override
    public ExceptionEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          case 18:
            message = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * An int32 mode at field 1 and an int64 timeCost at field 2, read back through tags 8 and 16.
   * Both use wire type 0, and a zero value is skipped on write.
   */
  final class LaunchEvent extends MessageNano {
    public int mode = 0;
    public long timeCost = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (mode != 0) output.writeInt32(1, mode);
      if (timeCost != 0) output.writeInt64(2, timeCost);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (mode != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
      if (timeCost != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, timeCost);
      return size;
    }

    @Override
    public LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            mode = input.readInt32();
            break;
          case 16:
            timeCost = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Holds the five event kinds as separate optional fields 1 to 5. Nothing here keeps them
   * exclusive: writeTo emits every one that is set, and mergeFrom fills each one as its tag
   * appears.
   */
  final class EventPackage extends MessageNano {
    public TaskEvent taskEvent = null;
    public ClickEvent clickEvent = null;
    public ShowEvent showEvent = null;
    public ExceptionEvent exceptionEvent = null;
    public LaunchEvent launchEvent = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (taskEvent != null) output.writeMessage(1, taskEvent);
      if (clickEvent != null) output.writeMessage(2, clickEvent);
      if (showEvent != null) output.writeMessage(3, showEvent);
      if (exceptionEvent != null) output.writeMessage(4, exceptionEvent);
      if (launchEvent != null) output.writeMessage(5, launchEvent);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Each set event adds its tag, its length varint and its own computed size. This matches the
      // three parts writeMessage emits above.
      if (taskEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(1, taskEvent);
      if (clickEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(2, clickEvent);
      if (showEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(3, showEvent);
      if (exceptionEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(4, exceptionEvent);
      if (launchEvent != null) size += CodedOutputByteBufferNano.computeMessageSize(5, launchEvent);
      return size;
    }

    @Override
    public EventPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10, 18, 26, 34 and 42 are fields 1 to 5, each length-delimited (n × 8 + 2).
          case 10:
            if (taskEvent == null) taskEvent = new TaskEvent();
            input.readMessage(taskEvent);
            break;
          case 18:
            if (clickEvent == null) clickEvent = new ClickEvent();
            input.readMessage(clickEvent);
            break;
          case 26:
            if (showEvent == null) showEvent = new ShowEvent();
            input.readMessage(showEvent);
            break;
          case 34:
            if (exceptionEvent == null) exceptionEvent = new ExceptionEvent();
            input.readMessage(exceptionEvent);
            break;
          case 42:
            if (launchEvent == null) launchEvent = new LaunchEvent();
            input.readMessage(launchEvent);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
