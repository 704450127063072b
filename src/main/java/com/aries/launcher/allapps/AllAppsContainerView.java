package com.aries.launcher.allapps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.aries.launcher.AppInfo;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.aries.launcher.allapps.horizontal.AppsCustomizePagedView$OnClickPageIndicatorListener;
import com.aries.launcher.views.RulerView;

import app.helper.AppUtils;
import app.pinyin.ConverterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import aries.horoscope.launcher.R;

/**
 * The all-apps drawer: every app the launcher lists, sorted by label, as a grid of icons over the
 * home screen. Launcher.showAppsView shows it, back or home hides it again. A long press drags an
 * app onto the home screen (the drawer keeps it).
 */
public class AllAppsContainerView extends FrameLayout implements Insettable, DragSource,
        AppsCustomizePagedView$OnClickPageIndicatorListener, RulerView.OnRulerChangeListener {
    private final Launcher mLauncher;
    /** The apps of the drawer, sorted by label. */
    private final ArrayList<AppInfo> mAppList = new ArrayList<>();
    private final AppsAdapter mAdapter = new AppsAdapter();
    /** While set, a tap on an icon picks it (for a folder or the hidden apps) instead of starting it. */
    public boolean mIsSelectMode;
    private GridView mAppsGrid;
    /** The pages of the horizontal drawer (drawer style "horizontal"), else null: the grid shows the apps. */
    private AppsCustomizePagedView mPagedView;
    /** The letter index beside the horizontal drawer's pages. */
    private RulerView mRulerView;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppsGrid = findViewById(R.id.apps_list_view);
        mAppsGrid.setAdapter(mAdapter);
        View pane = findViewById(R.id.apps_customize_pane);
        if (pane != null && TextUtils.equals(AppUtils.getPrefDrawerStyle(getContext()),
                getContext().getString(R.string.drawer_style_value_horizontal))) {
            mAppsGrid.setVisibility(GONE);
            pane.setVisibility(VISIBLE);
            mPagedView = findViewById(R.id.apps_customize_pane_content);
            mPagedView.setup(mLauncher);
            mPagedView.setOnIconLongClickListener(mLauncher);
            mPagedView.setOnClickPageIndicatorListener(this);
            mRulerView = findViewById(R.id.apps_customize_ruler);
            mRulerView.setOnRulerChangeListener(this);
            try {
                AlphabeticalAppsList.launcherUpdateTime = getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                AlphabeticalAppsList.launcherUpdateTime = 0;
            }
        }
    }

    public RulerView getRulerView() {
        return mRulerView;
    }

    /** In select mode a tap on an app's icon picks it, or lets it go again (the icon shows its mark). */
    public void onClick(View v) {
        if (mIsSelectMode && v.getTag() instanceof AppInfo) {
            v.setSelected(!v.isSelected());
        }
    }

    /** A tap on the drawer's page indicator takes the user back to the home screen. */
    public void onClickPageIndicator() {
        mLauncher.showWorkspace(true);
    }

    /** The ruler's letter: the drawer goes to the first app whose name starts with it. */
    @Override
    public void onRulerChange(String letter) {
        if ("cancel_ruler".equals(letter)) {
            if (mPagedView != null) {
                mPagedView.cleanActive();
            }
            return;
        }
        for (int i = 0; i < mAppList.size(); i++) {
            String index = ConverterManager.getInstance().convert(String.valueOf(mAppList.get(i).title));
            if (index.toUpperCase().startsWith(letter.toUpperCase())) {
                if (mPagedView != null) {
                    mPagedView.jumpToPositionForLetterInApps(i);
                } else {
                    mAppsGrid.setSelection(i);
                }
                return;
            }
        }
    }

    @Override
    public void setInsets(Rect insets) {
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** Replaces the drawer's apps with these (hidden apps are left out). */
    public void setApps(List<AppInfo> apps) {
        mAppList.clear();
        addOrUpdateApps(apps);
    }

    /** Adds the apps, or updates those already in the drawer (same component and user). */
    public void addOrUpdateApps(List<AppInfo> apps) {
        removeApps(apps);
        ArrayList<AppInfo> shown = new ArrayList<>(apps);
        Launcher.hideAndPfolderAppIfNeeds(getContext(), shown);
        mAppList.addAll(shown);
        onAppsUpdated();
    }

    public void removeApps(Collection<AppInfo> apps) {
        for (AppInfo app : apps) {
            mAppList.removeIf(a -> a.componentName.equals(app.componentName) && a.user.equals(app.user));
        }
        onAppsUpdated();
    }

    /** Sorts the apps by label and redraws the grid. */
    public void onAppsUpdated() {
        mAppList.sort((a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        mAdapter.notifyDataSetChanged();
        if (mPagedView != null) {
            mPagedView.setApps(new ArrayList<>(mAppList));
        }
    }

    /** An app was installed or removed: the drawer shows the list again. */
    public void onAppInstallChange() {
        onAppsUpdated();
    }

    public List<AppInfo> getApps() {
        return mAppList;
    }

    /** Back to the top of the list, out of select mode. */
    public void resetAllApps() {
        mIsSelectMode = false;
        if (mAppsGrid != null) {
            mAppsGrid.setSelection(0);
        }
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public AppInfo getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mLauncher.createAppIcon(parent, getItem(position), convertView);
        }
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsToDesktopDropTarget() {
        return true;
    }

    /** The drawer keeps its icon whatever became of the drop. */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
    }

    /**
     * Each time the drawer opens it follows the drawer settings: its background is the chosen
     * style's colour, or the blurred wallpaper when "blur the wallpaper behind the drawer" is on or
     * the style is "Blur wallpaper" (the colour while no wallpaper can be read); the vertical
     * drawer's grid has the chosen number of columns.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || visibility != VISIBLE) {
            return;
        }
        Context context = getContext();
        android.graphics.Bitmap blurred = null;
        if (com.aries.launcher.setting.SettingsProvider.getBooleanCustomDefault(context, "pref_wallpaper_blur", false)
                || TextUtils.equals(app.concurrent.FileUtils.getDrawerBgColorStyle(context), "Blur wallpaper")) {
            wallpapercolor.WallpaperColorHelper helper = wallpapercolor.WallpaperColorHelper.getInstance(context);
            if (helper.wallpaperBitmap == null) {
                helper.refresh();
            }
            blurred = helper.wallpaperBitmap;
        }
        setBackground(blurred != null ? new android.graphics.drawable.BitmapDrawable(getResources(), blurred)
                : new android.graphics.drawable.ColorDrawable(app.concurrent.FileUtils.getDrawerBgColor(context)));
        mAppsGrid.setNumColumns(Integer.parseInt(com.aries.launcher.setting.SettingsProvider.getStringCustomDefault(context,
                "ui_vertical_drawer_column", String.valueOf(getResources().getInteger(R.integer.workspace_columns)))));
    }
}
