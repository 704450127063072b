package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aries.launcher.iconshape.IconShapeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefsHelper;

/** The icon shape screen (in this package for LauncherTest.installApp). */
@RunWith(RobolectricTestRunner.class)
public class IconShapeSettingActivityTest {

    @Test
    public void theUseIconShapeSwitchStoresTheChoice() {
        LauncherTest.installApp("com.example.mail", "Mail");
        IconShapeSettingActivity screen = Robolectric.buildActivity(IconShapeSettingActivity.class, new Intent()).setup().get();
        boolean before = screen.iconshapeLayoutBinding.shapeSwitch.isChecked();

        screen.iconshapeLayoutBinding.shapeSwitch.setChecked(!before);

        assertEquals(!before, PrefsHelper.get(screen).getBoolean(PrefsHelper.getPrefName(screen), "use_icon_shape", before));
        assertTrue(screen.reCreate);
    }
}
