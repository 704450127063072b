/*
 * Wraps a UserHandle so it compares and hashes by the wrapped handle, with myUserHandle for the
 * calling process's user and fromUser mapping null to null.
 */
package com.aries.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/** A user of the device. */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        // Null in gives null out rather than a wrapper around null.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another wrapper; a raw UserHandle never equals it.
        return other instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) other).mUser);
    }

    @Override
    public int hashCode() {
        return mUser.hashCode();
    }
}
