package com.da.config.activity;

import android.app.Activity;
import android.os.Bundle;

import app.click.MultiTaskRunnable;
import app.click.TaskCallback;

import com.da.config.view.MediaView;

import recommend.AppRepository;
import recommend.RecommendApp;

/**
 * Full-screen page of one recommended app (the EXTRA_INDEX entry of AppRepository's list): its
 * media is fetched off the main thread and shown in mediaView; a tap opens the app or its page.
 */
public class AppRecommendActivity extends Activity {
    public static final String EXTRA_INDEX = "recommend_index";

    public MediaView mediaView;
    public RecommendApp recommendApp;
    /** The entry whose media is shown, and the one the store button offers; both are recommendApp. */
    public RecommendApp recommendInfo;
    public RecommendApp appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index < 0 || index >= AppRepository.recommendApps.size()) {
            finish();
            return;
        }
        recommendApp = (RecommendApp) AppRepository.recommendApps.get(index);
        recommendInfo = recommendApp;
        appInfo = recommendApp;
        mediaView = new MediaView(this);
        setContentView(mediaView);
        mediaView.setOnClickListener(v -> new MultiTaskRunnable(0, getApplicationContext(), this).run());
        if (recommendInfo.mediaUrl != null) {
            new Thread(() -> new TaskCallback(0, this, getApplicationContext()).back("")).start();
        }
    }
}
