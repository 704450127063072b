package com.aries.evnenex;

import android.app.Activity;
import android.os.Bundle;

import app.evnenex.EvneNexSettingFragment;

/**
 * The kid zone's settings page (time allowed, unlock pattern), run inside EvnenexSettingActivity.
 */
public class EvnenexConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new EvneNexSettingFragment())
                .commit();
    }
}
