/*
 * Embeds a configuration screen inside a legacy ActivityGroup. On creation it makes the status bar
 * transparent, with dark icons on API 23 and later, and hides the action bar. It then starts
 * EvnenexConfigActivity through the local activity manager under the id "config" and adds that
 * child's window decor view to the frame layout. Resume and pause are reported to MobclickAgent.
 */
package com.aries.evnenex;

import android.app.ActionBar;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class EvnenexSettingActivity extends ActivityGroup {
    public static final int DEFAULT_MODE = 0;

    public FrameLayout frameLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnenex_setting);
        Utilities.setStatusColor(this, Color.parseColor("#00000000"));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep light
        // icons on the transparent bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setDisplayShowHomeEnabled(false);
        }
        frameLayout = ((FrameLayout) findViewById(R.id.evnenex_framelayout));
        Intent intent = new Intent(this, EvnenexConfigActivity.class);
        ViewGroup container = frameLayout;
        // The new intent has no data, so FILL_IN_DATA copies the caller's data URI and type onto
        // it, and the child sees the same data.
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        container.addView(getLocalActivityManager().startActivity("config", intent).getDecorView());
    }

    public EvnenexSettingActivity() {
        // Passing false turns off single-activity mode, so more than one embedded child may be
        // active at once.
        super(false);
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * The public (View) signature matches an android:onClick handler. Finishing the group also
	 * ends the embedded child.
	 */
	public void Back(View v) {
		this.finish();
	}
}
