/*
 * Drives the dock background settings screen under Robolectric and checks what it leaves in the
 * default shared preferences: the transparency bar's value and the picked colour. Each test builds
 * the settings activity, turns the dock background switch on and changes one control. It then
 * pauses and stops the activity before reading preferences, so the values are checked only once
 * the screen has been left. The first test also starts the launcher as the home activity to see
 * its hotseat draw the stored background.
 */
package com.aries.launcher.setting.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.setting.FreshPrefs;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;
import com.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DockBgSettingActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        // Runs before every test, so a colour or transparency saved by one test cannot shape the
        // next.
        FreshPrefs.reset();
    }

    @Test
    public void transparencyIsStoredOnLeavingAndTheLaunchersDockDrawsTheBackground() {
        ActivityController<DockBgSettingActivity> controller = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        DockBgSettingActivity activity = controller.get();
        ((Switch) activity.findViewById(R.id.dock_bg_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.dock_alpha_seekBar)).setProgress(40);
        // Checks only that the label includes 40, not its exact wording.
        assertTrue(((TextView) activity.findViewById(R.id.seekbar_progress)).getText().toString().contains("40"));
        controller.pause().stop();
        // The default of -1 tells a missing key apart from any stored transparency, so a pass
        // means 40 was written.
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ui_dock_background_alpha", -1));

        // The launcher's dock, made on its next start, draws the chosen background.
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The launcher is built after the settings screen has stopped, so its hotseat is made with
        // the stored settings already in place.
        assertTrue(launcher.findViewById(R.id.hotseat).getBackground() instanceof DockShapeDrawable);
    }

    @Test
    public void pickingTheSavedColorAgainAfterAnotherOneKeepsTheSavedColor() {
        // The saved colour is blue before the screen opens, so the loop's second pick returns to
        // the starting value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ui_dock_background_color", Color.BLUE).commit();
        ActivityController<DockBgSettingActivity> controller = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        DockBgSettingActivity activity = controller.get();
        ((Switch) activity.findViewById(R.id.dock_bg_enable)).setChecked(true);
        // Red first, then blue again: each pass opens the picker from the colour icon, sets the
        // colour and confirms with the positive button.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            LauncherTest.tap(activity.findViewById(R.id.dock_color_icon));
            // The latest dialog is the picker opened by the tap just above.
            ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            dialog.colorPickerView.setColor(color, false);
            LauncherTest.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        controller.pause().stop();
        // Blue must remain: picking the stored colour again after red must still leave blue, not
        // red.
        assertEquals(Color.BLUE, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ui_dock_background_color", -1));
    }
}
