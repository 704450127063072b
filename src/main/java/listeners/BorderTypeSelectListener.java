/*
 * Applies window insets to a view by kind; only kind 13 acts, putting the system bars' top inset
 * into the target's top padding while keeping its other padding.
 */
package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Window insets by kind. 13: the wallpaper screen's toolbar moves below the status bar. */
public final class BorderTypeSelectListener implements OnApplyWindowInsetsListener {
    public final View target;
    public final int kind;

    public BorderTypeSelectListener(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (kind == 13) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Sets rather than adds, so repeated inset passes don't grow the padding.
            target.setPadding(target.getPaddingLeft(), bars.top, target.getPaddingRight(), target.getPaddingBottom());
        }
        return insets;
    }
}
