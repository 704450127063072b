/*
 * Tests of the colour picker preference and its dialog. They check that OK offers the dialog's
 * colour to the change listener and that the preference keeps only a colour the listener accepts.
 * They also check that clearing the hex field leaves the dialog's colour as it was.
 */
package com.extra.preferencelib.preferences.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerPreferenceTest {

    @Test
    public void okOffersTheColourAndOnlyAnAcceptedOneIsHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerPreference pref = new ColorPickerPreference(activity);
        List<Object> offered = new ArrayList<>();
        // add always returns true, so the listener's answer is size > 1: it rejects the first
        // offer and accepts every later one.
        pref.setOnPreferenceChangeListener((p, value) -> offered.add(value) && offered.size() > 1);
        // The alpha slider is enabled so that the 0x80 alpha of both colours is kept.
        pref.alphaSliderEnabled = true;
        pref.setColor(0x800000FF);

        ColorPickerDialog dialog = pref.showDialog();
        dialog.hexEditText.setText("#8000FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edited colour 0x8000FF00 was offered once and rejected, so the preference still
        // holds 0x800000FF.
        assertEquals(List.of(0x8000FF00), offered);
        assertEquals(0x800000FF, pref.getColor());

        // A new dialog opens with the held colour, and OK offers it unchanged; this second offer
        // is accepted.
        pref.showDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x800000FF, offered.get(1));
        assertEquals(0x800000FF, pref.getColor());
    }

    @Test
    public void clearingTheHexFieldKeepsTheColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerPreference pref = new ColorPickerPreference(activity);
        pref.setColor(0xFF0000FF);
        ColorPickerDialog dialog = pref.showDialog();
        dialog.hexEditText.setText("");
        // With the hex field empty, the dialog still reports its last colour, 0xFF0000FF.
        assertEquals(0xFF0000FF, dialog.getColor());
    }
}
