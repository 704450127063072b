/*
 * Forwards each window insets dispatch to ToolbarActivity.applyWindowInsets. The call passes the
 * receiving view plus the activity and the bottom navigation bar flag, both fixed when the
 * listener is built.
 */
package app.pinyin;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midelor.ToolbarActivity;

/**
 * Hands a toolbar screen's window insets to {@link ToolbarActivity#applyWindowInsets}.
 */
public class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    private final boolean bottomNavigationBar;
    private final ToolbarActivity activity;

    public ToolbarInsetsListener(boolean bottomNavigationBar, ToolbarActivity activity) {
        this.bottomNavigationBar = bottomNavigationBar;
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ToolbarActivity.applyWindowInsets(bottomNavigationBar, activity, v, insets);
        // The same insets are returned unconsumed, so the dispatch goes on to the view's children
        // after the activity has applied them.
        return insets;
    }
}
