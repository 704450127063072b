/*
 * Opens the junk-clean result screen with two cleaned amounts and checks how each is split into
 * its number and unit fields.
 */
package com.calvetec.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aries.horoscope.launcher.R;

/** The junk-clean result splits the cleaned amount into its number and its unit. */
@RunWith(RobolectricTestRunner.class)
public class CleanJunkResultActivityTest {

    /**
     * The amount travels as the "Cleaned" extra, and setup drives the activity through create,
     * start and resume, so the views are already filled in.
     */
    private static CleanJunkResultActivity show(String cleaned) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanJunkResultActivity.class)
                .putExtra("Cleaned", cleaned);
        return Robolectric.buildActivity(CleanJunkResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAmountAndCompletesShortUnitsWithBytes() {
        // "12.5M" has no space before its one-letter unit: the number is "12.5" and the unit gains
        // a B, giving "MB".
        CleanJunkResultActivity megabytes = show("12.5M");
        assertEquals("12.5", ((TextView) megabytes.findViewById(R.id.cleaned_size)).getText().toString());
        assertEquals("MB", ((TextView) megabytes.findViewById(R.id.cleaned_unit)).getText().toString());

        // With a space and a unit that is already "B", the number is trimmed to "300" and the unit
        // stays "B".
        CleanJunkResultActivity bytes = show("300 B");
        assertEquals("300", ((TextView) bytes.findViewById(R.id.cleaned_size)).getText().toString());
        assertEquals("B", ((TextView) bytes.findViewById(R.id.cleaned_unit)).getText().toString());
    }
}
