package com.aries.launcher;

/** A string helper of the launcher: a key followed by a number (a per-page setting's key). */
public final class PrefKeys {

    private PrefKeys() {
    }

    public static String withId(String key, long id) {
        return key + id;
    }
}
