/*
 * Keeps one UserManager behind a lazily built singleton and forwards user queries to it. Unlike
 * LauncherAppsCompat, the instance is never rebuilt once made.
 */
package com.aries.launcher.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/** The users of the device and their state. */
public class UserManagerCompat {
    private static UserManagerCompat sInstance;

    private final UserManager mUserManager;

    public static synchronized UserManagerCompat getInstance(Context context) {
        // Built on the first call only, from the application context so no activity is held; the
        // lock makes racing first calls build one instance.
        if (sInstance == null) {
            sInstance = new UserManagerCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserManagerCompat(Context context) {
        mUserManager = context.getSystemService(UserManager.class);
    }

    public List<UserHandle> getUserProfiles() {
        return mUserManager.getUserProfiles();
    }

    /**
     * Serial numbers, unlike handles, can be stored; getUserForSerialNumber maps one back and
     * gives null when no such user exists.
     */
    public long getSerialNumberForUser(UserHandle user) {
        return mUserManager.getSerialNumberForUser(user);
    }

    public UserHandle getUserForSerialNumber(long serialNumber) {
        return mUserManager.getUserForSerialNumber(serialNumber);
    }

    public boolean isQuietModeEnabled(UserHandle user) {
        return mUserManager.isQuietModeEnabled(user);
    }

    public boolean isUserUnlocked(UserHandle user) {
        return mUserManager.isUserUnlocked(user);
    }
}
