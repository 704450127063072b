package com.aries.launcher.prime;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.diy.RenmeRiaUtils;
import app.task.TaskListener;
import app.theme.fragment.MineFragment;
import app.theme.fragment.WallpaperFragment;
import com.aries.launcher.theme.MineThemeTabView;
import com.midelor.photoframe.NewCropPhotoActivity;
import com.midelor.photoframe.SelectRahmenActivity;
import com.renmeria.RenmeRiaEdit;

import java.io.File;
import java.util.ArrayList;

/**
 * Tab clicks, picked photos and finished background loads of the store and photo screens; kind
 * picks the owner: 8 MineFragment (theme page), 9 WallpaperFragment (categories page), 10
 * RenmeRiaEdit (the picked photo is cropped to the screen's shape into the DIY crop folder, result
 * 301), 13 NewCropPhotoActivity (the picked photo goes into the frame), 14 SelectRahmenActivity
 * (the picked photo opens in the frame cropper for the chosen widget), 15 MineThemeTabView (the
 * downloaded themes are loaded: the list is redrawn).
 */
public final class CallbackDispatcher implements View.OnClickListener, ActivityResultCallback<Uri>, TaskListener {
    private final Object owner;
    private final int kind;

    public CallbackDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 8) {
            ((MineFragment) owner).selectPage(0);
        } else {
            ((WallpaperFragment) owner).selectPage(2);
        }
    }

    @Override
    public void onActivityResult(Uri uri) {
        // No photo chosen: the screen stays as it is.
        if (uri == null) {
            return;
        }
        switch (kind) {
            case 10: {
                RenmeRiaEdit activity = (RenmeRiaEdit) owner;
                File dir = new File(RenmeRiaUtils.cropDir);
                dir.mkdirs();
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", metrics.widthPixels);
                intent.putExtra("aspectY", metrics.heightPixels);
                intent.putExtra("scale", true);
                intent.putExtra("output", Uri.fromFile(new File(dir, System.currentTimeMillis() + ".png")));
                intent.putExtra("outputFormat", "PNG");
                activity.startActivityForResult(intent, 301);
                break;
            }
            case 13: {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(uri);
                ((NewCropPhotoActivity) owner).applySelection(new ArrayList<String>(), uris);
                break;
            }
            default: {
                SelectRahmenActivity activity = (SelectRahmenActivity) owner;
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(uri);
                Intent cropIntent = new Intent(activity, NewCropPhotoActivity.class);
                cropIntent.putExtra("widget_id", activity.pendingIndex);
                cropIntent.putExtra("is_select_images_uri", uris);
                activity.startActivity(cropIntent);
                activity.finish();
                break;
            }
        }
    }

    @Override
    public void back(String result) {
        MineThemeTabView view = (MineThemeTabView) owner;
        view.post(() -> MineThemeTabView.notifyThemeListChanged(view));
    }
}
