package com.aries.launcher.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.aries.launcher.AppInfo;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget$DragObject;
import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import aries.horoscope.launcher.R;

/**
 * The all-apps drawer: every app the launcher lists, sorted by label, as a grid of icons over the
 * home screen. Launcher.showAppsView shows it, back or home hides it again. A long press drags an
 * app onto the home screen (the drawer keeps it).
 */
public class AllAppsContainerView extends FrameLayout implements Insettable, DragSource {
    private final Launcher mLauncher;
    /** The apps of the drawer, sorted by label. */
    private final ArrayList<AppInfo> mAppList = new ArrayList<>();
    private final AppsAdapter mAdapter = new AppsAdapter();
    /** While set, a tap on an icon picks it (for a folder or the hidden apps) instead of starting it. */
    public boolean mIsSelectMode;
    private GridView mAppsGrid;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppsGrid = findViewById(R.id.apps_list_view);
        mAppsGrid.setAdapter(mAdapter);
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
    public void onDropCompleted(View target, DropTarget$DragObject d, boolean isFlingToDelete, boolean success) {
    }
}
