package border;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.d1_2;

import java.util.List;

import gamebrowser.PageCallback;

/**
 * The small listener roles of several screens, told apart by kind; host (also named activity) is
 * the screen that made it. Kind 7: the DIY editor's wallpaper list (WallpaperPickAdapter reads
 * host). Kind 8: the multi-photo picker of the crop screen, whose first picked photo is loaded as
 * a single pick is. Kind 9: the live effect list of the effect settings (ParticleAdapter reads
 * host). Kinds 11 and 12: the game pages, set up as d1_2 does it. Kind 13: the set-wallpaper
 * screen's window insets, which keep its toolbar (host) below the status bar.
 */
public final class BorderTypeSelectListener implements ActivityResultCallback<List<Uri>>, PageCallback,
        OnApplyWindowInsetsListener {
    public final int kind;
    public final Object host;
    public final Object activity;

    public BorderTypeSelectListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
        this.activity = host;
    }

    @Override
    public void onActivityResult(List<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            new d1_2(host, 8).onActivityResult(uris.get(0));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new d1_2(host, kind).onPageFinished(view, url);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View toolbar = (View) host;
        toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        return insets;
    }
}
