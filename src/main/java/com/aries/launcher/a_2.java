package com.aries.launcher;

/** A string helper of the launcher: a key followed by a number (a per-page setting's key). */
public final class a_2 {

    private a_2() {
    }

    public static String a(String key, long id) {
        return key + id;
    }
}
