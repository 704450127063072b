package com.gallery.imageselector;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * The video counterpart of ImageSelectorActivity: the device's videos and the ones chosen, up to
 * max_select_count.
 */
public class VideoSelectorActivity extends AppCompatActivity {
    // the videos chosen in this process, across openings of the selector
    public static ArrayList<Image> videoList = new ArrayList<>();

    public ArrayList<Image> videos;
    public final ArrayList<Image> selectedVideos = new ArrayList<>();
    public int maxSelectCount;
    public boolean settingsOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectCount = getIntent().getIntExtra("max_select_count", 1);
    }
}
