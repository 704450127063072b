/*
 * Verifies that a drawer icon held in the stay-pressed state makes the click-shadow view draw
 * something near that icon, and that releasing it leaves the view blank. drawsSomething renders a
 * view into an offscreen bitmap and scans it for any visible pixel; NATIVE graphics mode makes
 * that rendering produce real pixels. The test opens the drawer, finds Mail through
 * LauncherTest.labels and takes the shadow as the first child of the grid's parent container.
 */
package com.aries.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.allapps.AllAppsRecyclerViewContainerView;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllAppsClickShadowTest {

    /** Whether the view draws anything (its shadow) into a blank bitmap. */
    private static boolean drawsSomething(View view) {
        // Both sizes are clamped to at least 1 because createBitmap rejects a zero width or
        // height, which a view that is not laid out has.
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Any pixel with nonzero alpha counts, so one faint edge is enough; a fully
                // transparent bitmap is scanned to the end and gives false.
                if (Color.alpha(b.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }

    @Test
    public void aDrawerIconThatStaysPressedCastsItsShadowUnderItself() {
        WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        launcher.showAppsView(false);
        // A simulated second lets the drawer open and bind its icons before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BubbleTextView mail = null;
        for (TextView t : LauncherTest.labels(launcher.getAppsView(), new ArrayList<>())) {
            if ("Mail".contentEquals(t.getText())) mail = (BubbleTextView) t;
        }
        assertNotNull(mail);
        View grid = launcher.getAppsView().findViewById(R.id.apps_list_view);
        AllAppsRecyclerViewContainerView container = (AllAppsRecyclerViewContainerView) grid.getParent();
        // The test expects the shadow at index 0 of the container holding the grid; any other
        // child there makes this cast fail.
        ClickShadowView shadow = (ClickShadowView) container.getChildAt(0);

        mail.setStayPressed(true);
        // Three simulated seconds let delayed work from the pressed state run before the shadow is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(drawsSomething(shadow));
        // Laid under the icon: its left edge lies left of the icon's, within the icon's column.
        int[] iconPos = new int[2];
        int[] shadowPos = new int[2];
        mail.getLocationInWindow(iconPos);
        shadow.getLocationInWindow(shadowPos);
        // The shadow's window x must lie strictly between one shadow width left of the icon and
        // the icon's right edge: an icon at x=100, 80 wide, with a 100-wide shadow accepts x from
        // 1 to 179.
        assertTrue(shadowPos[0] > iconPos[0] - shadow.getWidth() && shadowPos[0] < iconPos[0] + mail.getWidth());

        mail.setStayPressed(false);
        // No looper idling comes first, so the shadow must go blank at once when the pressed state
        // ends.
        assertFalse(drawsSomething(shadow));
    }
}
