/*
 * Opens the system document picker for images and sends the first picked image to
 * CropPhotoActivity, along with the widget_id this screen was started with. It sets no layout and
 * finishes once the picker returns, whether or not a photo was chosen.
 */
package com.midelor.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SelectPhotoHideActivity extends AppCompatActivity {
    /**
     * The request code that onActivityResult checks for.
     */
    public final int requestCode = 1;
    public int widgetId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        widgetId = intent.getIntExtra("widget_id", 0);

        Intent pickImage = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickImage.addCategory(Intent.CATEGORY_OPENABLE);
        pickImage.setType("image/*");
        // Several images may be chosen, but only the first is forwarded; when none is returned, the
        // screen just closes.
        pickImage.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Only on a fresh start, so recreating the activity does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(pickImage, requestCode);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // A single pick comes back in getData. With several picks it may come only in
            // ClipData, so that list's first item is the fallback.
            Uri uri = data == null ? null : data.getData();
            if (uri == null && data != null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                uri = data.getClipData().getItemAt(0).getUri();
            }
            if (uri == null) {
                finish();
                return;
            }
            Intent intent = new Intent(this, CropPhotoActivity.class);
            intent.setData(uri);
            // CropPhotoActivity reads the photo from this list
            intent.putParcelableArrayListExtra("is_select_images_uri", new ArrayList<>(Collections.singletonList(uri)));
            intent.putExtra("widget_id", widgetId);
            startActivity(intent);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Also reached for other request codes and for cancelled results.
        finish();
    }
}
