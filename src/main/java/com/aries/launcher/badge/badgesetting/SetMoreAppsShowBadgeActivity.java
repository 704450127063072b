/*
 * Builds a list of every app the launcher model holds, sorted with the stored badge apps first,
 * and hands it to BadgeAppListAdapter. onCreate splits the stored string into mSelectedPkgs before
 * sorting, because SelectedAppsFirstComparator reads that list through getSelectedPkgs while it
 * compares.
 */
package com.aries.launcher.badge.badgesetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.midelor.ToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.helper.AppUtils;

/**
 * Lets the user pick, among all apps, those that show notification badges: the apps already chosen
 * (pref_show_badge_app) come first, then the others by name; each check is stored at once.
 */
public class SetMoreAppsShowBadgeActivity extends ToolbarActivity {

    /**
     * Package names of the stored badge apps; it must be filled before the sort in onCreate.
     */
    private final ArrayList<String> mSelectedPkgs = new ArrayList<>();

    /**
     * Static so SelectedAppsFirstComparator, in the same package, can read it; it returns the live
     * list itself.
     */
    public static ArrayList getSelectedPkgs(SetMoreAppsShowBadgeActivity activity) {
        return activity.mSelectedPkgs;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        if (getMToolbar() != null) {
            getMToolbar().setTitle(getResources().getString(R.string.badge_setting_title));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_badga);

        String showBadgeApps = AppUtils.getShowBadgeApps(this);
        // A null or empty string leaves the list empty, so the sort falls back to title order
        // alone; for example "a.b;c.d" gives two entries.
        if (!TextUtils.isEmpty(showBadgeApps)) {
            Collections.addAll(mSelectedPkgs, showBadgeApps.split(";"));
        }
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        // With no model the list stays empty and the screen shows no rows.
        if (model != null) {
            // Copies into a new list, so the sort below does not reorder the model's own data.
            apps.addAll(model.mBgAllAppsList.data);
        }
        Collections.sort(apps, new SelectedAppsFirstComparator(this));

        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new BadgeAppListAdapter(this, apps, true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
