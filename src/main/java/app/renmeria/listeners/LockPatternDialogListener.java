/*
 * Dialog button handler that acts by type: types 0 and 1 only dismiss the dialog, and any other
 * type opens the lock pattern chooser before dismissing.
 */
package app.renmeria.listeners;

import android.content.DialogInterface;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.locker.ChooseLockPattern;

public final class LockPatternDialogListener implements DialogInterface.OnClickListener {
    public final int type;

    public LockPatternDialogListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                // Uses the application context, so the chooser starts without needing the dialog's
                // activity.
                ChooseLockPattern.startChooseLockActivity(LauncherApplication.getContext());
                dialogInterface.dismiss();
                return;
        }
    }
}
