/*
 * Pairs an activity's component name with its user so the pair can serve as a hash-map or set key.
 * The hash is computed once in the constructor, and two keys are equal when both the component and
 * the user match.
 */
package com.aries.launcher.util;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Arrays;

/** An activity of a given user. */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
        // The hash is taken once here because both fields are final, so the cached value stays in
        // step with them.
        mHashCode = Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return other.componentName.equals(componentName) && other.user.equals(user);
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
