/*
 * A protocol buffer nano message for one star: an id, x and y floats, a screen id, a radius, an
 * angle, a repeated list of ints in relativeStar, an addIcon number and a hasItem flag. mergeFrom
 * accepts the repeated field in both unpacked and packed form and appends to any values already
 * held. writeTo emits that field only unpacked and skips every field at its default value.
 * computeSerializedSize follows writeTo field for field, so the size it reports matches the bytes
 * written.
 */
package com.aries.launcher.galaxy;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StarProto$StarImpl extends MessageNano
{
	/**
	 * A shared zero-length array handed out by emptyArray, so callers do not allocate one for each
	 * empty list. It is volatile so that lazy creation with double-checked locking publishes it
	 * safely.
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

	public StarProto$StarImpl()
	{
		this.id = 0;
		this.x = 0.0f;
		this.y = 0.0f;
		this.screenId = 0L;
		this.radius = 0;
		this.angle = 0.0f;
		this.relativeStar = WireFormatNano.EMPTY_INT_ARRAY;
		this.addIcon = 0;
		this.hasItem = false;
		this.cachedSize = -1;
	}

	public static StarProto$StarImpl[] emptyArray()
	{
		// The unlocked check avoids taking the lock once the array exists. The second check inside
		// the lock stops two threads from both creating it.
		if (StarProto$StarImpl._emptyArray == null)
		{
			synchronized (InternalNano.LAZY_INIT_LOCK)
			{
				if (StarProto$StarImpl._emptyArray == null)
				{
					StarProto$StarImpl._emptyArray = new StarProto$StarImpl[0];
				}
			}
		}
		return StarProto$StarImpl._emptyArray;
	}

    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException
    {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                // As in the galaxy message, unknown tags are skipped, and a false result from
                // parseUnknownField falls through to case 0, which ends parsing.
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                }
                case 0: {
                    return this;
                }
                // Each tag is the field number times 8 plus the wire type. 8 is field 1 as a
                // varint, 21 is field 2 as a 32-bit float (2*8+5), 29 is field 3, 32 is field 4 as
                // a varint, 40 is field 5 and 53 is field 6 as a float.
                case 8: {
                    this.id = input.readInt32();
                    continue;
                }
                case 21: {
                    this.x = input.readFloat();
                    continue;
                }
                case 29: {
                    this.y = input.readFloat();
                    continue;
                }
                case 32: {
                    this.screenId = input.readInt64();
                    continue;
                }
                case 40: {
                    this.radius = input.readInt32();
                    continue;
                }
                case 53: {
                    this.angle = input.readFloat();
                    continue;
                }
                case 56: {
                    // Tag 56 is field 7 unpacked, with one varint per tag. The run of consecutive
                    // tag-56 entries is sized first; for example, 2 held values plus a run of 3
                    // give an array of 5.
                    final int length = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
                    final int index = (this.relativeStar == null) ? 0 : this.relativeStar.length;
                    final int[] array = new int[index + length];
                    if (index != 0) {
                        System.arraycopy(this.relativeStar, 0, array, 0, index);
                    }
                    int n;
                    for (n = index; n < array.length - 1; ++n) {
                        array[n] = input.readInt32();
                        // This consumes the next tag-56 so the following readInt32 lands on its
                        // value. The last value is read after the loop, so the tag that ends the
                        // run is left for the outer loop.
                        input.readTag();
                    }
                    array[n] = input.readInt32();
                    this.relativeStar = array;
                    continue;
                }
                // Tag 58 is field 7 with wire type 2: a byte length followed by varints without
                // tags. This form is accepted even though writeTo never produces it.
                case 58: {
                    // packed encoding: count the values first, then read them
                    final int pushLimit = input.pushLimit(input.readRawVarint32());
                    final int position = input.getPosition();
                    int count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    // The second pass reads the same bytes again into an array that is now sized;
                    // for example, 4 packed values and 1 held value make 5 slots.
                    input.rewindToPosition(position);
                    int index = (this.relativeStar == null) ? 0 : this.relativeStar.length;
                    final int[] array2 = new int[count + index];
                    if (index != 0) {
                        System.arraycopy(this.relativeStar, 0, array2, 0, index);
                    }
                    while (index < array2.length) {
                        array2[index] = input.readInt32();
                        ++index;
                    }
                    this.relativeStar = array2;
                    input.popLimit(pushLimit);
                    continue;
                }
                case 64: {
                    this.addIcon = input.readInt32();
                    continue;
                }
                case 72: {
                    this.hasItem = input.readBool();
                    continue;
                }
            }
        }
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.id != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
        }
        // Comparing raw bits means 0.0f is skipped, while -0.0f and NaN are written because their
        // bits differ from those of 0.0f. The same check is used in writeTo and for y and angle.
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(0.0f)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(2, this.x);
        }
        if (Float.floatToIntBits(this.y) != Float.floatToIntBits(0.0f)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(3, this.y);
        }
        if (this.screenId != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(4, this.screenId);
        }
        if (this.radius != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.radius);
        }
        if (Float.floatToIntBits(this.angle) != Float.floatToIntBits(0.0f)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(6, this.angle);
        }
        if (this.relativeStar != null && this.relativeStar.length > 0) {
            int n = 0;
            for (int i = 0; i < this.relativeStar.length; ++i) {
                n += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.relativeStar[i]);
            }
            // Each value costs its varint size plus one tag byte, because tag 56 fits in a single
            // byte. For example, values 3 and 300 take 1 and 2 bytes plus 2 tag bytes, which is 5.
            // A negative value takes 10 varint bytes.
            computeSerializedSize = computeSerializedSize + n + this.relativeStar.length * 1;
        }
        if (this.addIcon != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(8, this.addIcon);
        }
        if (this.hasItem) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(9, this.hasItem);
        }
        return computeSerializedSize;
    }

    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeInt32(1, this.id);
        }
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(2, this.x);
        }
        if (Float.floatToIntBits(this.y) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(3, this.y);
        }
        if (this.screenId != 0L) {
            output.writeInt64(4, this.screenId);
        }
        if (this.radius != 0) {
            output.writeInt32(5, this.radius);
        }
        if (Float.floatToIntBits(this.angle) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(6, this.angle);
        }
        if (this.relativeStar != null && this.relativeStar.length > 0) {
            // Values are written unpacked with one tag each, which is the layout the size count in
            // computeSerializedSize assumes.
            for (int i = 0; i < this.relativeStar.length; ++i) {
                output.writeInt32(7, this.relativeStar[i]);
            }
        }
        if (this.addIcon != 0) {
            output.writeInt32(8, this.addIcon);
        }
        if (this.hasItem) {
            output.writeBool(9, this.hasItem);
        }
        super.writeTo(output);
    }
}
