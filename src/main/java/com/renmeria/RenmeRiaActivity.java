package com.renmeria;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.diy.RenmeRiaUtils;
import app.wallpaper.LocalWallpaperAdapter;

import com.renmeria.config.DiyWpaperConfigService;

import concurrent.HostCallback;

/**
 * The DIY wallpapers: the ones made so far (a tap opens RenmeRiaSaveActivity on it) and a button
 * that starts a new one in RenmeRiaEdit. Asks DiyWpaperConfigService for the sticker and
 * wallpaper lists when it opens.
 */
public class RenmeRiaActivity extends AppCompatActivity {
    public LocalWallpaperAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renmeria);
        RecyclerView list = findViewById(R.id.diy_wallpaper_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new LocalWallpaperAdapter();
        adapter.context = this;
        adapter.inflater = LayoutInflater.from(this);
        adapter.listener = new HostCallback(this);
        adapter.paths = RenmeRiaUtils.listOriginalWallpapers();
        list.setAdapter(adapter);
        findViewById(R.id.diy_new).setOnClickListener(v -> startActivity(new Intent(this, RenmeRiaEdit.class)));
        startService(new Intent(this, DiyWpaperConfigService.class).setAction("com.kk.launcher.ACTION_GET_DIY_CONFIG"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a wallpaper saved or deleted meanwhile shows at once
        adapter.paths = RenmeRiaUtils.listOriginalWallpapers();
        adapter.notifyDataSetChanged();
    }
}
