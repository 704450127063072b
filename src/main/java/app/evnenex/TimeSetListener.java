/*
 * Takes the hour and minute chosen in the kid-zone time picker, shows them as the time
 * preference's summary, and saves them as milliseconds in the Kids_Zone preferences. It also
 * raises the static EvneNexActivity.timeChanged flag.
 */
package app.evnenex;

import android.app.TimePickerDialog;
import android.preference.Preference;
import android.widget.TimePicker;

import app.wallpaper.util.ToastUtils;

import com.aries.kidzone.EvneNexActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final EvneNexSettingFragment fragment;

    public TimeSetListener(EvneNexSettingFragment evneNexSettingFragment) {
        this.fragment = evneNexSettingFragment;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int millis = ToastUtils.toMillis(hourOfDay, minute);
        EvneNexSettingFragment fragment = this.fragment;
        Preference timePref = fragment.timePref;
        if (timePref != null) {
            // Minutes are not zero-padded. For example, 1 h 5 min shows as "1:5:00", and 0 h 30
            // min shows as "30:00".
            timePref.setSummary((hourOfDay > 0 ? hourOfDay + ":" + minute : String.valueOf(minute)) + ":00");
        }
        // Arguments go in the order value, file name, key. They write the config_time entry that
        // the setting screen reads back.
        fragment.manager.putInt(millis, fragment.prefName, "config_time");
        EvneNexActivity.timeChanged = true;
    }
}
