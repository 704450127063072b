package androidx.core.view.inputmethod;

import android.view.View;

import app.theme.fragment.MineFragment;
import app.theme.fragment.ThemeFragment;
import app.theme.fragment.WallpaperFragment;

/**
 * Tab clicks of the theme store's fragments; kind picks the owner: 2 MineFragment (icon pack page),
 * 3 ThemeFragment (latest page), 4 WallpaperFragment (latest page).
 */
public final class StoreTabClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public StoreTabClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                ((MineFragment) owner).selectPage(1);
                break;
            case 3:
                ((ThemeFragment) owner).selectPage(0);
                break;
            default:
                ((WallpaperFragment) owner).selectPage(0);
                break;
        }
    }
}
