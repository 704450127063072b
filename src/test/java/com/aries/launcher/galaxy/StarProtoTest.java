/*
 * Checks that the protobuf-nano galaxy and star messages survive a save and load. The star helper
 * fills every star field with a value picked to catch a lossy encoding: a screen id too big for 32
 * bits, a negative-zero angle, and true flags. The first test writes a whole galaxy with
 * MessageNano and merges it into a fresh message. The second test writes raw bytes by hand to show
 * the reader also takes the relative-star list in packed form.
 */
package com.aries.launcher.galaxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aries.launcher.galaxy.nano.StarProto$GalaxyImpl;
import com.aries.launcher.galaxy.nano.StarProto$StarImpl;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

/** The galaxy page keeps its stars as protobuf-nano messages; what is saved must load back. */
public class StarProtoTest {

    private static StarProto$StarImpl star(int id, float x, float y, int... relative) {
        StarProto$StarImpl star = new StarProto$StarImpl();
        star.id = id;
        star.x = x;
        star.y = y;
        // 5,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so it only loads back intact
        // if the field is kept as 64 bits.
        star.screenId = 5_000_000_000L;
        // -0f differs from 0f only in its sign bit, which is why the load check compares raw bits
        // instead of using a float delta.
        star.angle = -0f;
        star.relativeStar = relative;
        star.hasItem = true;
        star.canAddItem = true;
        star.addDecoration = 3;
        return star;
    }

    @Test
    public void aSavedPageLoadsBackWithItsStarsAndPaths() throws Exception {
        StarProto$GalaxyImpl galaxy = new StarProto$GalaxyImpl();
        galaxy.stars = new StarProto$StarImpl[] {star(13, 0.5f, 0.25f, 14, 300), star(14, 1f, 0f)};
        galaxy.pathStyle = 2;
        galaxy.themeStyle = "love";
        galaxy.pathString = "M0 0L1 1";

        byte[] bytes = MessageNano.toByteArray(galaxy);
        // The size the message reports has to match the bytes actually written, or a buffer sized
        // from getSerializedSize would be too short or too long.
        assertEquals(galaxy.getSerializedSize(), bytes.length);
        StarProto$GalaxyImpl loaded = MessageNano.mergeFrom(new StarProto$GalaxyImpl(), bytes);

        assertEquals(2, loaded.stars.length);
        StarProto$StarImpl sun = loaded.stars[0];
        assertEquals(13, sun.id);
        assertEquals(0.25f, sun.y, 0f);
        assertEquals(5_000_000_000L, sun.screenId);
        assertEquals(Float.floatToIntBits(-0f), Float.floatToIntBits(sun.angle));
        assertArrayEquals(new int[] {14, 300}, sun.relativeStar);
        assertTrue(sun.canAddItem);
        assertEquals(3, sun.addDecoration);
        // A star saved with no relative stars has to load back as an empty array, not null, or
        // this length read would throw.
        assertEquals(0, loaded.stars[1].relativeStar.length);
        assertEquals(2, loaded.pathStyle);
        assertEquals("love", loaded.themeStyle);
        assertEquals("M0 0L1 1", loaded.pathString);
    }

    @Test
    public void packedRelativeStarsAreReadToo() throws Exception {
        // Five bytes hold the field: one tag byte, one length byte, one byte for the varint 1 and
        // two bytes for the varint 300.
        byte[] bytes = new byte[5];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(bytes);
        // Wire type 2 makes field 7 length-delimited, which is the packed form of a repeated int
        // field.
        out.writeTag(7, 2);
        // The payload length is 3, which is one byte for the value 1 plus two bytes for the value
        // 300.
        out.writeRawVarint32(3);
        out.writeInt32NoTag(1);
        out.writeInt32NoTag(300);
        StarProto$StarImpl star = MessageNano.mergeFrom(new StarProto$StarImpl(), bytes);
        assertArrayEquals(new int[] {1, 300}, star.relativeStar);
    }
}
