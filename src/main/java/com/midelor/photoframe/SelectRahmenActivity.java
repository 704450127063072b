/*
 * Builds the frame choices from resources and sets up a three-column RecyclerView grid with a
 * RahmenAdapter and spacing decoration. onCreate makes one RahmenItem for each entry of
 * photo_frame_bg_preview and pairs it with the name at the same position in photo_frame_value. It
 * then sets up the toolbar with an up arrow, the window flags and colours, and the list. A photo
 * picker is registered with a CallbackDispatcher made with this activity and 14. The screen closes
 * on the up arrow or on any result for request code 24906.
 */
package com.midelor.photoframe;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.rahmen.GridSpacingDecoration;
import app.rahmen.RahmenAdapter;
import app.rahmen.RahmenItem;

import com.aries.launcher.prime.CallbackDispatcher;

import java.util.ArrayList;

import config.FeatureFlags;

public class SelectRahmenActivity extends AppCompatActivity {
    /** The widget id and list index used when none is given. */
    public static final int zero = 0;
    public RecyclerView rahmenList;
    public int pendingIndex;
    /**
     * One RahmenItem for each preview image, in resource-array order.
     */
    public final ArrayList frameItems = new ArrayList<>();
    public int screenWidth, screenHeight;
    /**
     * Spacing in pixels, set in onCreate from 12 dp.
     */
    public int itemSpacing = 0;
    public ActivityResultLauncher pickLauncher;

    public SelectRahmenActivity() {
        new ArraySet<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rahemn_selelct_activity);
        // 12 dp converted to pixels with the current display metrics.
        itemSpacing = FeatureFlags.dpToPx(12.0F, getResources().getDisplayMetrics());

        final TypedArray arrPicture = getResources().obtainTypedArray(R.array.photo_frame_bg_preview);
        final int len = arrPicture.length();
        final int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = arrPicture.getResourceId(i, 0);
        }
        // The ids are already copied into resIds, so the TypedArray can be recycled.
        arrPicture.recycle();

        final String[] frameNames = getResources().getStringArray(R.array.photo_frame_value);
        // The loop runs over the preview count, so photo_frame_value needs at least that many
        // names. NewCropPhotoActivity matches the same names against photo_frame_bg and
        // photo_frame_mask by position, so all these arrays must keep the same order.
        for (int i = 0; i < len; i++) {
            RahmenItem hr = new RahmenItem();
            hr.name = frameNames[i];
            hr.resId = resIds[i];
            frameItems.add(hr);
        }

        View contentView = findViewById(R.id.root_view);
        if (contentView != null) {
            FeatureFlags.applyInsets(contentView, true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }
        }

        rahmenList = findViewById(R.id.rahmen_rv);

        Window window = getWindow();

        FeatureFlags.applyWindowFlags(window);
        FeatureFlags.applyWindowColors(getWindow());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen size in pixels, read once at creation.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        RahmenAdapter itemAdapter = new RahmenAdapter(this);
        rahmenList.setAdapter(itemAdapter);
        // Three columns, orientation 1 (vertical), not reversed.
        rahmenList.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        rahmenList.addItemDecoration(new GridSpacingDecoration(this));

        // Registered in onCreate, before the activity starts, as AndroidX requires.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new CallbackDispatcher(this, 14));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 24906 also closes this screen, whatever its result code.
        if (requestCode == 24906) {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
