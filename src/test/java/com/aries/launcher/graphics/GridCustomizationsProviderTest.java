/*
 * Drives the launcher's grid_control content provider only through a ContentResolver, as an
 * outside picker would. Updates on a named path set the icon shape, stroke or themed icons.
 * Queries on the matching path read the value back from the cursor's first row. A call to
 * get_preview returns a Bundle whose Message lets the host release the preview. Paths and methods
 * the provider does not know return 0 or null.
 */
package com.aries.launcher.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.aries.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridCustomizationsProviderTest {
    private static final String BASE = "content://aries.horoscope.launcher.grid_control";

    /**
     * Opens a cursor on the path, requires at least one row, and returns the named column of the
     * first row as a string. Try-with-resources closes the cursor even when the assertion fails.
     */
    private static String read(ContentResolver resolver, String path, String column) {
        try (Cursor c = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void pickerSetsTheIconShapeAndThemedIconsAndGetsAPreview() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues shape = new ContentValues();
        shape.put("name", "none");
        // update returns the number of settings changed: 1 for a known path.
        assertEquals(1, resolver.update(Uri.parse(BASE + "/icon_shape_name"), shape, null, null));
        assertEquals("none", read(resolver, "/icon_shape_name", "string_value"));
        // The default of true means a missing key would fail this check, so it proves that
        // choosing "none" wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("use_icon_shape", true));

        ContentValues themed = new ContentValues();
        themed.put("boolean_value", true);
        // The static flag is cleared first so that the check below shows it was this update that
        // set it.
        Launcher.mNeedRestart = false;
        assertEquals(1, resolver.update(Uri.parse(BASE + "/set_icon_themed"), themed, null, null));
        // The themed flag reads back as the string "1", because read() fetches the column with
        // getString.
        assertEquals("1", read(resolver, "/icon_themed", "boolean_value"));
        assertTrue(Launcher.mNeedRestart);

        // Unknown paths change and answer nothing.
        assertEquals(0, resolver.update(Uri.parse(BASE + "/unknown"), shape, null, null));
        // An unknown path returns a null cursor, not an empty one, so read() cannot be used for
        // it.
        assertNull(resolver.query(Uri.parse(BASE + "/unknown"), null, null, null, null));

        Bundle extras = new Bundle();
        // The preview request carries a host binder token and a 1080 by 1920 size.
        extras.putBinder("host_token", new Binder());
        extras.putInt("width", 1080);
        extras.putInt("height", 1920);
        Bundle preview = resolver.call(Uri.parse(BASE), "get_preview", null, extras);
        assertNotNull(preview);
        Message release = preview.getParcelable("callback");
        assertNotNull(release.replyTo);
        // the host's reply releases the preview's window
        release.replyTo.send(Message.obtain());
        // Idling the main looper lets the release message be handled before the next call.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Any method name other than get_preview returns null.
        assertNull(resolver.call(Uri.parse(BASE), "other", null, extras));
    }

    @Test
    public void pickerReadsBackTheStrokeItSet() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues stroke = new ContentValues();
        stroke.put("name", "stroke_2");
        assertEquals(1, resolver.update(Uri.parse(BASE + "/icon_stroke_name"), stroke, null, null));
        assertEquals("stroke_2", read(resolver, "/icon_stroke_name", "string_value"));
    }
}
