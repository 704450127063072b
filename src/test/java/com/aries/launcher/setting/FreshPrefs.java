package com.aries.launcher.setting;

import java.lang.reflect.Field;

/**
 * The settings stores (PrefsHelper, PreferenceHelper, p3.SettingsStore) are process singletons that keep the first application
 * they saw; Robolectric gives each test a new one, so a test that reads settings drops them first.
 */
public final class FreshPrefs {
    private FreshPrefs() {
    }

    public static void reset() throws ReflectiveOperationException {
        for (String[] store : new String[][]{{"prefs.PrefsHelper", "sInstance"}, {"p3.SettingsStore", "sStore"},
                {"prefs.PreferenceHelper", "sHelper"}}) {
            Field field = Class.forName(store[0]).getDeclaredField(store[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
