/*
 * Holds two protobuf-nano messages for the shared part of a log event. AppPackage has flat string
 * and int32 fields. CommonPackage groups one AppPackage with identity, device, network, location,
 * time and repeated experiment sub-messages from ClientBase. In each class, writeTo and
 * computeSerializedSize must visit the same fields under the same conditions, because writeMessage
 * puts the computed size before the nested bytes. mergeFrom reads tags until the input ends, so a
 * reader calls it on a fresh or reused instance, and writing needs no other call first.
 */
package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The common part of every log event: who, which app, device, network, place, experiments, clock.
 */
public interface ClientCommon {

  /**
   * Empty strings and zero ints count as unset and are never written, so a reader cannot tell an
   * explicit zero or "" from an absent field.
   */
  final class AppPackage extends MessageNano {
    public String versionName = "";
    public int versionCode = 0;
    public String channel = "";
    public String language = "";
    public int platform = 0;
    public int product = 0;
    public String packageName = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null string is treated like "" and skipped rather than failing. A set string costs tag
      // plus length varint plus UTF-8 bytes: "1.0" gives 1 + 1 + 3 = 5 bytes.
      if (versionName != null && !versionName.equals("")) output.writeString(1, versionName);
      // writeInt32 sign-extends negative values, so a negative code costs a 10-byte varint instead
      // of one or two bytes.
      if (versionCode != 0) output.writeInt32(2, versionCode);
      if (channel != null && !channel.equals("")) output.writeString(3, channel);
      if (language != null && !language.equals("")) output.writeString(4, language);
      if (platform != 0) output.writeInt32(5, platform);
      if (product != 0) output.writeInt32(6, product);
      if (packageName != null && !packageName.equals("")) output.writeString(7, packageName);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each added term must match the matching write in writeTo. If a condition differs, the
      // length prefix written by an enclosing message no longer matches the bytes that follow.
      int size = super.computeSerializedSize();
      if (versionName != null && !versionName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, versionName);
      if (versionCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, versionCode);
      if (channel != null && !channel.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, channel);
      if (language != null && !language.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, language);
      if (platform != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, platform);
      if (product != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, product);
      if (packageName != null && !packageName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(7, packageName);
      return size;
    }

    @Override
    public AppPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag is field number shifted left three bits, OR'd with the wire type. Case 10 is field
        // 1 with wire type 2 (length-delimited): 1<<3 | 2.
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 once the input or the current nested limit is exhausted, which ends
          // this message.
          case 0:
            return this;
          case 10:
            versionName = input.readString();
            break;
          // 16 is field 2 with wire type 0 (varint). A later occurrence of the same tag overwrites
          // the earlier value.
          case 16:
            versionCode = input.readInt32();
            break;
          case 26:
            channel = input.readString();
            break;
          case 34:
            language = input.readString();
            break;
          case 40:
            platform = input.readInt32();
            break;
          case 48:
            product = input.readInt32();
            break;
          case 58:
            packageName = input.readString();
            break;
          // Unknown field numbers, and known numbers arriving with an unexpected wire type, are
          // skipped and not kept, so re-serializing drops them. Parsing stops early only when the
          // skip reports an end-group tag.
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * A null sub-message means absent and is not written. experiment is repeated and starts as an
   * empty array, not null.
   */
  final class CommonPackage extends MessageNano {
    public ClientBase.IdentityPackage identityPackage = null;
    public AppPackage appPackage = null;
    public ClientBase.DevicePackage devicePackage = null;
    public ClientBase.NetworkPackage networkPackage = null;
    public ClientBase.LocationPackage locationPackage = null;
    public ClientBase.Experiment[] experiment = new ClientBase.Experiment[0];
    public ClientBase.TimePackage timePackage = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (identityPackage != null) output.writeMessage(1, identityPackage);
      if (appPackage != null) output.writeMessage(2, appPackage);
      if (devicePackage != null) output.writeMessage(3, devicePackage);
      if (networkPackage != null) output.writeMessage(4, networkPackage);
      if (locationPackage != null) output.writeMessage(5, locationPackage);
      // Each non-null element becomes its own field-6 entry in array order. Null slots are
      // dropped, so a round trip can return fewer elements than were set.
      if (experiment != null) for (ClientBase.Experiment e : experiment) if (e != null) output.writeMessage(6, e);
      if (timePackage != null) output.writeMessage(7, timePackage);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (identityPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(1, identityPackage);
      if (appPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(2, appPackage);
      if (devicePackage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, devicePackage);
      if (networkPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(4, networkPackage);
      if (locationPackage != null) size += CodedOutputByteBufferNano.computeMessageSize(5, locationPackage);
      // Null elements are left out of the size the same way writeTo leaves them out, keeping both
      // in step.
      if (experiment != null) for (ClientBase.Experiment e : experiment) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(6, e);
      if (timePackage != null) size += CodedOutputByteBufferNano.computeMessageSize(7, timePackage);
      return size;
    }

    @Override
    public CommonPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // An existing instance is merged into rather than replaced, so two field-1 entries in
            // the input combine into one identity package.
            if (identityPackage == null) identityPackage = new ClientBase.IdentityPackage();
            input.readMessage(identityPackage);
            break;
          case 18:
            if (appPackage == null) appPackage = new AppPackage();
            input.readMessage(appPackage);
            break;
          case 26:
            if (devicePackage == null) devicePackage = new ClientBase.DevicePackage();
            input.readMessage(devicePackage);
            break;
          case 34:
            if (networkPackage == null) networkPackage = new ClientBase.NetworkPackage();
            input.readMessage(networkPackage);
            break;
          case 42:
            if (locationPackage == null) locationPackage = new ClientBase.LocationPackage();
            input.readMessage(locationPackage);
            break;
          // Every experiment entry makes a new array one longer. With two already read, i is 2, a
          // has length 3, the old two are copied and the new element fills a[2].
          case 50: {
            int i = experiment == null ? 0 : experiment.length;
            ClientBase.Experiment[] a = new ClientBase.Experiment[i + 1];
            if (i > 0) System.arraycopy(experiment, 0, a, 0, i);
            a[i] = new ClientBase.Experiment();
            // readMessage reads the length prefix and limits the nested mergeFrom to exactly that
            // many bytes.
            input.readMessage(a[i]);
            // The field is replaced only after the element parsed. If readMessage throws,
            // experiment still holds the previous array.
            experiment = a;
            break;
          }
          case 58:
            if (timePackage == null) timePackage = new ClientBase.TimePackage();
            input.readMessage(timePackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
