package app.evnenex;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.wallpaper.util.ToastUtils;

import com.aries.kidzone.EvneNexActivity;
import com.aries.kidzone.EvneNexService;
import com.aries.launcher.LauncherApplication;

/**
 * Callback for EvneNexActivity. Type 1 ends the kid zone when time runs out, type 3 pauses a
 * running countdown or goes on with a paused one, and every other type starts a timed session.
 * All types show the same wrong-password toast.
 */
public final class EvneNexActionHandler implements EvneNexCallback {
    public final EvneNexActivity activity;
    public final int type;

    public EvneNexActionHandler(EvneNexActivity evneNexActivity, int type) {
        this.type = type;
        this.activity = evneNexActivity;
    }

    @Override // app.evnenex.EvneNexCallback
    public final void onTimeOver() {
        EvneNexActivity evneNexActivity = this.activity;
        switch (this.type) {
            case 3:
                // timerStopped keeps remainingTime while paused: the service's next start reads no
                // new time. Going on runs as a start (type 0) from the time left.
                if (!EvneNexActivity.timerStopped) {
                    EvneNexActivity.timerStopped = true;
                    EvneNexActivity.timeStarted = false;
                    return;
                }
                EvneNexActivity.timerStopped = false;
                // falls through
            case 0:
                // setPackage limits this broadcast to receivers in the aries.horoscope.launcher
                // package.
                LauncherApplication.getContext().sendBroadcast(new Intent("launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE").setPackage("aries.horoscope.launcher"));
                EvneNexActivity.timeStarted = true;
                // timerStarted is reset after scheduleTimer returns, which overwrites any value
                // scheduleTimer sets.
                evneNexActivity.scheduleTimer();
                evneNexActivity.timerStarted = false;
                // The background overlay is hidden only if it is showing, and then the control
                // button is shown.
                if (evneNexActivity.backgroundView.getVisibility() == View.VISIBLE) {
                    evneNexActivity.backgroundView.setVisibility(View.GONE);
                    evneNexActivity.backgroundImage.setVisibility(View.GONE);
                }
                evneNexActivity.controlButton.setVisibility(View.VISIBLE);
                return;
            case 1:
                // The flag is cleared before stopService, so it stays false even if stopping
                // throws.
                EvneNexService.serviceRunning = false;
                Intent intent = new Intent(evneNexActivity, EvneNexService.class);
                intent.setPackage(evneNexActivity.getPackageName());
                // A failing stopService is only logged, and the finish sequence still runs.
                try {
                    evneNexActivity.stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean gameLaunching = EvneNexActivity.gameLaunching;
                // Pending handler work is removed before finish, so no queued callback runs
                // afterwards.
                evneNexActivity.handler.removeCallbacksAndMessages(null);
                evneNexActivity.sendBroadcast(new Intent("com.aries.launcher.ACTION_EVNENEX_FINISH").setPackage("aries.horoscope.launcher"));
                evneNexActivity.finish();
                return;
            default:
                LauncherApplication.getContext().sendBroadcast(new Intent("launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE").setPackage("aries.horoscope.launcher"));
                EvneNexActivity.timeStarted = true;
                evneNexActivity.scheduleTimer();
                evneNexActivity.timerStarted = false;
                if (evneNexActivity.backgroundView.getVisibility() == View.VISIBLE) {
                    evneNexActivity.backgroundView.setVisibility(View.GONE);
                    evneNexActivity.backgroundImage.setVisibility(View.GONE);
                }
                evneNexActivity.controlButton.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override // app.evnenex.EvneNexCallback
    public final void showWrongPassword() {
        switch (this.type) {
            case 0:
                ToastUtils.makeText(this.activity, R.string.input_pwd_wrong, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ToastUtils.makeText(this.activity, R.string.input_pwd_wrong, Toast.LENGTH_SHORT).show();
                return;
            default:
                ToastUtils.makeText(this.activity, R.string.input_pwd_wrong, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
