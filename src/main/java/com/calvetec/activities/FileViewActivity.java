/*
 * Hosts a FileListFragment in the fileview_main_page container. onCreate copies the "storage_path"
 * and "from_path" extras into the fragment's arguments under the keys "path" and "from", then
 * commits the fragment.
 */
package com.calvetec.activities;

import a.c.c.FileListFragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import aries.horoscope.launcher.R;

public class FileViewActivity extends FragmentActivity {
    private FileListFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fileview);
        fragment = new FileListFragment();
        // Either extra may be absent; its value is passed on as is, null included.
        String path = this.getIntent().getStringExtra("storage_path");
        String from = this.getIntent().getStringExtra("from_path");
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("from", from);
        fragment.setArguments(bundle);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace removes any fragment already in the container, and with a null tag the new one
        // can be found only by container id.
        ft.replace(R.id.fileview_main_page, fragment, null);
        ft.commit();
    }
}
