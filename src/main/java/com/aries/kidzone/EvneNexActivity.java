/*
 * Coordinates the kid zone through static flags. A tap on the start overlay sets timeStarted and
 * posts the timer task, AppListView sets gameLaunching before it launches an app, and onDestroy
 * resets every static boolean flag. The chosen apps come back through onActivityResult and are
 * stored under key_applist_selected in the Kids_Zone preferences. onResume then turns that string
 * into AppListView items and asks EvneNexService to reload its allowed packages. Leaving through
 * the unlock item requires the pattern when one is stored; with none, the activity stops the
 * service, drops pending handler work, broadcasts a finish action and closes.
 */
package com.aries.kidzone;

import theme.ThemeResolver;

import app.io.TaggedHolder;
import app.concurrent.AnimatorHolder;
import app.evnenex.AppItem;
import app.evnenex.EvneNexActionHandler;
import app.evnenex.EvneNexCallback;
import app.evnenex.EvneNexLockView;
import prefs.PrefsHelper;
import app.theme.fragment.ThemeActionReceiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.aries.kidzone.layout.KidTimerView;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.setting.SettingsActivity;
import com.google.android.material.datepicker.ScreenClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.wallpaper.util.ToastUtils;

/**
 * Kid-zone screen. It lists the chosen apps, drives the countdown through EvneNexService, and
 * brings its task back to the front when it is left other than by an app launch. The static flags
 * are shared with AppListView and EvneNexService.
 */
public class EvneNexActivity extends ToolbarActivity implements View.OnClickListener
{
    /**
     * Set by AppListView just before it launches an app so that onPause lets the app come forward;
     * cleared again in onResume and onDestroy.
     */
    public static boolean gameLaunching = false;
    public AppListView appListView;
    public TextView backgroundImage;
    public TextView backgroundView;
    public ImageView controlButton;
    public Handler handler;
    /**
     * Set only in onNewIntent and not reset in this class, so once a new intent arrives, onStart
     * stops starting the service for the rest of this instance's life.
     */
    public boolean newIntentReceived;
    /**
     * When true, onResume shows remainingTime once and then clears the flag.
     */
    public static boolean timeChanged = false;
    /**
     * True once the start overlay is tapped; AppListView launches apps only while it is true.
     */
    public static boolean timeStarted = false;
    /**
     * While true, onResume keeps the timer text as it is, and EvneNexService neither reloads the
     * configured time nor posts its tick; the service's onDestroy clears it.
     */
    public static boolean timerStopped = false;
    public static int remainingTime = 0;
    public LinearLayout timeController;
    public KidTimerView timerView;
    public ThemeActionReceiver timesUpReceiver;
    /**
     * Separate from timeStarted: when true, a tap on the overlay asks for the unlock pattern
     * instead of starting the timer.
     */
    public static boolean timerStarted = false;

    /**
     * NEW_TASK is needed when context is not an activity.
     */
    public static void launch(Context context)
    {
        Intent intent = new Intent(context, EvneNexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same dialog setup as AppListView's settings cell; the lock view gets the callback and the
     * dialog only after show() has returned the dialog.
     */
    public final void showUnlockDialog(EvneNexCallback callback)
    {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this, ThemeResolver.getDialogTheme(this));
        EvneNexLockView evneNexLockView = new EvneNexLockView(this);
        materialAlertDialogBuilder.setView(evneNexLockView);
        AlertDialog alertDialog = materialAlertDialogBuilder.show();
        evneNexLockView.callback = new TaggedHolder(11, callback, alertDialog);
    }

    /**
     * Posts the timer task on the UI handler instead of running it inline, so it runs after the
     * current click handler returns.
     */
    public final void scheduleTimer()
    {
        com.material.widget.DelayedDecorViewTask delayedDecorViewTask = new com.material.widget.DelayedDecorViewTask(this, 8);
        handler.post(delayedDecorViewTask);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only request code 70 with RESULT_OK stores a selection, so a cancelled pick leaves
        // the saved list as it was. The value is a ';'-separated list of flattened component
        // names, parsed in onResume.
        if (requestCode == 70 && resultCode == RESULT_OK)
        {
            String stringExtra = intent.getStringExtra("intent_key_apps");
            getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).edit().putString("key_applist_selected", stringExtra).commit();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.kidzoom_main_activity);
        // Created on the main thread, so posted work runs on the UI thread; the unlock path clears
        // it before finishing.
        handler = new Handler();
        controlButton = (ImageView) findViewById(R.id.controlButton);
        controlButton.setOnClickListener(new ScreenClickListener(this, 6));
        timerView = (KidTimerView) findViewById(R.id.timer_text);
        PrefsHelper.initialize(LauncherApplication.getContext());
        // Registered here and unregistered in onDestroy, so the times-up action is received only
        // while this activity exists.
        IntentFilter intentFilter = new IntentFilter("com.cool.kidszone.ACTION_TIMES_UP");
        timesUpReceiver = new ThemeActionReceiver(this, 2);
        ContextCompat.registerReceiver(this, timesUpReceiver, intentFilter, 4);
        appListView = (AppListView) findViewById(R.id.applist);
        backgroundView = (TextView) findViewById(R.id.backgroud_view);
        backgroundImage = (TextView) findViewById(R.id.backgroud_image);
        backgroundImage.setOnClickListener(this);
        timeController = (LinearLayout) findViewById(R.id.time_controller);
        // Forces the cached permanent-menu-key flag to false through reflection, so the action bar
        // treats the device as having no menu key and shows its overflow button; any failure is
        // printed and ignored.
        try
        {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
            Field declaredField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (declaredField != null)
            {
                declaredField.setAccessible(true);
                declaredField.setBoolean(viewConfiguration, false);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void initToolbar()
    {
        super.initToolbar();
        // Back stays in the kid zone (onKeyDown), so the toolbar shows no Up arrow to leave it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /** Opaque, so the toolbar's overflow shows over the wallpaper once the start overlay is gone. */
    @Override
    public final int getToolbarBackgroundColor()
    {
        return 0xFF01579B;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // KEYCODE_SEARCH is always consumed. KEYCODE_BACK is consumed while
        // pref_common_enable_evnenex is true, which is the default. All other keys go to super.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            result = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            result = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_common_enable_evnenex", true);
        }
        return result || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Read once per menu tap; an empty value means no pattern is set, which lets both items
        // act at once without the lock dialog.
        String string = LauncherApplication.getContext().getSharedPreferences(LauncherApplication.getContext().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getString("pref_common_change_unlock_pattern", "");
        int itemId = menuItem.getItemId();
        if (itemId == R.id.setting)
        {
            if (string.isEmpty() || string.equals(""))
            {
                SettingsActivity.startLauncherSetting(this, "SETTINGS_FRAGMENT");
            }
            else
            {
                showUnlockDialog(new AnimatorHolder(this, 21));
            }
        }
        else if (itemId == R.id.unlock)
        {
            if (string.isEmpty() || string.equals(""))
            {
                EvneNexService.serviceRunning = false;
                Intent intent = new Intent(this, EvneNexService.class);
                intent.setPackage(getPackageName());
                // Errors from stopping the service are printed and the teardown continues, so the
                // finish broadcast and finish() still happen.
                try
                {
                    stopService(intent);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                // Drops any timer task posted by scheduleTimer, so nothing runs on this handler
                // after finish.
                handler.removeCallbacksAndMessages(null);
                sendBroadcast(new Intent("com.aries.launcher.ACTION_EVNENEX_FINISH").setPackage("aries.horoscope.launcher"));
                finish();
            }
            else
            {
                showUnlockDialog(new EvneNexActionHandler(this, 1));
            }
        }
        // Both branches fall through to super, which decides the return value.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Unless the timer was stopped, the text is reset to the configured length, or to the
        // ToastUtils.timeOf(0, 30) default when none is stored.
        if (!timerStopped)
        {
            TextView textView = timerView;
            int configTime = getApplication().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getInt("config_time", ToastUtils.timeOf(0, 30));
            textView.setText(ToastUtils.formatTime(configTime));
        }
        // With no apps chosen, the time controls are hidden. Once a selection exists, they
        // reappear only while timerStarted is false, and the start overlay shows as well when
        // timeStarted is also false.
        if (getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getString("key_applist_selected", "").equals(""))
        {
            timeController.setVisibility(View.GONE);
        }
        if (!getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getString("key_applist_selected", "").equals(""))
        {
            if (!timerStarted)
            {
                if (!timeStarted)
                {
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundImage.setVisibility(View.VISIBLE);
                }
                if (timeController.getVisibility() == View.GONE)
                {
                    timeController.setVisibility(View.VISIBLE);
                }
            }
        }
        // Rebuilds the grid from preferences on every resume, editing AppListView's lists in place
        // so its adapter, which holds the same apps list, sees the change.
        AppListView appListView = this.appListView;
        if (appListView != null)
        {
            ArrayList arrayList = appListView.apps;
            if (arrayList == null)
            {
                appListView.apps = new ArrayList();
            }
            else
            {
                arrayList.clear();
            }
            appListView.selectedPackages = appListView.context.getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getString("key_applist_selected", null);
            ArrayList arrayList2 = appListView.selectedComponents;
            if (arrayList2 != null)
            {
                arrayList2.clear();
            }
            else
            {
                appListView.selectedComponents = new ArrayList();
            }
            if (appListView.selectedPackages != null)
            {
                // For example, 'a.b/.Main;;x.y/.Gone' gives two components. a.b becomes an item,
                // while x.y, if it is not installed, makes getApplicationInfo throw, so it is left
                // out of apps but kept in selectedComponents.
                String[] stringArr = appListView.selectedPackages.split(";");
                for (int i = 0; i < stringArr.length; i++)
                {
                    if (!stringArr[i].equals(""))
                    {
                        ComponentName componentName = ComponentName.unflattenFromString(stringArr[i]);
                        appListView.selectedComponents.add(componentName);
                        AppItem item;
                        String packageName = componentName.getPackageName();
                        try
                        {
                            PackageItemInfo applicationInfo = appListView.context.getPackageManager().getApplicationInfo(packageName, 0);
                            CharSequence title = applicationInfo.loadLabel(appListView.context.getPackageManager());
                            Drawable icon = applicationInfo.loadIcon(appListView.context.getPackageManager());
                            String name = title.toString();
                            item = new AppItem();
                            item.label = name;
                            item.packageName = packageName;
                            item.icon = icon;
                            item.pinned = true;
                        }
                        catch (Exception exception) {
                            item = null;
                        }
                        if (item != null)
                        {
                            appListView.apps.add(item);
                        }
                    }
                }
            }
            appListView.adapter.notifyDataSetChanged();
            // Starting the service with the reload extra only refreshes its allowed packages; the
            // service returns before it touches the timer.
            int i2 = EvneNexService.remainingTime;
            Intent intent = new Intent(this, EvneNexService.class);
            intent.putExtra("extra_reload_unlimit_apps", true);
            intent.setPackage(getPackageName());
            try
            {
                EvneNexService.serviceRunning = true;
                startService(intent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        // Reset here so that a later pause without an app launch brings the task back to the front
        // again.
        if (gameLaunching)
        {
            gameLaunching = false;
        }
        if (timeChanged)
        {
            TextView textView2 = timerView;
            int time = remainingTime;
            textView2.setText(ToastUtils.formatTime(time));
            timeChanged = false;
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // After onNewIntent, restarts no longer start the service. Otherwise each start sends a
        // plain start command, which resets remainingTime from config_time and posts a new tick
        // task unless timerStopped is set; failures are ignored.
        if (newIntentReceived)
        {
            return;
        }
        int i = EvneNexService.remainingTime;
        Intent intent = new Intent(this, EvneNexService.class);
        intent.setPackage(getPackageName());
        try
        {
            EvneNexService.serviceRunning = true;
            startService(intent);
        }
        catch (Exception exception) {}
    }

    @Override
    public void onClick(View view)
    {
        // A tap on the overlay starts the session: it sends a time-begin broadcast to the launcher
        // package, which EvneNexService registers for, and then posts the timer task. When
        // timerStarted is true, the unlock dialog is shown instead.
        if (view.getId() == R.id.backgroud_image)
        {
            if (timerStarted)
            {
                showUnlockDialog(new EvneNexActionHandler(this, 2));
            }
            else
            {
                LauncherApplication.getContext().sendBroadcast(new Intent("launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE").setPackage("aries.horoscope.launcher"));
                timeStarted = true;
                scheduleTimer();
                timerStarted = false;
                if (backgroundView.getVisibility() == View.VISIBLE)
                {
                    backgroundView.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);
                }
                controlButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        Objects.toString(menu);
        getMenuInflater().inflate(R.menu.evnenex_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears all static boolean flags, so a new instance starts from the overlay with no launch or
     * stop pending; remainingTime is kept.
     */
    @Override
    public final void onDestroy()
    {
        ThemeActionReceiver themeActionReceiver = timesUpReceiver;
        if (themeActionReceiver != null)
        {
            unregisterReceiver(themeActionReceiver);
        }
        gameLaunching = false;
        timerStopped = false;
        timeStarted = false;
        timeChanged = false;
        timerStarted = false;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // Stores the new intent so getIntent returns it, and sets the flag that stops onStart from
        // starting the service.
        setIntent(intent);
        newIntentReceived = true;
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Unless an app launch is in progress, any pause moves this task back to the front;
        // onResume clears gameLaunching afterwards.
        if (!gameLaunching)
        {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService("activity");
            if (activityManager != null)
            {
                activityManager.moveTaskToFront(getTaskId(), 0);
            }
        }
        MobclickAgent.onPause(this);
    }
}
