/*
 * Pads the attached view by the navigation-bar insets on left, right and bottom with zero top
 * padding, and returns the insets unconsumed for further listeners.
 */
package app.wallpaper2;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavBarInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // Top padding is set to 0 on every inset pass, which replaces any top padding the view
        // had.
        view.setPadding(navBarInsets.left, 0, navBarInsets.right, navBarInsets.bottom);
        return insets;
    }
}
