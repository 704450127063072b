/*
 * Handles taps in the local wallpaper grid of WallpaperLocalView. The cell with id 0 opens a
 * system image picker that allows selecting several images. Any other cell opens
 * WallpaperSetActivity with a file URI for the matching local file. Both paths start the activity
 * from the view's activity with request code 1, so the result comes back to that activity.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.WallpaperLocalView;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;

public final class LocalWallpaperItemClickListener implements AdapterView.OnItemClickListener {
    public final WallpaperLocalView localView;

    public LocalWallpaperItemClickListener(WallpaperLocalView view) {
        localView = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        WallpaperLocalView view2 = localView;
        // Id 0 is the picker cell; the other cells map to localFiles at position - 1, so the list
        // is offset by one cell.
        if (id == 0) {
            Intent intent;
            ComponentName resolved;
            int i = WallpaperLocalView.placeholderValue;
            view2.getClass();
            Activity activity = view2.activity;
            // For one brand, matched by exact string, GET_CONTENT is used; every other device gets
            // OPEN_DOCUMENT with the OPENABLE category, and both ask for any image type.
            if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                // If an activity resolves the intent, it is targeted directly; if none does, a
                // chooser with an empty title is started instead.
                resolved = intent.resolveActivity(activity.getPackageManager());
                if (resolved == null) {
                    intent = Intent.createChooser(intent, "");
                } else {
                    intent.setComponent(resolved);
                }
            } else {
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                resolved = intent.resolveActivity(activity.getPackageManager());
                if (resolved == null) {
                    intent = Intent.createChooser(intent, "");
                } else {
                    intent.setComponent(resolved);
                }
            }
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(view2.getContext(), WallpaperSetActivity.class);
            // The cast requires localFiles to hold String paths; position 1 opens the first entry.
            intent.setData(Uri.fromFile(new File((String) view2.localFiles.get(position - 1))));
            view2.activity.startActivityForResult(intent, 1);
        }
    }
}
