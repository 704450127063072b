/*
 * Orders AppInfo items so apps whose package is in the owner's selected list come first. Within
 * each group it orders by trimmed title using a default-locale Collator, and the component name
 * breaks ties. A mode set by the constructor picks the owner: 0 reads
 * NotificationBadgeActivity.getSelectedPkgs and 1 reads
 * SetMoreAppsShowBadgeActivity.getSelectedPkgs, and both branches then run the same steps. The
 * selected list is read on every comparison, so it must be filled before sorting starts.
 */
package com.aries.launcher.badge.badgesetting;

import com.aries.launcher.AppInfo;
import com.midelor.ToolbarActivity;

import java.text.Collator;
import java.util.Comparator;

final class SelectedAppsFirstComparator implements Comparator {

    /**
     * Mode 0 pairs with a NotificationBadgeActivity owner; compare casts owner by mode, so the two
     * must match.
     */
    public SelectedAppsFirstComparator(NotificationBadgeActivity notificationBadgeActivity) {
        this.mode = 0;
        this.owner = notificationBadgeActivity;
        this.collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                NotificationBadgeActivity notificationBadgeActivity = (NotificationBadgeActivity) this.owner;
                AppInfo appInfo = (AppInfo) obj;
                AppInfo appInfo2 = (AppInfo) obj2;
                boolean obj1Selected = false;
                boolean obj2Selected = false;
                // With no selected packages every app counts as unselected, and the order is by
                // title alone.
                if (NotificationBadgeActivity.getSelectedPkgs(notificationBadgeActivity) != null
                        && !NotificationBadgeActivity.getSelectedPkgs(notificationBadgeActivity).isEmpty()) {
                    // Matching is by package, so every component of a selected package sorts as
                    // selected.
                    obj1Selected = NotificationBadgeActivity.getSelectedPkgs(notificationBadgeActivity).indexOf(appInfo.componentName.getPackageName()) > -1;
                    obj2Selected = NotificationBadgeActivity.getSelectedPkgs(notificationBadgeActivity).indexOf(appInfo2.componentName.getPackageName()) > -1;
                }
                // For example a selected "Mail" against an unselected "Alarm" returns -1, putting
                // Mail first despite the alphabet.
                if (obj1Selected && !obj2Selected) {
                    return -1;
                } else if (obj2Selected && !obj1Selected) {
                    return 1;
                } else {
                    CharSequence label1 = appInfo.title;
                    CharSequence label2 = appInfo2.title;
                    String key1;
                    // A null title becomes an empty key, so it is compared as the empty string.
                    if (label1 == null) {
                        key1 = "";
                    } else {
                        // Trimming makes " Alarm" and "Alarm" compare the same, so leading or
                        // trailing spaces do not move an app.
                        key1 = label1.toString().trim();
                    }
                    if (key1.length() == 0) {
                        key1 = "";
                    }
                    String key2;
                    if (label2 == null) {
                        key2 = "";
                    } else {
                        key2 = label2.toString().trim();
                    }
                    if (key2.length() == 0) {
                        key2 = "";
                    }
                    // When both apps are selected or both are unselected, titles decide; e.g.
                    // "alarm" and "Clock" compare by the Collator's locale rules rather than by
                    // raw character codes.
                    int compare = this.collator.compare(key1, key2);
                    if (compare == 0) {
                        // Equal titles fall back to the component name, so distinct components do
                        // not compare as 0 and their order repeats across sorts.
                        compare = appInfo.componentName.compareTo(appInfo2.componentName);
                    }
                    return compare;
                }
            default:
                // Mode 1 runs the same selected-first, then title, then component order against
                // SetMoreAppsShowBadgeActivity's selected list.
                SetMoreAppsShowBadgeActivity setMoreAppsShowBadgeActivity = (SetMoreAppsShowBadgeActivity) this.owner;
                AppInfo appInfo3 = (AppInfo) obj;
                AppInfo appInfo4 = (AppInfo) obj2;
                boolean app1Selected = false;
                boolean app2Selected = false;
                if (SetMoreAppsShowBadgeActivity.getSelectedPkgs(setMoreAppsShowBadgeActivity) != null
                        && !SetMoreAppsShowBadgeActivity.getSelectedPkgs(setMoreAppsShowBadgeActivity).isEmpty()) {
                    app1Selected = SetMoreAppsShowBadgeActivity.getSelectedPkgs(setMoreAppsShowBadgeActivity).indexOf(appInfo3.componentName.getPackageName()) > -1;
                    app2Selected = SetMoreAppsShowBadgeActivity.getSelectedPkgs(setMoreAppsShowBadgeActivity).indexOf(appInfo4.componentName.getPackageName()) > -1;
                }
                if (app1Selected && !app2Selected) {
                    return -1;
                } else if (app2Selected && !app1Selected) {
                    return 1;
                } else {
                    CharSequence label1 = appInfo3.title;
                    CharSequence label2 = appInfo4.title;
                    String key1;
                    if (label1 == null) {
                        key1 = "";
                    } else {
                        key1 = label1.toString().trim();
                    }
                    if (key1.length() == 0) {
                        key1 = "";
                    }
                    String key2;
                    if (label2 == null) {
                        key2 = "";
                    } else {
                        key2 = label2.toString().trim();
                    }
                    if (key2.length() == 0) {
                        key2 = "";
                    }
                    int compare = this.collator.compare(key1, key2);
                    if (compare == 0) {
                        compare = appInfo3.componentName.compareTo(appInfo4.componentName);
                    }
                    return compare;
                }
        }
    }

    /**
     * Mode 1 constructor, for a SetMoreAppsShowBadgeActivity owner.
     */
    public SelectedAppsFirstComparator(SetMoreAppsShowBadgeActivity setMoreAppsShowBadgeActivity) {
        this.mode = 1;
        this.owner = setMoreAppsShowBadgeActivity;
        this.collator = Collator.getInstance();
    }

    /**
     * One Collator per comparator, made for the default locale at construction.
     */
    private final Collator collator;
    public final int mode;
    final ToolbarActivity owner;
}
