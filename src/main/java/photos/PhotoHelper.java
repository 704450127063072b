package photos;

import android.content.Context;

/**
 * The one photo helper of the process, made on first use from the application context, so that
 * the frame screens that take it don't hold an activity.
 */
public final class PhotoHelper {
    private static PhotoHelper instance;

    public final Context context;

    private PhotoHelper(Context context) {
        this.context = context;
    }

    public static synchronized PhotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoHelper(context.getApplicationContext());
        }
        return instance;
    }
}
