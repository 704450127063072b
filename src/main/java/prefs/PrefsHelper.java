package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's settings store: named SharedPreferences files, written through one shared instance.
 * Settings of the launcher live in the default file ({@link #getPrefsName}); a few counters live
 * in "launcher_extra_pre_name". putInt and putIntPref take the value first.
 */
public class PrefsHelper {

    /** The file of the counters that the short getInt form reads. */
    public static final String EXTRA_PREFS = "launcher_extra_pre_name";

    private static PrefsHelper sInstance;

    public final Object context;
    private final HashMap<String, SharedPreferences.Editor> editors = new HashMap<>();
    /** The files opened so far, by name. */
    public final HashMap<String, SharedPreferences> prefsCache = new HashMap<>();
    /** The same map, under the name the theme download screen reads. */
    public final HashMap<String, SharedPreferences> prefsMap = prefsCache;

    protected PrefsHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new PrefsHelper(context);
        return sInstance;
    }

    public static PrefsHelper get(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper getStore(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper of(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper editor(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper getPrefs(Context context) {
        return getInstance(context);
    }

    /** Creates the store up front (a screen may open before the launcher). */
    public static void initialize(Context context) {
        getInstance(context);
    }

    /** Drops the pending editors, so the next reads and writes see the files as they are. */
    public static void refresh(Context context) {
        getInstance(context).editors.clear();
    }

    /** The name of the launcher's settings file (the default preferences). */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static String getPrefName(Context context) {
        return getPrefsName(context);
    }

    public static String getDefaultPrefsName(Context context) {
        return getPrefsName(context);
    }

    public static String getUserKey(Context context) {
        return getPrefsName(context);
    }

    public static String prefsName(Context context) {
        return getPrefsName(context);
    }

    public static String fileName(Context context) {
        return getPrefsName(context);
    }

    public SharedPreferences prefs(String name) {
        SharedPreferences preferences = prefsCache.get(name);
        if (preferences == null) {
            preferences = ((Context) context).getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, preferences);
        }
        return preferences;
    }

    // ---- reads ----

    public boolean getBoolean(String name, String key, boolean def) {
        return prefs(name).getBoolean(key, def);
    }

    public String getString(String name, String key, String def) {
        return prefs(name).getString(key, def);
    }

    public int getInt(String name, String key, int def) {
        return prefs(name).getInt(key, def);
    }

    /** A counter of {@link #EXTRA_PREFS}. */
    public int getInt(int def, String key) {
        return getInt(EXTRA_PREFS, key, def);
    }

    public long getLong(String name, String key, long def) {
        return prefs(name).getLong(key, def);
    }

    /** A time of {@link #EXTRA_PREFS}, 0 when unset. */
    public long getLong(String key) {
        return getLong(EXTRA_PREFS, key, 0L);
    }

    public float getFloat(String name, String key, float def) {
        return prefs(name).getFloat(key, def);
    }

    // ---- writes ----

    public void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public void put(String name, String key, String value) {
        putString(name, key, value);
    }

    public void save(String name, String key, String value) {
        putString(name, key, value);
    }

    public void putStringPref(String name, String key, String value) {
        putString(name, key, value);
    }

    public void putInt(int value, String name, String key) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public void putIntPref(int value, String name, String key) {
        putInt(value, name, key);
    }

    public void putLong(String name, long value, String key) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public void putLong(String name, String key, long value) {
        putLong(name, value, key);
    }

    public void putFloat(String name, String key, float value) {
        prefs(name).edit().putFloat(key, value).apply();
    }

    public void putFloatPref(String name, String key, float value) {
        putFloat(name, key, value);
    }

    public void remove(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }

    // ---- batched writes: getEditor, the static puts, then commit ----

    public synchronized SharedPreferences.Editor getEditor(String name) {
        SharedPreferences.Editor editor = editors.get(name);
        if (editor == null) {
            editor = prefs(name).edit();
            editors.put(name, editor);
        }
        return editor;
    }

    public synchronized void commit(String name) {
        SharedPreferences.Editor editor = editors.remove(name);
        if (editor != null) editor.commit();
    }

    public void commitEditor(String name) {
        commit(name);
    }

    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }

    public static void putEditorString(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }

    public static void putInt(SharedPreferences.Editor editor, String key, int value) {
        editor.putInt(key, value).apply();
    }
}
