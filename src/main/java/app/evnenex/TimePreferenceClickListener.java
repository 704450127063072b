package app.evnenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;

import app.wallpaper.util.ToastUtils;

public final class TimePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final EvneNexSettingFragment fragment;

    public TimePreferenceClickListener(EvneNexSettingFragment evneNexSettingFragment) {
        this.fragment = evneNexSettingFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        int[] parts = new int[3];
        EvneNexSettingFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // This default must match the one in EvneNexSettingFragment.
        int duration = activity.getApplication().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getInt("config_time", ToastUtils.toMillis(0, 30));
        // split the stored duration (ms) into hours, minutes and seconds
        parts[0] = duration / 3600000;
        // For example, 5400000 ms gives 1 hour, 30 minutes and 0 seconds.
        parts[1] = (duration % 3600000) / 60000;
        parts[2] = (duration % 60000) / 1000;
        // Uses the light Holo theme in 24-hour mode. The seconds in parts[2] are not shown, because
        // the picker has only hours and minutes.
        new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new TimeSetListener(fragment), parts[0], parts[1], true).show();
        return true;
    }
}
