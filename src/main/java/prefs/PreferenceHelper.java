package prefs;

import android.content.Context;

/** The settings store under the name some screens use; the same files as {@link PrefsHelper}. */
public class PreferenceHelper extends PrefsHelper {

    private static PreferenceHelper sHelper;

    protected PreferenceHelper(Context context) {
        super(context);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (sHelper == null) sHelper = new PreferenceHelper(context);
        return sHelper;
    }

    public static String getDefaultPrefName(Context context) {
        return getPrefsName(context);
    }

    public static String getMainPrefName(Context context) {
        return getPrefsName(context);
    }

    public static String getPreferenceName(Context context) {
        return getPrefsName(context);
    }
}
