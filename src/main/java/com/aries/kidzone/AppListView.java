/*
 * Builds its grid from an inflated layout and a SelectedAppAdapter that shares this view's apps
 * list, so edits to that list appear after notifyDataSetChanged. A tap on a listed app launches it
 * only while the kid-zone timer runs, and it marks the launch so EvneNexActivity does not pull its
 * task back in front. The tap one past the last app opens settings: directly when no unlock
 * pattern is stored, and behind an unlock dialog otherwise.
 */
package com.aries.kidzone;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import app.io.TaggedHolder;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.setting.SettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import app.evnenex.AppItem;
import app.evnenex.EvneNexLockView;
import app.evnenex.SelectedAppAdapter;
import prefs.PrefsHelper;
import theme.ThemeResolver;
import app.wallpaper.util.ToastUtils;

/**
 * Grid of the apps chosen for the kid zone. EvneNexActivity.onResume clears and refills the apps
 * list in place, then calls notifyDataSetChanged.
 */
public class AppListView extends LinearLayout implements AdapterView.OnItemClickListener
{
    /**
     * Shared by reference with the adapter's selectedApps, so it is cleared and refilled in place;
     * replacing the field would leave the adapter on the old list.
     */
    public ArrayList apps;
    public SelectedAppAdapter adapter;
    public Context context;
    /**
     * Raw ';'-separated value of key_applist_selected, filled by EvneNexActivity.onResume; null
     * when nothing is stored.
     */
    public String selectedPackages;
    public GridView gridView;
    /**
     * Component names parsed from selectedPackages, including those whose app is not installed, so
     * it can hold more entries than apps.
     */
    public ArrayList selectedComponents;

    public AppListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initView(context);
    }

    public final void initView(Context context)
    {
        this.context = context;
        PrefsHelper.initialize(this.context);
        PrefsHelper.refresh(this.context);
        ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.evnenex_app_list_view, this);
        this.gridView = (GridView) findViewById(R.id.grid_view);
        this.apps = new ArrayList<>();
        Context context2 = this.context;
        ArrayList arrayList = this.apps;
        // The adapter is filled field by field and given the same list object as this.apps.
        SelectedAppAdapter selectedAppAdapter = new SelectedAppAdapter();
        selectedAppAdapter.context = context2;
        selectedAppAdapter.selectedApps = arrayList;
        selectedAppAdapter.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.adapter = selectedAppAdapter;
        // If the layout has no grid_view, the adapter is still kept, but nothing displays it or
        // forwards clicks.
        if (this.gridView != null)
        {
            this.gridView.setAdapter(selectedAppAdapter);
            this.gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View appIcon, int position, long id)
    {
        // The cell at position apps.size() is the settings entry; for example, with three apps,
        // positions 0 to 2 launch apps and 3 opens settings.
        if (position == this.apps.size())
        {
            // Read from the launcher's default preferences file, named after the package plus
            // _preferences; an empty string means no unlock pattern has been set.
            String pref = LauncherApplication.getContext().getSharedPreferences(LauncherApplication.getContext().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getString("pref_common_change_unlock_pattern", "");
            if (pref.isEmpty() || pref.equals(""))
            {
                SettingsActivity.startLauncherSetting(this.context, "SETTINGS_FRAGMENT");
                return;
            }
            // The lock view receives the action and the shown dialog together, and they are set
            // only after show() returns the dialog.
            d1_2 unlockAction = new d1_2(this, 15);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), ThemeResolver.getDialogTheme(getContext()));
            EvneNexLockView lockView = new EvneNexLockView(builder.getContext());
            AlertDialog dialog = builder.setView(lockView).show();
            lockView.callback = new TaggedHolder(11, unlockAction, dialog);
        }
        else if (EvneNexActivity.timeStarted)
        {
            // Set before the app starts so that EvneNexActivity.onPause, which runs as the
            // launched app comes forward, skips moving the kid-zone task back to the front.
            EvneNexActivity.gameLaunching = true;
            AppItem appItem = (AppItem) this.apps.get(position);
            Context context2 = this.context;
            String str = appItem.packageName;
            Intent launchIntentForPackage = context2.getPackageManager().getLaunchIntentForPackage(str);
            // An app with no launch intent is not started, but the game-begin broadcast below is
            // still sent.
            if (launchIntentForPackage != null)
            {
                launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context2.startActivity(launchIntentForPackage);
            }
            // The broadcast is limited to the launcher's own package and carries the package of
            // the tapped app.
            this.context.sendBroadcast(new Intent("launcher.pie.launcher.kidszone.ACTION_GAME_BEGINE").putExtra("extra_game_package", appItem.packageName).setPackage("aries.horoscope.launcher"));
            return;
        }
        else
        {
            // Before the timer has been started, a tap on an app only shows a toast.
            ToastUtils.makeToast(this.context, 0, "Please start").show();
            return;
        }
    }

    public AppListView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }
}
