/*
 * Protocol buffer nano messages for the device, identity, location, network, time and experiment
 * parts of a log event. None of them nests another message; each holds only strings, ints, longs
 * or doubles. All follow one pattern: a field is written only when it differs from its default,
 * and mergeFrom reads tags until 0, skipping unknown ones through WireFormatNano.
 * computeSerializedSize must skip exactly the fields writeTo skips, since an enclosing message
 * uses that size as the length prefix.
 */
package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The basic packages of the common part of a log event.
 */
public interface ClientBase {

  /**
   * Two strings at fields 1 and 2, read from tags 10 and 18. A null string is treated like an
   * empty one and is not written.
   */
  final class DevicePackage extends MessageNano {
    public String osVersion = "";
    public String model = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (osVersion != null && !osVersion.equals("")) output.writeString(1, osVersion);
      if (model != null && !model.equals("")) output.writeString(2, model);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (osVersion != null && !osVersion.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, osVersion);
      if (model != null && !model.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, model);
      return size;
    }

    @Override
    public DevicePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            osVersion = input.readString();
            break;
          case 18:
            model = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * One name and value string pair at fields 1 and 2. With both empty, it writes no bytes of its
   * own.
   */
  final class Experiment extends MessageNano {
    public String name = "";
    public String value = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (name != null && !name.equals("")) output.writeString(1, name);
      if (value != null && !value.equals("")) output.writeString(2, value);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (name != null && !name.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, name);
      if (value != null && !value.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, value);
      return size;
    }

    @Override
    public Experiment mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            name = input.readString();
            break;
          case 18:
            value = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * userId is an int64 varint at field 1: 0 is skipped, and a negative id takes ten bytes.
   * deviceId is the string at field 2.
   */
  final class IdentityPackage extends MessageNano {
    public long userId = 0L;
    public String deviceId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (userId != 0) output.writeInt64(1, userId);
      if (deviceId != null && !deviceId.equals("")) output.writeString(2, deviceId);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (userId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, userId);
      if (deviceId != null && !deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, deviceId);
      return size;
    }

    @Override
    public IdentityPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            userId = input.readInt64();
            break;
          case 18:
            deviceId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * Five strings and two doubles. Doubles use wire type 1, a fixed eight bytes, so latitude at
   * field 5 is read from tag 41 (5 × 8 + 1) and longitude at field 6 from tag 49.
   */
  final class LocationPackage extends MessageNano {
    public String country = "";
    public String province = "";
    public String city = "";
    public String street = "";
    public double latitude = 0D;
    public double longitude = 0D;
    public String unnormalized = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (country != null && !country.equals("")) output.writeString(1, country);
      if (province != null && !province.equals("")) output.writeString(2, province);
      if (city != null && !city.equals("")) output.writeString(3, city);
      if (street != null && !street.equals("")) output.writeString(4, street);
      // The test compares bit patterns, not values. 0.0 is skipped, but -0.0, whose bits differ,
      // is written, and so is NaN.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) output.writeDouble(5, latitude);
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) output.writeDouble(6, longitude);
      if (unnormalized != null && !unnormalized.equals("")) output.writeString(7, unnormalized);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (country != null && !country.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, country);
      if (province != null && !province.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, province);
      if (city != null && !city.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, city);
      if (street != null && !street.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, street);
      // The same bit test keeps the size in step with writeTo: each written double adds one tag
      // byte plus eight data bytes.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) size += CodedOutputByteBufferNano.computeDoubleSize(5, latitude);
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) size += CodedOutputByteBufferNano.computeDoubleSize(6, longitude);
      if (unnormalized != null && !unnormalized.equals("")) size += CodedOutputByteBufferNano.computeStringSize(7, unnormalized);
      return size;
    }

    @Override
    public LocationPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            country = input.readString();
            break;
          case 18:
            province = input.readString();
            break;
          case 26:
            city = input.readString();
            break;
          case 34:
            street = input.readString();
            break;
          case 41:
            latitude = input.readDouble();
            break;
          case 49:
            longitude = input.readDouble();
            break;
          // unnormalized is field 7, after the doubles, read from tag 58 (7 × 8 + 2).
          case 58:
            unnormalized = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * An int32 type and two strings, isp and ip, at fields 1 to 3, read from tags 8, 18 and 26. Only
   * non-default fields are written.
   */
  final class NetworkPackage extends MessageNano {
    public int type = 0;
    public String isp = "";
    public String ip = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) output.writeInt32(1, type);
      if (isp != null && !isp.equals("")) output.writeString(2, isp);
      if (ip != null && !ip.equals("")) output.writeString(3, ip);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (isp != null && !isp.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, isp);
      if (ip != null && !ip.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, ip);
      return size;
    }

    @Override
    public NetworkPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          case 18:
            isp = input.readString();
            break;
          case 26:
            ip = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }

  /**
   * syncStatus is an int32 at field 1 and clientTimeDiff an int64 at field 2. A negative
   * clientTimeDiff is still written, as a ten-byte varint, because only exactly 0 is skipped.
   */
  final class TimePackage extends MessageNano {
    public int syncStatus = 0;
    public long clientTimeDiff = 0L;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (syncStatus != 0) output.writeInt32(1, syncStatus);
      if (clientTimeDiff != 0) output.writeInt64(2, clientTimeDiff);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (syncStatus != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, syncStatus);
      if (clientTimeDiff != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, clientTimeDiff);
      return size;
    }

    @Override
    public TimePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            syncStatus = input.readInt32();
            break;
          case 16:
            // Tag 16 is field 2 with wire type 0, the varint type that int32 and int64 share.
            clientTimeDiff = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            break;
        }
      }
    }
  }
}
