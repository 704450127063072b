/*
 * Builds the notification badge settings screen from a copy of the launcher's all-apps list. It
 * splits that list into recommended apps and the rest, then hands both lists to a
 * NotificationBadgeAdapter in a RecyclerView. Packages already chosen for badges are read from
 * AppUtils before the common list is sorted, because SelectedAppsFirstComparator reads them back
 * through getSelectedPkgs to put them first. Each resume posts a BadgeDataReloadRunnable that
 * refreshes the adapter half a second later. A resume while the static onRequirePermission flag is
 * set turns the master switch on if notification listener access was granted.
 */
package com.aries.launcher.badge.badgesetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.welrovan.theme.ThemePrefs;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationBadgeActivity extends ToolbarActivity {

    /**
     * Static, so every instance shares it; the shown code only reads it in onResume and then
     * clears it.
     */
    public static boolean onRequirePermission;//是否需要授权
    /**
     * Packages chosen for badges, read by SelectedAppsFirstComparator through getSelectedPkgs.
     */
    private final ArrayList<String> mSelectedPkgs = new ArrayList<>();
    private ArrayList<AppInfo> mRecommendedApps;
    private ArrayList<AppInfo> mCommonApps;

    private RecyclerView recyclerView;
    private NotificationBadgeAdapter notificationBadgeAdapter;
    private Context mContext;
    private Handler mHandler;

    @Override
    public final void initToolbar() {
        super.initToolbar();
        if (getMToolbar() == null) {
            return;
        }
        getMToolbar().setTitle(getResources().getString(R.string.badge_setting_title));
    }

    @Override
    public final int updateThemeColor() {
        return super.updateThemeColor();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_badga);
        // The no-argument Handler binds to the calling thread's looper, so the delayed reload
        // posted in onResume runs on the UI thread.
        mHandler = new Handler();
        mContext = getApplicationContext();
        LauncherAppState mInstance = LauncherAppState.getInstance(this);
        // clone makes a shallow copy, so the removeAll below changes only this list and not the
        // model's list.
        mCommonApps = (ArrayList) mInstance.getModel().mBgAllAppsList.data.clone();
        //默认拨号应用、短信应用和推荐列表中的应用归入推荐应用
        String dialerInLauncher = ThemePrefs.getDefaultDockCN(this, "default_dialer_cn");
        String msgInLauncher = ThemePrefs.getDefaultDockCN(this, "default_sms_cn");
        mRecommendedApps = new ArrayList<>();
        for (int i = 0; i < mCommonApps.size(); i++) {
            AppInfo appInfo = mCommonApps.get(i);
            if (appInfo.componentName != null) {
                String pkgName = appInfo.componentName.getPackageName();
                String cn = appInfo.componentName.toString();
                boolean recommended = cn.equals(dialerInLauncher) || cn.equals(msgInLauncher);
                // Stops at the first match and checks only the first 16 entries of
                // BadgeRecommendedAppsList.recommendedApps, so that array must hold at least 16
                // entries.
                for (int j = 0; !recommended && j < 16; j++) {
                    recommended = pkgName.equals(BadgeRecommendedAppsList.recommendedApps[j]);
                }
                if (recommended) {
                    mRecommendedApps.add(mCommonApps.get(i));
                }
            }
        }
        // Takes every recommended app out of the common list, so no app shows in both sections.
        mCommonApps.removeAll(mRecommendedApps);

        //读取已选中的应用，排序时已选中的排在前面
        String showBadgeApps = AppUtils.getShowBadgeApps(mContext);
        if (!TextUtils.isEmpty(showBadgeApps)) {
            // For example "com.a;com.b" gives two selected packages; an empty or null setting
            // leaves the list empty, and the sort then falls back to title order.
            String[] pkgNames = showBadgeApps.split(";");
            for (int i = 0; i < pkgNames.length; i++) {
                mSelectedPkgs.add(pkgNames[i]);
            }
        }
        // Must follow the loop above, since the comparator reads mSelectedPkgs on every
        // comparison; only the common list is sorted, and recommended apps keep the model's order.
        Collections.sort(mCommonApps, new SelectedAppsFirstComparator(this));

        //设置界面
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationBadgeAdapter = new NotificationBadgeAdapter(this, mRecommendedApps, mCommonApps);
        recyclerView.setAdapter(notificationBadgeAdapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as back, and the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session covers the time on screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (onRequirePermission){//从权限授权页面返回
            // The master switch is turned on only when listener access was actually granted; the
            // flag is cleared either way.
            if (AppUtils.isNotificationListenerServiceEnabled(mContext)){
                notificationBadgeAdapter.setMasterSwitchCheck();
            }
            onRequirePermission = false;
        }
        if (notificationBadgeAdapter != null) {
            // The 500 ms delay runs the adapter's updateData after resume finishes; the null check
            // skips it when no adapter exists.
            mHandler.postDelayed(new BadgeDataReloadRunnable(this), 500L);
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Static accessors let SelectedAppsFirstComparator and BadgeDataReloadRunnable reach these
     * private fields.
     */
    public static ArrayList getSelectedPkgs(NotificationBadgeActivity notificationBadgeActivity){
        return notificationBadgeActivity.mSelectedPkgs;
    }
    public static NotificationBadgeAdapter getNotificationBadgeAdapter(NotificationBadgeActivity notificationBadgeActivity){
        return notificationBadgeActivity.notificationBadgeAdapter;
    }
}
