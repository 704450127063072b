package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.welrovan.select.activities.BaseCompatActivity;

/**
 * Edge to edge for the app pickers: the shared toolbar grows by the status bar's height, and the
 * content below it is kept clear of the toolbar and of the navigation bar.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    public final BaseCompatActivity activity;
    public final View contentView;
    public final int toolbarHeight;

    public ToolbarInsetsListener(BaseCompatActivity activity, View contentView, int toolbarHeight) {
        this.activity = activity;
        this.contentView = contentView;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Toolbar toolbar = activity.toolbar;
        toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = toolbarHeight + bars.top;
        toolbar.setLayoutParams(params);
        contentView.setPadding(bars.left, toolbarHeight + bars.top, bars.right, bars.bottom);
        return insets;
    }
}
