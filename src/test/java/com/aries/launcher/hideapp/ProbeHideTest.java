package com.aries.launcher.hideapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import prefs.FreshPrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ProbeHideTest {
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    static String shown(Launcher l) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : labels(l.getWorkspace(), new ArrayList<>())) sb.append(t.getText()).append(',');
        sb.append(" | drawer: ");
        l.getAppsView().getApps().forEach(a -> sb.append(a.title).append(','));
        return sb.toString();
    }
    static java.util.List<TextView> labels(android.view.View v, java.util.List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        else if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) labels(g.getChildAt(i), out);} 
        return out;
    }

    @Test
    public void probe() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = c.get();
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE before " + shown(launcher));
        Intent intent = new Intent(launcher, HideAppsShowActivity.class).putExtra("extra_request_code", 1001);
        HideAppsShowActivity screen = Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup().get();
        screen.onActivityResult(33, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("intent_key_apps", new ArrayList<>(Arrays.asList("com.example.mail"))));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after " + shown(launcher));
        c.pause().stop().restart().resume();
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE resumed " + shown(c.get()));
    }
}
