/*
 * Pairs a package name with a user as a hash key. Unlike ComponentKey its fields can change, and
 * update recomputes the cached hash each time, so one instance can be pointed at another item's
 * package.
 */
package com.aries.launcher.util;

import android.os.UserHandle;

import com.aries.launcher.ItemInfo;

import java.util.Arrays;

/** A package of a given user, e.g. to match notifications to icons. */
public class PackageUserKey {
    public String mPackageName;
    public UserHandle mUser;
    private int mHashCode;

    public PackageUserKey(String packageName, UserHandle user) {
        update(packageName, user);
    }

    public static PackageUserKey fromItemInfo(ItemInfo info) {
        return new PackageUserKey(info.getTargetComponent().getPackageName(), info.user);
    }

    /**
     * The fields are always set through here so that the cached hash matches them; setting the
     * public fields directly would leave the old hash.
     */
    private void update(String packageName, UserHandle user) {
        mPackageName = packageName;
        mUser = user;
        mHashCode = Arrays.hashCode(new Object[]{packageName, user});
    }

    /** Points this key at the item's package; false if the item has none. */
    public boolean updateFromItemInfo(ItemInfo info) {
        // An item without a target component leaves the key unchanged.
        if (info.getTargetComponent() == null) {
            return false;
        }
        update(info.getTargetComponent().getPackageName(), info.user);
        return true;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PackageUserKey)) {
            return false;
        }
        PackageUserKey other = (PackageUserKey) obj;
        return mPackageName.equals(other.mPackageName) && mUser.equals(other.mUser);
    }
}
