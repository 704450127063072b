/*
 * Shows a preview screen for one video wallpaper, identified by the name, thumbnail URL and video
 * URL passed through launch. onCreate checks for a local file at the external files directory plus
 * VideoWallpaper/<name>.mp4. If the file exists it plays it and labels the button for setting the
 * wallpaper; otherwise it shows the Glide-loaded thumbnail behind a loading dialog and labels the
 * button for downloading. A receiver for "download_video" broadcasts is registered in onCreate and
 * unregistered in onDestroy. Playback stops in onPause and restarts in onResume, and a download
 * still running at destroy time is cancelled and its file deleted.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import app.snow.ActionReceiver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;

import download.ResourceDownloadTask;

import wallpaper2.WallpaperUtils;

import app.wallpaper.ImageLoadCallback;

import app.wallpaper.util.ToastUtils;

import app.wallpaper.video.InsetsListener;
import app.wallpaper.video.LoopCompletionListener;
import app.wallpaper.video.MutePreparedListener;
import app.wallpaper.video.VideoErrorListener;

import app.click.ClickHandler;
import app.click.ClickHandler2;

import wallpaper2.LoadingDialog;

import java.io.File;

public class VideoPreviewActivity extends AppCompatActivity {
    public String thumbnailUrl;
    public String videoUrl;
    public String videoName;
    public String videoPath;
    public VideoView videoView;
    public LoadingDialog progressDialog;
    public Boolean videoExists = false;
    public VideoWallpaperService wallpaperService;
    public ImageView thumbnailView;
    public DownloadProgressButton downloadButton;
    public ResourceDownloadTask downloadTask;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired or
     * onDestroy's unregisterReceiver will throw.
     */
    public final ActionReceiver downloadReceiver = new ActionReceiver(this, 2);
    public VideoPreviewActivity activity;
    public ImageView backView;
    public View bottomBlankView;
    public static final int defaultPrimeTag = 0;

    /**
     * The prime tag is always defaultPrimeTag (0), and onCreate reads both it and the position
     * only to discard them.
     */
    public static void launch(Context context, String thumbnailUrl, String videoUrl, int videoPosition, String videoName) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("thumbnail_url", thumbnailUrl);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_position", videoPosition);
        intent.putExtra("video_name", videoName);
        intent.putExtra("video_prime_tag", defaultPrimeTag);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the same path that onCreate computes, so a name "sea" gives <external files
     * dir>/VideoWallpaper/sea.mp4. The exists/isFile check makes this a no-op when nothing was
     * written or the path is a directory.
     */
    public final void deleteVideoFile() {
        videoPath =  getExternalFilesDir(null)
                + "/" +  "VideoWallpaper/"
                + videoName  +
                ".mp4";
        File file = new File(videoPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Called from onCreate when the file exists and again from onResume, because onPause's
     * stopPlayback releases the VideoView's player and the path must be set again. The error
     * listener is attached before setVideoPath so that failures while opening the file are
     * delivered to it.
     */
    public final void playVideo(String path) {
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setVideoPath(path);
        videoView.start();
        videoView.setOnPreparedListener(new MutePreparedListener());
        videoView.setOnCompletionListener(new LoopCompletionListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开启边到边显示
        EdgeToEdge.enable(this);

        // 设置页面布局
        setContentView(R.layout.video_preview);

        // 初始化视频壁纸服务
        wallpaperService = new VideoWallpaperService();

        activity = this;
        videoView = findViewById(R.id.video_view);
        downloadButton = findViewById(R.id.download);
        thumbnailView = findViewById(R.id.thumbnail);
        backView = findViewById(R.id.iv_back);
        bottomBlankView = findViewById(R.id.bottom_blank);
        //处理状态栏
        Window window = getWindow();
        // Both status and navigation bars are made translucent, so content draws beneath them; the
        // inset listener and adaptForSpecialDevices then pad around the bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 特殊手机全面屏适配
        adaptForSpecialDevices();

        // 处理系统栏insets
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsListener(this));

        Intent intent = getIntent();
        thumbnailUrl = intent.getStringExtra("thumbnail_url");
        videoUrl =intent.getStringExtra("video_url");
        // Both integer extras are read but their values are not kept.
        intent.getIntExtra("video_position", 0);
        videoName = intent.getStringExtra("video_name");
        intent.getIntExtra("video_prime_tag", 0);
        // The dialog is created only once and shown before the Glide request starts. It can be
        // closed with back but not by touching outside. With no thumbnail URL, neither the dialog
        // nor the thumbnail load happens.
        if (thumbnailUrl != null) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this, R.style.ThemeCustomDialog, R.layout.theme_download_dialog);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                Window mWindow = progressDialog.getWindow();
                if (mWindow != null) {
                    WindowManager.LayoutParams mWindowAttributes = mWindow.getAttributes();
                    mWindowAttributes.gravity = Gravity.CENTER;
                }
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            Glide.with(this)
                    .load(thumbnailUrl)
                    .addListener(new ImageLoadCallback(this, 1))
                    .into(thumbnailView);
        }

        // 处理融合屏适配的 Top Margin
        setTopMargin(backView);

        // The presence of this file alone picks the screen's mode, and videoExists records it for
        // onResume.
        videoPath =  getExternalFilesDir(null)
                + "/" +  "VideoWallpaper/"
                + videoName  +
                ".mp4";
        File file = new File(videoPath);
        videoExists = file.exists();
        if (videoExists) {
            thumbnailView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            downloadButton.currentText = getString(R.string.set_to_wallpaper);
            downloadButton.invalidate();
            playVideo(videoPath);
        } else {
            thumbnailView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            downloadButton.currentText = getString(R.string.click_to_download);
            downloadButton.invalidate();
        }
        // Keeps the back button above the video and thumbnail views, which the layout may
        // otherwise draw over it.
        backView.bringToFront();
        backView.setOnClickListener(new ClickHandler(this, 7));

        downloadButton.showProgress = false;
        downloadButton.setOnClickListener(new ClickHandler2(this, 3));
        // RECEIVER_NOT_EXPORTED limits "download_video" broadcasts to senders within this app.
        IntentFilter intentFilter = new IntentFilter("download_video");
        ContextCompat.registerReceiver(
                this,
                downloadReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // 记录埋点
        ToastUtils.logEvent(this.getApplicationContext(),
                "video_wp_click_one_preview");
    }

    /**
     * Starts from the framework's config_showNavigationBar (false when that resource is absent)
     * and returns early on Meizu without resizing anything. A readable qemu.hw.mainkeys value of
     * "1" or "0" overrides the framework value, and any other value or a reflection failure keeps
     * it. When a bar is present, bottomBlankView is sized to the navigation bar height. The
     * exception is Xiaomi with force_fsg_nav_bar set nonzero, where the condition is false and the
     * height is left unchanged.
     */
    private void adaptForSpecialDevices() {
        Resources resources = getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = identifier > 0 ? resources.getBoolean(identifier) : false;
        if (TextUtils.equals("Meizu", Build.BRAND)) {
            return;
        }
        // qemu.hw.mainkeys 为 1 表示没有导航栏，为 0 表示有导航栏，否则沿用系统配置
        try {
            // get is static, so the Class object passed to invoke as receiver is ignored.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) systemProperties.getMethod("get", String.class)
                    .invoke(systemProperties, "qemu.hw.mainkeys");
            if ("1".equals(mainKeys)) {
                hasNavigationBar = false;
            } else if ("0".equals(mainKeys)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        if (!hasNavigationBar) {
            return;
        }
        // 小米开启 force_fsg_nav_bar 时不预留导航栏高度
        if (!TextUtils.equals("Xiaomi", Build.BRAND)
                || Settings.Global.getInt(getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
            int navigationBarHeight = WallpaperUtils.getNavigationBarHeight(getResources());
            ViewGroup.LayoutParams layoutParams = bottomBlankView.getLayoutParams();
            layoutParams.height = navigationBarHeight;
            bottomBlankView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a RUNNING task is cancelled. A finished download keeps its file, and a running one
        // has it deleted so a cut-off video isn't later found by onCreate's exists check.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
            deleteVideoFile();
        }
        unregisterReceiver(this.downloadReceiver);
    }
    @Override
    public final void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 恢复视频播放
        if (!TextUtils.isEmpty(videoPath) && videoExists) {
            playVideo(videoPath);
        }

    }

    /**
     * The cast requires the view's parent to be a RelativeLayout. The 24 is in pixels, since
     * layout params take raw pixel values.
     */
    public void setTopMargin(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = 24;
        view.setLayoutParams(layoutParams);
    }

}
