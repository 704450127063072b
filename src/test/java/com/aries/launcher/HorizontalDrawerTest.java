package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.allapps.horizontal.AppsCustomizePagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorizontalDrawerTest {

    @Test
    public void horizontalDrawerStylePagesTheAppsByNameAndStartsOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ui_drawer_style", "horizontal").commit();
        LauncherTest.installApp("com.example.maps", "Maps");
        LauncherTest.installApp("com.example.camera", "Camera");
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        launcher.showAppsView(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppsCustomizePagedView pages = launcher.findViewById(R.id.apps_customize_pane_content);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());

        ArrayList<String> titles = new ArrayList<>();
        TextView maps = null;
        TextView mail = null;
        for (TextView t : LauncherTest.labels(pages.getPageAt(0), new ArrayList<>())) {
            titles.add(t.getText().toString());
            if ("Maps".contentEquals(t.getText())) maps = t;
            if ("Mail".contentEquals(t.getText())) mail = t;
        }
        assertEquals(true, titles.indexOf("Camera") < titles.indexOf("Mail") && titles.indexOf("Mail") < titles.indexOf("Maps"));
        // The ruler's letter marks the first app under it.
        launcher.getAppsView().onRulerChange("M");
        assertEquals(true, mail.isActivated());
        assertEquals(false, maps.isActivated());
        maps.performClick();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
