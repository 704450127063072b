package androidx.core.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.theme.fragment.MineFragment;
import app.theme.fragment.ThemeFragment;
import app.theme.fragment.WallpaperFragment;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;

/**
 * The theme store's tab clicks and its picked-photo result; kind picks the owner: 4 MineFragment
 * (wallpaper page), 5 ThemeFragment (categories page), 6 WallpaperFragment (live page), 7
 * KKStoreTabHostActivity (a photo picked: it opens in the wallpaper cropper).
 */
public final class StoreTabCallback implements View.OnClickListener, ActivityResultCallback<Uri> {
    private final Object owner;
    private final int kind;

    public StoreTabCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4:
                ((MineFragment) owner).selectPage(2);
                break;
            case 5:
                ((ThemeFragment) owner).selectPage(1);
                break;
            default:
                ((WallpaperFragment) owner).selectPage(1);
                break;
        }
    }

    @Override
    public void onActivityResult(Uri uri) {
        // No photo chosen: nothing opens.
        if (uri != null) {
            KKStoreTabHostActivity activity = (KKStoreTabHostActivity) owner;
            activity.startActivity(new Intent(activity, WallpaperCropperActivity.class).setData(uri));
        }
    }
}
