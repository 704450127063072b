/*
 * A protocol buffer nano message holding a list of star messages, a path style number and two
 * strings. mergeFrom reads tags until the input ends and appends parsed stars to any it already
 * holds. computeSerializedSize and writeTo both skip fields at their default value (0 or empty),
 * and they must stay in step field for field so the cached size matches the bytes written.
 */
package com.aries.launcher.galaxy;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StarProto$GalaxyImpl extends MessageNano
{
	public StarProto$StarImpl[] stars;
	public int pathStyle;
	public String themeStyle;
	public String pathString;

	public StarProto$GalaxyImpl()
	{
		this.stars = StarProto$StarImpl.emptyArray();
		this.pathStyle = 0;
		this.themeStyle = "";
		this.pathString = "";
		// -1 marks the serialized size as not yet computed.
		this.cachedSize = -1;
	}

	public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException
	{
		while (true)
		{
			final int tag = input.readTag();
			switch (tag)
			{
				// Unknown tags are skipped. If parseUnknownField returns false, control falls
				// through to case 0 and parsing stops.
				default:
				{
					if (WireFormatNano.parseUnknownField(input, tag))
					{
						continue;
					}
				}
				case 0:
				{
					return this;
				}
				// Tag 10 is field 1 with the length-delimited wire type.
				// getRepeatedFieldArrayLength counts the consecutive tag-10 entries ahead; for
				// example, 3 entries with 2 stars already held give a new array of 5.
				case 10:
				{
					final int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					final int index = (this.stars == null) ? 0 : this.stars.length;
					final StarProto$StarImpl[] array = new StarProto$StarImpl[index + length];
					if (index != 0)
					{
						System.arraycopy(this.stars, 0, array, 0, index);
					}
					int n;
					// After every star but the last, readTag consumes the next tag-10. The last
					// star is read outside the loop, so the tag that ends the run is left for the
					// outer readTag.
					for (n = index; n < array.length - 1; ++n)
					{
						array[n] = new StarProto$StarImpl();
						input.readMessage(array[n]);
						input.readTag();
					}
					array[n] = new StarProto$StarImpl();
					input.readMessage(array[n]);
					this.stars = array;
					continue;
				}
				// Tag 16 is field 2 as a varint; tags 26 and 34 are fields 3 and 4 as
				// length-delimited strings.
				case 16:
				{
					this.pathStyle = input.readInt32();
					continue;
				}
				case 26:
				{
					this.themeStyle = input.readString();
					continue;
				}
				case 34:
				{
					this.pathString = input.readString();
					continue;
				}
			}
		}
	}

	protected int computeSerializedSize()
	{
		int computeSerializedSize = super.computeSerializedSize();
		if (this.stars != null && this.stars.length > 0)
		{
			for (int i = 0; i < this.stars.length; ++i)
			{
				final StarProto$StarImpl star = this.stars[i];
				if (star != null)
				{
					computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, star);
				}
			}
		}
		if (this.pathStyle != 0)
		{
			computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.pathStyle);
		}
		// Empty strings are left out here, as in writeTo, so they read back as the constructor's
		// empty default.
		if (!this.themeStyle.equals(""))
		{
			computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.themeStyle);
		}
		if (!this.pathString.equals(""))
		{
			computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.pathString);
		}
		return computeSerializedSize;
	}

	public void writeTo(final CodedOutputByteBufferNano output) throws IOException
	{
		if (this.stars != null && this.stars.length > 0)
		{
			for (int i = 0; i < this.stars.length; ++i)
			{
				final StarProto$StarImpl star = this.stars[i];
				if (star != null)
				{
					output.writeMessage(1, star);
				}
			}
		}
		if (this.pathStyle != 0)
		{
			output.writeInt32(2, this.pathStyle);
		}
		if (!this.themeStyle.equals(""))
		{
			output.writeString(3, this.themeStyle);
		}
		if (!this.pathString.equals(""))
		{
			output.writeString(4, this.pathString);
		}
		super.writeTo(output);
	}
}
