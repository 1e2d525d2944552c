/*
 * Defines the search client log messages and their encoding with the protobuf nano runtime.
 * SearchClientLog is the outer message and holds at most one of SearchRealShowLog, SearchActionLog
 * or SearchKeywordRealShowLog in a single shared slot, chosen by a case number; those messages in
 * turn carry SearchItem and SearchKeywordItem entries. Each message writes itself in writeTo and
 * reports its encoded length in computeSerializedSize, and the two must test the same conditions.
 * Each reads itself in mergeFrom by looping over tags until the input ends. Enum-like values
 * travel as plain ints, whose allowed constants live in the annotation types at the end, and the
 * parsers drop any int outside those lists.
 */
package com.kuaishou.protobuf.search.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Members declared in an interface are implicitly public and static, so each nested class is a
 * top-level-like message type reached through this name.
 */
public interface SearchClientLogProto {

  /**
   * 搜索中使用的日志上报
   */
  @SuppressWarnings("hiding")
  final class SearchClientLog extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created on the first call to emptyArray; volatile so a thread that
     * sees it non-null also sees the finished array.
     */
    private static volatile SearchClientLog[] _emptyArray;

    /**
     * Field numbers of the three members; on the wire each is shifted left by three and ORed with
     * wire type 2, so 1, 2 and 3 become the tags 10, 18 and 26 that mergeFrom matches (3 << 3 | 2
     * = 26).
     */
    public static final int REAL_SHOW_LOG_FIELD_NUMBER = 1;
    public static final int ACTION_LOG_FIELD_NUMBER = 2;
    public static final int KEYWORD_REAL_SHOW_LOG_FIELD_NUMBER = 3;

    /**
     * Which member is held: 0 for none, otherwise the field number 1, 2 or 3; the getters,
     * has-methods, writeTo and computeSerializedSize all branch on it.
     */
    private int logCase_ = 0;
    /**
     * The held member, cast by each getter according to logCase_; it is null once clearLog has
     * run.
     */
    private java.lang.Object log_;

    /**
     * Returns the one shared empty array so callers need not allocate one. The null test is
     * repeated inside the lock because another thread may have created the array while this one
     * waited.
     */
    public static SearchClientLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchClientLog[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Returns 0 when nothing is set, else the held member's field number, which equals the
     * matching *_FIELD_NUMBER constant.
     */
    public int getLogCase() {
      return this.logCase_;
    }

    /**
     * Drops the held member and resets the case to 0; clear() relies on this, and returning this
     * allows chained calls.
     */
    public SearchClientLog clearLog() {
      this.logCase_ = 0;
      this.log_ = null;
      return this;
    }
    // 展示日志：对应SearchRealShowLog
    public SearchRealShowLog getRealShowLog() {
      // Returns null rather than throwing when another member, or none, is held, so callers should
      // test hasRealShowLog or getLogCase first.
      if (this.logCase_ == 1) {
        return (SearchRealShowLog) this.log_;
      }
      return null;
    }
    public boolean hasRealShowLog() { return this.logCase_ == 1; }

    /**
     * Rejects null so that case 1 always pairs with an object writeTo can cast and write. Because
     * all three members share log_, setting this discards whatever member was held before.
     */
    public SearchClientLog setRealShowLog(final SearchRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = 1;
      this.log_ = value;
      return this;
    }

    // 行为日志：对应SearchActionLog
    public SearchActionLog getActionLog() {
      // Yields null unless case 2 is held.
      if (this.logCase_ == 2) {
        return (SearchActionLog) this.log_;
      }
      return null;
    }
    public boolean hasActionLog() { return this.logCase_ == 2; }

    /**
     * Same rule as setRealShowLog: null throws NullPointerException, and any previously held
     * member is replaced.
     */
    public SearchClientLog setActionLog(final SearchActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = 2;
      this.log_ = value;
      return this;
    }

    /**
     * Member for field 3; null unless logCase_ is 3.
     */
    public SearchKeywordRealShowLog getKeywordRealShowLog() {
      if (this.logCase_ == 3) {
        return (SearchKeywordRealShowLog) this.log_;
      }
      return null;
    }
    public boolean hasKeywordRealShowLog() { return this.logCase_ == 3; }

    /**
     * Null throws; on success the case becomes 3 and any other member is dropped.
     */
    public SearchClientLog setKeywordRealShowLog(
        final SearchKeywordRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = 3;
      this.log_ = value;
      return this;
    }


    /**
     * Starts from the cleared state, so a new message holds no member.
     */
    public SearchClientLog() {
      clear();
    }

    /**
     * Resets for reuse; cachedSize -1 marks the serialized size as not yet known, so it is
     * recomputed on the next query.
     */
    public SearchClientLog clear() {
      clearLog();
      this.cachedSize = -1;
      return this;
    }

    /**
     * Writes at most one member, because logCase_ holds a single value; with case 0 nothing of
     * this message's own is written before super.writeTo.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.logCase_ == 1) {
        output.writeMessage(1, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchRealShowLog)this.log_);
      }
      if (this.logCase_ == 2) {
        output.writeMessage(2, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchActionLog)this.log_);
      }
      if (this.logCase_ == 3) {
        output.writeMessage(3, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchKeywordRealShowLog)this.log_);
      }
      super.writeTo(output);
    }

    /**
     * Must add exactly the bytes writeTo writes, since the runtime uses this length when embedding
     * or framing the message; a branch added to one method needs the same branch in the other.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.logCase_ == 1) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(1, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchRealShowLog)this.log_);
      }
      if (this.logCase_ == 2) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(2, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchActionLog)this.log_);
      }
      if (this.logCase_ == 3) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(3, (com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchKeywordRealShowLog)this.log_);
      }
      return size;
    }

    @Override
    public SearchClientLog mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Loops until readTag returns 0, which it does at the end of input.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1, length-delimited. If case 1 is already held, the bytes merge into
          // the existing object; otherwise a fresh one replaces any other member, so the last
          // member on the wire wins. Example: input with field 2 and then field 1 leaves logCase_
          // at 1 and drops the action log.
          case 10: {
            if (this.logCase_ != 1) {
              this.log_ = new com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchRealShowLog();
            }
            input.readMessage((com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchRealShowLog) this.log_);
            this.logCase_ = 1;
            break;
          }
          // Tag 18, field 2, follows the same merge-or-replace rule.
          case 18: {
            if (this.logCase_ != 2) {
              this.log_ = new com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchActionLog();
            }
            input.readMessage((com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchActionLog) this.log_);
            this.logCase_ = 2;
            break;
          }
          // Tag 26, field 3, follows the same merge-or-replace rule.
          case 26: {
            if (this.logCase_ != 3) {
              this.log_ = new com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchKeywordRealShowLog();
            }
            input.readMessage((com.kuaishou.protobuf.search.nano.SearchClientLogProto.SearchKeywordRealShowLog) this.log_);
            this.logCase_ = 3;
            break;
          }
          // Unknown tags are skipped and not kept; a false result from parseUnknownField stops
          // parsing and returns what was read so far.
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a new message; malformed data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static SearchClientLog parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchClientLog(), data);
    }

    /**
     * Reads from the stream's current position until end of input or a stop tag.
     */
    public static SearchClientLog parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchClientLog().mergeFrom(input);
    }
  }

  /**
   * Carries a session id string, an action kind from SearchActionType and an optional SearchItem,
   * as fields 1, 2 and 3.
   */
  @SuppressWarnings("hiding")
  final class SearchActionLog extends
      com.google.protobuf.nano.MessageNano {

    private static volatile SearchActionLog[] _emptyArray;

    /**
     * Must not be set to null: writeTo and computeSerializedSize call equals on it. An empty
     * string is not written.
     */
    public String sessionId;
    /**
     * Should hold a SearchActionType constant; 0 is not written, so unset and 0 look the same
     * after parsing.
     */
    public int actionType;
    /**
     * Null means absent and is not written.
     */
    public SearchItem item;

    public static SearchActionLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchActionLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public SearchActionLog() {
      clear();
    }

    /**
     * Restores exactly the defaults that writeTo omits (empty string, 0, null), so a cleared
     * message writes none of its own fields.
     */
    public SearchActionLog clear() {
      sessionId = "";
      actionType = 0;
      item = null;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Writes fields in field-number order, each only when it differs from its default.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.actionType != 0) {
        output.writeInt32(2, this.actionType);
      }
      if (this.item != null) {
        output.writeMessage(3, this.item);
      }
      super.writeTo(output);
    }

    /**
     * Mirrors the three checks in writeTo; they must stay in step.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.sessionId);
      }
      if (this.actionType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(2, this.actionType);
      }
      if (this.item != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(3, this.item);
      }
      return size;
    }

    @Override
    public SearchActionLog mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sessionId = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint (2 << 3 | 0). Values outside SearchActionType are
          // dropped and the field keeps its prior value; for example, 12 leaves actionType at 0 on
          // a fresh message.
          case 16: {
            final int value = input.readInt32();
            switch (value) {
              case SearchActionType.UNKNOWN_SEARCH_ACTION:
              case SearchActionType.CLICK:
              case SearchActionType.FOLLOW:
              case SearchActionType.LIKE:
              case SearchActionType.CLICK_USER_MORE:
              case SearchActionType.CLICK_USER_TAB:
              case SearchActionType.CLICK_TAG_MORE:
              case SearchActionType.CLICK_TAG_TAB:
              case SearchActionType.CLICK_COMBO_TAB:
              case SearchActionType.CLICK_FEED_TAB: {
                this.actionType = value;
                break;
              }
              default: {
                // Ignore unknown enum values.
              }
            }
            break;
          }
          // Tag 26 is field 3; a second occurrence merges into the existing item rather than
          // replacing it.
          case 26: {
            if (this.item == null) {
              this.item = new SearchItem();
            }
            input.readMessage(this.item);
            break;
          }
          // Unknown fields are skipped, and a false result ends the parse.
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
          }
        }
      }
    }

    /**
     * Wraps the array parse in a fresh message; invalid bytes throw
     * InvalidProtocolBufferNanoException.
     */
    public static SearchActionLog parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchActionLog(), data);
    }

    public static SearchActionLog parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchActionLog().mergeFrom(input);
    }
  }

  /**
   * Pairs a SearchItemType kind (field 1) with a string id (field 2).
   */
  @SuppressWarnings("hiding")
  final class SearchItem extends
      com.google.protobuf.nano.MessageNano {

    private static volatile SearchItem[] _emptyArray;

    /**
     * Varint field 1; 0 is not written.
     */
    public int type;
    /**
     * Must stay non-null, because writeTo calls equals on it; empty is not written.
     */
    public String stringId;

    public static SearchItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public SearchItem() {
      clear();
    }

    /**
     * Resets to the defaults writeTo skips and invalidates the cached size.
     */
    public SearchItem clear() {
      type = 0;
      stringId = "";
      this.cachedSize = -1;
      return this;
    }

    /**
     * Writes the kind before the id, in field-number order.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.stringId.equals("")) {
        output.writeString(2, this.stringId);
      }
      super.writeTo(output);
    }

    /**
     * Must match writeTo's conditions for the length to be right.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, this.type);
      }
      if (!this.stringId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.stringId);
      }
      return size;
    }

    @Override
    public SearchItem mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint (1 << 3 | 0). Only the eight SearchItemType values 0 to 7
          // are stored; any other, such as 9, leaves type unchanged.
          case 8: {
            final int value = input.readInt32();
            switch (value) {
              case SearchItemType.UNKNOWN_SEARCH_ITEM:
              case SearchItemType.USER:
              case SearchItemType.TEXT_TAG:
              case SearchItemType.MMU_TAG:
              case SearchItemType.MUSIC:
              case SearchItemType.PHOTO:
              case SearchItemType.LIVE_STREAM:
              case SearchItemType.MUSIC_ARTIST: {
                this.type = value;
                break;
              }
              default: {
                // Ignore unknown enum values.
              }
            }
            break;
          }
          // Tag 18 is field 2, length-delimited; a repeat overwrites the earlier string.
          case 18: {
            this.stringId = input.readString();
            break;
          }
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new SearchItem.
     */
    public static SearchItem parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchItem(), data);
    }

    public static SearchItem parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchItem().mergeFrom(input);
    }
  }

  /**
   * Wraps one keyword string as field 1.
   */
  @SuppressWarnings("hiding")
  final class SearchKeywordItem extends
      com.google.protobuf.nano.MessageNano {

    private static volatile SearchKeywordItem[] _emptyArray;

    /**
     * Must not be null, because writeTo calls equals on it.
     */
    public String keyword;

    public static SearchKeywordItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchKeywordItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public SearchKeywordItem() {
      clear();
    }

    /**
     * An empty keyword is the default and is omitted on write.
     */
    public SearchKeywordItem clear() {
      keyword = "";
      this.cachedSize = -1;
      return this;
    }

    /**
     * An empty keyword writes nothing, so after a round trip it cannot be told apart from an unset
     * one.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.keyword.equals("")) {
        output.writeString(1, this.keyword);
      }
      super.writeTo(output);
    }

    /**
     * Counts the keyword only under the same condition writeTo uses.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.keyword.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.keyword);
      }
      return size;
    }

    @Override
    public SearchKeywordItem mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10, field 1; later occurrences replace earlier ones.
          case 10: {
            this.keyword = input.readString();
            break;
          }
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
          }
        }
      }
    }

    public static SearchKeywordItem parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchKeywordItem(), data);
    }

    public static SearchKeywordItem parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchKeywordItem().mergeFrom(input);
    }
  }

  /**
   * Holds a session id (field 1), a SearchFromPage value (field 2) and a repeated list of keyword
   * items (field 3).
   */
  @SuppressWarnings("hiding")
  final class SearchKeywordRealShowLog extends
      com.google.protobuf.nano.MessageNano {

    private static volatile SearchKeywordRealShowLog[] _emptyArray;

    public String sessionId;
    // source page for user to trigger search
    public int fromPage;
    /**
     * Repeated field 3. It defaults to the shared empty array rather than null, though writeTo and
     * computeSerializedSize also accept null.
     */
    public SearchKeywordItem[] keywordItem;

    public static SearchKeywordRealShowLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchKeywordRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public SearchKeywordRealShowLog() {
      clear();
    }

    /**
     * Points keywordItem at SearchKeywordItem's shared zero-length array instead of allocating a
     * new one.
     */
    public SearchKeywordRealShowLog clear() {
      sessionId = "";
      fromPage = 0;
      keywordItem = SearchKeywordItem.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    /**
     * Each non-null keyword item becomes its own field-3 record, in array order; null slots are
     * skipped rather than failing.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.fromPage != 0) {
        output.writeInt32(2, this.fromPage);
      }
      if (this.keywordItem != null && this.keywordItem.length > 0) {
        for (int i = 0; i < this.keywordItem.length; i++) {
          final SearchKeywordItem element = this.keywordItem[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * Skips null elements just as writeTo does, so the length stays exact.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.sessionId);
      }
      if (this.fromPage != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(2, this.fromPage);
      }
      if (this.keywordItem != null && this.keywordItem.length > 0) {
        for (int i = 0; i < this.keywordItem.length; i++) {
          final SearchKeywordItem element = this.keywordItem[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public SearchKeywordRealShowLog mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sessionId = input.readString();
            break;
          }
          // Tag 16, field 2: only SearchFromPage values 0 to 5 are stored, and other values leave
          // fromPage as it was.
          case 16: {
            final int value = input.readInt32();
            switch (value) {
              case SearchFromPage.UNKNOWN_PAGE:
              case SearchFromPage.USER_INPUT:
              case SearchFromPage.SUGGESTION:
              case SearchFromPage.CORRECTION:
              case SearchFromPage.HISTORY:
              case SearchFromPage.TRENDING: {
                this.fromPage = value;
                break;
              }
              default: {
                // Ignore unknown enum values.
              }
            }
            break;
          }
          // Tag 26 starts a run of keyword items. getRepeatedFieldArrayLength counts the unbroken
          // run of tag-26 records, including this one, and rewinds the input. New items are
          // appended after existing ones. Example: 2 items held and 3 consecutive records give a
          // new array of 5; slots 0 and 1 are copied, and slots 2 to 4 are parsed.
          case 26: {
            final int length = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 26);
            int i = this.keywordItem == null ? 0 : this.keywordItem.length;
            final SearchKeywordItem[] newArray = new SearchKeywordItem[i + length];
            if (i != 0) {
              java.lang.System.arraycopy(this.keywordItem, 0, newArray, 0, i);
            }
            // After each element except the last, the next tag is consumed here; it is known to be
            // another 26 because the run was counted.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SearchKeywordItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new SearchKeywordItem();
            // The tag after the last element is left for the outer loop, since it belongs to
            // another field or ends the input.
            input.readMessage(newArray[i]);
            this.keywordItem = newArray;
            break;
          }
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new message.
     */
    public static SearchKeywordRealShowLog parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchKeywordRealShowLog(), data);
    }

    public static SearchKeywordRealShowLog parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchKeywordRealShowLog().mergeFrom(input);
    }
  }

  /**
   * Holds a session id as field 1 and a repeated list of SearchItem entries as field 2.
   */
  @SuppressWarnings("hiding")
  final class SearchRealShowLog extends
      com.google.protobuf.nano.MessageNano {

    private static volatile SearchRealShowLog[] _emptyArray;

    public String sessionId;
    /**
     * Repeated field 2; defaults to SearchItem's shared empty array.
     */
    public SearchItem[] item;

    public static SearchRealShowLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public SearchRealShowLog() {
      clear();
    }

    /**
     * Uses the shared empty array, so clearing allocates nothing for the list.
     */
    public SearchRealShowLog clear() {
      sessionId = "";
      item = SearchItem.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    /**
     * Writes the session id, then each non-null item as a separate field-2 record, in array order.
     */
    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.item != null && this.item.length > 0) {
        for (int i = 0; i < this.item.length; i++) {
          final SearchItem element = this.item[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * Mirrors writeTo, including skipping null items.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.sessionId);
      }
      if (this.item != null && this.item.length > 0) {
        for (int i = 0; i < this.item.length; i++) {
          final SearchItem element = this.item[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public SearchRealShowLog mergeFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sessionId = input.readString();
            break;
          }
          // Same counted-run scheme as keywordItem, keyed on tag 18: items already held stay in
          // front and parsed ones follow, so merging twice accumulates.
          case 18: {
            final int length = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 18);
            int i = this.item == null ? 0 : this.item.length;
            final SearchItem[] newArray = new SearchItem[i + length];
            if (i != 0) {
              java.lang.System.arraycopy(this.item, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SearchItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new SearchItem();
            // The final element is read without consuming a tag, leaving the following tag for the
            // outer loop.
            input.readMessage(newArray[i]);
            this.item = newArray;
            break;
          }
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new message.
     */
    public static SearchRealShowLog parseFrom(final byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchRealShowLog(), data);
    }

    public static SearchRealShowLog parseFrom(
            final com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new SearchRealShowLog().mergeFrom(input);
    }
  }

  /**
   * SOURCE retention keeps this annotation out of class files; the type serves as a holder for int
   * constants. SearchKeywordRealShowLog.mergeFrom accepts exactly these values for fromPage, so a
   * new constant needs a matching case label there.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchFromPage {

    public static final int UNKNOWN_PAGE = 0;
    public static final int USER_INPUT = 1;
    public static final int SUGGESTION = 2;
    public static final int CORRECTION = 3;
    public static final int HISTORY = 4;
    public static final int TRENDING = 5;
  }

  /**
   * Int constants for suggestion item kinds, following the same pattern, with 0 as the unknown
   * default.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchSugItemType {

    public static final int UNKNOWN_SUG_ITEM = 0;
    public static final int QUERY = 1;
    public static final int BIGV = 2;
    public static final int USER_FOLLOW = 3;
    public static final int CONTACT = 4;
    public static final int QQ_FRIEND = 5;
  }

  /**
   * The ten values 0 to 9 that SearchActionLog.mergeFrom keeps for actionType; a constant added
   * here without a case label there is dropped on parse.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchActionType {

    public static final int UNKNOWN_SEARCH_ACTION = 0;
    public static final int CLICK = 1;
    public static final int FOLLOW = 2;
    public static final int LIKE = 3;
    public static final int CLICK_USER_MORE = 4;
    public static final int CLICK_USER_TAB = 5;
    public static final int CLICK_TAG_MORE = 6;
    public static final int CLICK_TAG_TAB = 7;
    public static final int CLICK_COMBO_TAB = 8;
    public static final int CLICK_FEED_TAB = 9;
  }

  /**
   * The eight values 0 to 7 that SearchItem.mergeFrom keeps for type; a new constant also needs a
   * matching case label there.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchItemType {

    public static final int UNKNOWN_SEARCH_ITEM = 0;
    public static final int USER = 1;
    public static final int TEXT_TAG = 2;
    public static final int MMU_TAG = 3;
    public static final int MUSIC = 4;
    public static final int PHOTO = 5;
    public static final int LIVE_STREAM = 6;
    public static final int MUSIC_ARTIST = 7;
  }

}
