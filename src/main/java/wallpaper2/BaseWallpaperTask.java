/*
 * Abstract AsyncTask base that exposes Context.MODE_PRIVATE as a default file mode constant.
 */
package wallpaper2;

import android.content.Context;
import android.os.AsyncTask;

@SuppressWarnings("deprecation")
public abstract class BaseWallpaperTask extends AsyncTask {

	public static final int DEFAULT_MODE = Context.MODE_PRIVATE;

}
