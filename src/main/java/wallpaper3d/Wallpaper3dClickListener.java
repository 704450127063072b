package wallpaper3d;

import android.content.Context;
import android.view.View;

import com.aries.launcher.util.Themes;
import com.evmeria.store.wallpaper3dStoreMain;

import config.FeatureFlags;

/**
 * A button that opens the 3D wallpaper store (com.evmeria.store.wallpaper3dStoreMain) from the screen
 * that owns it, the way the launcher's "open_wallpaper3d" action does; kind names the owner (8: the
 * theme store's wallpaper tab).
 */
public final class Wallpaper3dClickListener implements View.OnClickListener {
    private final Context owner;
    private final int kind;

    public Wallpaper3dClickListener(Context owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        wallpaper3dStoreMain.launchStore(owner, Themes.isPrimeUser(owner), !FeatureFlags.isLiteVersion);
    }
}
