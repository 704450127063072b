package com.midelor.launcherguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import aries.horoscope.launcher.R;

/**
 * Shown over the system's home chooser: tells the user to pick this launcher and "Always". It
 * closes on a tap, or by itself once the chooser has had its time.
 */
public class GuideSetDefaultSelectorActivity extends Activity {

    static final long AUTO_CLOSE_MS = 5000L;

    private final Runnable close = this::finish;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_set_default_selector);
        root = findViewById(R.id.guide_set_default_selector_root);
        root.setOnClickListener(v -> finish());
        root.postDelayed(close, AUTO_CLOSE_MS);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        root.removeCallbacks(close);
        super.onDestroy();
    }
}
