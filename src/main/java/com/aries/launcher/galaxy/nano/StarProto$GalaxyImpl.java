/*
 * Holds a list of star messages, an int path style and two strings, and converts them to and from
 * the protobuf nano wire format as fields 1 to 4. computeSerializedSize and writeTo walk the
 * fields in the same order and skip a field left at its default (zero or empty string) and any
 * null star, so the predicted size matches the bytes written. mergeFrom reads tags until the input
 * ends, appending stars to those already held and overwriting the other fields.
 */
package com.aries.launcher.galaxy.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Nano version of the GalaxyImpl proto.
 */
public final class StarProto$GalaxyImpl extends MessageNano {

    /**
     * Field 1: each non-null element is encoded as its own length-delimited message, so order is
     * kept and nulls disappear on a round trip.
     */
    public StarProto$StarImpl[] stars;
    public int pathStyle;
    public String themeStyle;
    public String pathString;

    public StarProto$GalaxyImpl() {
        stars = StarProto$StarImpl.emptyArray();
        pathStyle = 0;
        themeStyle = "";
        pathString = "";
        cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.stars != null && this.stars.length > 0) {
            for(int i = 0; i < this.stars.length; ++i) {
                StarProto$StarImpl element = this.stars[i];
                if(element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if(this.pathStyle != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.pathStyle);
        }
        if(!this.themeStyle.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.themeStyle);
        }
        if(!this.pathString.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.pathString);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            // Tags pack field number and wire type as number*8+type: 10 is field 1
            // length-delimited, 16 is field 2 varint, 26 and 34 are strings for fields 3 and 4,
            // and 0 means the input is exhausted.
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Counts how many consecutive field-1 entries start here so one array can hold
                    // them all; they go after any stars kept from earlier merges.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.stars == null ? 0 : this.stars.length;
                    StarProto$StarImpl[] newArray = new StarProto$StarImpl[i + arrayLength];
                    if(i != 0) {
                        System.arraycopy(this.stars, 0, newArray, 0, i);
                    }
                    // The outer loop already read the first tag, so every entry but the last reads
                    // the next repeated tag here; the last leaves the following tag for the outer
                    // loop.
                    while(i < newArray.length - 1) {
                        newArray[i] = new StarProto$StarImpl();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new StarProto$StarImpl();
                    input.readMessage(newArray[i]);
                    this.stars = newArray;
                    break;
                }
                case 16: {
                    this.pathStyle = input.readInt32();
                    break;
                }
                case 26: {
                    this.themeStyle = input.readString();
                    break;
                }
                case 34: {
                    this.pathString = input.readString();
                    break;
                }
                default: {
                    // Skips a field this class does not know; a false return (an end-group tag)
                    // stops parsing.
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.stars != null && this.stars.length > 0) {
            for(int i = 0; i < this.stars.length; ++i) {
                StarProto$StarImpl element = this.stars[i];
                if(element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if(this.pathStyle != 0) {
            output.writeInt32(2, this.pathStyle);
        }
        if(!this.themeStyle.equals("")) {
            output.writeString(3, this.themeStyle);
        }
        if(!this.pathString.equals("")) {
            output.writeString(4, this.pathString);
        }
        super.writeTo(output);
    }
}
