/*
 * Shows a LoadingDialog that has no layout of its own on a plain activity, and checks that it is
 * showing and that its content starts with a ProgressBar.
 */
package app.diy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog the DIY editor shows while it saves a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void withoutALayoutTheDefaultLoadingLayoutIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, R.style.DiyCustomDialog);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The content frame's first child is the inflated layout's root; that root's first child
        // should be the progress bar.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof ProgressBar);
    }
}
