package com.aries.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aries.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import popup.PopupAdDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearViewIconCircleTest {
    /** A tap kills the background apps, then the popup reports what the clean freed. */
    @Test
    public void tapCleansAndShowsResult() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        ShadowActivityManager am = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = "com.example.music:player";
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        am.setServices(Collections.singletonList(service));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        am.setMemoryInfo(memory);

        ClearViewIconCircle widget = new ClearViewIconCircle(launcher);
        launcher.getDragLayer().addView(widget, new FrameLayout.LayoutParams(300, 300));
        layOut(launcher.getDragLayer());
        widget.findViewById(aries.horoscope.launcher.R.id.clear_view).performClick();
        // The clean runs on a pool thread; the popup opens with the title, then shows the result.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PopupAdDialog
                && !"Boost".contentEquals(message(ShadowDialog.getLatestDialog()))); i++) {
            Thread.sleep(20);
            layOut(launcher.getDragLayer());
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertEquals("Memory is already clean", message(ShadowDialog.getLatestDialog()).toString());
    }

    /** The launcher's window gets no layout pass here, so the test lays the drag layer out. */
    private static void layOut(View layer) {
        int w = layer.getResources().getDisplayMetrics().widthPixels;
        int h = layer.getResources().getDisplayMetrics().heightPixels;
        layer.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, w, h);
    }

    private static CharSequence message(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText();
    }
}
