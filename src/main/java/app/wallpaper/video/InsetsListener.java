/*
 * Adjusts margins on a video preview screen when window insets are delivered. The bottom blank
 * view gets a bottom margin equal to the navigation bar inset. The back view gets a top margin
 * equal to the larger of the status bar and display cutout top insets.
 */
package app.wallpaper.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;

/** Applies status / navigation bar inset values once they are reported. */
public final class InsetsListener
        implements OnApplyWindowInsetsListener {
    public final VideoPreviewActivity activity;

    public InsetsListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View rootView, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        // The back view's top margin is the larger of the status bar top and cutout top, e.g. a
        // status bar of 24 and a cutout of 80 give 80.
        Insets insets2 = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets insets3 = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

        ((ViewGroup.MarginLayoutParams) activity.bottomBlankView.getLayoutParams()).bottomMargin = insets3.bottom;
        ((ViewGroup.MarginLayoutParams) activity.backView.getLayoutParams()).topMargin = Math.max(insets.top, insets2.top);
        // The insets are returned unchanged; nothing is consumed here.
        return windowInsets;
    }
}
