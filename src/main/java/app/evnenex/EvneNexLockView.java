/*
 * Full-screen frame that inflates the kid-zone lock layout around a LockPatternView, which the
 * user draws the unlock pattern on. At construction it sets the pattern listener and reads the
 * stored unlock pattern once, so later changes to the preference are not seen by an existing view.
 * A callback field holds the EvneNexCallback this view reports to. On detach the drawn pattern is
 * cleared and the pattern view is released.
 */
package app.evnenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

import app.snow.DispatchTask;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.locker.LockPatternView;

public final class EvneNexLockView extends FrameLayout {
    public EvneNexCallback callback;
    public final DispatchTask attemptHandler = new DispatchTask(this, 10);
    public LockPatternView patternView;
    public final String savedPattern;

    public EvneNexLockView(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.evnenex_lock_view, this);
        this.patternView = (LockPatternView) findViewById(R.id.unlockPattern);
        LockPatternView lockPatternView = this.patternView;
        // Turning off state saving and focus means a redrawn lock starts empty and does not take
        // key focus.
        lockPatternView.setSaveEnabled(false);
        this.patternView.setFocusable(false);
        this.patternView.setOnPatternListener(new d1_2(this, 16));
        // Opens the app's default-named preferences file, package name plus "_preferences", in
        // multi-process mode. The result is that a value saved by another process is read.
        SharedPreferences preferences = LauncherApplication.getContext().getSharedPreferences(LauncherApplication.getContext().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        // Empty when no pattern has been stored.
        this.savedPattern = preferences.getString("pref_common_change_unlock_pattern", "");
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clears the drawn pattern before the reference is dropped.
        this.patternView.clearPattern();
        this.patternView = null;
        super.onDetachedFromWindow();
    }
}
