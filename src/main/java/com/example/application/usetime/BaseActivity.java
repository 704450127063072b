/*
 * Gives each subclass activity an action bar that shows a custom layout with a fixed stats title
 * and a back icon whose clicks go to ReturnClickListener.
 */
package com.example.application.usetime;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import callbacks.ReturnClickListener;

public class BaseActivity extends Activity {
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = this.getActionBar();
        // getActionBar returns null when the activity theme has no action bar, and then no custom
        // bar is set up.
        if (actionBar != null) {
            // Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so the default
            // title and home icon are hidden and only the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_custom);
            // Both views are looked up in the custom view inflated just above, so setCustomView
            // must come first.
            TextView actionBarTitle = (TextView) actionBar.getCustomView()
                    .findViewById(R.id.action_bar_title);
            ImageView back = (ImageView) actionBar.getCustomView()
                    .findViewById(R.id.ic_return);
            actionBarTitle.setText(R.string.app_stats_title);
            back.setOnClickListener(new ReturnClickListener(this, 5));

        }
    }
}
