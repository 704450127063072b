/*
 * Encodes one star's data (an id, x and y floats, a screen id, radius, angle, a repeated int list
 * and several ints and flags) as a protobuf nano message with fields 1 to 11.
 * computeSerializedSize and writeTo visit the fields in the same order and skip each one still at
 * its default, so a freshly constructed object adds no field bytes. mergeFrom accepts the
 * relativeStar list in both unpacked and packed form and appends it to what is already held.
 * emptyArray hands out one shared zero-length array, which the galaxy message uses as its initial
 * star list.
 */
package com.aries.launcher.galaxy.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StarProto$StarImpl extends MessageNano {

    /**
     * Lazily created once and shared; volatile so the unsynchronized first check in emptyArray
     * sees a fully published array.
     */
    private static volatile StarProto$StarImpl[] _emptyArray;
    public int id;
    public float x;
    public float y;
    public long screenId;
    public int radius;
    public float angle;
    public int[] relativeStar;
    public int addIcon;
    public boolean hasItem;
    public boolean canAddItem;
    public int addDecoration;

    public StarProto$StarImpl() {
        id = 0;
        x = 0;
        y = 0;
        screenId = 0L;
        radius = 0;
        angle = 0;
        relativeStar = WireFormatNano.EMPTY_INT_ARRAY;
        addIcon = 0;
        hasItem = false;
        canAddItem = false;
        addDecoration = 0;
        cachedSize = -1;
    }

    /**
     * Double-checked locking: the lock is taken only while the array is still null, and the second
     * check stops two racing threads from each creating one, so every caller gets the same
     * instance.
     */
    public static StarProto$StarImpl[] emptyArray() {
        if(_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if(_emptyArray == null) {
                    _emptyArray = new StarProto$StarImpl[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.id != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
        }
        // Compares bit patterns rather than values, so -0.0f (whose bits differ from 0.0f) and NaN
        // are still counted and written; only positive zero counts as the default.
        if(Float.floatToIntBits(this.x) != Float.floatToIntBits(0)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.x);
        }
        if(Float.floatToIntBits(this.y) != Float.floatToIntBits(0)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.y);
        }
        if(this.screenId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.screenId);
        }
        if(this.radius != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.radius);
        }
        if(Float.floatToIntBits(this.angle) != Float.floatToIntBits(0)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.angle);
        }
        // Sized as unpacked field 7: each element carries its own one-byte tag (56) plus its
        // varint. For {3, 300}: 1 + 2 data bytes and 2 tag bytes give 5; a negative value costs 10
        // data bytes.
        if(this.relativeStar != null && this.relativeStar.length > 0) {
            int dataSize = 0;
            for(int i = 0; i < this.relativeStar.length; ++i) {
                int element = this.relativeStar[i];
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
            }
            size = size + dataSize + this.relativeStar.length;
        }
        if(this.addIcon != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.addIcon);
        }
        if(this.hasItem) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.hasItem);
        }
        if(this.canAddItem) {
            size += CodedOutputByteBufferNano.computeBoolSize(10, this.canAddItem);
        }
        if(this.addDecoration != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.addDecoration);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            // Tags are field*8+wire type: 21, 29 and 53 are fixed32 floats for fields 2, 3 and 6,
            // 56 is field 7 as single varints, and 58 is field 7 packed into one length-delimited
            // block.
            switch(tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.id = input.readInt32();
                    break;
                }
                case 21: {
                    this.x = input.readFloat();
                    break;
                }
                case 29: {
                    this.y = input.readFloat();
                    break;
                }
                case 32: {
                    this.screenId = input.readInt64();
                    break;
                }
                case 40: {
                    this.radius = input.readInt32();
                    break;
                }
                case 53: {
                    this.angle = input.readFloat();
                    break;
                }
                case 56: {
                    // Counts consecutive unpacked field-7 entries; as below, the outer loop
                    // already consumed the first tag and the last entry leaves the next tag
                    // unread.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
                    int i = this.relativeStar == null ? 0 : this.relativeStar.length;
                    int[] newArray = new int[i + arrayLength];
                    if(i != 0) {
                        System.arraycopy(this.relativeStar, 0, newArray, 0, i);
                    }
                    while(i < newArray.length - 1) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readInt32();
                    this.relativeStar = newArray;
                    break;
                }
                case 58: {
                    // Packed form: the block length sets a temporary limit, the values are read
                    // once only to count them, then the position is rewound and they are read
                    // again into the grown array.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while(input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.relativeStar == null ? 0 : this.relativeStar.length;
                    int[] newArray = new int[i + arrayLength];
                    if(i != 0) {
                        System.arraycopy(this.relativeStar, 0, newArray, 0, i);
                    }
                    while(i < newArray.length) {
                        newArray[i] = input.readInt32();
                        i++;
                    }
                    this.relativeStar = newArray;
                    // Restores the enclosing limit only after all packed values are read, so the
                    // outer loop continues right after the block.
                    input.popLimit(limit);
                    break;
                }
                case 64: {
                    this.addIcon = input.readInt32();
                    break;
                }
                case 72: {
                    this.hasItem = input.readBool();
                    break;
                }
                case 80: {
                    this.canAddItem = input.readBool();
                    break;
                }
                case 88: {
                    this.addDecoration = input.readInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; parsing stops at an end-group tag.
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.id != 0) {
            output.writeInt32(1, this.id);
        }
        if(Float.floatToIntBits(this.x) != Float.floatToIntBits(0)) {
            output.writeFloat(2, this.x);
        }
        if(Float.floatToIntBits(this.y) != Float.floatToIntBits(0)) {
            output.writeFloat(3, this.y);
        }
        if(this.screenId != 0L) {
            output.writeInt64(4, this.screenId);
        }
        if(this.radius != 0) {
            output.writeInt32(5, this.radius);
        }
        if(Float.floatToIntBits(this.angle) != Float.floatToIntBits(0)) {
            output.writeFloat(6, this.angle);
        }
        // Written unpacked even if it arrived packed, matching the size computed above.
        if(this.relativeStar != null && this.relativeStar.length > 0) {
            for(int i = 0; i < this.relativeStar.length; ++i) {
                int element = this.relativeStar[i];
                output.writeInt32(7, element);
            }
        }
        if(this.addIcon != 0) {
            output.writeInt32(8, this.addIcon);
        }
        if(this.hasItem) {
            output.writeBool(9, this.hasItem);
        }
        if(this.canAddItem) {
            output.writeBool(10, this.canAddItem);
        }
        if(this.addDecoration != 0) {
            output.writeInt32(11, this.addDecoration);
        }
        super.writeTo(output);
    }
}
