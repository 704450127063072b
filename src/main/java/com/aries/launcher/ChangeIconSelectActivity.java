/*
 * Shows the icons an installed icon pack offers for one app and returns the one the user picks.
 * onCreate reads the target package, component and title from the intent, resolves that package's
 * Resources and hands loading to BackgroundExecutor. loadIconList fills mIconName from the pack's
 * drawable list, or from the sorted appfilter map keys, then on the UI thread hides the loading
 * view and either has IconAdapter build its rows or shows a toast and finishes. IconAdapter groups
 * the names into rows: an optional current-icon row, section headers, and rows of up to five
 * drawable resource ids with no repeats. Clicking an icon returns it as PNG bytes in the
 * "package_icon" result extra, and the jump button starts the pack's launch intent with
 * ACTION_SET_WALLPAPER.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

import com.welrovan.theme.ThemePrefs;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import executor.BackgroundExecutor;

public class ChangeIconSelectActivity extends ToolbarActivity implements View.OnClickListener{
    private ListView mListView;
    IconAdapter mIconAdapter;
    private String mPackageName;
    private ApplicationInfo mApplicationInfo;
    ThemePrefs mThemeUtil;
    /**
     * Filled off the UI thread in loadIconList and read on the UI thread by setupData, which runs
     * only after loading succeeds.
     */
    ArrayList<String> mIconName;
    private ComponentName mComponentName;
    private Resources mResources;
    private PackageManager mPackageManager;
    private View mLadingView;
    ImageView mChangeIconJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_selected_activity);
        mListView = (ListView) findViewById(R.id.change_icon_listview);
        mChangeIconJump = (ImageView) findViewById(R.id.change_icon_jump);
        mLadingView = findViewById(R.id.loading_container);
        setTitle(getIntent().getStringExtra("app_name"));
        // Its toString is the key looked up in the appfilter map to find the app's current icon.
        mComponentName = getIntent().getParcelableExtra("component_name");
        mPackageName = getIntent().getStringExtra("package_name");
        mPackageManager = getPackageManager();
        try {
            // If the package is not found, mApplicationInfo stays null and the title from the
            // "app_name" extra is kept.
            mApplicationInfo = mPackageManager.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        mThemeUtil = new ThemePrefs(false);
        if (mResources == null) {
            try {
                // Every drawable lookup, by name or by id, goes through these Resources of the
                // icon pack.
                mResources = mPackageManager.getResourcesForApplication(mPackageName);
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        ApplicationInfo applicationInfo = mApplicationInfo;
        if (applicationInfo != null) {
            CharSequence menuTitle = mPackageManager.getApplicationLabel(applicationInfo);
            // Replaces the toolbar title with the label the package manager reports.
            if (getMToolbar() != null)
                getMToolbar().setTitle(menuTitle);
        }
        // The adapter starts with no rows; rows are added only after loading finishes.
        mIconAdapter = new IconAdapter(this, this);
        mListView.setAdapter(mIconAdapter);
        mChangeIconJump.setOnClickListener(this);
        BackgroundExecutor.execute(new StartupRunnable(this, 3));
    }

    /**
     * Any exception leaves the success flag false, which shows a toast and finishes the activity.
     * The theme package must be set before initByAppfilter parses the pack's "appfilter" resource.
     */
    public static void loadIconList(ChangeIconSelectActivity activity) {
        boolean id = false;
        try {
            activity.mThemeUtil.setThemePackage(activity, activity.mPackageName);
            activity.mThemeUtil.initByAppfilter("appfilter");
            activity.mIconName = activity.mThemeUtil.getDrawableList();
            // Calling size() throws on a null list, which lands in the catch and is treated as a
            // failed load.
            activity.mIconName.size();
            // When the pack exposes no drawable list, the appfilter map keys are used as the names
            // instead.
            if (AppUtils.isCollectionEmpty(activity.mIconName)) {
                HashMap<String, String> files = activity.mThemeUtil.getDrawableHashMap();
                if (files != null) {
                    activity.mIconName = new ArrayList(files.keySet());
                    // Day-numbered icons (e.g. calendar_1..calendar_31) are ordered by number
                    Collections.sort(activity.mIconName, new Comparator<String>() {
                        public int compare(String lhs, String rhs) {
                            // For example, "calendar_2" and "calendar_10" yield 2 and 10, so
                            // compare returns -8 and calendar_2 comes first, where plain string
                            // order would put calendar_10 first. A name with no suffix from _1 to
                            // _31 gets 0, and the pair falls back to string order.
                            if ((lhs.startsWith("calendar_") && rhs.startsWith("calendar_")) ||
                                    (lhs.startsWith("sunrise_") && rhs.startsWith("sunrise_")) ||
                                    (lhs.startsWith("today_") && rhs.startsWith("today_"))) {
                                int nl = 0;
                                int nr = 0;
                                for (int i = 1; i <= 31; i++) {
                                    if (lhs.endsWith("_" + String.valueOf(i))) {
                                        nl = i;
                                        break;
                                    }
                                }
                                for (int i = 1; i <= 31; i++) {
                                    if (rhs.endsWith("_" + String.valueOf(i))) {
                                        nr = i;
                                        break;
                                    }
                                }
                                if (nl != 0 && nr != 0) return nl - nr;
                            }
                            return lhs.compareTo(rhs);
                        }
                    });
                }
            }
            id = true;
        } catch (Exception ex) {
        }
        final boolean loadedFinal = id;
        activity.runOnUiThread(() -> {
            // The callback can arrive after the user has left, so a finishing activity is not
            // touched.
            if (activity.isFinishing()) {
                return;
            }
            activity.mLadingView.setVisibility(View.GONE);
            if (loadedFinal) {
                // The row list is built on the UI thread, just before the data change is announced.
                activity.mIconAdapter.setupData();
                activity.mIconAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, R.string.sorry_can_not_find_icon_pack, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.change_icon_jump) {
            // Nothing happens if the package has no launch intent.
            Intent intent = getPackageManager().getLaunchIntentForPackage(mPackageName);
            if (intent != null) {
                intent.setAction(Intent.ACTION_SET_WALLPAPER);
                startActivity(intent);
            }
        } else {
            // Any other clicked view is expected to be an ImageView holding a BitmapDrawable.
            ImageView imageView = (ImageView) view;
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                byte[] bitmapIconarray = os.toByteArray();
                Intent intent = new Intent();
                intent.putExtra("package_icon", bitmapIconarray);
                setResult(RESULT_OK, intent);
            } catch (Exception e) {
            } finally {
                try {
                    if (os != null) os.close();
                } catch (Exception e) {
                }
                // finish runs in finally, so the activity closes even when compression fails; in
                // that case no result was set and the caller gets the default RESULT_CANCELED.
                finish();
            }
        }
    }

    public final class IconAdapter extends BaseAdapter {
        final ChangeIconSelectActivity owner;
        // Each row: "image" (current icon), a "<>"-prefixed section title, or up to 5 drawable ids
        private final ArrayList<ArrayList<String>> mList = new ArrayList<>();
        protected final LayoutInflater mInflater;

        public IconAdapter(ChangeIconSelectActivity activity, Context context) {
            super();
            owner = activity;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            ArrayList<String> strings = mList.get(position);
            ChangeIconSelectActivity activity = owner;
            LayoutInflater inflater = mInflater;
            // Only a recycled view that is not an ImageView is replaced by a freshly inflated
            // image row.
            if (strings.size() == 1 && strings.get(0).equals("image")) {
                if (!(view instanceof ImageView)) view = inflater.inflate(R.layout.image_view_item, null);
                try {
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view_item);
                    if (activity.mThemeUtil.getDrawableHashMap() != null) {
                        // The component's appfilter entry gives a drawable name, which is resolved
                        // to an id in the pack's resources; any failure is swallowed and leaves
                        // the image unset.
                        int id = readResources(activity).getIdentifier(activity.mThemeUtil.getDrawableHashMap().
                                        get(readComponentName(activity).toString()),
                                "drawable", readPackageName(activity));
                        Drawable drawable = readResources(activity).getDrawable(id);
                        imageView.setImageDrawable(drawable);
                        imageView.setOnClickListener(activity);
                    } else {
                        // Without an appfilter map the current-icon row does not respond to
                        // clicks.
                        imageView.setOnClickListener(null);
                    }
                } catch (Exception ignored) {
                }
            } else if (strings.size() == 1 && strings.get(0) != null && strings.get(0).startsWith("<>")) {
                if (!(view instanceof TextView)) view = inflater.inflate(R.layout.text_view_item, null);
                ((TextView) view).setText(strings.get(0).substring(2));
            } else {
                // A new row view is inflated and bound only when convertView is null, a TextView
                // or a LinearLayout.
                if (view == null || view instanceof TextView || view instanceof LinearLayout) {
                    view = inflater.inflate(R.layout.single_list_view_item, null);
                    ((IconSingleListItemView) view).bind(position, strings, readPackageName(activity), activity);
                }
            }
            return view;
        }

        /**
         * Appends to mList without clearing it first.
         */
        public final void setupData() {
            ArrayList<String> items = new ArrayList<>();
            ChangeIconSelectActivity activity = this.owner;
            ArrayList<String> drawableList = activity.mThemeUtil.getDrawableList();
            HashMap<String, String> drawableHashMap = activity.mThemeUtil.getDrawableHashMap();
            drawableList.size();
            Objects.toString(drawableHashMap);
            ArrayList<ArrayList<String>> list = this.mList;
            // The current-icon row is added only when the component has an entry in the appfilter
            // map.
            if (readComponentName(owner) != null && drawableHashMap != null && drawableHashMap.get(readComponentName(owner).toString()) != null) {
                items.add("image");
                list.add(new ArrayList<>(items));
                items.clear();
            }
            HashSet<String> set = new HashSet<>();
            for (int i = 0; i < owner.mIconName.size(); i++) {
                String iconName = owner.mIconName.get(i);
                // Any partial icon row is flushed first, so a header always sits in a row of its
                // own.
                if (iconName != null && iconName.startsWith("<>")) {
                    if (items.size() > 0) {
                        list.add(new ArrayList<>(items));
                        items.clear();
                    }
                    items.add(iconName);
                    list.add(new ArrayList<>(items));
                    items.clear();
                } else {
                    if (items.size() < 5) {
                        // Names taken from the appfilter map keys are resolved to drawable names
                        if (!AppUtils.isCollectionNotEmpty(drawableList)) {
                            if (drawableHashMap != null)
                                iconName = drawableHashMap.get(iconName);
                            else iconName = null;
                        }
                        // Drawable names already used are skipped, and names with no matching
                        // resource (id 0) are dropped.
                        if (iconName != null && !set.contains(iconName)) {
                            int drawable = readResources(owner).getIdentifier(iconName, "drawable", readPackageName(owner));
                            if (drawable > 0) {
                                set.add(iconName);
                                items.add(String.valueOf(drawable));
                                // With valid names a to f, the row [a..e] is closed at five items
                                // and f starts the next row, which the final flush below adds.
                                if (items.size() == 5) {
                                    list.add(new ArrayList<>(items));
                                    items.clear();
                                }
                            }
                        }
                    }
                }
            }
            // Adds the last row, which holds fewer than five ids.
            if (items.size() > 0) {
                list.add(new ArrayList<>(items));
                items.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library can track the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Static accessors the adapter uses to read the activity's fields.
     */
    public static String readPackageName(ChangeIconSelectActivity activity) {
        return activity.mPackageName;
    }

    public static ComponentName readComponentName(ChangeIconSelectActivity activity) {
        return activity.mComponentName;
    }

    public static Resources readResources(ChangeIconSelectActivity activity) {
        return activity.mResources;
    }

}
