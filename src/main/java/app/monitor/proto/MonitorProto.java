/*
 * Defines a protobuf message, Info, with one repeated bytes field, along with its descriptor,
 * stream parser and builder, built on the protobuf-java GeneratedMessageV3 runtime. The static
 * block builds the file descriptor from serialized descriptor data, and the Info descriptor and
 * field accessor table are read from it. An Info is filled either by PARSER, which runs the stream
 * constructor, or by Builder, whose buildPartial hands its list to the new message. writeTo and
 * getSerializedSize write every data entry as field 1, and equals and hashCode compare the list
 * together with the unknown fields.
 */
package app.monitor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MonitorProto {

  /**
   * The static block below sets this once. Java runs static initializers in textual order, so it
   * is already set when internal_static_Info_descriptor calls getDescriptor().
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
        "\n\rMonitor.proto\022\030com.shopee.monitor.mode" +
            "l\"\024\n\004Info\022\014\n\004data\030\001 \003(\014B\t\242\002\006SHPAPMb\006pro" +
            "to3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{

    });
  }

  /**
   * Info is the first message type in the file descriptor; "Data" is the camel-case field name the
   * accessor table uses for reflective access to the data field.
   */
  private static final Descriptors.Descriptor internal_static_Info_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_Info_fieldAccessorTable =
      new GeneratedMessageV3.FieldAccessorTable(internal_static_Info_descriptor, new String[]{"Data",});

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static final class Info extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final Info DEFAULT_INSTANCE = new Info();
    private static final long serialVersionUID = 0L;
    /**
     * Builds a message straight from the stream constructor; AbstractParser's other parse methods
     * go through this one.
     */
    private static final Parser<Info> PARSER = new AbstractParser<Info>() {
      public MonitorProto.Info parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new MonitorProto.Info(input, extensionRegistry);
      }
    };

    /**
     * Memo for isInitialized: -1 means not yet checked and 1 means initialized; Info has no
     * required fields, so nothing in this class ever sets it to 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Once a message exists this is an empty list, an unmodifiable list, or a list shared from
     * another message; no code in Info mutates it.
     */
    private List<ByteString> data;

    /**
     * Used only by Builder.buildPartial, which assigns data right after; until that assignment
     * data is null.
     */
    private Info(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private Info() {
      data = Collections.emptyList();
    }

    private Info(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0 records whether data has been replaced by a private ArrayList, so the first entry
      // allocates the list and the finally block knows it must freeze it.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default:
            {
              // Unrecognized tags are kept in unknownFields so they can be written out again; a
              // false return means an end-group tag, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. Each
            // occurrence appends one entry, so entries keep their order on the wire.
            case 10: {
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                data = new ArrayList<>();
                mutable_bitField0_ |= 0x00000001;
              }
              data.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read message travels with the exception, so a caller can recover the entries
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even an unfinished message holds an unmodifiable list
        // and built unknown fields.
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          data = Collections.unmodifiableList(data);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static MonitorProto.Info getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return MonitorProto.internal_static_Info_descriptor;
    }

    /**
     * For the default instance, toBuilder returns a fresh empty Builder.
     */
    public static MonitorProto.Info.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public int getDataCount() {
      return data.size();
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public List<ByteString> getDataList() {
      return data;
    }

    public MonitorProto.Info getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public Parser<MonitorProto.Info> getParserForType() {
      return PARSER;
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    public MonitorProto.Info.Builder newBuilderForType() {
      return newBuilder();
    }

    protected MonitorProto.Info.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new MonitorProto.Info.Builder(parent);
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new MonitorProto.Info();
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return MonitorProto.internal_static_Info_fieldAccessorTable.ensureFieldAccessorsInitialized(MonitorProto.Info.class, MonitorProto.Info.Builder.class);
    }

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Any other message is copied in through mergeFrom, which shares this message's list instead
     * of copying its entries.
     */
    public MonitorProto.Info.Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new MonitorProto.Info.Builder() : new MonitorProto.Info.Builder().mergeFrom(this);
    }

    /**
     * Writes each entry as its own field-1 record in list order, then the unknown fields kept from
     * parsing, so a parse-then-write round trip preserves them.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      for (int i = 0; i < data.size(); ++i) {
        output.writeBytes(1, data.get(i));
      }
      unknownFields.writeTo(output);
    }

    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof MonitorProto.Info)) {
        // Objects that are not an Info fall back to the superclass comparison.
        return super.equals(obj);
      }
      MonitorProto.Info other = (MonitorProto.Info) obj;
      boolean result = true;
      result = result && getDataList()
          .equals(other.getDataList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * The result is cached in memoizedSize, because nothing in this class changes a message after
     * it is constructed.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < data.size(); i++) {
          dataSize += CodedOutputStream
              .computeBytesSizeNoTag(data.get(i));
        }
        size += dataSize;
        // Each entry adds one tag byte, because tag 10 fits in a single varint byte. For example,
        // two 3-byte entries give 2 × (1 length byte + 3) = 8, plus 2 tag bytes, for 10.
        size += 1 * getDataList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    public int hashCode() {
      // A cached value of 0 means not yet computed, so a hash that really is 0 is recomputed on
      // every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // The field number and the list hash are mixed in only when data is non-empty, so an empty
      // list hashes the same as an absent field.
      if (getDataCount() > 0) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getDataList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<MonitorProto.Info.Builder>
        implements MessageOrBuilder {
      /**
       * When bit 0 is set, data is a private ArrayList this builder may change. When it is clear,
       * data may be the empty list or shared with a message, and ensureDataIsMutable must copy it
       * before any change.
       */
      private int bitField0;
      private List<ByteString> data = Collections.emptyList();

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // There are no nested message fields that would need field builders.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }

      private void ensureDataIsMutable() {
        if (!((bitField0 & 0x00000001) != 0)) {
          data = new ArrayList<>(data);
          bitField0 |= 0x00000001;
        }
      }

      public MonitorProto.Info.Builder addAllData(Iterable<? extends ByteString> values) {
        ensureDataIsMutable();
        AbstractMessageLite.Builder.addAll(values, data);
        onChanged();
        return this;
      }

      public MonitorProto.Info build() {
        MonitorProto.Info result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Freezes the list and clears bit 0 before handing it over, so a later add on this builder
       * copies the list instead of changing the built message.
       */
      public MonitorProto.Info buildPartial() {
        MonitorProto.Info result = new MonitorProto.Info(this);
        if (((bitField0 & 0x00000001) != 0)) {
          data = Collections.unmodifiableList(data);
          bitField0 = (bitField0 & ~0x00000001);
        }
        result.data = data;
        onBuilt();
        return result;
      }

      /**
       * Resets data to the shared empty list, with bit 0 cleared so the next add allocates a fresh
       * list.
       */
      public MonitorProto.Info.Builder clear() {
        super.clear();
        data = Collections.emptyList();
        bitField0 = (bitField0 & ~0x00000001);
        return this;
      }

      public MonitorProto.Info.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public MonitorProto.Info.Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public MonitorProto.Info.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public MonitorProto.Info.Builder clone() {
        return super.clone();
      }

      public MonitorProto.Info getDefaultInstanceForType() {
        return MonitorProto.Info.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return MonitorProto.internal_static_Info_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MonitorProto.internal_static_Info_fieldAccessorTable.ensureFieldAccessorsInitialized(MonitorProto.Info.class, MonitorProto.Info.Builder.class);
      }

      public final boolean isInitialized() {
        return true;
      }

      public MonitorProto.Info.Builder mergeFrom(Message other) {
        if (other instanceof MonitorProto.Info) {
          return mergeFrom((MonitorProto.Info) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * When parsing fails, the finally block still merges the partial message into this builder
       * before the cause is rethrown, so the builder keeps the entries read so far.
       */
      public MonitorProto.Info.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        MonitorProto.Info parsedMessage = null;
        try {
          parsedMessage = MonitorProto.Info.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (MonitorProto.Info) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public final MonitorProto.Info.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      /**
       * When this builder has no entries, the other message's list is shared directly and bit 0 is
       * cleared, which defers the copy until the next change; otherwise the other entries are
       * appended after the existing ones.
       */
      public MonitorProto.Info.Builder mergeFrom(MonitorProto.Info other) {
        if (other == MonitorProto.Info.getDefaultInstance()) {
          return this;
        }
        if (!other.data.isEmpty()) {
          if (data.isEmpty()) {
            data = other.data;
            bitField0 = (bitField0 & ~0x00000001);
          } else {
            ensureDataIsMutable();
            data.addAll(other.data);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public MonitorProto.Info.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public MonitorProto.Info.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public final MonitorProto.Info.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }
    }
  }
}
