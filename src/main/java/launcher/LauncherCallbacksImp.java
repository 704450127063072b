package launcher;

import android.content.Context;

import com.aries.launcher.LauncherCallbackImpl;
import com.aries.launcher.setting.SettingsProvider;

/**
 * Launcher callbacks that also hear of the home button (onHomeIntent): the launcher calls it when
 * home is pressed while it shows. Subclasses override what they need.
 */
public class LauncherCallbacksImp extends LauncherCallbackImpl {

    /** Home was pressed while the launcher showed. */
    public void onHomeIntent() {
    }

    /** The drawer's grid in portrait ("rows_columns" setting, by screen height by default). */
    public static String getPrefDrawerPortraitGrid(Context context) {
        return SettingsProvider.getPrefDrawerPortraitGrid(context);
    }
}
