/*
 * Shows every app the launcher model knows as a checkable list and returns the user's choice to
 * the caller as the activity result. onCreate reads the starting selection and options from intent
 * extras and copies the model's app list. It sorts the copy so selected apps come first, then
 * alphabetically. SelectorAdapter draws each row. ItemClick and isChecked read and change the same
 * selection state. That state is a list of package names when the "bound_selected_pkg" extra is
 * present, or a list of ComponentNames otherwise. returnAppsStr and returnPkgList build the
 * matching result for each mode.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import app.pinyin.ConverterManager;

import com.aries.launcher.setting.ToolBarActivity;
import com.umeng.analytics.MobclickAgent;

import prefs.PrefsHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChoseAppsActivity extends ToolBarActivity {

    /**
     * Raw package string from the "bound_selected_pkg" extra. Whether it is non-null, not what it
     * holds, chooses package mode in isChecked and ItemClick.
     */
    private String mOldPkgs;
    LauncherModel mModel;
    ArrayList<AppInfo> mApps;
    Drawable mDefaultDrawable;
    private ListView mListView;
    private LinearLayout mButtonLayout;
    /**
     * Selection in package mode. This same list object is handed back as the result extra in
     * returnPkgList.
     */
    final ArrayList<String> mSelectPkgs = new ArrayList<>();
    /**
     * Selection in component mode, taken from the "bound_selected_apps" extra and changed in place
     * by ItemClick. If it is null, returnAppsStr reports cancel.
     */
    ArrayList<ComponentName> mSelectApps;
    private int mRequestCode;

    static int getRequestCode(ChoseAppsActivity activity) {
        return activity.mRequestCode;
    }
    String mTitle;
    private CheckBox hide_system_wide_checkbox;

    /**
     * Hides the inherited Activity.RESULT_CANCELED with the same value 0. returnAppsStr uses it
     * when there is no component list.
     */
    public static final int RESULT_CANCELED = 0;

    /**
     * Reads the outer mApps directly, so the list order set by the sort in onCreate is the row
     * order. The held activity supplies the inflater and the checked state.
     */
    final class SelectorAdapter extends BaseAdapter {

        public SelectorAdapter(ChoseAppsActivity activity) {
            mActivity = activity;
        }

        private final ChoseAppsActivity mActivity;

        @Override
        public final int getCount() {
            // mApps is null after onDestroy, so the list then reports no rows instead of failing.
            return mApps != null ? mApps.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return mApps != null ? mApps.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final ChoseAppsActivity activity = mActivity;
            // Inflates a row only when there is no recycled view to reuse. The fields below are
            // reset on every call, so a reused row never shows the previous app.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.hidden_app_list_item, parent, false);
            }

            if (mApps == null)
                return convertView;

            final AppInfo info = mApps.get(position);
            final ImageView iconImageView = convertView.findViewById(R.id.icon);
            final CheckBox mark = convertView.findViewById(R.id.mark);
            final TextView label = convertView.findViewById(R.id.appName);
            label.setText(info.title);
            // A recycled bitmap can no longer be drawn, so it falls back to the default icon, the
            // same as a missing one.
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                iconImageView.setImageBitmap(info.iconBitmap);
            } else {
                iconImageView.setImageDrawable(mDefaultDrawable);
            }
            mark.setChecked(activity.isChecked(info.componentName));
            // The tag is how ItemClick gets the AppInfo back from the clicked row.
            convertView.setTag(info);
            return convertView;
        }

    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        if (getMToolbar() != null) {
            getMToolbar().setTitle(mTitle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();
        mDefaultDrawable = app.getIconCache().getFullResDefaultActivityIcon();
        mOldPkgs = getIntent().getStringExtra("bound_selected_pkg");
        mSelectApps = getIntent().getParcelableArrayListExtra("bound_selected_apps");
        getIntent().getStringExtra("bound_filter_apps");
        // The request code defaults to 33 when absent. Only code 33 wires up the hide-system-wide
        // row.
        mRequestCode = getIntent().getIntExtra("bound_request_code", 33);
        mTitle = getIntent().getStringExtra("bound_activity_title");
        mListView = findViewById(R.id.appList);
        mButtonLayout = findViewById(R.id.button_layout);
        if (mRequestCode == 33) {
            final View hideSystemWide = findViewById(R.id.hide_system_wide);
            if (hideSystemWide != null) {
                hide_system_wide_checkbox = findViewById(R.id.hide_system_wide_checkbox);
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // The starting state comes from the default shared preferences and is true when
                // unset. Clicking the row only flips the checkbox. The value is saved in
                // returnPkgList.
                hide_system_wide_checkbox.setChecked(sharedPreferences
                        .getBoolean("pref_hide_apps_system_wide", true));
                hideSystemWide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hide_system_wide_checkbox != null) {
                            hide_system_wide_checkbox.setChecked(!hide_system_wide_checkbox.isChecked());
                        }
                    }
                });
            }
        }
        // Splits the package string on ';', so "a.b;c.d" gives two entries.
        mSelectPkgs.clear();
        if (mOldPkgs != null) {
            String[] pkgs = mOldPkgs.split(";");
            for (String pkg : pkgs) {
                mSelectPkgs.add(pkg);
            }
        }
        mButtonLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.done).setOnClickListener(new AddPageOrDoneClickListener(this, 1));
        // Works on a shallow copy, so the sort below and the clear in onDestroy leave the model's
        // own list untouched.
        mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        // Selected apps first, then by title (non-Latin titles are converted before comparing)
        Collections.sort(mApps, new Comparator<AppInfo>() {
            @Override
            public final int compare(AppInfo lhs, AppInfo rhs) {
                if (lhs == null || rhs == null)
                    return 0;
                int lc = 0;
                int rc = 0;
                Collator instance = Collator.getInstance();
                // Package membership decides when any packages are selected. The component list is
                // used only otherwise. For example, a selected "Zoo" against an unselected "Apple"
                // gives lc=1 and rc=0, so the result is -1 and Zoo sorts first.
                if (mSelectPkgs != null && !mSelectPkgs.isEmpty()) {
                    lc = mSelectPkgs.indexOf(lhs.componentName.getPackageName()) > -1 ? 1 : 0;
                    rc = mSelectPkgs.indexOf(rhs.componentName.getPackageName()) > -1 ? 1 : 0;
                } else if (mSelectApps != null && !mSelectApps.isEmpty()) {
                    lc = mSelectApps.indexOf(lhs.componentName) > -1 ? 1 : 0;
                    rc = mSelectApps.indexOf(rhs.componentName) > -1 ? 1 : 0;
                }

                int result = 0;
                if (lc != 0 && rc == 0) {
                    result = -1;
                } else if (rc != 0 && lc == 0) {
                    result = 1;
                } else {
                    CharSequence title = lhs.title;
                    String lhslable = title != null ? title.toString().trim() : "";
                    if (lhslable.length() == 0) {
                        lhslable = "";
                    } else {
                        String substring = lhslable.substring(0, 1);
                        // A title whose first character is not an ASCII letter is passed through
                        // ConverterManager before collation. Titles that start with a letter are
                        // compared as they are.
                        if (!substring.matches("[a-zA-Z]+")) {
                            lhslable = ConverterManager.getInstance().convert(lhslable);
                        }
                    }
                    title = rhs.title;
                    String rhsLable = title != null ? title.toString().trim() : "";
                    if (rhsLable.length() == 0) {
                        rhsLable = "";
                    } else {
                        String substring = rhsLable.substring(0, 1);
                        if (!substring.matches("[a-zA-Z]+")) {
                            rhsLable = ConverterManager.getInstance().convert(rhsLable);
                        }
                    }
                    // Collator.getInstance uses the default locale's rules.
                    result = instance.compare(lhslable, rhsLable);
                    if (result == 0) {
                        // When two titles collate equal, the ComponentName order keeps the
                        // comparison consistent, so ties still get a fixed order.
                        result = lhs.componentName.compareTo(rhs.componentName);
                    }
                }
                return result;
            }
        });
        mListView.setAdapter(new SelectorAdapter(this));
    }

    /**
     * Builds the component-mode result. Each non-null component is flattened and followed by ';',
     * so two apps give "a/.X;b/.Y;". An empty list still returns RESULT_OK with an empty string.
     */
    public final void returnAppsStr() {
        if (null == mSelectApps) {
            setResult(RESULT_CANCELED);
            return;
        }
        StringBuffer sb = new StringBuffer();
        if (mSelectApps != null && !mSelectApps.isEmpty()) {
            for (final ComponentName componentName1 : mSelectApps) {
                if (componentName1 != null) {
                    sb.append(componentName1.flattenToString());
                    sb.append(";");
                }
            }
        }

        String apps = sb.toString();
        Intent intent = new Intent();
        intent.putExtra("intent_key_apps", apps);
        setResult(RESULT_OK, intent);
    }

    /**
     * Builds the package-mode result. It first saves the hide-system-wide checkbox through
     * PrefsHelper when that row was set up, then returns the package list as a string-list extra.
     */
    public final void returnPkgList() {
        if (hide_system_wide_checkbox != null) {
            final boolean checked = hide_system_wide_checkbox.isChecked();
            PrefsHelper.getPrefs(this).putBoolean(PrefsHelper.getPrefsName(this),
                    "pref_hide_apps_system_wide", checked);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("intent_key_apps", mSelectPkgs);
        setResult(RESULT_OK, intent);
    }

    /**
     * Toggles the clicked row. Using isChecked before and after keeps the stored selection and the
     * checkbox in step.
     */
    public void ItemClick(View paramView) {
        AppInfo info = (AppInfo) paramView.getTag();
        CheckBox mark = paramView.findViewById(R.id.mark);
        boolean selection = false;
        String pkg = info.componentName.getPackageName();
        if (isChecked(info.componentName)) {
            selection = false;
            // The mode is chosen by whether mOldPkgs is null, matching isChecked. Package mode
            // adds or removes the package name, which covers every activity of that package.
            if (mOldPkgs != null) {
                mSelectPkgs.remove(pkg);
            } else {
                if (mSelectApps != null) {
                    mSelectApps.remove(info.componentName);
                }
            }
        } else {
            selection = true;
            if (mOldPkgs != null) {
                mSelectPkgs.add(pkg);
            } else {
                if (mSelectApps != null) {
                    mSelectApps.add(info.componentName);
                }
            }

        }
        mark.setChecked(selection);
    }

    /**
     * Shared by the adapter when drawing rows and by ItemClick. With no package string and no
     * component list, nothing counts as checked.
     */
    public final boolean isChecked(ComponentName paramComponentName) {
        boolean result;
        if (mOldPkgs != null) {
            result = mSelectPkgs.contains(paramComponentName.getPackageName());
        } else {
            if (mSelectApps != null) {
                result = mSelectApps.contains(paramComponentName);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mOldPkgs = null;
        // Frees the copied list and icons. The adapter's null checks then keep any late redraw
        // from failing.
        mApps.clear();
        mApps = null;
        mDefaultDrawable = null;
        hide_system_wide_checkbox = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up button acts like back. The item is still passed on to the superclass.
        if (itemId == android.R.id.home) { // 返回键
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Reports the session pause and resume to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
