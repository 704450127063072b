package callbacks;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of a screen's custom action bar: it closes the screen it was made for. The number
 * is the caller's own tag for the screen and changes nothing here.
 */
public final class ReturnClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int screen;

    public ReturnClickListener(Activity activity, int screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
