/*
 * Lets the user pick what a launcher gesture does from three tabbed lists: built-in launcher
 * actions, launchable apps and activities that create shortcuts, each backed by an
 * ActivityListAdapter. The caller passes the gesture's preference key in the "preference_key"
 * extra and an optional "fling_gesture" extra; a choice is written to preferences only while that
 * extra equals NO_GESTURE. An action stores its numeric tag, an app stores "7" plus a
 * package;class;title; record, and a shortcut activity is launched for a result and then stores
 * "8" plus the returned intent's URI. A completed choice then goes through end(), which updates
 * the Workspace's static gesture flags before closing the activity.
 */
package com.aries.launcher.gesture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.Workspace;
import com.aries.launcher.allapps.AppInfoComparator;
import com.aries.launcher.setting.ToolBarActivity;
import com.umeng.analytics.MobclickAgent;

import app.helper.AppUtils;
import prefs.PrefsHelper;
import app.wallpaper.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only onCreate builds the lists; the static getters below let the adapter and the anonymous click
 * listeners reach private fields through an explicit instance.
 */
public class AppChooserActivity extends ToolBarActivity {
    private ListView mLOShortcutsList;
    private ListView mAppsList;
    private ListView mShortcutsList;
    /**
     * The value 0 serves twice: as the default of the "fling_gesture" extra, where it allows
     * preference writes, and as the tag saved when the actions list's default row is picked.
     */
    public static final int NO_GESTURE = 0;
    /**
     * Set to this at the start of onCreate; the adapters read it through getChooserContext, so
     * they must be built after that assignment or they would get null.
     */
    private AppChooserActivity mContext;
    /**
     * Read from the "fling_gesture" extra; any non-zero value makes every click path skip the
     * preference writes while still finishing the activity.
     */
    private int mFlingGesture;
    /**
     * Gesture preference key such as "pref_gesture_swipe_up"; it is the stored key and also the
     * prefix of the "_string" and "_shortcut_intent" keys.
     */
    private String mPreferenceKey;
    private ActivityListAdapter mLOShortcutsAdapter;
    private ActivityListAdapter mAppsAdapter;
    private ActivityListAdapter mShortcutsAdapter;


    /**
     * Backs one list in one of three modes chosen by the constructor flags; with mAllowUseDefault
     * set, an extra default row sits at position 0, so every position lookup subtracts one to
     * reach mInfos.
     */
    static final class ActivityListAdapter extends BaseAdapter {
        private final Intent mQueryIntent;
        final AppChooserActivity activity;
        /**
         * Holds the rows after the optional default row; the all-apps mode replaces it with a
         * clone of the model's list.
         */
        private ArrayList<AppInfo> mInfos;
        private final PackageManager mPackageManager;
        private final boolean mAllowUseDefault;

        public ActivityListAdapter(AppChooserActivity activity, Intent queryIntent, boolean allowUseDefault, boolean displayAllApps) {
            this.activity = activity;
            this.mQueryIntent = queryIntent;
            mPackageManager = AppChooserActivity.getChooserContext(activity).getPackageManager();
            mAllowUseDefault = allowUseDefault;
            mInfos = new ArrayList<>();

            if (!allowUseDefault) {
                if (displayAllApps) {
                    // ArrayList.clone makes a shallow copy, so the call and the sort below work on
                    // this adapter's own list rather than the model's, while the AppInfo objects
                    // themselves are still shared.
                    ArrayList<AppInfo> allAppInfos = (ArrayList<AppInfo>) LauncherAppState.getInstance(AppChooserActivity.getChooserContext(activity)).getModel().mBgAllAppsList.data.clone();
                    mInfos = allAppInfos;
                    Launcher.hideAndPfolderAppIfNeeds(AppChooserActivity.getChooserContext(activity), allAppInfos);
                    // The order comes from AppInfoComparator, not from the plain title sort used
                    // in the shortcuts mode.
                    Collections.sort(allAppInfos, new AppInfoComparator(LauncherApplication.getContext()));
                } else {
                    // Flags 0 applies no extra match filtering; each resolved activity becomes an
                    // AppInfo with icon, label and component so getIntent can target it later.
                    List<ResolveInfo> launchables = mPackageManager.queryIntentActivities(queryIntent, 0);
                    for (final ResolveInfo app : launchables) {
                        AppInfo info1 = new AppInfo();
                        info1.iconBitmap = Utilities.createIconBitmap(app.loadIcon(mPackageManager), AppChooserActivity.getChooserContext(activity));
                        info1.title = app.loadLabel(mPackageManager);
                        info1.componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                        mInfos.add(info1);
                    }
                    // String.compareTo is case-sensitive, so for example "Zebra" sorts before
                    // "alarm" because uppercase letters have lower code points.
                    Collections.sort(mInfos, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            ItemInfo itemInfo = (AppInfo) obj;
                            ItemInfo itemInfo2 = (AppInfo) obj2;
                            return itemInfo.title.toString().compareTo(itemInfo2.title.toString());
                        }
                    });
                }
            } else {
                // The third argument is the gesture tag saved as the preference value when the row
                // is picked; rows appear in call order rather than tag order, so the search row,
                // seventh here, stores 11.
                add(R.drawable.lo_action_allapps, R.string.shortcut_appdrawer, 5);
                add(R.drawable.lo_action_hide_app, R.string.shortcut_hide_app, 1);
                add(R.drawable.lo_action_system_setting, R.string.shortcut_system_settings, 3);
                add(R.drawable.lo_action_edit_mode, R.string.shortcut_edit_mode, 9);
                add(R.drawable.lo_action_expand_notification_bar, R.string.shortcut_expand_notificationbar, 2);
                add(R.drawable.lo_action_default_screen, R.string.shortcut_default_page, 6);
                add(R.drawable.lo_action_search, R.string.shortcut_search, 11);
                add(R.drawable.lo_action_voice, R.string.shortcut_voice, 12);
            }
        }

        /**
         * Lets the click listeners apply the same default-row offset the adapter uses internally.
         */
        public static boolean isAllowUseDefault(ActivityListAdapter adapter) {
            return adapter.mAllowUseDefault;
        }

        public static ArrayList getInfos(ActivityListAdapter adapter) {
            return adapter.mInfos;
        }

        /**
         * Builds an action row without a component name; only gestureTag tells what the row does.
         */
        private void add(int iconRes, int titleRes, int tag) {
            AppInfo info = new AppInfo();

            info.iconBitmap = Utilities.createIconBitmap(AppChooserActivity.getChooserContext(activity).getResources().getDrawable(iconRes), AppChooserActivity.getChooserContext(activity));
            info.title = AppChooserActivity.getChooserContext(activity).getResources().getString(titleRes);
            info.gestureTag = tag;
            mInfos.add(info);
        }

        @Override
        public final int getCount() {
            // With the default row, eight actions give a count of nine.
            return mInfos.size() + (mAllowUseDefault ? 1 : 0);
        }

        /**
         * Returns null for the default row; otherwise copies the query intent and aims it at that
         * row's component, so position 2 without a default row targets mInfos index 2.
         */
        public final Intent getIntent(int index) {
            int defaultDelta = (mAllowUseDefault ? 1 : 0);
            if (mAllowUseDefault && index == 0) {
                return null;
            }
            Intent myIntent = mQueryIntent;
            return new Intent(myIntent).setComponent(mInfos.get(index - defaultDelta).componentName);
        }

        @Override
        public final Object getItem(int index) {
            int defaultDelta = (mAllowUseDefault ? 1 : 0);
            if (mAllowUseDefault && index == 0) {
                return null;
            }
            return mInfos.get(index - defaultDelta);
        }

        @Override
        public final long getItemId(int index) {
            int defaultDelta = (mAllowUseDefault ? 1 : 0);
            if (mAllowUseDefault && index == 0) {
                return -1;
            }
            try {
                return mInfos.get(index - defaultDelta).componentName.hashCode();
            } catch (Exception exception) {
                return index;
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int num = (mAllowUseDefault ? 1 : 0);
            AppChooserActivity appChooserActivity = activity;
            if (convertView == null) {
                LayoutInflater factory = LayoutInflater.from(AppChooserActivity.getChooserContext(appChooserActivity));
                if (mAllowUseDefault) {
                    convertView = factory.inflate(R.layout.list_item_intent2, parent, false);
                    // Under this build flag the action icons are tinted with the theme color;
                    // SRC_IN keeps each icon's shape and replaces its colors.
                    if (Utilities.IS_ARIES_LAUNCHER) {
                        ((ImageView) convertView.findViewById(android.R.id.icon)).setColorFilter(ToastUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    convertView = factory.inflate(R.layout.list_item_intent, parent, false);
                }
            }
            if (mAllowUseDefault && position == 0) {
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(appChooserActivity.getString(R.string.pref_gesture_action_default));
                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(R.drawable.lo_action_do_nothing);
            } else {
                // Shifts past the default row, so position 1 maps to mInfos index 0 when that row
                // is shown.
                int index = position - num;
                AppInfo info = mInfos.get(index);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.title);
                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(info.iconBitmap));
            }
            return convertView;
        }
    }

    public static ActivityListAdapter getAppsAdapter(AppChooserActivity activity) {
        return activity.mAppsAdapter;
    }

    public static Context getChooserContext(AppChooserActivity activity) {
        return activity.mContext;
    }

    public static int getFlingGesture(AppChooserActivity activity) {
        return activity.mFlingGesture;
    }

    public static ActivityListAdapter getLOShortcutsAdapter(AppChooserActivity activity) {
        return activity.mLOShortcutsAdapter;
    }

    public static String getPreferenceKey(AppChooserActivity activity) {
        return activity.mPreferenceKey;
    }

    public static ActivityListAdapter getShortcutsAdapter(AppChooserActivity activity) {
        return activity.mShortcutsAdapter;
    }

    /**
     * A true result means an action was assigned, so the gesture's family flag is switched on;
     * false means the gesture was cleared and the flag is recomputed from the paired gesture's
     * saved value. Keys not listed leave every flag unchanged, and finish() runs even when
     * mPreferenceKey is null.
     */
    private void end(boolean result) {
        if (mPreferenceKey != null) {
            if (result) {
                if (mPreferenceKey.equals("pref_gesture_swipe_down") || mPreferenceKey.equals("pref_gesture_swipe_up")) {
                    Workspace.mSwipeGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_pinch_in")) {
                    Workspace.mPinchGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_pinch_out")) {
                    // Pinch in and pinch out share one flag, so either being set turns pinching
                    // on.
                    Workspace.mPinchGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_desktop_double_tap")) {
                    Workspace.mDoubleTapGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_up")
                        || mPreferenceKey.equals("pref_gesture_two_fingers_down")) {
                    Workspace.sTwoFingersUpDownOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_ccw")
                        || mPreferenceKey.equals("pref_gesture_two_fingers_rotate_cw")) {
                    Workspace.sTwoFingersRotateOn = true;
                }
            } else {
                // The gesture family stays on while the opposite gesture still has an action.
                if (mPreferenceKey.equals("pref_gesture_swipe_down")) {
                    // For example, if swipe up still holds 5, clearing swipe down leaves the swipe
                    // flag true.
                    Workspace.mSwipeGestureOn = (AppUtils.getGestureSwipeUp(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_swipe_up")) {
                    Workspace.mSwipeGestureOn = (AppUtils.getGestureSwipeDown(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_pinch_in")) {
                    Workspace.mPinchGestureOn = (AppUtils.getGesturePinchOut(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_pinch_out")) {
                    Workspace.mPinchGestureOn = (AppUtils.getGesturePinchIn(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_desktop_double_tap")) {
                    // Double tap has no paired gesture, so clearing it always turns its flag off.
                    Workspace.mDoubleTapGestureOn = false;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_up")) {
                    Workspace.sTwoFingersUpDownOn = (AppUtils.getGestureTwoFingersDown(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_down")) {
                    Workspace.sTwoFingersUpDownOn = (AppUtils.getGestureTwoFingersUp(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_ccw")) {
                    Workspace.sTwoFingersRotateOn = (AppUtils.getGestureTwoFingersRotateCW(mContext) != 0);
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_cw")) {
                    Workspace.sTwoFingersRotateOn = (AppUtils.getGestureTwoFingersRotateCCW(mContext) != 0);
                }
            }
        }
        finish();
    }

    /**
     * Lets the anonymous listeners reach the private end().
     */
    public static void endWithResult(AppChooserActivity activity, boolean result) {
        activity.end(result);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the shortcuts list uses; a cancelled shortcut setup skips this
        // block and leaves the chooser open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                if (intent != null) {
                    // The label returned by the shortcut activity is carried inside the stored
                    // intent as an extra, so it survives in the URI string.
                    intent.putExtra("shortcut_extra_name", name);
                    if (mFlingGesture == NO_GESTURE) {
                        // toUri(0) turns the intent and its extras into a string; the value "8" is
                        // saved under the plain key as the gesture's action code.
                        PrefsHelper.getInstance(mContext).putString(PrefsHelper.getPrefsName(mContext), mPreferenceKey + "_shortcut_intent", intent.toUri(0));
                        PrefsHelper.getInstance(mContext).putString(PrefsHelper.getPrefsName(mContext), mPreferenceKey, "8");
                    }
                }
            }
            // Runs whenever the result is OK, whether or not an intent was stored above.
            end(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Both extras are read before any list is built, since the click listeners depend on them.
        mFlingGesture = getIntent().getIntExtra("fling_gesture", NO_GESTURE);
        mPreferenceKey = getIntent().getStringExtra("preference_key");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_app_chooser, null);

        ViewGroup tabs = (ViewGroup) view.findViewById(R.id.dialog_tabs);
        ViewPager tabsPager = (ViewPager) view.findViewById(R.id.pager);
        // Converts 16dp to pixels for the screen's density, giving 32 px at a density of 2.0.
        tabsPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // Tabs are added in page order: actions, applications, shortcuts, each call pairing a
        // title with the id of its list view.
        SimplePagedTabsHelper tabsHelper = new SimplePagedTabsHelper(mContext, tabs, tabsPager);
        tabsHelper.addTab(R.string.shortcut_actions, R.id.lo_shortcuts_list);
        tabsHelper.addTab(R.string.group_applications, R.id.apps_list);
        tabsHelper.addTab(R.string.group_shortcuts, R.id.shortcuts_list);

        mLOShortcutsList = (ListView) view.findViewById(R.id.lo_shortcuts_list);
        mLOShortcutsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int gestureTag;
                // The first row with id -1 is the "default" entry.
                boolean hasAction = (id != -1 || position != 0);
                if (hasAction) {
                    gestureTag = ((AppInfo) ActivityListAdapter.getInfos(AppChooserActivity.getLOShortcutsAdapter(AppChooserActivity.this)).get(position - (ActivityListAdapter.isAllowUseDefault(AppChooserActivity.getLOShortcutsAdapter(AppChooserActivity.this)) ? 1 : 0))).gestureTag;
                    if (gestureTag == -1) {
                        return;
                    }
                } else {
                    gestureTag = NO_GESTURE;
                }
                if (AppChooserActivity.getFlingGesture(AppChooserActivity.this) == NO_GESTURE) {
                    // The tag is stored as a string: the default row stores "0" and the hide-app
                    // row stores "1".
                    PrefsHelper.getInstance(AppChooserActivity.getChooserContext(AppChooserActivity.this)).putString(PrefsHelper.getPrefsName(AppChooserActivity.getChooserContext(AppChooserActivity.this)), AppChooserActivity.getPreferenceKey(AppChooserActivity.this), "" + gestureTag);
                }
                // A false hasAction makes end() recompute the family flag from the paired gesture
                // instead of switching it on.
                AppChooserActivity.endWithResult(AppChooserActivity.this, hasAction);
            }
        });

        mAppsList = (ListView) view.findViewById(R.id.apps_list);
        mAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The applications list has no default row, so the offset is 0 and the position is
                // the info index.
                AppInfo appInfo = (AppInfo) ActivityListAdapter.getInfos(AppChooserActivity.getAppsAdapter(AppChooserActivity.this)).get(position - (ActivityListAdapter.isAllowUseDefault(AppChooserActivity.getAppsAdapter(AppChooserActivity.this)) ? 1 : 0));
                StringBuffer sb2 = new StringBuffer();
                // The record is package, class and title, each followed by a semicolon, giving a
                // value like "pkg;cls;Title;".
                if (appInfo != null) {
                    sb2.append(appInfo.componentName.getPackageName());
                    sb2.append(";");
                    sb2.append(appInfo.componentName.getClassName());
                    sb2.append(";");
                    sb2.append(appInfo.title);
                    sb2.append(";");
                }
                String sb3 = sb2.toString();
                if (sb3 == "") {
                    ToastUtils.makeToastWithResId(AppChooserActivity.getChooserContext(AppChooserActivity.this), R.string.pref_gesture_app_unsave, 0).show();
                    return;
                }
                if (sb3 != null && AppChooserActivity.getFlingGesture(AppChooserActivity.this) == NO_GESTURE) {
                    // The value "7" goes under the key itself and the app record under the key
                    // plus "_string".
                    PrefsHelper.getInstance(AppChooserActivity.getChooserContext(AppChooserActivity.this)).putString(PrefsHelper.getPrefsName(AppChooserActivity.getChooserContext(AppChooserActivity.this)), AppChooserActivity.getPreferenceKey(AppChooserActivity.this), "7");
                    Context context = AppChooserActivity.getChooserContext(AppChooserActivity.this);
                    String preferenceName = AppChooserActivity.getPreferenceKey(AppChooserActivity.this) + "_string";
                    PreferenceManager.getDefaultSharedPreferences(context);
                    // The chosen app is only stored for known gesture keys.
                    String to = null;
                    if (preferenceName.equals("pref_gesture_swipe_down_string")) {
                        to = "pref_gesture_swipe_down_string";
                    } else if (preferenceName.equals("pref_gesture_swipe_up_string")) {
                        to = "pref_gesture_swipe_up_string";
                    } else if (preferenceName.equals("pref_gesture_pinch_in_string")) {
                        to = "pref_gesture_pinch_in_string";
                    } else if (preferenceName.equals("pref_gesture_pinch_out_string")) {
                        to = "pref_gesture_pinch_out_string";
                    } else if (preferenceName.equals("pref_gesture_desktop_double_tap_string")) {
                        to = "pref_gesture_desktop_double_tap_string";
                    } else if (preferenceName.equals("pref_gesture_two_fingers_up_string")) {
                        to = "pref_gesture_two_fingers_up_string";
                    } else if (preferenceName.equals("pref_gesture_two_fingers_down_string")) {
                        to = "pref_gesture_two_fingers_down_string";
                    } else if (preferenceName.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
                        to = "pref_gesture_two_fingers_rotate_ccw_string";
                    } else if (preferenceName.equals("pref_gesture_two_fingers_rotate_cw_string")) {
                        to = "pref_gesture_two_fingers_rotate_cw_string";
                    }
                    // An unrecognised key still gets "7" above but no app record.
                    if (to != null) {
                        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), to, sb3);
                    }
                    ToastUtils.makeToastWithResId(AppChooserActivity.getChooserContext(AppChooserActivity.this), R.string.pref_gesture_app_save, 0).show();
                }
                AppChooserActivity.endWithResult(AppChooserActivity.this, true);
            }
        });

        mShortcutsList = (ListView) view.findViewById(R.id.shortcuts_list);
        mShortcutsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The shortcuts list has no default row; the intent is the CREATE_SHORTCUT
                    // query aimed at the tapped activity, and its answer comes back in
                    // onActivityResult under request code 1.
                    Intent intent = AppChooserActivity.getShortcutsAdapter(AppChooserActivity.this).getIntent(position);
                    startActivityForResult(intent, 1);
                } catch (Exception exception) {
                    // Any exception while building or starting the intent shows a toast and leaves
                    // the chooser open.
                    ToastUtils.makeToastWithResId(AppChooserActivity.this, R.string.gesture_setting_error, 0).show();
                }
            }
        });

        // The adapters are null on each fresh onCreate, so this builds all three: actions with a
        // default row, all apps from the launcher model, and activities answering CREATE_SHORTCUT
        // in the default category.
        if (mLOShortcutsAdapter == null && mAppsAdapter == null && mShortcutsAdapter == null) {
            mLOShortcutsAdapter = new ActivityListAdapter(this, null, true, false);
            Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            // The MAIN/LAUNCHER intent is only kept here; with displayAllApps set the rows come
            // from the model, not from a query.
            mAppsAdapter = new ActivityListAdapter(this, intent, false, true);
            Intent intent2 = new Intent("android.intent.action.CREATE_SHORTCUT").addCategory("android.intent.category.DEFAULT");
            mShortcutsAdapter = new ActivityListAdapter(this, intent2, false, false);
        }
        if (mLOShortcutsAdapter != null && mLOShortcutsList != null && mAppsAdapter != null && mAppsList != null && mShortcutsAdapter != null && mShortcutsList != null) {
            mLOShortcutsList.setAdapter(mLOShortcutsAdapter);
            mAppsList.setAdapter(mAppsAdapter);
            mShortcutsList.setAdapter(mShortcutsAdapter);
        }

        // The inflated tree is attached only after the lists and adapters are wired.
        setContentView(view);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like Back, and the event is still passed to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // MobclickAgent pause and resume calls are paired with the lifecycle so the analytics
        // session for this screen opens and closes with it.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
