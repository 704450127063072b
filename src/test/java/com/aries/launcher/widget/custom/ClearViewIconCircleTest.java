package com.aries.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.concurrent.TimeUnit;

import aries.horoscope.launcher.R;
import popup.PopupAdDialog;

/** The clear-memory widgets: a tap kills the background apps, then the popup reports what the clean freed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearViewIconCircleTest {
    private final Launcher launcher = Robolectric.buildActivity(Launcher.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
    private final ShadowActivityManager am =
            shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));

    @Test
    public void circleTapCleansAndShowsResult() throws Exception {
        tapAndWait(new ClearViewIconCircle(launcher), R.id.clear_view);
    }

    @Test
    public void rocketTapCleansAndShowsResult() throws Exception {
        tapAndWait(new RocketClearViewIcon(launcher), R.id.clear_view_rocket);
    }

    @Test
    public void rocketTapReportsFreedMemory() throws Exception {
        // Half a MB over 1 GB, so float rounding cannot tip the count under 1024.
        tapAndWait(new RocketClearViewIcon(launcher), R.id.clear_view_rocket, (1L << 30) + (1L << 19),
                "1024 MB of memory freed");
    }

    private void tapAndWait(ShortcutStyleWidgetView widget, int target) throws Exception {
        tapAndWait(widget, target, 0, "Memory is already clean");
    }

    private void tapAndWait(ShortcutStyleWidgetView widget, int target, long freed, String result) throws Exception {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = "com.example.music:player";
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        am.setServices(Collections.singletonList(service));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        am.setMemoryInfo(memory);
        launcher.getDragLayer().addView(widget, new FrameLayout.LayoutParams(300, 300));
        drawFrame(launcher.getDragLayer());
        // The widget is on the home screen a while (past its first refresh) before the tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The rocket's clean starts with a broadcast that refreshes its used-memory baseline; memory
        // comes free after that.
        launcher.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                memory.availMem += freed;
                am.setMemoryInfo(memory);
            }
        }, new IntentFilter(RocketClearViewIcon.ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA));
        widget.findViewById(target).performClick();
        // The clean runs on a pool thread; the animations run frame by frame until the result shows.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PopupAdDialog
                && !"Boost".contentEquals(message(ShadowDialog.getLatestDialog()))); i++) {
            Thread.sleep(20);
            drawFrame(launcher.getDragLayer());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertEquals(result, message(ShadowDialog.getLatestDialog()).toString());
    }

    /** The launcher's window gets no layout pass here, so the test lays out and draws the drag layer. */
    private static void drawFrame(View layer) {
        int w = layer.getResources().getDisplayMetrics().widthPixels;
        int h = layer.getResources().getDisplayMetrics().heightPixels;
        layer.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, w, h);
        layer.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    private static CharSequence message(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText();
    }
}
