/*
 * Window insets listener that keeps the preview's apply button clear of the system bars by copying
 * their bottom inset into the button's bottom margin.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.evmeria.store.Wallpaper3dPreview;

/**
 * Sets the bottom margin of the apply button to the bottom system bar inset.
 */
public final class BottomInsetListener implements androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * The applyButton of this preview must use MarginLayoutParams, since onApplyWindowInsets casts
     * its layout params.
     */
    public final Wallpaper3dPreview preview;
    public BottomInsetListener(Wallpaper3dPreview wallpaper3dPreview) {
        this.preview = wallpaper3dPreview;
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(
            View view, androidx.core.view.WindowInsetsCompat windowInsetsCompat) {
        // The margin field is assigned without a requestLayout call here; the insets are returned
        // unconsumed, so they are passed on as received.
        androidx.core.graphics.Insets insets =
                windowInsetsCompat.getInsets(
                        androidx.core.view.WindowInsetsCompat.Type.systemBars());
        ((ViewGroup.MarginLayoutParams) preview.applyButton.getLayoutParams()).bottomMargin =
                insets.bottom;
        return windowInsetsCompat;
    }
}
