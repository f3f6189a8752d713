/*
 * Defines the protobuf-lite messages that describe a scene: float vectors, a 16-float matrix,
 * samplers and textures, surfaces and materials, geometry, models, nodes, scenes, layers and, at
 * the top, Project, which holds a list of Layer2 entries. Each message is built through its nested
 * Builder, whose bitField records which fields are set. buildPartial copies values and has-bits
 * into a new message, and build also rejects missing required fields. Bytes are read by each
 * Builder's stream mergeFrom, which dispatches on wire tags, and written by writeTo, which fills
 * the memoized sizes first. Only Texture, Model and Project offer parseFrom(byte[]).
 */
package com.renvinor.scene;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Holds no state of its own; every message type is a static nested class with a matching OrBuilder
 * interface and a nested Builder.
 */
public final class StyleProto {
  /**
   * Declares no accessors, so code typed against this interface can only use what
   * MessageLiteOrBuilder offers; Vec3 and Vec3.Builder both implement it.
   */
  public interface Vec3OrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Three required floats. A Vec3 counts as initialized only when all three has-bits are set, and
   * Vec3Pair passes that requirement up to any message that holds a pair.
   */
  public static final class Vec3 extends
      GeneratedMessageLite
      implements Vec3OrBuilder {
    // Use Vec3.newBuilder() to construct.
    private Vec3(Builder builder) {
      super(builder);
    }
    /**
     * Used only by the static initializer for the shared empty instance; the fields keep Java
     * defaults until initFields runs.
     */
    private Vec3(boolean noInit) {}
    
    /**
     * Shared empty Vec3 with every has-bit clear. Builders compare against it by identity to skip
     * merges, so this one object must be what getDefaultInstance returns everywhere.
     */
    private static final Vec3 defaultInstance;
    public static Vec3 getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance-level access to the same shared empty Vec3, for callers that only hold a message
     * reference.
     */
    public Vec3 getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 first, 0x2 second, 0x4 third. Assigned once by buildPartial and zero on the
     * default instance.
     */
    private int bitField;
    // required float first = 1;
    private float first_;
    public boolean hasFirst() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0F when the field was never set, so hasFirst is the only way to tell an explicit
     * zero from an absent value.
     */
    public float getFirst() {
      return first_;
    }
    
    // required float second = 2;
    private float second_;
    public boolean hasSecond() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public float getSecond() {
      return second_;
    }
    
    // required float third = 3;
    private float third_;
    public boolean hasThird() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public float getThird() {
      return third_;
    }
    
    /**
     * Runs only for the default instance; built messages receive every field from buildPartial
     * instead.
     */
    private void initFields() {
      first_ = 0F;
      second_ = 0F;
      third_ = 0F;
    }
    /**
     * Tri-state cache: -1 not yet computed, 0 false, 1 true. Caching holds because a built Vec3
     * never changes its has-bits.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Stops at the first missing field; with only first and second set the check reaches
      // hasThird, caches 0 and returns false.
      if (!hasFirst()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSecond()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasThird()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The result is discarded; the call fills memoizedSerializedSize so the size is computed
      // once per message rather than on every length query.
      getSerializedSize();
      // Only present fields are written, in field-number order, and an unset float is left out
      // rather than written as 0.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, second_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, third_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each present float costs one tag byte plus four fixed bytes, so a full Vec3 is 3 × 5 = 15
     * bytes and an empty one is 0.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks the size as not yet computed; a real size is never negative, so any other value
      // is returned as is.
      if (size != -1) return size;
    
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, second_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, third_);
      }
      // Caching is valid because nothing changes a built message's fields after buildPartial
      // returns it.
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handed to the superclass's replacement object instead of writing these
     * fields directly.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields that are set in prototype into a fresh builder; passing the default
     * instance gives an empty builder.
     */
    public static Builder newBuilder(Vec3 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starting point for editing an existing Vec3: the returned builder is independent, so changes
     * to it never reach this message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of Vec3. Its bitField uses the same layout as the message's, so
     * buildPartial copies the bits one to one. The builder stays usable after build and shares no
     * mutable state with the messages it produced.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Vec3, Builder>
        implements Vec3OrBuilder {
      /**
       * Has-bits in the same layout as Vec3.bitField: 0x1 first, 0x2 second, 0x4 third.
       */
      private int bitField;
      private float first_;
      private float second_;
      private float third_;

      // Construct using Vec3.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty hook, called only from the constructor.
       */
      private void maybeForceBuilderInitialization() {}
      
      /**
       * Sole way to construct a builder, reached through Vec3.newBuilder.
       */
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each float to 0F and clears its has-bit, so the builder matches a fresh
       * newBuilder() afterwards.
       */
      public Builder clear() {
        super.clear();
        first_ = 0F;
        bitField = (bitField & ~0x00000001);
        second_ = 0F;
        bitField = (bitField & ~0x00000002);
        third_ = 0F;
        bitField = (bitField & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshots the current state through buildPartial and merges it into a new builder. Unset
       * fields are not carried over, but in this builder an unset field always holds 0F anyway.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      /**
       * Builders answer with the message type's shared empty instance, which the runtime uses as a
       * type witness.
       */
      public Vec3 getDefaultInstanceForType() {
        return Vec3.getDefaultInstance();
      }
      
      /**
       * Throws the runtime's UninitializedMessageException if any of the three floats is missing;
       * buildPartial returns an incomplete Vec3 without throwing.
       */
      public Vec3 build() {
        Vec3 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Creates the message through the builder constructor, then copies every value and only the
       * set has-bits. The builder is left unchanged, so repeated calls give independent messages
       * with equal content.
       */
      public Vec3 buildPartial() {
        Vec3 result = new Vec3(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        // Bits are copied one by one into a fresh int; with matching layouts a builder bitField of
        // 0x5 (first and third) yields a message bitField of 0x5.
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.first_ = first_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.second_ = second_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.third_ = third_;
        // Assigned last so the new message's has-bits appear only after all values are in place.
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Overwrites only the fields present in other. Merging a Vec3 that sets only third = 9 into
       * a builder holding (1, 2, 3) gives (1, 2, 9).
       */
      public Builder mergeFrom(Vec3 other) {
        // Identity test against the shared empty instance; it has no has-bits, so skipping it
        // changes nothing.
        if (other == Vec3.getDefaultInstance()) return this;
        if (other.hasFirst()) {
          setFirst(other.getFirst());
        }
        if (other.hasSecond()) {
          setSecond(other.getSecond());
        }
        if (other.hasThird()) {
          setThird(other.getThird());
        }
        return this;
      }
      
      /**
       * Same rule as the message's isInitialized but not cached, because the builder can change
       * between calls.
       */
      public final boolean isInitialized() {
        if (!hasFirst()) {
          
          return false;
        }
        if (!hasSecond()) {
          
          return false;
        }
        if (!hasThird()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Reads tags until the input ends or an end-group tag appears, storing recognised fields and
       * passing the rest to parseUnknownField. A field seen twice keeps the later value.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // A tag packs field number and wire type as (number << 3) | type; floats use wire type
          // 5, so field 1 is 13, field 2 is 21 and field 3 is 29.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is exhausted, which ends this message.
            case 0:
              
              return this;
            default: {
              // parseUnknownField skips a field this type does not know; it returns false for an
              // end-group tag, which ends this message too.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 13: {
              // Marks first as present, then reads four little-endian bytes as the float.
              bitField |= 0x00000001;
              first_ = input.readFloat();
              break;
            }
            case 21: {
              bitField |= 0x00000002;
              second_ = input.readFloat();
              break;
            }
            case 29: {
              bitField |= 0x00000004;
              third_ = input.readFloat();
              break;
            }
          }
        }
      }
      
      
      // required float first = 1;
      public boolean hasFirst() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Any float, including 0F or NaN, marks the field as present; only clear() removes the mark.
       */
      public Builder setFirst(float value) {
        bitField |= 0x00000001;
        first_ = value;
        
        return this;
      }
      
      // required float second = 2;
      public boolean hasSecond() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Builder setSecond(float value) {
        bitField |= 0x00000002;
        second_ = value;
        
        return this;
      }
      
      // required float third = 3;
      public boolean hasThird() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      public Builder setThird(float value) {
        bitField |= 0x00000004;
        third_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Builds the shared empty instance without a builder; its bitField stays 0, so every has
      // method on it returns false.
      defaultInstance = new Vec3(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Vec4 and its builder; it adds no methods.
   */
  public interface Vec4OrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Four required floats, laid out like Vec3 with a fourth field; Surface holds one as its
   * optional color.
   */
  public static final class Vec4 extends
      GeneratedMessageLite
      implements Vec4OrBuilder {
    // Use Vec4.newBuilder() to construct.
    private Vec4(Builder builder) {
      super(builder);
    }
    /**
     * Used only by the static initializer; the object is completed by initFields.
     */
    private Vec4(boolean noInit) {}
    
    /**
     * Shared empty Vec4; Surface uses it as the color placeholder, and builders compare against it
     * by identity.
     */
    private static final Vec4 defaultInstance;
    public static Vec4 getDefaultInstance() {
      return defaultInstance;
    }
    
    public Vec4 getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 first, 0x2 second, 0x4 third, 0x8 fourth.
     */
    private int bitField;
    // required float first = 1;
    private float first_;
    public boolean hasFirst() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    public float getFirst() {
      return first_;
    }
    
    // required float second = 2;
    private float second_;
    public boolean hasSecond() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public float getSecond() {
      return second_;
    }
    
    // required float third = 3;
    private float third_;
    public boolean hasThird() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public float getThird() {
      return third_;
    }
    
    // required float fourth = 4;
    private float fourth_;
    public boolean hasFourth() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    /**
     * Returns 0F when fourth was never set; check hasFourth before trusting the value.
     */
    public float getFourth() {
      return fourth_;
    }
    
    /**
     * Sets the default instance's fields; built messages get theirs from buildPartial.
     */
    private void initFields() {
      first_ = 0F;
      second_ = 0F;
      third_ = 0F;
      fourth_ = 0F;
    }
    /**
     * -1 unknown, 0 false, 1 true; the first call computes and stores the answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasFirst()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSecond()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasThird()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // The fourth float is required too, so a Vec4 with only three values set is not initialized
      // and build() throws for it.
      if (!hasFourth()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache first; the returned value is not needed here.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, second_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, third_);
      }
      // Field 4 is written after the other three, keeping field-number order on the wire.
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, fourth_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Five bytes per present float, so a full Vec4 is 20 bytes; the sum is cached in
     * memoizedSerializedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size when one was already computed.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, second_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, third_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, fourth_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization to the superclass's replacement object.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * A builder seeded with every field prototype has set; unset fields stay 0F with their bits
     * clear.
     */
    public static Builder newBuilder(Vec4 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies this message into a new independent builder.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable builder for Vec4, with the same has-bit layout as the message.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Vec4, Builder>
        implements Vec4OrBuilder {
      /**
       * 0x1 first, 0x2 second, 0x4 third, 0x8 fourth, exactly as in Vec4.bitField.
       */
      private int bitField;
      private float first_;
      private float second_;
      private float third_;
      private float fourth_;

      // Construct using Vec4.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty hook called from the constructor.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Returns all four floats to 0F and clears their bits, so build() would then fail on the
       * first required check.
       */
      public Builder clear() {
        super.clear();
        first_ = 0F;
        bitField = (bitField & ~0x00000001);
        second_ = 0F;
        bitField = (bitField & ~0x00000002);
        third_ = 0F;
        bitField = (bitField & ~0x00000004);
        fourth_ = 0F;
        bitField = (bitField & ~0x00000008);
        return this;
      }
      
      /**
       * New builder holding the same set fields as this one, taken through a buildPartial
       * snapshot.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Vec4 getDefaultInstanceForType() {
        return Vec4.getDefaultInstance();
      }
      
      /**
       * Throws when any of the four floats is unset; the exception carries the partial result.
       */
      public Vec4 build() {
        Vec4 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies values unconditionally and has-bits only where set; a builder bitField of 0xF gives
       * a complete Vec4.
       */
      public Vec4 buildPartial() {
        Vec4 result = new Vec4(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.first_ = first_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.second_ = second_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.third_ = third_;
        // The fourth bit, 0x8, maps to the same position in the message.
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000008;
        }
        result.fourth_ = fourth_;
        // The finished has-bit word is stored in one assignment after every value is copied.
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Field-wise overwrite from other; absent fields in other leave this builder's values alone.
       */
      public Builder mergeFrom(Vec4 other) {
        // The shared empty instance sets nothing, so merging it is skipped.
        if (other == Vec4.getDefaultInstance()) return this;
        if (other.hasFirst()) {
          setFirst(other.getFirst());
        }
        if (other.hasSecond()) {
          setSecond(other.getSecond());
        }
        if (other.hasThird()) {
          setThird(other.getThird());
        }
        if (other.hasFourth()) {
          setFourth(other.getFourth());
        }
        return this;
      }
      
      /**
       * Uncached check over all four has-bits.
       */
      public final boolean isInitialized() {
        if (!hasFirst()) {
          
          return false;
        }
        if (!hasSecond()) {
          
          return false;
        }
        if (!hasThird()) {
          
          return false;
        }
        if (!hasFourth()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Tag loop for Vec4; unknown fields are skipped and the last value of a repeated field wins.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Float tags for fields 1 to 4 are 13, 21, 29 and 37, each (number << 3) | 5.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag; any other unknown field has already been skipped.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 13: {
              bitField |= 0x00000001;
              first_ = input.readFloat();
              break;
            }
            case 21: {
              bitField |= 0x00000002;
              second_ = input.readFloat();
              break;
            }
            case 29: {
              bitField |= 0x00000004;
              third_ = input.readFloat();
              break;
            }
            // 37 = (4 << 3) | 5, the fixed32 tag for field 4.
            case 37: {
              bitField |= 0x00000008;
              fourth_ = input.readFloat();
              break;
            }
          }
        }
      }
      
      
      // required float first = 1;
      public boolean hasFirst() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      public Builder setFirst(float value) {
        bitField |= 0x00000001;
        first_ = value;
        
        return this;
      }
      
      // required float second = 2;
      public boolean hasSecond() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Builder setSecond(float value) {
        bitField |= 0x00000002;
        second_ = value;
        
        return this;
      }
      
      // required float third = 3;
      public boolean hasThird() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      public Builder setThird(float value) {
        bitField |= 0x00000004;
        third_ = value;
        
        return this;
      }
      
      // required float fourth = 4;
      public boolean hasFourth() {
        return ((bitField & 0x00000008) == 0x00000008);
      }
      /**
       * Marks fourth present; the value is stored without checks.
       */
      public Builder setFourth(float value) {
        bitField |= 0x00000008;
        fourth_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Shared empty Vec4, all has-bits clear.
      defaultInstance = new Vec4(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Vec3Pair and its builder; it adds no methods.
   */
  public interface Vec3PairOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Two required Vec3 values; Model and Scene use one as bounds and Layer2 as range. A pair is
   * initialized only when both are present and each has all three floats.
   */
  public static final class Vec3Pair extends
      GeneratedMessageLite
      implements Vec3PairOrBuilder {
    // Use Vec3Pair.newBuilder() to construct.
    private Vec3Pair(Builder builder) {
      super(builder);
    }
    /**
     * Reserved for building the shared empty instance.
     */
    private Vec3Pair(boolean noInit) {}
    
    /**
     * Shared empty pair whose fields point at Vec3's shared empty instance.
     */
    private static final Vec3Pair defaultInstance;
    public static Vec3Pair getDefaultInstance() {
      return defaultInstance;
    }
    
    public Vec3Pair getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 first, 0x2 second.
     */
    private int bitField;
    // required Vec3 first = 1;
    private Vec3 first_;
    public boolean hasFirst() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Never null: an unset first is Vec3's shared empty instance, so calling getFirst().getThird()
     * returns 0F instead of failing.
     */
    public Vec3 getFirst() {
      return first_;
    }
    
    // required Vec3 second = 2;
    private Vec3 second_;
    public boolean hasSecond() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public Vec3 getSecond() {
      return second_;
    }
    
    /**
     * Points both fields at the empty Vec3, which is why getFirst and getSecond never return null
     * on the default instance.
     */
    private void initFields() {
      first_ = Vec3.getDefaultInstance();
      second_ = Vec3.getDefaultInstance();
    }
    /**
     * Cache of the result below; the nested Vec3 checks also cache in their own objects.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Presence is checked before nested completeness, so an absent first is caught here and
      // never reaches getFirst().isInitialized().
      if (!hasFirst()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSecond()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // A first that is present but partial, for example with third unset, also makes the pair
      // uninitialized.
      if (!getFirst().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getSecond().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The parent's size pass also computes each child's size, so the length prefixes written by
      // writeMessage come from caches.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        // Written as tag 10 followed by the Vec3's byte length and then its bytes.
        output.writeMessage(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, second_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * A full Vec3 costs 15 bytes plus one tag byte and one length byte, so a pair with both set is
     * 2 × 17 = 34 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A stored size is reused without recomputing the nested sizes.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, first_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, second_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is delegated to the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Fresh builder merged from prototype; because it merges, nested Vec3 values are combined
     * field by field with the builder's empty defaults.
     */
    public static Builder newBuilder(Vec3Pair prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Vec3Pair. Nested values are held as built Vec3 messages, not nested builders, so
     * changing one means replacing it or merging into it.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Vec3Pair, Builder>
        implements Vec3PairOrBuilder {
      /**
       * 0x1 first, 0x2 second, the same layout as Vec3Pair.bitField.
       */
      private int bitField;
      /**
       * Starts at the empty Vec3 so getFirst on a fresh builder returns a usable message rather
       * than null.
       */
      private Vec3 first_ = Vec3.getDefaultInstance();
      private Vec3 second_ = Vec3.getDefaultInstance();

      // Construct using Vec3Pair.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty; the constructor calls it and nothing else does.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Puts both fields back to the empty Vec3 and clears their bits.
       */
      public Builder clear() {
        super.clear();
        first_ = Vec3.getDefaultInstance();
        bitField = (bitField & ~0x00000001);
        second_ = Vec3.getDefaultInstance();
        bitField = (bitField & ~0x00000002);
        return this;
      }
      
      /**
       * Copies this builder through a partial build; the Vec3 objects are shared, which is
       * harmless since built messages do not change.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Vec3Pair getDefaultInstanceForType() {
        return Vec3Pair.getDefaultInstance();
      }
      
      /**
       * Throws unless both Vec3 fields are present and each of them is complete.
       */
      public Vec3Pair build() {
        Vec3Pair result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies both references and the set bits; no nested copy is made.
       */
      public Vec3Pair buildPartial() {
        Vec3Pair result = new Vec3Pair(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.first_ = first_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.second_ = second_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Uses mergeFirst and mergeSecond instead of the setters, so nested floats merge field by
       * field rather than being replaced wholesale.
       */
      public Builder mergeFrom(Vec3Pair other) {
        // Nothing to merge from the empty instance.
        if (other == Vec3Pair.getDefaultInstance()) return this;
        if (other.hasFirst()) {
          mergeFirst(other.getFirst());
        }
        if (other.hasSecond()) {
          mergeSecond(other.getSecond());
        }
        return this;
      }
      
      /**
       * Recomputed on every call; the nested isInitialized calls on built Vec3 values are cached
       * on their side.
       */
      public final boolean isInitialized() {
        if (!hasFirst()) {
          
          return false;
        }
        if (!hasSecond()) {
          
          return false;
        }
        // getFirst is the empty Vec3 when unset, but this line is reached only after hasFirst
        // passed.
        if (!getFirst().isInitialized()) {
          
          return false;
        }
        if (!getSecond().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses a pair; nested messages are read into sub-builders and stored as built Vec3 values.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          // Tags 10 and 18 are (1 << 3) | 2 and (2 << 3) | 2, the length-delimited form used for
          // nested messages.
          switch (tag) {
            case 0:
              
              return this;
            default: {
              // Unknown fields are skipped; false only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              Vec3.Builder subBuilder = Vec3.newBuilder();
              // A second occurrence of field 1 merges into the first one read, so input carrying
              // first = (1,2,3) and then first = (third 9) yields (1,2,9).
              if (hasFirst()) {
                subBuilder.mergeFrom(getFirst());
              }
              // readMessage reads the length prefix, limits the reads to that many bytes and runs
              // the Vec3 parser inside them.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial keeps an incomplete Vec3 without throwing; completeness is judged
              // later by isInitialized.
              setFirst(subBuilder.buildPartial());
              break;
            }
            case 18: {
              Vec3.Builder subBuilder = Vec3.newBuilder();
              // Same merge-on-repeat rule as field 1.
              if (hasSecond()) {
                subBuilder.mergeFrom(getSecond());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSecond(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required Vec3 first = 1;
      public boolean hasFirst() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      public Vec3 getFirst() {
        return first_;
      }
      /**
       * A null value throws NullPointerException before anything changes, so the field and its bit
       * stay as they were.
       */
      public Builder setFirst(Vec3 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        first_ = value;
        
        bitField |= 0x00000001;
        return this;
      }
      /**
       * If a non-empty first is already present, value's set floats overwrite it field by field;
       * otherwise value replaces it outright. Unlike setFirst there is no null check here.
       */
      public Builder mergeFirst(Vec3 value) {
        // The identity test against the empty Vec3 sends an empty placeholder down the replace
        // branch, which gives the same result as merging into it.
        if (((bitField & 0x00000001) == 0x00000001) &&
            first_ != Vec3.getDefaultInstance()) {
          first_ =
            Vec3.newBuilder(first_).mergeFrom(value).buildPartial();
        } else {
          first_ = value;
        }
        
        // Marked present in both branches.
        bitField |= 0x00000001;
        return this;
      }
      
      // required Vec3 second = 2;
      public boolean hasSecond() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Vec3 getSecond() {
        return second_;
      }
      /**
       * Rejects null, then stores the reference and marks second present.
       */
      public Builder setSecond(Vec3 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        second_ = value;
        
        bitField |= 0x00000002;
        return this;
      }
      /**
       * Merges value's set floats into an existing non-empty second, otherwise stores value
       * itself.
       */
      public Builder mergeSecond(Vec3 value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            second_ != Vec3.getDefaultInstance()) {
          second_ =
            Vec3.newBuilder(second_).mergeFrom(value).buildPartial();
        } else {
          second_ = value;
        }
        
        bitField |= 0x00000002;
        return this;
      }
      
    }
    
    static {
      // Shared empty pair; both fields point at the empty Vec3.
      defaultInstance = new Vec3Pair(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Matrix4 and its builder; it adds no methods.
   */
  public interface Matrix4OrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Sixteen required floats, fields 1 to 16. Field n uses has-bit 1 << (n - 1), so m00 is 0x1 and
   * m33 is 0x8000; Node holds an optional Matrix4 as its transform.
   */
  public static final class Matrix4 extends
      GeneratedMessageLite
      implements Matrix4OrBuilder {
    // Use Matrix4.newBuilder() to construct.
    private Matrix4(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Matrix4(boolean noInit) {}
    
    /**
     * Shared empty matrix with all sixteen bits clear, used as Node's transform placeholder.
     */
    private static final Matrix4 defaultInstance;
    public static Matrix4 getDefaultInstance() {
      return defaultInstance;
    }
    
    public Matrix4 getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Sixteen has-bits from 0x1 to 0x8000; a complete matrix has bitField 0xFFFF.
     */
    private int bitField;
    // required float m00 = 1;
    private float m00_;
    public boolean hasM00() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0F when m00 is unset; an empty Matrix4 reads as all zeros.
     */
    public float getM00() {
      return m00_;
    }
    
    // required float m01 = 2;
    private float m01_;
    public boolean hasM01() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public float getM01() {
      return m01_;
    }
    
    // required float m02 = 3;
    private float m02_;
    public boolean hasM02() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public float getM02() {
      return m02_;
    }
    
    // required float m03 = 4;
    private float m03_;
    public boolean hasM03() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    public float getM03() {
      return m03_;
    }
    
    // required float m10 = 5;
    private float m10_;
    public boolean hasM10() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    public float getM10() {
      return m10_;
    }
    
    // required float m11 = 6;
    private float m11_;
    public boolean hasM11() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    public float getM11() {
      return m11_;
    }
    
    // required float m12 = 7;
    private float m12_;
    public boolean hasM12() {
      return ((bitField & 0x00000040) == 0x00000040);
    }
    public float getM12() {
      return m12_;
    }
    
    // required float m13 = 8;
    private float m13_;
    public boolean hasM13() {
      return ((bitField & 0x00000080) == 0x00000080);
    }
    public float getM13() {
      return m13_;
    }
    
    // required float m20 = 9;
    private float m20_;
    public boolean hasM20() {
      return ((bitField & 0x00000100) == 0x00000100);
    }
    public float getM20() {
      return m20_;
    }
    
    // required float m21 = 10;
    private float m21_;
    public boolean hasM21() {
      return ((bitField & 0x00000200) == 0x00000200);
    }
    public float getM21() {
      return m21_;
    }
    
    // required float m22 = 11;
    private float m22_;
    public boolean hasM22() {
      return ((bitField & 0x00000400) == 0x00000400);
    }
    public float getM22() {
      return m22_;
    }
    
    // required float m23 = 12;
    private float m23_;
    public boolean hasM23() {
      return ((bitField & 0x00000800) == 0x00000800);
    }
    /**
     * m23 is field 12, so its has-bit is 1 << 11 = 0x800.
     */
    public float getM23() {
      return m23_;
    }
    
    // required float m30 = 13;
    private float m30_;
    public boolean hasM30() {
      return ((bitField & 0x00001000) == 0x00001000);
    }
    public float getM30() {
      return m30_;
    }
    
    // required float m31 = 14;
    private float m31_;
    public boolean hasM31() {
      return ((bitField & 0x00002000) == 0x00002000);
    }
    public float getM31() {
      return m31_;
    }
    
    // required float m32 = 15;
    private float m32_;
    public boolean hasM32() {
      return ((bitField & 0x00004000) == 0x00004000);
    }
    public float getM32() {
      return m32_;
    }
    
    // required float m33 = 16;
    private float m33_;
    public boolean hasM33() {
      return ((bitField & 0x00008000) == 0x00008000);
    }
    public float getM33() {
      return m33_;
    }
    
    /**
     * Zeroes all sixteen values on the default instance only.
     */
    private void initFields() {
      m00_ = 0F;
      m01_ = 0F;
      m02_ = 0F;
      m03_ = 0F;
      m10_ = 0F;
      m11_ = 0F;
      m12_ = 0F;
      m13_ = 0F;
      m20_ = 0F;
      m21_ = 0F;
      m22_ = 0F;
      m23_ = 0F;
      m30_ = 0F;
      m31_ = 0F;
      m32_ = 0F;
      m33_ = 0F;
    }
    /**
     * Cached result of the sixteen presence checks.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Checks run from field 1 to field 16 and stop at the first gap, so a matrix missing only
      // m33 fails on the last check.
      if (!hasM00()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM01()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM02()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM03()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM10()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM11()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM12()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM13()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM20()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM21()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM22()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM23()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM30()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM31()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM32()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasM33()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      // Each present value is written in field-number order; missing entries produce no bytes.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, m00_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, m01_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, m02_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, m03_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeFloat(5, m10_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.writeFloat(6, m11_);
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        output.writeFloat(7, m12_);
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        output.writeFloat(8, m13_);
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        output.writeFloat(9, m20_);
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        output.writeFloat(10, m21_);
      }
      if (((bitField & 0x00000400) == 0x00000400)) {
        output.writeFloat(11, m22_);
      }
      if (((bitField & 0x00000800) == 0x00000800)) {
        output.writeFloat(12, m23_);
      }
      if (((bitField & 0x00001000) == 0x00001000)) {
        output.writeFloat(13, m30_);
      }
      if (((bitField & 0x00002000) == 0x00002000)) {
        output.writeFloat(14, m31_);
      }
      if (((bitField & 0x00004000) == 0x00004000)) {
        output.writeFloat(15, m32_);
      }
      // Field 16 is the only float here whose tag, 133, no longer fits in one varint byte.
      if (((bitField & 0x00008000) == 0x00008000)) {
        output.writeFloat(16, m33_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Fields 1 to 15 cost 5 bytes each; field 16's tag 133 needs two varint bytes, so a complete
     * matrix is 15 × 5 + 6 = 81 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached size once computed.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, m00_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, m01_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, m02_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, m03_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(5, m10_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(6, m11_);
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(7, m12_);
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(8, m13_);
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(9, m20_);
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(10, m21_);
      }
      if (((bitField & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(11, m22_);
      }
      if (((bitField & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(12, m23_);
      }
      if (((bitField & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(13, m30_);
      }
      if (((bitField & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(14, m31_);
      }
      if (((bitField & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(15, m32_);
      }
      // This entry adds 6 bytes, not 5, because of the two-byte tag.
      if (((bitField & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(16, m33_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded with the present entries of prototype; absent ones stay 0F and unmarked.
     */
    public static Builder newBuilder(Matrix4 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * New independent builder holding this matrix's set entries.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Matrix4 using the same sixteen-bit layout as the message.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Matrix4, Builder>
        implements Matrix4OrBuilder {
      /**
       * Bits 0x1 to 0x8000 map to m00 through m33 in field order.
       */
      private int bitField;
      private float m00_;
      private float m01_;
      private float m02_;
      private float m03_;
      private float m10_;
      private float m11_;
      private float m12_;
      private float m13_;
      private float m20_;
      private float m21_;
      private float m22_;
      private float m23_;
      private float m30_;
      private float m31_;
      private float m32_;
      private float m33_;

      // Construct using Matrix4.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty hook run by the constructor.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Zeroes all sixteen entries and clears every bit, leaving bitField at 0.
       */
      public Builder clear() {
        super.clear();
        m00_ = 0F;
        bitField = (bitField & ~0x00000001);
        m01_ = 0F;
        bitField = (bitField & ~0x00000002);
        m02_ = 0F;
        bitField = (bitField & ~0x00000004);
        m03_ = 0F;
        bitField = (bitField & ~0x00000008);
        m10_ = 0F;
        bitField = (bitField & ~0x00000010);
        m11_ = 0F;
        bitField = (bitField & ~0x00000020);
        m12_ = 0F;
        bitField = (bitField & ~0x00000040);
        m13_ = 0F;
        bitField = (bitField & ~0x00000080);
        m20_ = 0F;
        bitField = (bitField & ~0x00000100);
        m21_ = 0F;
        bitField = (bitField & ~0x00000200);
        m22_ = 0F;
        bitField = (bitField & ~0x00000400);
        m23_ = 0F;
        bitField = (bitField & ~0x00000800);
        m30_ = 0F;
        bitField = (bitField & ~0x00001000);
        m31_ = 0F;
        bitField = (bitField & ~0x00002000);
        m32_ = 0F;
        bitField = (bitField & ~0x00004000);
        m33_ = 0F;
        bitField = (bitField & ~0x00008000);
        return this;
      }
      
      /**
       * Copies the current entries into a fresh builder through a partial snapshot.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Matrix4 getDefaultInstanceForType() {
        return Matrix4.getDefaultInstance();
      }
      
      /**
       * Throws unless all sixteen entries are set; a partially filled matrix has to go through
       * buildPartial.
       */
      public Matrix4 build() {
        Matrix4 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies all sixteen values, and for each set builder bit the same message bit, so 0xFFFF in
       * gives 0xFFFF out.
       */
      public Matrix4 buildPartial() {
        Matrix4 result = new Matrix4(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.m00_ = m00_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.m01_ = m01_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.m02_ = m02_;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000008;
        }
        result.m03_ = m03_;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000010;
        }
        result.m10_ = m10_;
        if (((from_bitField & 0x00000020) == 0x00000020)) {
          to_bitField |= 0x00000020;
        }
        result.m11_ = m11_;
        if (((from_bitField & 0x00000040) == 0x00000040)) {
          to_bitField |= 0x00000040;
        }
        result.m12_ = m12_;
        if (((from_bitField & 0x00000080) == 0x00000080)) {
          to_bitField |= 0x00000080;
        }
        result.m13_ = m13_;
        if (((from_bitField & 0x00000100) == 0x00000100)) {
          to_bitField |= 0x00000100;
        }
        result.m20_ = m20_;
        if (((from_bitField & 0x00000200) == 0x00000200)) {
          to_bitField |= 0x00000200;
        }
        result.m21_ = m21_;
        if (((from_bitField & 0x00000400) == 0x00000400)) {
          to_bitField |= 0x00000400;
        }
        result.m22_ = m22_;
        if (((from_bitField & 0x00000800) == 0x00000800)) {
          to_bitField |= 0x00000800;
        }
        result.m23_ = m23_;
        if (((from_bitField & 0x00001000) == 0x00001000)) {
          to_bitField |= 0x00001000;
        }
        result.m30_ = m30_;
        if (((from_bitField & 0x00002000) == 0x00002000)) {
          to_bitField |= 0x00002000;
        }
        result.m31_ = m31_;
        if (((from_bitField & 0x00004000) == 0x00004000)) {
          to_bitField |= 0x00004000;
        }
        result.m32_ = m32_;
        if (((from_bitField & 0x00008000) == 0x00008000)) {
          to_bitField |= 0x00008000;
        }
        result.m33_ = m33_;
        // Stored once after all sixteen copies.
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Overwrites only entries present in other, so merging a matrix with just m03 set changes
       * one value.
       */
      public Builder mergeFrom(Matrix4 other) {
        // The empty instance has nothing to merge.
        if (other == Matrix4.getDefaultInstance()) return this;
        if (other.hasM00()) {
          setM00(other.getM00());
        }
        if (other.hasM01()) {
          setM01(other.getM01());
        }
        if (other.hasM02()) {
          setM02(other.getM02());
        }
        if (other.hasM03()) {
          setM03(other.getM03());
        }
        if (other.hasM10()) {
          setM10(other.getM10());
        }
        if (other.hasM11()) {
          setM11(other.getM11());
        }
        if (other.hasM12()) {
          setM12(other.getM12());
        }
        if (other.hasM13()) {
          setM13(other.getM13());
        }
        if (other.hasM20()) {
          setM20(other.getM20());
        }
        if (other.hasM21()) {
          setM21(other.getM21());
        }
        if (other.hasM22()) {
          setM22(other.getM22());
        }
        if (other.hasM23()) {
          setM23(other.getM23());
        }
        if (other.hasM30()) {
          setM30(other.getM30());
        }
        if (other.hasM31()) {
          setM31(other.getM31());
        }
        if (other.hasM32()) {
          setM32(other.getM32());
        }
        if (other.hasM33()) {
          setM33(other.getM33());
        }
        return this;
      }
      
      /**
       * Uncached version of the sixteen presence checks.
       */
      public final boolean isInitialized() {
        if (!hasM00()) {
          
          return false;
        }
        if (!hasM01()) {
          
          return false;
        }
        if (!hasM02()) {
          
          return false;
        }
        if (!hasM03()) {
          
          return false;
        }
        if (!hasM10()) {
          
          return false;
        }
        if (!hasM11()) {
          
          return false;
        }
        if (!hasM12()) {
          
          return false;
        }
        if (!hasM13()) {
          
          return false;
        }
        if (!hasM20()) {
          
          return false;
        }
        if (!hasM21()) {
          
          return false;
        }
        if (!hasM22()) {
          
          return false;
        }
        if (!hasM23()) {
          
          return false;
        }
        if (!hasM30()) {
          
          return false;
        }
        if (!hasM31()) {
          
          return false;
        }
        if (!hasM32()) {
          
          return false;
        }
        if (!hasM33()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Reads Matrix4 entries by tag; unknown fields are skipped and a repeated entry keeps its
       * last value.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Float tags run from 13 for field 1 in steps of 8, up to 125 for field 15 and 133 for
          // field 16.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 13: {
              bitField |= 0x00000001;
              m00_ = input.readFloat();
              break;
            }
            case 21: {
              bitField |= 0x00000002;
              m01_ = input.readFloat();
              break;
            }
            case 29: {
              bitField |= 0x00000004;
              m02_ = input.readFloat();
              break;
            }
            case 37: {
              bitField |= 0x00000008;
              m03_ = input.readFloat();
              break;
            }
            case 45: {
              bitField |= 0x00000010;
              m10_ = input.readFloat();
              break;
            }
            case 53: {
              bitField |= 0x00000020;
              m11_ = input.readFloat();
              break;
            }
            case 61: {
              bitField |= 0x00000040;
              m12_ = input.readFloat();
              break;
            }
            case 69: {
              bitField |= 0x00000080;
              m13_ = input.readFloat();
              break;
            }
            case 77: {
              bitField |= 0x00000100;
              m20_ = input.readFloat();
              break;
            }
            case 85: {
              bitField |= 0x00000200;
              m21_ = input.readFloat();
              break;
            }
            case 93: {
              bitField |= 0x00000400;
              m22_ = input.readFloat();
              break;
            }
            case 101: {
              bitField |= 0x00000800;
              m23_ = input.readFloat();
              break;
            }
            case 109: {
              bitField |= 0x00001000;
              m30_ = input.readFloat();
              break;
            }
            case 117: {
              bitField |= 0x00002000;
              m31_ = input.readFloat();
              break;
            }
            case 125: {
              bitField |= 0x00004000;
              m32_ = input.readFloat();
              break;
            }
            // 133 = (16 << 3) | 5; readTag decodes the two-byte varint before the switch sees it.
            case 133: {
              bitField |= 0x00008000;
              m33_ = input.readFloat();
              break;
            }
          }
        }
      }
      
      
      // required float m00 = 1;
      public boolean hasM00() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Marks m00 present with the given value; there are no range checks.
       */
      public Builder setM00(float value) {
        bitField |= 0x00000001;
        m00_ = value;
        
        return this;
      }
      
      // required float m01 = 2;
      public boolean hasM01() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Builder setM01(float value) {
        bitField |= 0x00000002;
        m01_ = value;
        
        return this;
      }
      
      // required float m02 = 3;
      public boolean hasM02() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      public Builder setM02(float value) {
        bitField |= 0x00000004;
        m02_ = value;
        
        return this;
      }
      
      // required float m03 = 4;
      public boolean hasM03() {
        return ((bitField & 0x00000008) == 0x00000008);
      }
      public Builder setM03(float value) {
        bitField |= 0x00000008;
        m03_ = value;
        
        return this;
      }
      
      // required float m10 = 5;
      public boolean hasM10() {
        return ((bitField & 0x00000010) == 0x00000010);
      }
      public Builder setM10(float value) {
        bitField |= 0x00000010;
        m10_ = value;
        
        return this;
      }
      
      // required float m11 = 6;
      public boolean hasM11() {
        return ((bitField & 0x00000020) == 0x00000020);
      }
      public Builder setM11(float value) {
        bitField |= 0x00000020;
        m11_ = value;
        
        return this;
      }
      
      // required float m12 = 7;
      public boolean hasM12() {
        return ((bitField & 0x00000040) == 0x00000040);
      }
      public Builder setM12(float value) {
        bitField |= 0x00000040;
        m12_ = value;
        
        return this;
      }
      
      // required float m13 = 8;
      public boolean hasM13() {
        return ((bitField & 0x00000080) == 0x00000080);
      }
      public Builder setM13(float value) {
        bitField |= 0x00000080;
        m13_ = value;
        
        return this;
      }
      
      // required float m20 = 9;
      public boolean hasM20() {
        return ((bitField & 0x00000100) == 0x00000100);
      }
      public Builder setM20(float value) {
        bitField |= 0x00000100;
        m20_ = value;
        
        return this;
      }
      
      // required float m21 = 10;
      public boolean hasM21() {
        return ((bitField & 0x00000200) == 0x00000200);
      }
      public Builder setM21(float value) {
        bitField |= 0x00000200;
        m21_ = value;
        
        return this;
      }
      
      // required float m22 = 11;
      public boolean hasM22() {
        return ((bitField & 0x00000400) == 0x00000400);
      }
      public Builder setM22(float value) {
        bitField |= 0x00000400;
        m22_ = value;
        
        return this;
      }
      
      // required float m23 = 12;
      public boolean hasM23() {
        return ((bitField & 0x00000800) == 0x00000800);
      }
      public Builder setM23(float value) {
        bitField |= 0x00000800;
        m23_ = value;
        
        return this;
      }
      
      // required float m30 = 13;
      public boolean hasM30() {
        return ((bitField & 0x00001000) == 0x00001000);
      }
      public Builder setM30(float value) {
        bitField |= 0x00001000;
        m30_ = value;
        
        return this;
      }
      
      // required float m31 = 14;
      public boolean hasM31() {
        return ((bitField & 0x00002000) == 0x00002000);
      }
      public Builder setM31(float value) {
        bitField |= 0x00002000;
        m31_ = value;
        
        return this;
      }
      
      // required float m32 = 15;
      public boolean hasM32() {
        return ((bitField & 0x00004000) == 0x00004000);
      }
      public Builder setM32(float value) {
        bitField |= 0x00004000;
        m32_ = value;
        
        return this;
      }
      
      // required float m33 = 16;
      public boolean hasM33() {
        return ((bitField & 0x00008000) == 0x00008000);
      }
      /**
       * Sets bit 0x8000 for the last entry.
       */
      public Builder setM33(float value) {
        bitField |= 0x00008000;
        m33_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Shared empty matrix, all bits clear.
      defaultInstance = new Matrix4(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for SamplerState and its builder.
   */
  public interface SamplerStateOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Three optional enum fields with declared defaults: filter NEAREST, wrapS and wrapT CLAMP. With
   * nothing required, isInitialized holds for any SamplerState.
   */
  public static final class SamplerState extends
      GeneratedMessageLite
      implements SamplerStateOrBuilder {
    // Use SamplerState.newBuilder() to construct.
    private SamplerState(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private SamplerState(boolean noInit) {}
    
    /**
     * Shared empty sampler; Texture's sampler field starts out pointing at it.
     */
    private static final SamplerState defaultInstance;
    public static SamplerState getDefaultInstance() {
      return defaultInstance;
    }
    
    public SamplerState getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Wire numbers start at 1; the first constructor argument is not stored, and only value is
     * used for encoding and lookup.
     */
    public enum FilterMode
        implements com.google.protobuf.Internal.EnumLite {
      NEAREST(0, 1),
      BILINEAR(1, 2),
      TRILINEAR(2, 3),
      ;
      
      
      /**
       * Number written on the wire: NEAREST 1, BILINEAR 2, TRILINEAR 3.
       */
      public final int getNumber() { return value; }
      
      /**
       * Returns null for any number other than 1, 2 or 3; the parser relies on that null to drop
       * unknown values.
       */
      public static FilterMode valueOf(int value) {
        switch (value) {
          case 1: return NEAREST;
          case 2: return BILINEAR;
          case 3: return TRILINEAR;
          default: return null;
        }
      }
      
      /**
       * Lookup object for the runtime's EnumLiteMap interface; it delegates to valueOf and so also
       * answers null for unknown numbers.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<FilterMode>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<FilterMode>() {
              public FilterMode findValueByNumber(int number) {
                return FilterMode.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * index is accepted but not kept.
       */
      private FilterMode(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Same scheme as FilterMode: CLAMP 1, REPEAT 2, MIRROR 3.
     */
    public enum WrapMode
        implements com.google.protobuf.Internal.EnumLite {
      CLAMP(0, 1),
      REPEAT(1, 2),
      MIRROR(2, 3),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * null for numbers outside 1 to 3.
       */
      public static WrapMode valueOf(int value) {
        switch (value) {
          case 1: return CLAMP;
          case 2: return REPEAT;
          case 3: return MIRROR;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap view that defers to valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<WrapMode>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<WrapMode>() {
              public WrapMode findValueByNumber(int number) {
                return WrapMode.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * Only the wire number is stored.
       */
      private WrapMode(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Has-bits: 0x1 filter, 0x2 wrapS, 0x4 wrapT.
     */
    private int bitField;
    // optional SamplerState.FilterMode filter = 1 [default = NEAREST];
    private FilterMode filter_;
    public boolean hasFilter() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Returns NEAREST when filter is unset, matching the declared default; hasFilter tells a
     * default from an explicit NEAREST.
     */
    public FilterMode getFilter() {
      return filter_;
    }
    
    // optional SamplerState.WrapMode wrapS = 2 [default = CLAMP];
    private WrapMode wrapS_;
    public boolean hasWrapS() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * CLAMP when unset.
     */
    public WrapMode getWrapS() {
      return wrapS_;
    }
    
    // optional SamplerState.WrapMode wrapT = 3 [default = CLAMP];
    private WrapMode wrapT_;
    public boolean hasWrapT() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public WrapMode getWrapT() {
      return wrapT_;
    }
    
    /**
     * Gives the default instance its declared defaults rather than null, so getters on an empty
     * sampler never return null.
     */
    private void initFields() {
      filter_ = FilterMode.NEAREST;
      wrapS_ = WrapMode.CLAMP;
      wrapT_ = WrapMode.CLAMP;
    }
    /**
     * Always ends up 1, since no field is required.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // A cached answer is returned straight away.
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      // An enum is written as its number in varint form, so filter BILINEAR becomes tag 8 then 2.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, filter_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, wrapS_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, wrapT_.getNumber());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each present enum costs one tag byte plus one value byte for numbers 1 to 3, so a sampler
     * with all three set is 6 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size if present.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, filter_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, wrapS_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, wrapT_.getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is delegated to the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder preloaded with whichever of the three enums prototype has set.
     */
    public static Builder newBuilder(SamplerState prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy of this sampler.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for SamplerState; same has-bit layout as the message. It has setters but no has or
     * get methods.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SamplerState, Builder>
        implements SamplerStateOrBuilder {
      /**
       * 0x1 filter, 0x2 wrapS, 0x4 wrapT.
       */
      private int bitField;
      /**
       * Starts at the declared defaults so buildPartial never stores a null enum.
       */
      private FilterMode filter_ = FilterMode.NEAREST;
      private WrapMode wrapS_ = WrapMode.CLAMP;
      private WrapMode wrapT_ = WrapMode.CLAMP;

      // Construct using SamplerState.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Restores the three defaults and clears their bits.
       */
      public Builder clear() {
        super.clear();
        filter_ = FilterMode.NEAREST;
        bitField = (bitField & ~0x00000001);
        wrapS_ = WrapMode.CLAMP;
        bitField = (bitField & ~0x00000002);
        wrapT_ = WrapMode.CLAMP;
        bitField = (bitField & ~0x00000004);
        return this;
      }
      
      /**
       * Copies the set enums into a new builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public SamplerState getDefaultInstanceForType() {
        return SamplerState.getDefaultInstance();
      }
      
      /**
       * Cannot throw for this type, because isInitialized holds for any SamplerState.
       */
      public SamplerState build() {
        SamplerState result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies all three enums and their set bits; an untouched builder gives a sampler equal in
       * content to the default.
       */
      public SamplerState buildPartial() {
        SamplerState result = new SamplerState(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.filter_ = filter_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.wrapS_ = wrapS_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.wrapT_ = wrapT_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Copies only the enums other has set, so an explicit CLAMP in other still overrides this
       * builder's REPEAT.
       */
      public Builder mergeFrom(SamplerState other) {
        // Skips the shared empty instance.
        if (other == SamplerState.getDefaultInstance()) return this;
        if (other.hasFilter()) {
          setFilter(other.getFilter());
        }
        if (other.hasWrapS()) {
          setWrapS(other.getWrapS());
        }
        if (other.hasWrapT()) {
          setWrapT(other.getWrapT());
        }
        return this;
      }
      
      /**
       * Always true: the message has no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses the three enum fields; values outside each enum's range are dropped.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Enum tags use wire type 0: 8, 16 and 24 for fields 1, 2 and 3.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              // An unknown number such as 7 yields null; the value is discarded and the has-bit
              // left as it was, so an earlier valid filter survives.
              FilterMode value = FilterMode.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000001;
                filter_ = value;
              }
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // Same drop rule for wrapS.
              WrapMode value = WrapMode.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000002;
                wrapS_ = value;
              }
              break;
            }
            case 24: {
              int rawValue = input.readEnum();
              // Same drop rule for wrapT.
              WrapMode value = WrapMode.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000004;
                wrapT_ = value;
              }
              break;
            }
          }
        }
      }
      
      
      // optional SamplerState.FilterMode filter = 1 [default = NEAREST];
      public Builder setFilter(FilterMode value) {
        // A null enum throws NullPointerException, so the field never holds null.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        filter_ = value;
        
        return this;
      }
      
      // optional SamplerState.WrapMode wrapS = 2 [default = CLAMP];
      public Builder setWrapS(WrapMode value) {
        // Rejects null before touching wrapS.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000002;
        wrapS_ = value;
        
        return this;
      }
      
      // optional SamplerState.WrapMode wrapT = 3 [default = CLAMP];
      public Builder setWrapT(WrapMode value) {
        // Rejects null before touching wrapT.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000004;
        wrapT_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Shared empty sampler with declared defaults and no bits set.
      defaultInstance = new SamplerState(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Texture and its builder.
   */
  public interface TextureOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * A named image: required name, pixel format, width, height and sampler, plus a repeated list of
   * byte chunks. Scene holds textures in a list, and Texture.parseFrom reads one on its own from a
   * byte array.
   */
  public static final class Texture extends
      GeneratedMessageLite
      implements TextureOrBuilder {
    // Use Texture.newBuilder() to construct.
    private Texture(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Texture(boolean noInit) {}
    
    /**
     * Shared empty texture with every bit clear and an empty data list.
     */
    private static final Texture defaultInstance;
    public static Texture getDefaultInstance() {
      return defaultInstance;
    }
    
    public Texture getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Wire numbers: LUMINANCE8 1, RGB8 2, RGBA8 3, ETC1_RGB8 4.
     */
    public enum PixelFormat
        implements com.google.protobuf.Internal.EnumLite {
      LUMINANCE8(0, 1),
      RGB8(1, 2),
      RGBA8(2, 3),
      ETC1_RGB8(3, 4),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Returns null for numbers outside 1 to 4; the parser then drops the value.
       */
      public static PixelFormat valueOf(int value) {
        switch (value) {
          case 1: return LUMINANCE8;
          case 2: return RGB8;
          case 3: return RGBA8;
          case 4: return ETC1_RGB8;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap adapter that defers to valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<PixelFormat>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PixelFormat>() {
              public PixelFormat findValueByNumber(int number) {
                return PixelFormat.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * Only the wire number is stored.
       */
      private PixelFormat(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Has-bits: 0x1 name, 0x2 format, 0x4 width, 0x8 height, 0x10 sampler. The repeated data field
     * has no has-bit; an empty list means none.
     */
    private int bitField;
    // required string name = 1;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * name_ holds a String after setName or a ByteString after parsing. Bytes are decoded on each
     * call until they prove to be valid UTF-8; then the decoded String replaces them, while
     * invalid bytes are kept so that writing the texture out reproduces them.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Opposite of getName: a String is encoded once and the ByteString stored back in name_, so
     * the size pass and writeTo reuse the same bytes.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required Texture.PixelFormat format = 2;
    private PixelFormat format_;
    public boolean hasFormat() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * LUMINANCE8 when unset.
     */
    public PixelFormat getFormat() {
      return format_;
    }
    
    // required int32 width = 3;
    private int width_;
    public boolean hasWidth() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * 0 when unset; no range rules are applied, so negative widths are stored and written.
     */
    public int getWidth() {
      return width_;
    }
    
    // required int32 height = 4;
    private int height_;
    public boolean hasHeight() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    public int getHeight() {
      return height_;
    }
    
    // required SamplerState sampler = 5;
    private SamplerState sampler_;
    public boolean hasSampler() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    /**
     * Never null; an unset sampler is SamplerState's empty instance.
     */
    public SamplerState getSampler() {
      return sampler_;
    }
    
    // repeated bytes data = 6;
    private java.util.List<com.google.protobuf.ByteString> data_;
    /**
     * Returns the stored list; on built messages it is either an unmodifiable wrapper or a list
     * shared from another message.
     */
    public java.util.List<com.google.protobuf.ByteString>
        getDataList() {
      return data_;
    }
    public int getDataCount() {
      return data_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getDataCount() - 1.
     */
    public com.google.protobuf.ByteString getData(int index) {
      return data_.get(index);
    }
    
    /**
     * Default instance values: empty name, LUMINANCE8, zero sizes, the empty sampler and an empty
     * list.
     */
    private void initFields() {
      name_ = "";
      format_ = PixelFormat.LUMINANCE8;
      width_ = 0;
      height_ = 0;
      sampler_ = SamplerState.getDefaultInstance();
      data_ = java.util.Collections.emptyList();;
    }
    /**
     * Cached presence result for the five required fields.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFormat()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasWidth()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasHeight()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Only presence of the sampler is required; its content is not checked here.
      if (!hasSampler()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing; getSerializedSize also converts name_ to bytes, which
      // writeTo then reuses.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        // The name goes out as length-delimited bytes under tag 10.
        output.writeBytes(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, format_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        // int32 values go out as varints; a negative width takes the full 10 bytes.
        output.writeInt32(3, width_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, height_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, sampler_);
      }
      // Each chunk is written as its own field-6 entry, so three chunks produce three tag-50
      // records.
      for (int i = 0; i < data_.size(); i++) {
        output.writeBytes(6, data_.get(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums the fixed fields and then the data chunks; a chunk costs its length varint plus its
     * bytes, plus one tag byte.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size from an earlier call.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, format_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, width_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, height_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, sampler_);
      }
      {
        // Chunks of 3 and 200 bytes give 1 + 3 and 2 + 200, so dataSize is 206.
        int dataSize = 0;
        for (int i = 0; i < data_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(data_.get(i));
        }
        size += dataSize;
        // One tag byte per chunk, since tag 50 fits in a single byte: in the example above 206 + 2
        // = 208.
        size += 1 * getDataList().size();
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    /**
     * Parses the whole array through the runtime builder, which ends in the stream mergeFrom
     * below, then buildParsed. A texture missing any of its five required fields fails with
     * InvalidProtocolBufferException.
     */
    public static Texture parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; the data list is shared with it until the first add, which
     * copies it.
     */
    public static Builder newBuilder(Texture prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy of this texture.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Texture. Its bitField has one bit more than the message's: 0x20 means the
     * builder owns a private mutable copy of data_.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Texture, Builder>
        implements TextureOrBuilder {
      /**
       * 0x1 name, 0x2 format, 0x4 width, 0x8 height, 0x10 sampler, 0x20 data_ is a private
       * ArrayList.
       */
      private int bitField;
      /**
       * Holds a String or, after parsing, a ByteString; the builder stores whatever form arrives.
       */
      private Object name_ = "";
      private PixelFormat format_ = PixelFormat.LUMINANCE8;
      private int width_;
      private int height_;
      /**
       * Starts at the empty sampler so getSampler never returns null.
       */
      private SamplerState sampler_ = SamplerState.getDefaultInstance();

      // Construct using Texture.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field; data_ goes back to the shared empty list and its ownership bit is
       * cleared, so the next add makes a new copy.
       */
      public Builder clear() {
        super.clear();
        name_ = "";
        bitField = (bitField & ~0x00000001);
        format_ = PixelFormat.LUMINANCE8;
        bitField = (bitField & ~0x00000002);
        width_ = 0;
        bitField = (bitField & ~0x00000004);
        height_ = 0;
        bitField = (bitField & ~0x00000008);
        sampler_ = SamplerState.getDefaultInstance();
        bitField = (bitField & ~0x00000010);
        data_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000020);
        return this;
      }
      
      /**
       * Copies through buildPartial, which freezes this builder's list; both builders then share
       * it and each copies on its next add.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Texture getDefaultInstanceForType() {
        return Texture.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException if any of the five required fields is missing.
       */
      public Texture build() {
        Texture result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by parseFrom: same check as build, but the failure is turned into
       * InvalidProtocolBufferException, the type parse callers expect.
       */
      private Texture buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        Texture result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies the scalar fields and their bits; bit 0x20 has no message counterpart and is never
       * copied.
       */
      public Texture buildPartial() {
        Texture result = new Texture(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.format_ = format_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.width_ = width_;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000008;
        }
        result.height_ = height_;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000010;
        }
        result.sampler_ = sampler_;
        // If the builder owns its list, the list is wrapped as unmodifiable and ownership dropped,
        // so the message and builder can share it and the builder copies before any later add.
        if (((bitField & 0x00000020) == 0x00000020)) {
          data_ = java.util.Collections.unmodifiableList(data_);
          bitField = (bitField & ~0x00000020);
        }
        result.data_ = data_;
        // A builder bitField of 0x3F gives message bits 0x1F; the list state is not part of them.
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Scalars are overwritten from other, the sampler merges enum by enum, and the data chunks
       * are appended.
       */
      public Builder mergeFrom(Texture other) {
        // The empty instance has nothing to add.
        if (other == Texture.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasFormat()) {
          setFormat(other.getFormat());
        }
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
        if (other.hasSampler()) {
          // Merges into an existing sampler instead of replacing it, so other's unset enums keep
          // this builder's values.
          mergeSampler(other.getSampler());
        }
        if (!other.data_.isEmpty()) {
          // When this list is empty, other's list is taken as is and ownership cleared rather than
          // copied; any later add copies it first.
          if (data_.isEmpty()) {
            data_ = other.data_;
            bitField = (bitField & ~0x00000020);
          } else {
            // Otherwise this list is made private and other's chunks appended in order.
            ensureDataIsMutable();
            data_.addAll(other.data_);
          }
        }
        return this;
      }
      
      /**
       * Uncached check of the five required fields; the data list plays no part.
       */
      public final boolean isInitialized() {
        if (!hasName()) {
          
          return false;
        }
        if (!hasFormat()) {
          
          return false;
        }
        if (!hasWidth()) {
          
          return false;
        }
        if (!hasHeight()) {
          
          return false;
        }
        if (!hasSampler()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses a texture field by field; each field-6 record appends one chunk.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 10 name, 16 format, 24 width, 32 height, 42 sampler, 50 data.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              bitField |= 0x00000001;
              // Stores the raw ByteString; UTF-8 decoding is deferred to getName.
              name_ = input.readBytes();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // An unknown format number is dropped and leaves the has-bit as it was.
              PixelFormat value = PixelFormat.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000002;
                format_ = value;
              }
              break;
            }
            case 24: {
              bitField |= 0x00000004;
              width_ = input.readInt32();
              break;
            }
            case 32: {
              bitField |= 0x00000008;
              height_ = input.readInt32();
              break;
            }
            case 42: {
              SamplerState.Builder subBuilder = SamplerState.newBuilder();
              // A repeated sampler record merges into the one read earlier.
              if (hasSampler()) {
                subBuilder.mergeFrom(getSampler());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Stored without the completeness check; build or buildParsed makes that check
              // later.
              setSampler(subBuilder.buildPartial());
              break;
            }
            case 50: {
              // Copies the list first if it is still shared or the empty placeholder.
              ensureDataIsMutable();
              data_.add(input.readBytes());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null throws NullPointerException and leaves the name untouched.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        name_ = value;
        
        return this;
      }
      
      // required Texture.PixelFormat format = 2;
      public boolean hasFormat() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      /**
       * Null formats are rejected, so format_ never holds null.
       */
      public Builder setFormat(PixelFormat value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000002;
        format_ = value;
        
        return this;
      }
      
      // required int32 width = 3;
      public boolean hasWidth() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      /**
       * Stores any int, negatives included.
       */
      public Builder setWidth(int value) {
        bitField |= 0x00000004;
        width_ = value;
        
        return this;
      }
      
      // required int32 height = 4;
      public boolean hasHeight() {
        return ((bitField & 0x00000008) == 0x00000008);
      }
      public Builder setHeight(int value) {
        bitField |= 0x00000008;
        height_ = value;
        
        return this;
      }
      
      // required SamplerState sampler = 5;
      public boolean hasSampler() {
        return ((bitField & 0x00000010) == 0x00000010);
      }
      public SamplerState getSampler() {
        return sampler_;
      }
      /**
       * Replaces the sampler after a null check.
       */
      public Builder setSampler(SamplerState value) {
        if (value == null) {
          throw new NullPointerException();
        }
        sampler_ = value;
        
        bitField |= 0x00000010;
        return this;
      }
      /**
       * Merges enum by enum into a non-empty present sampler; otherwise value itself is stored.
       */
      public Builder mergeSampler(SamplerState value) {
        if (((bitField & 0x00000010) == 0x00000010) &&
            sampler_ != SamplerState.getDefaultInstance()) {
          sampler_ =
            SamplerState.newBuilder(sampler_).mergeFrom(value).buildPartial();
        } else {
          sampler_ = value;
        }
        
        bitField |= 0x00000010;
        return this;
      }
      
      // repeated bytes data = 6;
      private java.util.List<com.google.protobuf.ByteString> data_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write: when bit 0x20 is clear, data_ is the empty list or a list shared with
       * a message, so it is copied into a new ArrayList before any add.
       */
      private void ensureDataIsMutable() {
        if (!((bitField & 0x00000020) == 0x00000020)) {
          data_ = new java.util.ArrayList<com.google.protobuf.ByteString>(data_);
          bitField |= 0x00000020;
         }
      }
      
    }
    
    static {
      // Shared empty texture.
      defaultInstance = new Texture(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Surface and its builder.
   */
  public interface SurfaceOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * A required type plus an optional Vec4 color and an optional texture name; Material holds up to
   * three surfaces.
   */
  public static final class Surface extends
      GeneratedMessageLite
      implements SurfaceOrBuilder {
    // Use Surface.newBuilder() to construct.
    private Surface(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Surface(boolean noInit) {}
    
    /**
     * Shared empty surface; Material's three surface fields start out pointing at it.
     */
    private static final Surface defaultInstance;
    public static Surface getDefaultInstance() {
      return defaultInstance;
    }
    
    public Surface getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Wire numbers: COLOR 1, TEXTURE 2.
     */
    public enum SurfaceType
        implements com.google.protobuf.Internal.EnumLite {
      COLOR(0, 1),
      TEXTURE(1, 2),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * null for any number other than 1 or 2.
       */
      public static SurfaceType valueOf(int value) {
        switch (value) {
          case 1: return COLOR;
          case 2: return TEXTURE;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap adapter over valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<SurfaceType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<SurfaceType>() {
              public SurfaceType findValueByNumber(int number) {
                return SurfaceType.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * Only the wire number is stored.
       */
      private SurfaceType(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Has-bits: 0x1 type, 0x2 color, 0x4 textureName.
     */
    private int bitField;
    // required Surface.SurfaceType type = 1;
    private SurfaceType type_;
    public boolean hasType() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    public SurfaceType getType() {
      // COLOR when unset.
      return type_;
    }
    
    // optional Vec4 color = 2;
    private Vec4 color_;
    public boolean hasColor() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Never null; an unset color is the empty Vec4, whose floats read 0F.
     */
    public Vec4 getColor() {
      return color_;
    }
    
    // optional string textureName = 3;
    private Object textureName_;
    public boolean hasTextureName() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * Same lazy decoding as the other string fields: the bytes are swapped for the String only
     * once they decode as valid UTF-8.
     */
    public String getTextureName() {
      Object ref = textureName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          textureName_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String once and stores the bytes back for the size pass and writeTo.
     */
    private com.google.protobuf.ByteString getTextureNameBytes() {
      Object ref = textureName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        textureName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Default instance: COLOR, the empty Vec4 and an empty texture name.
     */
    private void initFields() {
      type_ = SurfaceType.COLOR;
      color_ = Vec4.getDefaultInstance();
      textureName_ = "";
    }
    /**
     * Cached result of the checks below.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // type is the one required field.
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // An optional color is judged only when present; once present, the Vec4 must have all four
      // floats.
      if (hasColor()) {
        if (!getColor().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches, nested Vec4 included, before writing.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, type_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        // The color goes out as a nested message under tag 18.
        output.writeMessage(2, color_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getTextureNameBytes());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * With type COLOR and a full color: 2 bytes for the enum plus 1 + 1 + 20 for the Vec4 gives
     * 24; the name adds its length varint and bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, type_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, color_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getTextureNameBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; its color merges into the builder's empty default.
     */
    public static Builder newBuilder(Surface prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Surface, same has-bit layout as the message.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Surface, Builder>
        implements SurfaceOrBuilder {
      /**
       * 0x1 type, 0x2 color, 0x4 textureName.
       */
      private int bitField;
      private SurfaceType type_ = SurfaceType.COLOR;
      private Vec4 color_ = Vec4.getDefaultInstance();
      /**
       * String from setTextureName or ByteString from parsing.
       */
      private Object textureName_ = "";

      // Construct using Surface.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Back to COLOR, the empty Vec4 and an empty name, all unmarked.
       */
      public Builder clear() {
        super.clear();
        type_ = SurfaceType.COLOR;
        bitField = (bitField & ~0x00000001);
        color_ = Vec4.getDefaultInstance();
        bitField = (bitField & ~0x00000002);
        textureName_ = "";
        bitField = (bitField & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshot copy into a new builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Surface getDefaultInstanceForType() {
        return Surface.getDefaultInstance();
      }
      
      /**
       * Throws only when type is missing or a present color is incomplete.
       */
      public Surface build() {
        Surface result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Straight copy of the three fields and their set bits.
       */
      public Surface buildPartial() {
        Surface result = new Surface(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.type_ = type_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.color_ = color_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.textureName_ = textureName_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * type and textureName are overwritten; color merges float by float through mergeColor.
       */
      public Builder mergeFrom(Surface other) {
        // The empty instance has nothing to merge.
        if (other == Surface.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasColor()) {
          mergeColor(other.getColor());
        }
        if (other.hasTextureName()) {
          setTextureName(other.getTextureName());
        }
        return this;
      }
      
      /**
       * Uncached form of the message's checks.
       */
      public final boolean isInitialized() {
        if (!hasType()) {
          
          return false;
        }
        if (hasColor()) {
          if (!getColor().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a surface from the stream.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 8 type, 18 color, 26 textureName.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              // Unknown type numbers are dropped, so a surface whose only type value was unknown
              // fails isInitialized.
              SurfaceType value = SurfaceType.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000001;
                type_ = value;
              }
              break;
            }
            case 18: {
              Vec4.Builder subBuilder = Vec4.newBuilder();
              // A repeated color record merges into the earlier one.
              if (hasColor()) {
                subBuilder.mergeFrom(getColor());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Stored unchecked; isInitialized checks it later.
              setColor(subBuilder.buildPartial());
              break;
            }
            case 26: {
              bitField |= 0x00000004;
              // Raw bytes are kept; getTextureName decodes them lazily.
              textureName_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      // required Surface.SurfaceType type = 1;
      public boolean hasType() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Rejects null before changing the type.
       */
      public Builder setType(SurfaceType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        type_ = value;
        
        return this;
      }
      
      // optional Vec4 color = 2;
      public boolean hasColor() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Vec4 getColor() {
        return color_;
      }
      /**
       * Stores the Vec4 reference after a null check.
       */
      public Builder setColor(Vec4 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        color_ = value;
        
        bitField |= 0x00000002;
        return this;
      }
      /**
       * Merges into a non-empty present color; otherwise value replaces it.
       */
      public Builder mergeColor(Vec4 value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            color_ != Vec4.getDefaultInstance()) {
          color_ =
            Vec4.newBuilder(color_).mergeFrom(value).buildPartial();
        } else {
          color_ = value;
        }
        
        bitField |= 0x00000002;
        return this;
      }
      
      // optional string textureName = 3;
      public Builder setTextureName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000004;
        textureName_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Shared empty surface.
      defaultInstance = new Surface(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Material and its builder.
   */
  public interface MaterialOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Required name, shading and cull mode, plus three optional Surface slots. Node holds materials
   * in a list, so one incomplete surface makes the whole node uninitialized.
   */
  public static final class Material extends
      GeneratedMessageLite
      implements MaterialOrBuilder {
    // Use Material.newBuilder() to construct.
    private Material(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Material(boolean noInit) {}
    
    /**
     * Shared empty material.
     */
    private static final Material defaultInstance;
    public static Material getDefaultInstance() {
      return defaultInstance;
    }
    
    public Material getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Wire numbers: CONSTANT 1, LAMBERT 2.
     */
    public enum Shading
        implements com.google.protobuf.Internal.EnumLite {
      CONSTANT(0, 1),
      LAMBERT(1, 2),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * null for any number other than 1 or 2.
       */
      public static Shading valueOf(int value) {
        switch (value) {
          case 1: return CONSTANT;
          case 2: return LAMBERT;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap adapter over valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<Shading>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Shading>() {
              public Shading findValueByNumber(int number) {
                return Shading.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * index is not kept.
       */
      private Shading(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Wire numbers: NONE 1, FRONT 2, BACK 3.
     */
    public enum CullMode
        implements com.google.protobuf.Internal.EnumLite {
      NONE(0, 1),
      FRONT(1, 2),
      BACK(2, 3),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * null outside 1 to 3.
       */
      public static CullMode valueOf(int value) {
        switch (value) {
          case 1: return NONE;
          case 2: return FRONT;
          case 3: return BACK;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap adapter over valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<CullMode>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CullMode>() {
              public CullMode findValueByNumber(int number) {
                return CullMode.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * index is not kept.
       */
      private CullMode(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Has-bits: 0x1 name, 0x2 shading, 0x4 cullMode, 0x8 surfaceOne, 0x10 surfaceTwo, 0x20
     * surfaceThree.
     */
    private int bitField;
    // required string name = 1;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes a parsed name and keeps the String form once the bytes prove to be valid UTF-8.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes and stores the String form once, for the size pass and writeTo.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required Material.Shading shading = 2;
    private Shading shading_;
    public boolean hasShading() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * CONSTANT when unset.
     */
    public Shading getShading() {
      return shading_;
    }
    
    // required Material.CullMode cullMode = 3;
    private CullMode cullMode_;
    public boolean hasCullMode() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * NONE when unset.
     */
    public CullMode getCullMode() {
      return cullMode_;
    }
    
    // optional Surface surfaceOne = 4;
    private Surface surfaceOne_;
    public boolean hasSurfaceOne() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    /**
     * Never null; unset slots hold the empty Surface.
     */
    public Surface getSurfaceOne() {
      return surfaceOne_;
    }
    
    // optional Surface surfaceTwo = 5;
    private Surface surfaceTwo_;
    public boolean hasSurfaceTwo() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    public Surface getSurfaceTwo() {
      return surfaceTwo_;
    }
    
    // optional Surface surfaceThree = 6;
    private Surface surfaceThree_;
    public boolean hasSurfaceThree() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    public Surface getSurfaceThree() {
      return surfaceThree_;
    }
    
    /**
     * Default values for the shared empty instance.
     */
    private void initFields() {
      name_ = "";
      shading_ = Shading.CONSTANT;
      cullMode_ = CullMode.NONE;
      surfaceOne_ = Surface.getDefaultInstance();
      surfaceTwo_ = Surface.getDefaultInstance();
      surfaceThree_ = Surface.getDefaultInstance();
    }
    /**
     * Cached answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasShading()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCullMode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Each optional surface counts only when present; a present one needs its type and, if it
      // has a color, all four color floats.
      if (hasSurfaceOne()) {
        if (!getSurfaceOne().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSurfaceTwo()) {
        if (!getSurfaceTwo().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSurfaceThree()) {
        if (!getSurfaceThree().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches, nested surfaces included, before writing.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, shading_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, cullMode_.getNumber());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        // Each present surface is written as a nested message under its own tag: 34, 42 or 50.
        output.writeMessage(4, surfaceOne_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, surfaceTwo_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.writeMessage(6, surfaceThree_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Adds the name, the two enums at 2 bytes each, and each present surface with its tag and
     * length prefix.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, shading_.getNumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, cullMode_.getNumber());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, surfaceOne_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, surfaceTwo_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, surfaceThree_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype, surfaces merged into the empty defaults.
     */
    public static Builder newBuilder(Material prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Material, same has-bit layout as the message.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Material, Builder>
        implements MaterialOrBuilder {
      /**
       * 0x1 name, 0x2 shading, 0x4 cullMode, 0x8, 0x10 and 0x20 the three surfaces.
       */
      private int bitField;
      private Object name_ = "";
      private Shading shading_ = Shading.CONSTANT;
      private CullMode cullMode_ = CullMode.NONE;
      private Surface surfaceOne_ = Surface.getDefaultInstance();
      private Surface surfaceTwo_ = Surface.getDefaultInstance();
      /**
       * The surface slots start at the empty Surface, never null.
       */
      private Surface surfaceThree_ = Surface.getDefaultInstance();

      // Construct using Material.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Back to defaults, all six bits cleared.
       */
      public Builder clear() {
        super.clear();
        name_ = "";
        bitField = (bitField & ~0x00000001);
        shading_ = Shading.CONSTANT;
        bitField = (bitField & ~0x00000002);
        cullMode_ = CullMode.NONE;
        bitField = (bitField & ~0x00000004);
        surfaceOne_ = Surface.getDefaultInstance();
        bitField = (bitField & ~0x00000008);
        surfaceTwo_ = Surface.getDefaultInstance();
        bitField = (bitField & ~0x00000010);
        surfaceThree_ = Surface.getDefaultInstance();
        bitField = (bitField & ~0x00000020);
        return this;
      }
      
      /**
       * Snapshot copy into a new builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Material getDefaultInstanceForType() {
        return Material.getDefaultInstance();
      }
      
      /**
       * Throws when name, shading or cullMode is missing, or when a present surface is incomplete.
       */
      public Material build() {
        Material result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies six fields and their bits with the same layout.
       */
      public Material buildPartial() {
        Material result = new Material(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.shading_ = shading_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.cullMode_ = cullMode_;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000008;
        }
        result.surfaceOne_ = surfaceOne_;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000010;
        }
        result.surfaceTwo_ = surfaceTwo_;
        if (((from_bitField & 0x00000020) == 0x00000020)) {
          to_bitField |= 0x00000020;
        }
        result.surfaceThree_ = surfaceThree_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Scalars are overwritten; each present surface in other merges into the matching slot field
       * by field.
       */
      public Builder mergeFrom(Material other) {
        // The empty instance has nothing to merge.
        if (other == Material.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasShading()) {
          setShading(other.getShading());
        }
        if (other.hasCullMode()) {
          setCullMode(other.getCullMode());
        }
        if (other.hasSurfaceOne()) {
          mergeSurfaceOne(other.getSurfaceOne());
        }
        if (other.hasSurfaceTwo()) {
          mergeSurfaceTwo(other.getSurfaceTwo());
        }
        if (other.hasSurfaceThree()) {
          mergeSurfaceThree(other.getSurfaceThree());
        }
        return this;
      }
      
      /**
       * Uncached form of the message's checks.
       */
      public final boolean isInitialized() {
        if (!hasName()) {
          
          return false;
        }
        if (!hasShading()) {
          
          return false;
        }
        if (!hasCullMode()) {
          
          return false;
        }
        if (hasSurfaceOne()) {
          if (!getSurfaceOne().isInitialized()) {
            
            return false;
          }
        }
        if (hasSurfaceTwo()) {
          if (!getSurfaceTwo().isInitialized()) {
            
            return false;
          }
        }
        if (hasSurfaceThree()) {
          if (!getSurfaceThree().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a material; each surface slot has its own tag.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 10 name, 16 shading, 24 cullMode, 34, 42 and 50 the surfaces.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              bitField |= 0x00000001;
              name_ = input.readBytes();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // Unknown shading numbers are dropped.
              Shading value = Shading.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000002;
                shading_ = value;
              }
              break;
            }
            case 24: {
              int rawValue = input.readEnum();
              // Unknown cull numbers are dropped.
              CullMode value = CullMode.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000004;
                cullMode_ = value;
              }
              break;
            }
            case 34: {
              Surface.Builder subBuilder = Surface.newBuilder();
              // A repeated surfaceOne record merges into the earlier one.
              if (hasSurfaceOne()) {
                subBuilder.mergeFrom(getSurfaceOne());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSurfaceOne(subBuilder.buildPartial());
              break;
            }
            case 42: {
              Surface.Builder subBuilder = Surface.newBuilder();
              // Same merge-on-repeat rule for slot two.
              if (hasSurfaceTwo()) {
                subBuilder.mergeFrom(getSurfaceTwo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSurfaceTwo(subBuilder.buildPartial());
              break;
            }
            case 50: {
              Surface.Builder subBuilder = Surface.newBuilder();
              // Same for slot three.
              if (hasSurfaceThree()) {
                subBuilder.mergeFrom(getSurfaceThree());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSurfaceThree(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null names are rejected.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        name_ = value;
        
        return this;
      }
      
      // required Material.Shading shading = 2;
      public boolean hasShading() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      /**
       * Null shading is rejected.
       */
      public Builder setShading(Shading value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000002;
        shading_ = value;
        
        return this;
      }
      
      // required Material.CullMode cullMode = 3;
      public boolean hasCullMode() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      /**
       * Null cull mode is rejected.
       */
      public Builder setCullMode(CullMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000004;
        cullMode_ = value;
        
        return this;
      }
      
      // optional Surface surfaceOne = 4;
      public boolean hasSurfaceOne() {
        return ((bitField & 0x00000008) == 0x00000008);
      }
      public Surface getSurfaceOne() {
        return surfaceOne_;
      }
      /**
       * Stores the surface after a null check.
       */
      public Builder setSurfaceOne(Surface value) {
        if (value == null) {
          throw new NullPointerException();
        }
        surfaceOne_ = value;
        
        bitField |= 0x00000008;
        return this;
      }
      /**
       * Merges into a non-empty present slot; otherwise value replaces it.
       */
      public Builder mergeSurfaceOne(Surface value) {
        if (((bitField & 0x00000008) == 0x00000008) &&
            surfaceOne_ != Surface.getDefaultInstance()) {
          surfaceOne_ =
            Surface.newBuilder(surfaceOne_).mergeFrom(value).buildPartial();
        } else {
          surfaceOne_ = value;
        }
        
        bitField |= 0x00000008;
        return this;
      }
      
      // optional Surface surfaceTwo = 5;
      public boolean hasSurfaceTwo() {
        return ((bitField & 0x00000010) == 0x00000010);
      }
      public Surface getSurfaceTwo() {
        return surfaceTwo_;
      }
      public Builder setSurfaceTwo(Surface value) {
        if (value == null) {
          throw new NullPointerException();
        }
        surfaceTwo_ = value;
        
        bitField |= 0x00000010;
        return this;
      }
      /**
       * Same merge rule for slot two.
       */
      public Builder mergeSurfaceTwo(Surface value) {
        if (((bitField & 0x00000010) == 0x00000010) &&
            surfaceTwo_ != Surface.getDefaultInstance()) {
          surfaceTwo_ =
            Surface.newBuilder(surfaceTwo_).mergeFrom(value).buildPartial();
        } else {
          surfaceTwo_ = value;
        }
        
        bitField |= 0x00000010;
        return this;
      }
      
      // optional Surface surfaceThree = 6;
      public boolean hasSurfaceThree() {
        return ((bitField & 0x00000020) == 0x00000020);
      }
      public Surface getSurfaceThree() {
        return surfaceThree_;
      }
      public Builder setSurfaceThree(Surface value) {
        if (value == null) {
          throw new NullPointerException();
        }
        surfaceThree_ = value;
        
        bitField |= 0x00000020;
        return this;
      }
      /**
       * Same merge rule for slot three.
       */
      public Builder mergeSurfaceThree(Surface value) {
        if (((bitField & 0x00000020) == 0x00000020) &&
            surfaceThree_ != Surface.getDefaultInstance()) {
          surfaceThree_ =
            Surface.newBuilder(surfaceThree_).mergeFrom(value).buildPartial();
        } else {
          surfaceThree_ = value;
        }
        
        bitField |= 0x00000020;
        return this;
      }
      
    }
    
    static {
      // Shared empty material.
      defaultInstance = new Material(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Geometry and its builder.
   */
  public interface GeometryOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * One drawable: required primitive type, name and vertex bytes, optional normal,
   * texture-coordinate and color bytes, and two index lists, int32 and int64. The builder's
   * has-bits are laid out differently from the message's, so buildPartial remaps them.
   */
  public static final class Geometry extends
      GeneratedMessageLite
      implements GeometryOrBuilder {
    // Use Geometry.newBuilder() to construct.
    private Geometry(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Geometry(boolean noInit) {}
    
    /**
     * Shared empty geometry with empty byte strings and empty lists.
     */
    private static final Geometry defaultInstance;
    public static Geometry getDefaultInstance() {
      return defaultInstance;
    }
    
    public Geometry getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Wire numbers run from POINTS 1 to TRIANGLE_FANS 6.
     */
    public enum PrimitiveType
        implements com.google.protobuf.Internal.EnumLite {
      POINTS(0, 1),
      LINES(1, 2),
      LINE_STRIPS(2, 3),
      TRIANGLES(3, 4),
      TRIANGLE_STRIPS(4, 5),
      TRIANGLE_FANS(5, 6),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * null for numbers outside 1 to 6.
       */
      public static PrimitiveType valueOf(int value) {
        switch (value) {
          case 1: return POINTS;
          case 2: return LINES;
          case 3: return LINE_STRIPS;
          case 4: return TRIANGLES;
          case 5: return TRIANGLE_STRIPS;
          case 6: return TRIANGLE_FANS;
          default: return null;
        }
      }
      
      /**
       * EnumLiteMap adapter over valueOf.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<PrimitiveType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PrimitiveType>() {
              public PrimitiveType findValueByNumber(int number) {
                return PrimitiveType.valueOf(number);
              }
            };
      
      private final int value;
      
      /**
       * index is not kept.
       */
      private PrimitiveType(int index, int value) {
        this.value = value;
      }
    }
    
    /**
     * Message has-bits: 0x1 primitiveType, 0x2 name, 0x4 vertices, 0x8 normals, 0x10 texCoords,
     * 0x20 colors. The index lists have none.
     */
    private int bitField;
    // required Geometry.PrimitiveType primitiveType = 1;
    private PrimitiveType primitiveType_;
    public boolean hasPrimitiveType() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    public PrimitiveType getPrimitiveType() {
      return primitiveType_;
    }
    
    // required string name = 2;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Lazily decodes parsed name bytes and keeps the String once they prove to be valid UTF-8.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes and stores the name bytes once.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // repeated int32 indices = 3;
    private java.util.List<Integer> indices_;
    /**
     * Stored list; built messages hold an unmodifiable wrapper or a list shared with another
     * message.
     */
    public java.util.List<Integer>
        getIndicesList() {
      return indices_;
    }
    public int getIndicesCount() {
      return indices_.size();
    }
    /**
     * Unboxes the stored Integer; an index out of range throws IndexOutOfBoundsException.
     */
    public int getIndices(int index) {
      return indices_.get(index);
    }
    
    // required bytes vertices = 4;
    private com.google.protobuf.ByteString vertices_;
    public boolean hasVertices() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * ByteString.EMPTY when unset; the bytes are kept as given, with no layout checks.
     */
    public com.google.protobuf.ByteString getVertices() {
      return vertices_;
    }
    
    // optional bytes normals = 5;
    private com.google.protobuf.ByteString normals_;
    public boolean hasNormals() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    public com.google.protobuf.ByteString getNormals() {
      return normals_;
    }
    
    // optional bytes texCoords = 6;
    private com.google.protobuf.ByteString texCoords_;
    public boolean hasTexCoords() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    public com.google.protobuf.ByteString getTexCoords() {
      return texCoords_;
    }
    
    // optional bytes colors = 7;
    private com.google.protobuf.ByteString colors_;
    public boolean hasColors() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    public com.google.protobuf.ByteString getColors() {
      return colors_;
    }
    
    // repeated int64 indices64 = 8;
    private java.util.List<Long> indices64_;
    public java.util.List<Long>
        getIndices64List() {
      return indices64_;
    }
    public int getIndices64Count() {
      return indices64_.size();
    }
    /**
     * Unboxes the stored Long.
     */
    public long getIndices64(int index) {
      return indices64_.get(index);
    }
    
    /**
     * Defaults: POINTS, empty name, empty lists and EMPTY byte strings.
     */
    private void initFields() {
      primitiveType_ = PrimitiveType.POINTS;
      name_ = "";
      indices_ = java.util.Collections.emptyList();;
      vertices_ = com.google.protobuf.ByteString.EMPTY;
      normals_ = com.google.protobuf.ByteString.EMPTY;
      texCoords_ = com.google.protobuf.ByteString.EMPTY;
      colors_ = com.google.protobuf.ByteString.EMPTY;
      indices64_ = java.util.Collections.emptyList();;
    }
    /**
     * Cached presence check.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Only primitiveType, name and vertices are required; the index lists and other byte fields
      // may be absent.
      if (!hasPrimitiveType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVertices()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache first.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, primitiveType_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getNameBytes());
      }
      // Indices are written one record per value under tag 24, not in packed form, though the
      // parser accepts both.
      for (int i = 0; i < indices_.size(); i++) {
        output.writeInt32(3, indices_.get(i));
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeBytes(4, vertices_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeBytes(5, normals_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeBytes(6, texCoords_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.writeBytes(7, colors_);
      }
      // int64 indices go out as one record each under tag 64.
      for (int i = 0; i < indices64_.size(); i++) {
        output.writeInt64(8, indices64_.get(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each index list adds the sum of its varints plus one tag byte per value: indices [3, 300]
     * cost 1 + 2 + 2 = 5 bytes, and a negative value takes 10 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, primitiveType_.getNumber());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getNameBytes());
      }
      {
        int dataSize = 0;
        for (int i = 0; i < indices_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(indices_.get(i));
        }
        size += dataSize;
        // Tag 24 takes one byte, hence one byte per value.
        size += 1 * getIndicesList().size();
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, vertices_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, normals_);
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, texCoords_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, colors_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < indices64_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt64SizeNoTag(indices64_.get(i));
        }
        size += dataSize;
        // Tag 64 also takes one byte.
        size += 1 * getIndices64List().size();
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; its lists are shared until the first add.
     */
    public static Builder newBuilder(Geometry prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Geometry. Its bitField interleaves two list-ownership bits with the has-bits, so
     * the positions differ from the message's.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Geometry, Builder>
        implements GeometryOrBuilder {
      /**
       * 0x1 primitiveType, 0x2 name, 0x4 indices_ is a private list, 0x8 vertices, 0x10 normals,
       * 0x20 texCoords, 0x40 colors, 0x80 indices64_ is a private list.
       */
      private int bitField;
      private PrimitiveType primitiveType_ = PrimitiveType.POINTS;
      private Object name_ = "";
      private com.google.protobuf.ByteString vertices_ = com.google.protobuf.ByteString.EMPTY;
      private com.google.protobuf.ByteString normals_ = com.google.protobuf.ByteString.EMPTY;
      private com.google.protobuf.ByteString texCoords_ = com.google.protobuf.ByteString.EMPTY;
      private com.google.protobuf.ByteString colors_ = com.google.protobuf.ByteString.EMPTY;

      // Construct using Geometry.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field; bits 0x4 and 0x80 are ownership bits, so clearing them makes the next
       * add copy the shared empty list.
       */
      public Builder clear() {
        super.clear();
        primitiveType_ = PrimitiveType.POINTS;
        bitField = (bitField & ~0x00000001);
        name_ = "";
        bitField = (bitField & ~0x00000002);
        indices_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000004);
        vertices_ = com.google.protobuf.ByteString.EMPTY;
        bitField = (bitField & ~0x00000008);
        normals_ = com.google.protobuf.ByteString.EMPTY;
        bitField = (bitField & ~0x00000010);
        texCoords_ = com.google.protobuf.ByteString.EMPTY;
        bitField = (bitField & ~0x00000020);
        colors_ = com.google.protobuf.ByteString.EMPTY;
        bitField = (bitField & ~0x00000040);
        indices64_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000080);
        return this;
      }
      
      /**
       * Snapshot copy; lists frozen by buildPartial are shared until either builder adds.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Geometry getDefaultInstanceForType() {
        return Geometry.getDefaultInstance();
      }
      
      /**
       * Throws when primitiveType, name or vertices is missing.
       */
      public Geometry build() {
        Geometry result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Translates builder bits to message bits: a builder bitField of 0x4B (type, name, vertices,
       * colors) becomes message bits 0x27.
       */
      public Geometry buildPartial() {
        Geometry result = new Geometry(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.primitiveType_ = primitiveType_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.name_ = name_;
        // Freezes a privately owned indices list so the message and builder can share it; the next
        // builder add copies it.
        if (((bitField & 0x00000004) == 0x00000004)) {
          indices_ = java.util.Collections.unmodifiableList(indices_);
          bitField = (bitField & ~0x00000004);
        }
        result.indices_ = indices_;
        // Builder bit 0x8 (vertices) becomes message bit 0x4.
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000004;
        }
        result.vertices_ = vertices_;
        // Builder bit 0x10 (normals) becomes message bit 0x8.
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000008;
        }
        result.normals_ = normals_;
        // Builder bit 0x20 (texCoords) becomes message bit 0x10.
        if (((from_bitField & 0x00000020) == 0x00000020)) {
          to_bitField |= 0x00000010;
        }
        result.texCoords_ = texCoords_;
        // Builder bit 0x40 (colors) becomes message bit 0x20.
        if (((from_bitField & 0x00000040) == 0x00000040)) {
          to_bitField |= 0x00000020;
        }
        result.colors_ = colors_;
        // Freezes the int64 list the same way.
        if (((bitField & 0x00000080) == 0x00000080)) {
          indices64_ = java.util.Collections.unmodifiableList(indices64_);
          bitField = (bitField & ~0x00000080);
        }
        result.indices64_ = indices64_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Scalars and byte fields are overwritten, and both index lists are appended in order.
       */
      public Builder mergeFrom(Geometry other) {
        // The empty instance has nothing to merge.
        if (other == Geometry.getDefaultInstance()) return this;
        if (other.hasPrimitiveType()) {
          setPrimitiveType(other.getPrimitiveType());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (!other.indices_.isEmpty()) {
          // An empty list takes other's list by reference with ownership cleared; a non-empty one
          // is made private and extended.
          if (indices_.isEmpty()) {
            indices_ = other.indices_;
            bitField = (bitField & ~0x00000004);
          } else {
            ensureIndicesIsMutable();
            indices_.addAll(other.indices_);
          }
          
        }
        if (other.hasVertices()) {
          setVertices(other.getVertices());
        }
        if (other.hasNormals()) {
          setNormals(other.getNormals());
        }
        if (other.hasTexCoords()) {
          setTexCoords(other.getTexCoords());
        }
        if (other.hasColors()) {
          setColors(other.getColors());
        }
        if (!other.indices64_.isEmpty()) {
          // Same sharing rule for the int64 list.
          if (indices64_.isEmpty()) {
            indices64_ = other.indices64_;
            bitField = (bitField & ~0x00000080);
          } else {
            ensureIndices64IsMutable();
            indices64_.addAll(other.indices64_);
          }
          
        }
        return this;
      }
      
      /**
       * Uncached check of the three required fields.
       */
      public final boolean isInitialized() {
        if (!hasPrimitiveType()) {
          
          return false;
        }
        if (!hasName()) {
          
          return false;
        }
        if (!hasVertices()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses geometry and accepts both the one-value-per-record and the packed form for each
       * index list.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 8 type, 18 name, 24 and 26 indices, 34 vertices, 42 normals, 50 texCoords, 58
          // colors, 64 and 66 indices64.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              // Unknown primitive numbers are dropped.
              PrimitiveType value = PrimitiveType.valueOf(rawValue);
              if (value != null) {
                bitField |= 0x00000001;
                primitiveType_ = value;
              }
              break;
            }
            case 18: {
              bitField |= 0x00000002;
              // Raw bytes are kept; decoding is deferred to getName.
              name_ = input.readBytes();
              break;
            }
            case 24: {
              // Tag 24: one varint index per record.
              ensureIndicesIsMutable();
              indices_.add(input.readInt32());
              break;
            }
            case 26: {
              // Packed form, tag 26: a varint byte length, then back-to-back varints. With length
              // 3 and bytes 03 AC 02, the loop adds 3 and 300 before popLimit restores the outer
              // limit.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // Stops exactly at the limit set by pushLimit; a truncated value inside it makes
              // readInt32 throw.
              while (input.getBytesUntilLimit() > 0) {
                addIndices(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 34: {
              bitField |= 0x00000008;
              // The byte payload is stored as read, with no length check against the primitive
              // type.
              vertices_ = input.readBytes();
              break;
            }
            case 42: {
              bitField |= 0x00000010;
              normals_ = input.readBytes();
              break;
            }
            case 50: {
              bitField |= 0x00000020;
              texCoords_ = input.readBytes();
              break;
            }
            case 58: {
              bitField |= 0x00000040;
              colors_ = input.readBytes();
              break;
            }
            case 64: {
              // Tag 64: one int64 per record.
              ensureIndices64IsMutable();
              indices64_.add(input.readInt64());
              break;
            }
            case 66: {
              // Packed int64 form, tag 66, read within a pushed limit like the int32 case.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              while (input.getBytesUntilLimit() > 0) {
                addIndices64(input.readInt64());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      }
      
      
      // required Geometry.PrimitiveType primitiveType = 1;
      public boolean hasPrimitiveType() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null primitive types are rejected.
       */
      public Builder setPrimitiveType(PrimitiveType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        primitiveType_ = value;
        
        return this;
      }
      
      // required string name = 2;
      public boolean hasName() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      /**
       * Null names are rejected.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000002;
        name_ = value;
        
        return this;
      }
      
      // repeated int32 indices = 3;
      private java.util.List<Integer> indices_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write for the int32 list, keyed on ownership bit 0x4.
       */
      private void ensureIndicesIsMutable() {
        if (!((bitField & 0x00000004) == 0x00000004)) {
          indices_ = new java.util.ArrayList<Integer>(indices_);
          bitField |= 0x00000004;
         }
      }
      
      /**
       * Appends after making the list private; also used by the packed-index parser.
       */
      public Builder addIndices(int value) {
        ensureIndicesIsMutable();
        indices_.add(value);
        
        return this;
      }
      
      // required bytes vertices = 4;
      public boolean hasVertices() {
        return ((bitField & 0x00000008) == 0x00000008);
      }
      /**
       * Null vertex data is rejected; ByteString.EMPTY counts as present.
       */
      public Builder setVertices(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000008;
        vertices_ = value;
        
        return this;
      }
      
      // optional bytes normals = 5;
      public Builder setNormals(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000010;
        normals_ = value;
        
        return this;
      }
      
      // optional bytes texCoords = 6;
      public Builder setTexCoords(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000020;
        texCoords_ = value;
        
        return this;
      }
      
      // optional bytes colors = 7;
      public Builder setColors(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000040;
        colors_ = value;
        
        return this;
      }
      
      // repeated int64 indices64 = 8;
      private java.util.List<Long> indices64_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write for the int64 list, keyed on bit 0x80.
       */
      private void ensureIndices64IsMutable() {
        if (!((bitField & 0x00000080) == 0x00000080)) {
          indices64_ = new java.util.ArrayList<Long>(indices64_);
          bitField |= 0x00000080;
         }
      }
      
      /**
       * Appends after making the list private.
       */
      public Builder addIndices64(long value) {
        ensureIndices64IsMutable();
        indices64_.add(value);
        
        return this;
      }
      
    }
    
    static {
      // Shared empty geometry.
      defaultInstance = new Geometry(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Model and its builder.
   */
  public interface ModelOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * A named list of Geometry with required Vec3Pair bounds. Scene holds models in a list, and
   * Model.parseFrom reads one from a byte array.
   */
  public static final class Model extends
      GeneratedMessageLite
      implements ModelOrBuilder {
    // Use Model.newBuilder() to construct.
    private Model(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Model(boolean noInit) {}
    
    /**
     * Shared empty model.
     */
    private static final Model defaultInstance;
    public static Model getDefaultInstance() {
      return defaultInstance;
    }
    
    public Model getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 name, 0x2 bounds; the geometries list has none.
     */
    private int bitField;
    // required string name = 1;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Lazy UTF-8 decoding of parsed names, keeping the String once valid.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes and stores the name bytes once.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // required Vec3Pair bounds = 2;
    private Vec3Pair bounds_;
    public boolean hasBounds() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Never null; unset bounds are the empty Vec3Pair.
     */
    public Vec3Pair getBounds() {
      return bounds_;
    }
    
    // repeated Geometry geometries = 3;
    private java.util.List<Geometry> geometries_;
    /**
     * Stored list; unmodifiable or shared in built messages.
     */
    public java.util.List<Geometry> getGeometriesList() {
      return geometries_;
    }
    public int getGeometriesCount() {
      return geometries_.size();
    }
    public Geometry getGeometries(int index) {
      return geometries_.get(index);
    }
    
    /**
     * Default values for the shared empty instance.
     */
    private void initFields() {
      name_ = "";
      bounds_ = Vec3Pair.getDefaultInstance();
      geometries_ = java.util.Collections.emptyList();;
    }
    /**
     * Cached answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Every geometry must have its own required fields; one geometry without vertices fails the
      // whole model.
      for (int i = 0; i < getGeometriesCount(); i++) {
        if (!getGeometries(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // bounds must be present and both of its Vec3 values complete.
      if (!hasBounds()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getBounds().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches, nested geometries included.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, bounds_);
      }
      // Each geometry is written as a separate tag-26 record, in list order.
      for (int i = 0; i < geometries_.size(); i++) {
        output.writeMessage(3, geometries_.get(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums the name, the bounds record and one tagged, length-prefixed record per geometry.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, bounds_);
      }
      for (int i = 0; i < geometries_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, geometries_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    /**
     * Parses the array through the runtime builder and the stream mergeFrom below, then
     * buildParsed; a model missing name or bounds, or holding an incomplete geometry, fails with
     * InvalidProtocolBufferException.
     */
    public static Model parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; bounds merge into the empty pair and the geometries list is
     * shared until the first add.
     */
    public static Builder newBuilder(Model prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Model; bit 0x4 records ownership of the geometries list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Model, Builder>
        implements ModelOrBuilder {
      /**
       * 0x1 name, 0x2 bounds, 0x4 geometries_ is a private list.
       */
      private int bitField;
      private Object name_ = "";
      private Vec3Pair bounds_ = Vec3Pair.getDefaultInstance();

      // Construct using Model.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets all fields; geometries_ returns to the shared empty list with ownership cleared.
       */
      public Builder clear() {
        super.clear();
        name_ = "";
        bitField = (bitField & ~0x00000001);
        bounds_ = Vec3Pair.getDefaultInstance();
        bitField = (bitField & ~0x00000002);
        geometries_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshot copy; the frozen list is shared until either builder adds.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Model getDefaultInstanceForType() {
        return Model.getDefaultInstance();
      }
      
      /**
       * Throws when name or bounds is missing or any nested part is incomplete.
       */
      public Model build() {
        Model result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by parseFrom; same check as build, reported as InvalidProtocolBufferException.
       */
      private Model buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        Model result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies name and bounds with their bits, freezes an owned list and drops ownership; a
       * builder bitField of 0x7 gives message bits 0x3.
       */
      public Model buildPartial() {
        Model result = new Model(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.bounds_ = bounds_;
        if (((bitField & 0x00000004) == 0x00000004)) {
          geometries_ = java.util.Collections.unmodifiableList(geometries_);
          bitField = (bitField & ~0x00000004);
        }
        result.geometries_ = geometries_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Name is overwritten, bounds merge float by float, geometries are appended.
       */
      public Builder mergeFrom(Model other) {
        // The empty instance has nothing to merge.
        if (other == Model.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasBounds()) {
          mergeBounds(other.getBounds());
        }
        if (!other.geometries_.isEmpty()) {
          // Takes other's list by reference when this one is empty; otherwise copies and appends.
          if (geometries_.isEmpty()) {
            geometries_ = other.geometries_;
            bitField = (bitField & ~0x00000004);
          } else {
            ensureGeometriesIsMutable();
            geometries_.addAll(other.geometries_);
          }
          
        }
        return this;
      }
      
      /**
       * Uncached; checks bounds before geometries, unlike the message, with the same overall
       * result.
       */
      public final boolean isInitialized() {
        if (!hasName()) {
          
          return false;
        }
        if (!hasBounds()) {
          
          return false;
        }
        if (!getBounds().isInitialized()) {
          
          return false;
        }
        for (int i = 0; i < getGeometriesCount(); i++) {
          if (!getGeometries(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a model; each tag-26 record adds one geometry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 10 name, 18 bounds, 26 geometry.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              bitField |= 0x00000001;
              // Raw name bytes are kept for lazy decoding.
              name_ = input.readBytes();
              break;
            }
            case 18: {
              Vec3Pair.Builder subBuilder = Vec3Pair.newBuilder();
              // A repeated bounds record merges into the earlier one.
              if (hasBounds()) {
                subBuilder.mergeFrom(getBounds());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setBounds(subBuilder.buildPartial());
              break;
            }
            case 26: {
              // Each geometry record starts from an empty builder and is appended; records never
              // merge with each other.
              Geometry.Builder subBuilder = Geometry.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // Added unchecked; isInitialized checks it later.
              addGeometries(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null names are rejected.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        name_ = value;
        
        return this;
      }
      
      // required Vec3Pair bounds = 2;
      public boolean hasBounds() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Vec3Pair getBounds() {
        return bounds_;
      }
      /**
       * Stores the bounds after a null check.
       */
      public Builder setBounds(Vec3Pair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bounds_ = value;
        
        bitField |= 0x00000002;
        return this;
      }
      /**
       * Merges into a non-empty present pair; otherwise value replaces it.
       */
      public Builder mergeBounds(Vec3Pair value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            bounds_ != Vec3Pair.getDefaultInstance()) {
          bounds_ =
            Vec3Pair.newBuilder(bounds_).mergeFrom(value).buildPartial();
        } else {
          bounds_ = value;
        }
        
        bitField |= 0x00000002;
        return this;
      }
      
      // repeated Geometry geometries = 3;
      private java.util.List<Geometry> geometries_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x4.
       */
      private void ensureGeometriesIsMutable() {
        if (!((bitField & 0x00000004) == 0x00000004)) {
          geometries_ = new java.util.ArrayList<Geometry>(geometries_);
          bitField |= 0x00000004;
         }
      }
      
      public int getGeometriesCount() {
        return geometries_.size();
      }
      public Geometry getGeometries(int index) {
        return geometries_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy of the list.
       */
      public Builder addGeometries(Geometry value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureGeometriesIsMutable();
        geometries_.add(value);
        
        return this;
      }
      
    }
    
    static {
      // Shared empty model.
      defaultInstance = new Model(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Node and its builder.
   */
  public interface NodeOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * A named node holding a list of Material and an optional Matrix4 transform. Scene holds nodes
   * in a list.
   */
  public static final class Node extends
      GeneratedMessageLite
      implements NodeOrBuilder {
    // Use Node.newBuilder() to construct.
    private Node(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Node(boolean noInit) {}
    
    /**
     * Shared empty node.
     */
    private static final Node defaultInstance;
    public static Node getDefaultInstance() {
      return defaultInstance;
    }
    
    public Node getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 name, 0x2 transform; the materials list has none.
     */
    private int bitField;
    // required string name = 1;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Lazy UTF-8 decoding of parsed names, keeping the String once valid.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes and stores the name bytes once.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // repeated Material materials = 2;
    private java.util.List<Material> materials_;
    /**
     * Stored list; unmodifiable or shared in built messages.
     */
    public java.util.List<Material> getMaterialsList() {
      return materials_;
    }
    public int getMaterialsCount() {
      return materials_.size();
    }
    public Material getMaterials(int index) {
      return materials_.get(index);
    }
    
    // optional Matrix4 transform = 3;
    private Matrix4 transform_;
    public boolean hasTransform() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Never null; unset transforms are the empty Matrix4, whose sixteen entries read 0F.
     */
    public Matrix4 getTransform() {
      return transform_;
    }
    
    /**
     * Default values for the shared empty instance.
     */
    private void initFields() {
      name_ = "";
      materials_ = java.util.Collections.emptyList();;
      transform_ = Matrix4.getDefaultInstance();
    }
    /**
     * Cached answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Every material must be complete; with an empty list the loop checks nothing.
      for (int i = 0; i < getMaterialsCount(); i++) {
        if (!getMaterials(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // A present transform must have all sixteen entries; an absent one is fine.
      if (hasTransform()) {
        if (!getTransform().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches first.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getNameBytes());
      }
      // Materials go out in list order as separate tag-18 records, between the name and the
      // transform.
      for (int i = 0; i < materials_.size(); i++) {
        output.writeMessage(2, materials_.get(i));
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeMessage(3, transform_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums the name, one record per material and the transform record; a complete transform adds 1
     * + 1 + 81 = 83 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getNameBytes());
      }
      for (int i = 0; i < materials_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, materials_.get(i));
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, transform_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; materials are shared until the first add.
     */
    public static Builder newBuilder(Node prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Node; bit 0x2 records materials ownership, which moves the transform bit to 0x4.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Node, Builder>
        implements NodeOrBuilder {
      /**
       * 0x1 name, 0x2 materials_ is a private list, 0x4 transform.
       */
      private int bitField;
      private Object name_ = "";
      private Matrix4 transform_ = Matrix4.getDefaultInstance();

      // Construct using Node.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets all fields; the materials list returns to the shared empty list with ownership
       * cleared.
       */
      public Builder clear() {
        super.clear();
        name_ = "";
        bitField = (bitField & ~0x00000001);
        materials_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000002);
        transform_ = Matrix4.getDefaultInstance();
        bitField = (bitField & ~0x00000004);
        return this;
      }
      
      /**
       * Snapshot copy; the frozen list is shared until either builder adds.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Node getDefaultInstanceForType() {
        return Node.getDefaultInstance();
      }
      
      /**
       * Throws when the name is missing or any material or present transform is incomplete.
       */
      public Node build() {
        Node result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Remaps builder bit 0x4 to message bit 0x2, so a builder bitField of 0x5 (name and
       * transform) gives message bits 0x3.
       */
      public Node buildPartial() {
        Node result = new Node(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        // Freezes an owned materials list and drops ownership before sharing it with the message.
        if (((bitField & 0x00000002) == 0x00000002)) {
          materials_ = java.util.Collections.unmodifiableList(materials_);
          bitField = (bitField & ~0x00000002);
        }
        result.materials_ = materials_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000002;
        }
        result.transform_ = transform_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Name is overwritten, materials are appended, the transform merges entry by entry.
       */
      public Builder mergeFrom(Node other) {
        // The empty instance has nothing to merge.
        if (other == Node.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (!other.materials_.isEmpty()) {
          // Takes other's list by reference when this one is empty; otherwise copies and appends.
          if (materials_.isEmpty()) {
            materials_ = other.materials_;
            bitField = (bitField & ~0x00000002);
          } else {
            ensureMaterialsIsMutable();
            materials_.addAll(other.materials_);
          }
          
        }
        if (other.hasTransform()) {
          mergeTransform(other.getTransform());
        }
        return this;
      }
      
      /**
       * Uncached form of the message's checks.
       */
      public final boolean isInitialized() {
        if (!hasName()) {
          
          return false;
        }
        for (int i = 0; i < getMaterialsCount(); i++) {
          if (!getMaterials(i).isInitialized()) {
            
            return false;
          }
        }
        if (hasTransform()) {
          if (!getTransform().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a node; each tag-18 record adds a material.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 10 name, 18 material, 26 transform.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              bitField |= 0x00000001;
              // Raw name bytes are kept for lazy decoding.
              name_ = input.readBytes();
              break;
            }
            case 18: {
              // Each material record is parsed on its own and appended; records never merge.
              Material.Builder subBuilder = Material.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addMaterials(subBuilder.buildPartial());
              break;
            }
            case 26: {
              Matrix4.Builder subBuilder = Matrix4.newBuilder();
              // A repeated transform record merges into the earlier one entry by entry.
              if (hasTransform()) {
                subBuilder.mergeFrom(getTransform());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTransform(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null names are rejected.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        name_ = value;
        
        return this;
      }
      
      // repeated Material materials = 2;
      private java.util.List<Material> materials_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x2.
       */
      private void ensureMaterialsIsMutable() {
        if (!((bitField & 0x00000002) == 0x00000002)) {
          materials_ = new java.util.ArrayList<Material>(materials_);
          bitField |= 0x00000002;
         }
      }
      
      public int getMaterialsCount() {
        return materials_.size();
      }
      public Material getMaterials(int index) {
        return materials_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy of the list.
       */
      public Builder addMaterials(Material value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMaterialsIsMutable();
        materials_.add(value);
        
        return this;
      }
      
      // optional Matrix4 transform = 3;
      public boolean hasTransform() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      public Matrix4 getTransform() {
        return transform_;
      }
      /**
       * Stores the matrix after a null check and sets builder bit 0x4.
       */
      public Builder setTransform(Matrix4 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        transform_ = value;
        
        bitField |= 0x00000004;
        return this;
      }
      /**
       * Merges into a non-empty present transform; otherwise value replaces it.
       */
      public Builder mergeTransform(Matrix4 value) {
        if (((bitField & 0x00000004) == 0x00000004) &&
            transform_ != Matrix4.getDefaultInstance()) {
          transform_ =
            Matrix4.newBuilder(transform_).mergeFrom(value).buildPartial();
        } else {
          transform_ = value;
        }
        
        bitField |= 0x00000004;
        return this;
      }
      
    }
    
    static {
      // Shared empty node.
      defaultInstance = new Node(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Scene and its builder.
   */
  public interface SceneOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * A named scene with lists of Node, Model and Texture, plus required bounds, revision and
   * priority. Layer2 requires one, so a Scene missing any of these leaves its layer and any
   * Project holding it uninitialized.
   */
  public static final class Scene extends
      GeneratedMessageLite
      implements SceneOrBuilder {
    // Use Scene.newBuilder() to construct.
    private Scene(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Scene(boolean noInit) {}
    
    /**
     * Shared empty scene.
     */
    private static final Scene defaultInstance;
    public static Scene getDefaultInstance() {
      return defaultInstance;
    }
    
    public Scene getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 name, 0x2 bounds, 0x4 revision, 0x8 priority; the three lists have none.
     */
    private int bitField;
    // required string name = 1;
    private Object name_;
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Lazy UTF-8 decoding of parsed names, keeping the String once valid.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes and stores the name bytes once.
     */
    private com.google.protobuf.ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // repeated Node nodes = 2;
    private java.util.List<Node> nodes_;
    /**
     * Stored list; unmodifiable or shared in built messages.
     */
    public java.util.List<Node> getNodesList() {
      return nodes_;
    }
    public int getNodesCount() {
      return nodes_.size();
    }
    public Node getNodes(int index) {
      return nodes_.get(index);
    }
    
    // repeated Model models = 3;
    private java.util.List<Model> models_;
    /**
     * Same list rules as nodes.
     */
    public java.util.List<Model> getModelsList() {
      return models_;
    }
    public int getModelsCount() {
      return models_.size();
    }
    public Model getModels(int index) {
      return models_.get(index);
    }
    
    // repeated Texture textures = 4;
    private java.util.List<Texture> textures_;
    /**
     * Same list rules as nodes.
     */
    public java.util.List<Texture> getTexturesList() {
      return textures_;
    }
    public int getTexturesCount() {
      return textures_.size();
    }
    public Texture getTextures(int index) {
      return textures_.get(index);
    }
    
    // required Vec3Pair bounds = 5;
    private Vec3Pair bounds_;
    public boolean hasBounds() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Never null; unset bounds are the empty Vec3Pair.
     */
    public Vec3Pair getBounds() {
      return bounds_;
    }
    
    // required int32 revision = 6;
    private int revision_;
    public boolean hasRevision() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * 0 when unset; hasRevision tells that apart from an explicit 0.
     */
    public int getRevision() {
      return revision_;
    }
    
    // required int32 priority = 7;
    private int priority_;
    public boolean hasPriority() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    /**
     * 0 when unset.
     */
    public int getPriority() {
      return priority_;
    }
    
    /**
     * Default values for the shared empty instance.
     */
    private void initFields() {
      name_ = "";
      nodes_ = java.util.Collections.emptyList();;
      models_ = java.util.Collections.emptyList();;
      textures_ = java.util.Collections.emptyList();;
      bounds_ = Vec3Pair.getDefaultInstance();
      revision_ = 0;
      priority_ = 0;
    }
    /**
     * Cached answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // All nested lists are checked before the scalar fields; a scene fails as soon as one
      // element is incomplete.
      for (int i = 0; i < getNodesCount(); i++) {
        if (!getNodes(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getModelsCount(); i++) {
        if (!getModels(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getTexturesCount(); i++) {
        if (!getTextures(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (!hasBounds()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRevision()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPriority()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Bounds completeness is checked last, after its presence is known.
      if (!getBounds().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches for every nested element first.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getNameBytes());
      }
      // Lists are written in field order, 2 then 3 then 4, each element as its own record.
      for (int i = 0; i < nodes_.size(); i++) {
        output.writeMessage(2, nodes_.get(i));
      }
      for (int i = 0; i < models_.size(); i++) {
        output.writeMessage(3, models_.get(i));
      }
      for (int i = 0; i < textures_.size(); i++) {
        output.writeMessage(4, textures_.get(i));
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeMessage(5, bounds_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        // revision and priority go out as varints; a negative value takes 10 bytes.
        output.writeInt32(6, revision_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeInt32(7, priority_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Adds the name, one tagged, length-prefixed record per list element, the bounds record and
     * the two int32 fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getNameBytes());
      }
      for (int i = 0; i < nodes_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, nodes_.get(i));
      }
      for (int i = 0; i < models_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, models_.get(i));
      }
      for (int i = 0; i < textures_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, textures_.get(i));
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, bounds_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, revision_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, priority_);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; its three lists are shared until the first add to each.
     */
    public static Builder newBuilder(Scene prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Scene. Three list-ownership bits sit between name and bounds, so buildPartial
     * shifts the remaining bits down.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Scene, Builder>
        implements SceneOrBuilder {
      /**
       * 0x1 name, 0x2 nodes_, 0x4 models_ and 0x8 textures_ privately owned, 0x10 bounds, 0x20
       * revision, 0x40 priority.
       */
      private int bitField;
      private Object name_ = "";
      private Vec3Pair bounds_ = Vec3Pair.getDefaultInstance();
      private int revision_;
      private int priority_;

      // Construct using Scene.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field; the lists return to the shared empty list with ownership cleared.
       */
      public Builder clear() {
        super.clear();
        name_ = "";
        bitField = (bitField & ~0x00000001);
        nodes_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000002);
        models_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000004);
        textures_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000008);
        bounds_ = Vec3Pair.getDefaultInstance();
        bitField = (bitField & ~0x00000010);
        revision_ = 0;
        bitField = (bitField & ~0x00000020);
        priority_ = 0;
        bitField = (bitField & ~0x00000040);
        return this;
      }
      
      /**
       * Snapshot copy; each frozen list is shared until either builder adds to it.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Scene getDefaultInstanceForType() {
        return Scene.getDefaultInstance();
      }
      
      /**
       * Throws when a required field is missing or any nested element is incomplete.
       */
      public Scene build() {
        Scene result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Remaps bits: a builder bitField of 0x71 (name, bounds, revision, priority) gives message
       * bits 0xF.
       */
      public Scene buildPartial() {
        Scene result = new Scene(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        // Each owned list is frozen and its ownership dropped before the message takes it.
        if (((bitField & 0x00000002) == 0x00000002)) {
          nodes_ = java.util.Collections.unmodifiableList(nodes_);
          bitField = (bitField & ~0x00000002);
        }
        result.nodes_ = nodes_;
        if (((bitField & 0x00000004) == 0x00000004)) {
          models_ = java.util.Collections.unmodifiableList(models_);
          bitField = (bitField & ~0x00000004);
        }
        result.models_ = models_;
        if (((bitField & 0x00000008) == 0x00000008)) {
          textures_ = java.util.Collections.unmodifiableList(textures_);
          bitField = (bitField & ~0x00000008);
        }
        result.textures_ = textures_;
        // Builder bit 0x10 (bounds) becomes message bit 0x2.
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000002;
        }
        result.bounds_ = bounds_;
        // Builder bit 0x20 (revision) becomes message bit 0x4.
        if (((from_bitField & 0x00000020) == 0x00000020)) {
          to_bitField |= 0x00000004;
        }
        result.revision_ = revision_;
        // Builder bit 0x40 (priority) becomes message bit 0x8.
        if (((from_bitField & 0x00000040) == 0x00000040)) {
          to_bitField |= 0x00000008;
        }
        result.priority_ = priority_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * Scalars are overwritten, the three lists are appended, bounds merge float by float.
       */
      public Builder mergeFrom(Scene other) {
        // The empty instance has nothing to merge.
        if (other == Scene.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (!other.nodes_.isEmpty()) {
          // Takes other's list by reference when this one is empty; otherwise copies and appends.
          // The same rule applies to models and textures below.
          if (nodes_.isEmpty()) {
            nodes_ = other.nodes_;
            bitField = (bitField & ~0x00000002);
          } else {
            ensureNodesIsMutable();
            nodes_.addAll(other.nodes_);
          }
          
        }
        if (!other.models_.isEmpty()) {
          if (models_.isEmpty()) {
            models_ = other.models_;
            bitField = (bitField & ~0x00000004);
          } else {
            ensureModelsIsMutable();
            models_.addAll(other.models_);
          }
          
        }
        if (!other.textures_.isEmpty()) {
          if (textures_.isEmpty()) {
            textures_ = other.textures_;
            bitField = (bitField & ~0x00000008);
          } else {
            ensureTexturesIsMutable();
            textures_.addAll(other.textures_);
          }
          
        }
        if (other.hasBounds()) {
          mergeBounds(other.getBounds());
        }
        if (other.hasRevision()) {
          setRevision(other.getRevision());
        }
        if (other.hasPriority()) {
          setPriority(other.getPriority());
        }
        return this;
      }
      
      /**
       * Uncached; checks the scalar fields before the lists, with the same result as the message's
       * order.
       */
      public final boolean isInitialized() {
        if (!hasName()) {
          
          return false;
        }
        if (!hasBounds()) {
          
          return false;
        }
        if (!hasRevision()) {
          
          return false;
        }
        if (!hasPriority()) {
          
          return false;
        }
        for (int i = 0; i < getNodesCount(); i++) {
          if (!getNodes(i).isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getModelsCount(); i++) {
          if (!getModels(i).isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getTexturesCount(); i++) {
          if (!getTextures(i).isInitialized()) {
            
            return false;
          }
        }
        if (!getBounds().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses a scene; list records append, while the bounds record merges on repeat.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 10 name, 18 node, 26 model, 34 texture, 42 bounds, 48 revision, 56 priority.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              bitField |= 0x00000001;
              // Raw name bytes are kept for lazy decoding.
              name_ = input.readBytes();
              break;
            }
            case 18: {
              // Each node record is parsed fresh and appended.
              Node.Builder subBuilder = Node.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addNodes(subBuilder.buildPartial());
              break;
            }
            case 26: {
              // Each model record is parsed fresh and appended.
              Model.Builder subBuilder = Model.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addModels(subBuilder.buildPartial());
              break;
            }
            case 34: {
              // Each texture record is parsed fresh and appended.
              Texture.Builder subBuilder = Texture.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addTextures(subBuilder.buildPartial());
              break;
            }
            case 42: {
              Vec3Pair.Builder subBuilder = Vec3Pair.newBuilder();
              // A repeated bounds record merges into the earlier one.
              if (hasBounds()) {
                subBuilder.mergeFrom(getBounds());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setBounds(subBuilder.buildPartial());
              break;
            }
            case 48: {
              bitField |= 0x00000020;
              // Stores any int32, negatives included.
              revision_ = input.readInt32();
              break;
            }
            case 56: {
              bitField |= 0x00000040;
              priority_ = input.readInt32();
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Null names are rejected.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        name_ = value;
        
        return this;
      }
      
      // repeated Node nodes = 2;
      private java.util.List<Node> nodes_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x2.
       */
      private void ensureNodesIsMutable() {
        if (!((bitField & 0x00000002) == 0x00000002)) {
          nodes_ = new java.util.ArrayList<Node>(nodes_);
          bitField |= 0x00000002;
         }
      }
      
      public int getNodesCount() {
        return nodes_.size();
      }
      public Node getNodes(int index) {
        return nodes_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy.
       */
      public Builder addNodes(Node value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNodesIsMutable();
        nodes_.add(value);
        
        return this;
      }
      
      // repeated Model models = 3;
      private java.util.List<Model> models_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x4.
       */
      private void ensureModelsIsMutable() {
        if (!((bitField & 0x00000004) == 0x00000004)) {
          models_ = new java.util.ArrayList<Model>(models_);
          bitField |= 0x00000004;
         }
      }
      
      public int getModelsCount() {
        return models_.size();
      }
      public Model getModels(int index) {
        return models_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy.
       */
      public Builder addModels(Model value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureModelsIsMutable();
        models_.add(value);
        
        return this;
      }
      
      // repeated Texture textures = 4;
      private java.util.List<Texture> textures_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x8.
       */
      private void ensureTexturesIsMutable() {
        if (!((bitField & 0x00000008) == 0x00000008)) {
          textures_ = new java.util.ArrayList<Texture>(textures_);
          bitField |= 0x00000008;
         }
      }
      
      public int getTexturesCount() {
        return textures_.size();
      }
      public Texture getTextures(int index) {
        return textures_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy.
       */
      public Builder addTextures(Texture value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTexturesIsMutable();
        textures_.add(value);
        
        return this;
      }
      
      // required Vec3Pair bounds = 5;
      public boolean hasBounds() {
        return ((bitField & 0x00000010) == 0x00000010);
      }
      public Vec3Pair getBounds() {
        return bounds_;
      }
      /**
       * Stores the bounds after a null check and sets builder bit 0x10.
       */
      public Builder setBounds(Vec3Pair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bounds_ = value;
        
        bitField |= 0x00000010;
        return this;
      }
      /**
       * Merges into a non-empty present pair; otherwise value replaces it.
       */
      public Builder mergeBounds(Vec3Pair value) {
        if (((bitField & 0x00000010) == 0x00000010) &&
            bounds_ != Vec3Pair.getDefaultInstance()) {
          bounds_ =
            Vec3Pair.newBuilder(bounds_).mergeFrom(value).buildPartial();
        } else {
          bounds_ = value;
        }
        
        bitField |= 0x00000010;
        return this;
      }
      
      // required int32 revision = 6;
      public boolean hasRevision() {
        return ((bitField & 0x00000020) == 0x00000020);
      }
      /**
       * Sets builder bit 0x20; any int is accepted.
       */
      public Builder setRevision(int value) {
        bitField |= 0x00000020;
        revision_ = value;
        
        return this;
      }
      
      // required int32 priority = 7;
      public boolean hasPriority() {
        return ((bitField & 0x00000040) == 0x00000040);
      }
      /**
       * Sets builder bit 0x40; any int is accepted.
       */
      public Builder setPriority(int value) {
        bitField |= 0x00000040;
        priority_ = value;
        
        return this;
      }
      
    }
    
    static {
      // Shared empty scene.
      defaultInstance = new Scene(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface implemented by Layer2 and its builder.
   */
  public interface LayerOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * An ordered entry in a Project: required order, Vec3Pair range and Scene, plus a list of int32
   * sort keys. Its isInitialized needs the whole nested Scene to be complete.
   */
  public static final class Layer2 extends
      GeneratedMessageLite
      implements LayerOrBuilder {
    // Use Layer2.newBuilder() to construct.
    private Layer2(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Layer2(boolean noInit) {}
    
    /**
     * Shared empty layer.
     */
    private static final Layer2 defaultInstance;
    public static Layer2 getDefaultInstance() {
      return defaultInstance;
    }
    
    public Layer2 getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Has-bits: 0x1 order, 0x2 range, 0x4 scene; the sortKeys list has none.
     */
    private int bitField;
    // required int32 order = 1;
    private int order_;
    public boolean hasOrder() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    public int getOrder() {
      // 0 when unset; hasOrder tells it apart from an explicit 0.
      return order_;
    }
    
    // required Vec3Pair range = 2;
    private Vec3Pair range_;
    public boolean hasRange() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public Vec3Pair getRange() {
      // Never null; unset range is the empty Vec3Pair.
      return range_;
    }
    
    // required Scene scene = 3;
    private Scene scene_;
    public boolean hasScene() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public Scene getScene() {
      // Never null; an unset scene is the empty Scene.
      return scene_;
    }
    
    // repeated int32 sortKeys = 4;
    private java.util.List<Integer> sortKeys_;
    public java.util.List<Integer>
        getSortKeysList() {
      return sortKeys_;
    }
    public int getSortKeysCount() {
      return sortKeys_.size();
    }
    /**
     * Unboxes the stored Integer; out-of-range indexes throw.
     */
    public int getSortKeys(int index) {
      return sortKeys_.get(index);
    }
    
    /**
     * Default values for the shared empty instance.
     */
    private void initFields() {
      order_ = 0;
      range_ = Vec3Pair.getDefaultInstance();
      scene_ = Scene.getDefaultInstance();
      sortKeys_ = java.util.Collections.emptyList();;
    }
    /**
     * Cached answer.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasOrder()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRange()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasScene()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Nested checks come after all three presence checks, so getRange and getScene are judged
      // only once present.
      if (!getRange().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getScene().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches for range and scene first.
      getSerializedSize();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, order_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, range_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, scene_);
      }
      // Sort keys are written one record per value under tag 32, though the parser also accepts
      // the packed form.
      for (int i = 0; i < sortKeys_.size(); i++) {
        output.writeInt32(4, sortKeys_.get(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Adds the order varint, the range and scene records, and for sortKeys their varints plus one
     * tag byte each: keys [1, 200] cost 1 + 2 + 2 = 5 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, order_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, range_);
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, scene_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < sortKeys_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(sortKeys_.get(i));
        }
        size += dataSize;
        size += 1 * getSortKeysList().size();
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; range and scene merge into the empty defaults and sortKeys is
     * shared until the first add.
     */
    public static Builder newBuilder(Layer2 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Layer2; bit 0x8 records sortKeys ownership and has no message counterpart.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Layer2, Builder>
        implements LayerOrBuilder {
      /**
       * 0x1 order, 0x2 range, 0x4 scene, 0x8 sortKeys_ is a private list.
       */
      private int bitField;
      private int order_;
      private Vec3Pair range_ = Vec3Pair.getDefaultInstance();
      /**
       * Starts at the empty Scene so getScene never returns null.
       */
      private Scene scene_ = Scene.getDefaultInstance();

      // Construct using Layer2.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field; sortKeys_ returns to the shared empty list with ownership cleared.
       */
      public Builder clear() {
        super.clear();
        order_ = 0;
        bitField = (bitField & ~0x00000001);
        range_ = Vec3Pair.getDefaultInstance();
        bitField = (bitField & ~0x00000002);
        scene_ = Scene.getDefaultInstance();
        bitField = (bitField & ~0x00000004);
        sortKeys_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000008);
        return this;
      }
      
      /**
       * Snapshot copy; the frozen list is shared until either builder adds.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Layer2 getDefaultInstanceForType() {
        return Layer2.getDefaultInstance();
      }
      
      /**
       * Throws unless order, range and a complete scene are all present.
       */
      public Layer2 build() {
        Layer2 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * The first three bits copy straight across; bit 0x8 only controls freezing, so a builder
       * bitField of 0xF gives message bits 0x7.
       */
      public Layer2 buildPartial() {
        Layer2 result = new Layer2(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.order_ = order_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.range_ = range_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.scene_ = scene_;
        // Freezes an owned sortKeys list and drops ownership before sharing it.
        if (((bitField & 0x00000008) == 0x00000008)) {
          sortKeys_ = java.util.Collections.unmodifiableList(sortKeys_);
          bitField = (bitField & ~0x00000008);
        }
        result.sortKeys_ = sortKeys_;
        result.bitField = to_bitField;
        return result;
      }
      
      /**
       * order is overwritten; range and scene merge field by field; sort keys are appended.
       */
      public Builder mergeFrom(Layer2 other) {
        // The empty instance has nothing to merge.
        if (other == Layer2.getDefaultInstance()) return this;
        if (other.hasOrder()) {
          setOrder(other.getOrder());
        }
        if (other.hasRange()) {
          mergeRange(other.getRange());
        }
        if (other.hasScene()) {
          // A present scene merges into the existing one, appending its node, model and texture
          // lists.
          mergeScene(other.getScene());
        }
        if (!other.sortKeys_.isEmpty()) {
          // Takes other's list by reference when this one is empty; otherwise copies and appends.
          if (sortKeys_.isEmpty()) {
            sortKeys_ = other.sortKeys_;
            bitField = (bitField & ~0x00000008);
          } else {
            ensureSortKeysIsMutable();
            sortKeys_.addAll(other.sortKeys_);
          }
          
        }
        return this;
      }
      
      /**
       * Uncached form of the message's checks.
       */
      public final boolean isInitialized() {
        if (!hasOrder()) {
          
          return false;
        }
        if (!hasRange()) {
          
          return false;
        }
        if (!hasScene()) {
          
          return false;
        }
        if (!getRange().isInitialized()) {
          
          return false;
        }
        if (!getScene().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses a layer and accepts sort keys both one per record and packed.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // Tags: 8 order, 18 range, 26 scene, 32 and 34 sortKeys.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 8: {
              bitField |= 0x00000001;
              order_ = input.readInt32();
              break;
            }
            case 18: {
              Vec3Pair.Builder subBuilder = Vec3Pair.newBuilder();
              // A repeated range record merges into the earlier one.
              if (hasRange()) {
                subBuilder.mergeFrom(getRange());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setRange(subBuilder.buildPartial());
              break;
            }
            case 26: {
              Scene.Builder subBuilder = Scene.newBuilder();
              // A repeated scene record merges into the earlier one, so its lists grow across
              // records.
              if (hasScene()) {
                subBuilder.mergeFrom(getScene());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setScene(subBuilder.buildPartial());
              break;
            }
            case 32: {
              // Tag 32: one sort key per record.
              ensureSortKeysIsMutable();
              sortKeys_.add(input.readInt32());
              break;
            }
            case 34: {
              // Tag 34, packed: a byte length, then varints read until the pushed limit is
              // reached.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              while (input.getBytesUntilLimit() > 0) {
                addSortKeys(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      }
      
      
      // required int32 order = 1;
      public boolean hasOrder() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      /**
       * Any int is accepted.
       */
      public Builder setOrder(int value) {
        bitField |= 0x00000001;
        order_ = value;
        
        return this;
      }
      
      // required Vec3Pair range = 2;
      public boolean hasRange() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public Vec3Pair getRange() {
        return range_;
      }
      /**
       * Stores the range after a null check.
       */
      public Builder setRange(Vec3Pair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        range_ = value;
        
        bitField |= 0x00000002;
        return this;
      }
      /**
       * Merges into a non-empty present range; otherwise value replaces it.
       */
      public Builder mergeRange(Vec3Pair value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            range_ != Vec3Pair.getDefaultInstance()) {
          range_ =
            Vec3Pair.newBuilder(range_).mergeFrom(value).buildPartial();
        } else {
          range_ = value;
        }
        
        bitField |= 0x00000002;
        return this;
      }
      
      // required Scene scene = 3;
      public boolean hasScene() {
        return ((bitField & 0x00000004) == 0x00000004);
      }
      public Scene getScene() {
        return scene_;
      }
      /**
       * Stores the scene after a null check.
       */
      public Builder setScene(Scene value) {
        if (value == null) {
          throw new NullPointerException();
        }
        scene_ = value;
        
        bitField |= 0x00000004;
        return this;
      }
      /**
       * Merges into a non-empty present scene through Scene.Builder.mergeFrom; otherwise value
       * replaces it.
       */
      public Builder mergeScene(Scene value) {
        if (((bitField & 0x00000004) == 0x00000004) &&
            scene_ != Scene.getDefaultInstance()) {
          scene_ =
            Scene.newBuilder(scene_).mergeFrom(value).buildPartial();
        } else {
          scene_ = value;
        }
        
        bitField |= 0x00000004;
        return this;
      }
      
      // repeated int32 sortKeys = 4;
      private java.util.List<Integer> sortKeys_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x8.
       */
      private void ensureSortKeysIsMutable() {
        if (!((bitField & 0x00000008) == 0x00000008)) {
          sortKeys_ = new java.util.ArrayList<Integer>(sortKeys_);
          bitField |= 0x00000008;
         }
      }
      
      /**
       * Appends after making the list private; also used by the packed parser.
       */
      public Builder addSortKeys(int value) {
        ensureSortKeysIsMutable();
        sortKeys_.add(value);
        
        return this;
      }
      
    }
    
    static {
      // Shared empty layer.
      defaultInstance = new Layer2(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Marker interface for Project and its builder.
   */
  public interface ProjectOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Top-level message: a list of Layer2 and nothing else, with no required fields of its own. It
   * is initialized when every layer is, which means every layer's Scene must be complete.
   */
  public static final class Project extends
      GeneratedMessageLite
      implements ProjectOrBuilder {
    // Use Project.newBuilder() to construct.
    private Project(Builder builder) {
      super(builder);
    }
    /**
     * Only for the shared empty instance.
     */
    private Project(boolean noInit) {}
    
    /**
     * Shared empty project with an empty layer list.
     */
    private static final Project defaultInstance;
    public static Project getDefaultInstance() {
      return defaultInstance;
    }
    
    public Project getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // repeated Layer2 layers = 1;
    private java.util.List<Layer2> layers_;
    public int getLayersCount() {
      return layers_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for indexes outside 0 to getLayersCount() - 1.
     */
    public Layer2 getLayers(int index) {
      return layers_.get(index);
    }
    
    /**
     * The only field is the list, so the default instance holds nothing else.
     */
    private void initFields() {
      layers_ = java.util.Collections.emptyList();;
    }
    /**
     * Cached answer; an empty project caches 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Checks layers in order and stops at the first incomplete one.
      for (int i = 0; i < getLayersCount(); i++) {
        if (!getLayers(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches for every nested layer first.
      getSerializedSize();
      // Each layer is written as a tag-10 record in list order.
      for (int i = 0; i < layers_.size(); i++) {
        output.writeMessage(1, layers_.get(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * One tag byte, a length varint and the layer's own size per layer; an empty project is 0
     * bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached size.
      if (size != -1) return size;
      
      size = 0;
      for (int i = 0; i < layers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, layers_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass.
     */
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    
    /**
     * Parses through the runtime builder and the stream mergeFrom below, then buildParsed; any
     * incomplete layer turns into InvalidProtocolBufferException.
     */
    public static Project parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded from prototype; the layers list is shared until the first add.
     */
    public static Builder newBuilder(Project prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Independent builder copy.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for Project; its bitField only tracks ownership of the layers list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Project, Builder>
        implements ProjectOrBuilder {
      /**
       * 0x1 means layers_ is a private ArrayList.
       */
      private int bitField;

      // Construct using Project.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * Empty constructor hook.
       */
      private void maybeForceBuilderInitialization() {}
      
      static private Builder create() {
        return new Builder();
      }
      
      /**
       * Returns to the shared empty list and clears ownership.
       */
      public Builder clear() {
        super.clear();
        layers_ = java.util.Collections.emptyList();;
        bitField = (bitField & ~0x00000001);
        return this;
      }
      
      /**
       * Snapshot copy; the frozen list is shared until either builder adds.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Project getDefaultInstanceForType() {
        return Project.getDefaultInstance();
      }
      
      /**
       * Throws when any layer is incomplete.
       */
      public Project build() {
        Project result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by parseFrom; same check as build, reported as InvalidProtocolBufferException.
       */
      private Project buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        Project result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Freezes an owned list and hands it to the message; the message has no has-bits to fill.
       */
      public Project buildPartial() {
        Project result = new Project(this);
        int from_bitField = bitField;
        if (((bitField & 0x00000001) == 0x00000001)) {
          layers_ = java.util.Collections.unmodifiableList(layers_);
          bitField = (bitField & ~0x00000001);
        }
        result.layers_ = layers_;
        return result;
      }
      
      /**
       * Appends other's layers after this builder's.
       */
      public Builder mergeFrom(Project other) {
        // The empty instance has nothing to merge.
        if (other == Project.getDefaultInstance()) return this;
        if (!other.layers_.isEmpty()) {
          // Takes other's list by reference when this one is empty; otherwise copies and appends.
          if (layers_.isEmpty()) {
            layers_ = other.layers_;
            bitField = (bitField & ~0x00000001);
          } else {
            ensureLayersIsMutable();
            layers_.addAll(other.layers_);
          }
          
        }
        return this;
      }
      
      /**
       * Uncached version of the per-layer check.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getLayersCount(); i++) {
          if (!getLayers(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a project as a run of tag-10 layer records.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // 10 = (1 << 3) | 2, the only tag this type recognises.
          int tag = input.readTag();
          switch (tag) {
            // End of input.
            case 0:
              
              return this;
            default: {
              // False only on an end-group tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            case 10: {
              // Each layer record is parsed fresh and appended; records never merge.
              Layer2.Builder subBuilder = Layer2.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // Added unchecked; build or buildParsed checks it later.
              addLayers(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // repeated Layer2 layers = 1;
      private java.util.List<Layer2> layers_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-first-write keyed on bit 0x1.
       */
      private void ensureLayersIsMutable() {
        if (!((bitField & 0x00000001) == 0x00000001)) {
          layers_ = new java.util.ArrayList<Layer2>(layers_);
          bitField |= 0x00000001;
         }
      }
      
      public int getLayersCount() {
        return layers_.size();
      }
      public Layer2 getLayers(int index) {
        return layers_.get(index);
      }
      /**
       * Rejects null, then appends to a private copy of the list.
       */
      public Builder addLayers(Layer2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureLayersIsMutable();
        layers_.add(value);
        
        return this;
      }
      
    }
    
    static {
      // Shared empty project.
      defaultInstance = new Project(true);
      defaultInstance.initFields();
    }
    
  }
}
