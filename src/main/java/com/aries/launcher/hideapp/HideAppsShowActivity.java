/*
 * Activity that lists either hidden apps or private-folder apps, selected by an extra_request_code
 * of 1001 or 1002. onCreate reads the matching ';'-separated preference string into appsPrefStr.
 * initAll parses that string into packages or component names and hands them to
 * SimpleHideAppsView. The edit and notify buttons delegate to listener classes that read this
 * activity's state through static getters. Selections come back in onActivityResult, which
 * persists them, updates appsPrefStr and reruns initAll, while onAppChange shows the empty-list
 * tip from the view's count.
 */
package com.aries.launcher.hideapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;
import prefs.PrefsHelper;

import com.aries.launcher.Utilities;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.Themes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HideAppsShowActivity extends AppCompatActivity implements SimpleHideAppsView.OnAppChangeListener {

    /**
     * Static, so it is shared by every instance; reloaded from pref_hide_apps_isshowing on each
     * onCreate.
     */
    public static boolean isHideAppsShow;
    private ArrayList<String> mShowPkgs = new ArrayList<>();
    private ArrayList<ComponentName> mShowComs = new ArrayList<>();
    private SimpleHideAppsView mHideAppsView;
    /**
     * 1001 reads pref_hide_apps and 1002 reads pref_common_enable_private_folder_apps; both
     * listeners switch on this value.
     */
    private int mRequestCode = 1001;
    private boolean alreadyUnlock;
    private TextView tvTip;
    /**
     * Raw ';'-separated selection: package names in mode 1001, flattened component names in mode
     * 1002.
     */
    private String appsPrefStr;

    /**
     * These static getters let the separate listener classes read private state.
     */
    public static boolean getAlreadyUnlock(HideAppsShowActivity activity) {
        return activity.alreadyUnlock;
    }

    public static String getAppsPrefStr(HideAppsShowActivity activity) {
        return activity.appsPrefStr;
    }

    public static int getRequestCode(HideAppsShowActivity activity) {
        return activity.mRequestCode;
    }

    public static ArrayList<ComponentName> getShowComs(HideAppsShowActivity activity) {
        return activity.mShowComs;
    }

    /**
     * Records the showing flag in preferences before launching, and always opens the activity in
     * mode 1001.
     */
    public static void startActivity(boolean alreadyUnlock, Activity mActivity) {
        String mShowingPrefStr = "pref_hide_apps_isshowing";
        PrefsHelper.getInstance(mActivity).putBoolean(PrefsHelper.getPrefName(mActivity), mShowingPrefStr, true);
        Intent intent = new Intent(mActivity, HideAppsShowActivity.class);
        intent.putExtra("extra_request_code", 1001);
        intent.putExtra("extra_already_unlock", alreadyUnlock);
        mActivity.startActivity(intent);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * need true skips the final initApps call; resetInitApps passes true, and the other callers
     * pass false.
     */
    private void initAll(boolean need) {
        switch (mRequestCode) {
            case 1001 :
                // The package list is reused and cleared, so repeated calls do not pile up old
                // entries.
                if (mShowPkgs == null)
                    mShowPkgs = new ArrayList<>();
                else
                    mShowPkgs.clear();
                if (appsPrefStr != null) {
                    // Empty segments are skipped: "a;;b;" yields a and b.
                    String[] pkgs = appsPrefStr.split(";");
                    for (int i = 0; i < pkgs.length; i++) {
                        if (pkgs[i] != null && !pkgs[i].isEmpty())
                            mShowPkgs.add(pkgs[i]);
                    }
                }
                if (mHideAppsView != null)
                    mHideAppsView.initShowAppsFromPkgs(mShowPkgs);
                break;
            case 1002 :
                // flattened component names separated by ';'
                ArrayList<ComponentName> components = new ArrayList<>();
                // onCreate defaults the string to empty, which skips parsing and leaves an empty
                // component list.
                if (!appsPrefStr.equals("")) {
                    String[] coms = appsPrefStr.split(";");
                    for (int i = 0; i < coms.length; i++) {
                        // unflattenFromString returns null for an entry without a '/', and that
                        // null is added as is.
                        if (!coms[i].equals("") && !coms[i].equals(";"))
                            components.add(ComponentName.unflattenFromString(coms[i]));
                    }
                }
                // A new list replaces mShowComs, so the edit listener always sends the latest
                // parsed components.
                mShowComs = components;
                if (mHideAppsView != null)
                    mHideAppsView.initShowAppsFromComs(components);
                break;
        }
        if (mHideAppsView != null && !need)
            mHideAppsView.initApps();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show_activity_layout);

        Window window = getWindow();
        // transparent status bar, content laid out behind the system bars
        Utilities.setStatusColor(this, 0x00000000);
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0x4c000000);

        // Missing extras default to mode 1001 and a locked state.
        mRequestCode = getIntent().getIntExtra("extra_request_code",
                1001);
        alreadyUnlock = getIntent().getBooleanExtra("extra_already_unlock",
                false);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        isHideAppsShow = sharedPreferences.getBoolean("pref_hide_apps_isshowing",
                false);


        final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (!isLandscape) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = display.getWidth();
            int height = display.getHeight();
            double screenSize = Math.sqrt((width * width) + (height * height));
        }

        mHideAppsView = (SimpleHideAppsView) findViewById(R.id.hide_app_viewgroup);
        mHideAppsView.setOnAppChangeListener(this);

        tvTip = (TextView) findViewById(R.id.tv_no_app_tip);

        switch (mRequestCode) {
            case 1001 :
                appsPrefStr =
                        sharedPreferences.getString("pref_hide_apps","");
                break;
            case 1002 :
                ((TextView) findViewById(R.id.hide_apps_show_title)).setText(
                        R.string.editmode_private_folder_title);
                appsPrefStr = sharedPreferences.getString("pref_common_enable_private_folder_apps","");
                break;
        }

        final RelativeLayout hideAppslinearLayout = findViewById(R.id.hide_apps_linearlayout);
        if (hideAppslinearLayout != null)
            mHideAppsView.setParentView(hideAppslinearLayout);

        final ImageView hideAppsSetting = findViewById(R.id.hide_app_edit_button);
        hideAppsSetting.setOnClickListener(new HideAppsEditClickListener(this));
        ImageView hideApps = findViewById(R.id.hide_app_notify_button);
        // Only mode 1001 wires the notify button; mode 1002 hides it.
        switch (mRequestCode) {
            case 1001 :
                hideApps.setOnClickListener(new HideAppsNotifyClickListener(this));
                break;
            case 1002 :
                hideApps.setVisibility(View.GONE);
                break;
        }
        // Runs only after appsPrefStr and mHideAppsView are set, because it parses the former into
        // the latter.
        initAll(false);

        // The premium dialog is offered only in this launcher build, for non-prime users when
        // checkPrimeAdShow allows it.
        if (Utilities.IS_ARIES_LAUNCHER) {
            boolean isPrimeUser = Themes.isPrimeUser(this);
            if (!isPrimeUser && Themes.checkPrimeAdShow(this))
                Themes.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
        }
    }

    @Override
    public final void onAppChange(int count) {
        // The tip is visible only when the view reports zero apps.
        tvTip.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1102 comes from the unlock screen started by the notify listener; success opens the
            // hide settings even when no data is returned.
            if (requestCode == 1102) {
                SettingsActivity.startHideSetting(this);
                return;
            }
            if (data == null) {
                return;
            }

            // Request 33 returns package names, which are joined with a trailing ';' each (a, b
            // gives "a;b;") to match the format initAll parses.
            if (requestCode == 33) {
                mRequestCode = 1001;
                ArrayList<String> hideApps = data.getStringArrayListExtra("intent_key_apps");
                StringBuilder sBuilder = new StringBuilder();
                for (String str : hideApps) {
                    sBuilder.append(str);
                    sBuilder.append(";");
                }
                String hideAppsPkg = sBuilder.toString();
                // A failed save is only logged; appsPrefStr is still updated, so the list shows
                // the new selection either way.
                try {
                    AppUtils.setHideAppsPkg(this, sBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appsPrefStr = hideAppsPkg;
                initAll(false);
            } else if (requestCode == 69) {
                mRequestCode = 1002;
                String result = data.getStringExtra("intent_key_apps");
                PrefsHelper.getInstance(this)
                        .putString(PrefsHelper.getPrefName(this), "pref_common_enable_private_folder_apps", result);
                appsPrefStr = result;
                initAll(false);
            }
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // clear
        mShowPkgs.clear();
        mShowPkgs = null;
        // clear
        mShowComs.clear();
        mShowComs = null;
        mHideAppsView.mShowApps.clear();
        mHideAppsView.mShowApps = null;
        mHideAppsView.removeAllViewsInLayout();
    }

    /**
     * Re-parses appsPrefStr in the current mode without the view's initApps step.
     */
    public final void resetInitApps() {
        initAll(true);
    }
}
