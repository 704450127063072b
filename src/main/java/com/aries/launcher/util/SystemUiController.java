/*
 * Maps per-slot UI state bits onto the window's system UI visibility and, on one device brand,
 * onto a vendor dark status bar flag set by reflection; a second constructor instead builds a flat
 * list of typed badge-setting rows. The constructor decides the instance's role, because both
 * roles share mStates and mWindow. The Window constructor stores an int[4] and a Window there for
 * updateUiState. The list constructor stores a row ArrayList and the second input list there for
 * getItemInfo. Calling a method meant for the other role fails its cast.
 */
package com.aries.launcher.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.aries.launcher.Utilities;
import com.aries.launcher.badge.badgesetting.BadgeAppsItemHelper;

import java.util.ArrayList;

public final class SystemUiController {
    /**
     * Static, so the last dark state sent through the reflective call is shared by every instance
     * in the process; that call runs only when this value flips.
     */
    private static boolean mLastStatusDark = false;
    /**
     * Holds an int[4] of slot states after the Window constructor, or the ArrayList of rows after
     * the list constructor.
     */
    private final Object mStates;
    /**
     * Holds the Window after the Window constructor, or the second input list after the list
     * constructor.
     */
    private final Object mWindow;

    public SystemUiController(Window window) {
        mStates = new int[4];
        this.mWindow = window;
    }

    /**
     * Valid only on instances built by the list constructor; the returned list is the field
     * itself, not a copy.
     */
    public ArrayList getItemInfo() {
        return (ArrayList) this.mStates;
    }

    /**
     * slot must be 0..3. An unchanged value returns early, so the decor view and the reflective calls
     * are touched only on a real change.
     */
    public void updateUiState(int slot, int uiState) {
        int[] states = (int[]) this.mStates;
        if (states[slot] == uiState) {
            return;
        }
        states[slot] = uiState;
        Window window = (Window) this.mWindow;
        // Starts from the decor view's current flags, so bits that no slot mentions keep their
        // value.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int length = states.length;
        int newVisibility = systemUiVisibility;
        // Slots are applied in index order, so a later slot overrides an earlier one: with states
        // {1, 2, 0, 0} on Oreo, slot 0 sets 16 and slot 1 clears it, leaving it clear. A slot with
        // neither bit leaves the flag as it was.
        for (int j = 0; j < length; j++) {
            int state = states[j];
            if (Utilities.ATLEAST_OREO) {
                // Bit 1 sets and bit 2 clears 16, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, only
                // from Oreo on; when a slot has both bits, setting wins.
                if ((state & 1) != 0) {
                    newVisibility |= 16;
                } else if ((state & 2) != 0) {
                    newVisibility &= -17;
                }
            }
            // Bits 4 and 8 do the same for 8192, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; -8193 is
            // ~8192, so the clear removes only that bit.
            if ((state & 4) != 0) {
                newVisibility |= 8192;
            } else if ((state & 8) != 0) {
                newVisibility &= -8193;
            }
        }
        // Writing only when the merged value differs avoids a redundant visibility update.
        if (newVisibility != systemUiVisibility) {
            window.getDecorView().setSystemUiVisibility(newVisibility);
        }
        // MIUI uses its own window flag for a dark status bar
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Utilities.ATLEAST_MARSHMALLOW) {
            // Counts as dark only when the whole merged value is exactly 5; any other combination,
            // including ones with the light status bar bit, is treated as not dark.
            boolean dark = newVisibility == 5;
            if (SystemUiController.mLastStatusDark != dark) {
                SystemUiController.mLastStatusDark = dark;
                Class<?> windowClass = window.getClass();
                // The flag and methods are looked up by reflection; where they are absent the
                // exception is swallowed, while mLastStatusDark already holds the new value.
                try {
                    Class<?> paramsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkFlag = paramsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(paramsClass);
                    if (dark) {
                        windowClass.getMethod("addExtraFlags", Integer.TYPE).invoke(window, darkFlag);
                    } else {
                        windowClass.getMethod("clearExtraFlags", Integer.TYPE).invoke(window, darkFlag);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds rows in a fixed order: 1000, 1001, then 1002 only when firstList is non-empty, one
     * 1004 per firstList entry with its index, 1003, then one 1005 per secondList entry with its
     * index. With two entries in firstList and one in secondList that gives seven rows: 1000,
     * 1001, 1002, 1004(0), 1004(1), 1003, 1005(0). Only the size of firstList is used; secondList
     * itself is kept in mWindow.
     */
    public SystemUiController(ArrayList firstList, ArrayList secondList) {
        this.mStates = new ArrayList();
        this.mWindow = secondList;
        BadgeAppsItemHelper.BadgeAppsItemInfo info = new BadgeAppsItemHelper.BadgeAppsItemInfo();
        BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info, 1000);
        ((ArrayList) this.mStates).add(info);
        BadgeAppsItemHelper.BadgeAppsItemInfo info2 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
        BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info2, 1001);
        ((ArrayList) this.mStates).add(info2);
        if (firstList.size() > 0) {
            BadgeAppsItemHelper.BadgeAppsItemInfo info3 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
            BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info3, 1002);
            ((ArrayList) this.mStates).add(info3);
        }
        for (int i = 0; i < firstList.size(); i++) {
            BadgeAppsItemHelper.BadgeAppsItemInfo info4 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
            BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info4, 1004);
            BadgeAppsItemHelper.BadgeAppsItemInfo.setPosition(info4, i);
            ((ArrayList) this.mStates).add(info4);
        }
        BadgeAppsItemHelper.BadgeAppsItemInfo info5 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
        BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info5, 1003);
        ((ArrayList) this.mStates).add(info5);
        for (int index = 0; index < ((ArrayList) this.mWindow).size(); index++) {
            BadgeAppsItemHelper.BadgeAppsItemInfo info6 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
            BadgeAppsItemHelper.BadgeAppsItemInfo.setViewType(info6, 1005);
            BadgeAppsItemHelper.BadgeAppsItemInfo.setPosition(info6, index);
            ((ArrayList) this.mStates).add(info6);
        }
    }
}
