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
        int[] iArr = new int[3];
        EvneNexSettingFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // This default must match the one in EvneNexSettingFragment.
        int i = activity.getApplication().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getInt("config_time", ToastUtils.toMillis(0, 30));
        // split the stored duration (ms) into hours, minutes and seconds
        iArr[0] = i / 3600000;
        // For example, 5400000 ms gives 1 hour, 30 minutes and 0 seconds.
        iArr[1] = (i % 3600000) / 60000;
        iArr[2] = (i % 60000) / 1000;
        // Uses the light Holo theme in 24-hour mode. The seconds in iArr[2] are not shown, because
        // the picker has only hours and minutes.
        new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new TimeSetListener(fragment), iArr[0], iArr[1], true).show();
        return true;
    }
}
