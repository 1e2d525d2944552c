/*
 * Defines the top-level report messages. ReportEvent carries a client timestamp, a client
 * increment id, a ClientCommon.CommonPackage and either or both of an event package and a stat
 * package. BatchReportEvent wraps repeated ReportEvents under field 1. Writing recurses: the batch
 * sizes and writes each event, which sizes and writes its common, event and stat packages, all
 * through matching computeSerializedSize and writeTo pairs.
 */
package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;

/**
 * 客户端日志: one reported log event (common package plus an event or a stat package) and the batch they are sent in.
 */
public interface ClientLog {

  /**
   * The two ids use unsigned 64-bit wire types but sit in a signed long, so values above
   * Long.MAX_VALUE show up as negative.
   */
  final class ReportEvent extends MessageNano {
    public long clientTimestamp = 0L;
    public long clientIncrementId = 0L;
    public ClientCommon.CommonPackage commonPackage = null;
    public ClientEvent.EventPackage eventPackage = null;
    public ClientStat.StatPackage statPackage = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A negative long is written as a 10-byte varint of its bit pattern. readUInt64 returns the
      // same bits, so the value survives a round trip.
      if (clientTimestamp != 0) output.writeUInt64(1, clientTimestamp);
      if (clientIncrementId != 0) output.writeUInt64(2, clientIncrementId);
      if (commonPackage != null) output.writeMessage(3, commonPackage);
      // Nothing here makes eventPackage and statPackage exclusive. If both are set, both are
      // written.
      if (eventPackage != null) output.writeMessage(4, eventPackage);
      if (statPackage != null) output.writeMessage(5, statPackage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (clientTimestamp != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, clientTimestamp);
      if (clientIncrementId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, clientIncrementId);
      if (commonPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, commonPackage);
      if (eventPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(4, eventPackage);
      if (statPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(5, statPackage);
      return size;
    }

    @Override
    public ReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 8 is field 1 with wire type 0: 1<<3 | 0.
          case 8:
            clientTimestamp = input.readUInt64();
            break;
          case 16:
            clientIncrementId = input.readUInt64();
            break;
          case 26:
            // A repeated field-3 entry merges into the same CommonPackage, so its experiment array
            // keeps growing across entries.
            if (commonPackage == null) commonPackage = new ClientCommon.CommonPackage();
            input.readMessage(commonPackage);
            break;
          case 34:
            if (eventPackage == null) eventPackage = new ClientEvent.EventPackage();
            input.readMessage(eventPackage);
            break;
          case 42:
            if (statPackage == null) statPackage = new ClientStat.StatPackage();
            input.readMessage(statPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * An empty batch writes no bytes at all.
   */
  final class BatchReportEvent extends MessageNano {
    public ReportEvent[] event = new ReportEvent[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Events keep their array order on the wire, and null slots are skipped rather than written
      // as empty messages.
      if (event != null) for (ReportEvent e : event) if (e != null) output.writeMessage(1, e);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (event != null) for (ReportEvent e : event) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
      return size;
    }

    @Override
    public BatchReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // The array grows by one per event. A batch of n events copies about n²/2 references
            // while parsing, and the field is set only after each event parses.
            int i = event == null ? 0 : event.length;
            ReportEvent[] a = new ReportEvent[i + 1];
            if (i > 0) System.arraycopy(event, 0, a, 0, i);
            a[i] = new ReportEvent();
            input.readMessage(a[i]);
            event = a;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
