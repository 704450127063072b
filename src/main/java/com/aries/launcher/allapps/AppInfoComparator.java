package com.aries.launcher.allapps;

import android.content.Context;

import com.aries.launcher.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by their title as the user's language sorts it, then by component name. */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator mCollator;

    public AppInfoComparator(Context context) {
        mCollator = Collator.getInstance(context.getResources().getConfiguration().getLocales().get(0));
    }

    /** This order, as the drawers sort by it. */
    public Comparator<AppInfo> getAppNameComparator() {
        return this;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        String titleA = a.title == null ? "" : a.title.toString().trim();
        String titleB = b.title == null ? "" : b.title.toString().trim();
        int result = mCollator.compare(titleA, titleB);
        if (result != 0 || a.componentName == null || b.componentName == null) {
            return result;
        }
        return a.componentName.compareTo(b.componentName);
    }
}
