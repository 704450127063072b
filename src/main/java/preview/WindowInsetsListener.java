package preview;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.evmeria.store.Wallpaper3dPreview;

/**
 * Keeps the 3D preview's controls clear of the system bars once the screen draws edge to edge:
 * the content is padded by the status bar at the top and the navigation bar at the bottom.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final Wallpaper3dPreview activity;

    public WindowInsetsListener(Wallpaper3dPreview activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return windowInsets;
    }
}
