package com.extra.preferencelib.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is the entry of the value it holds.
 */
public class SummaryListMDPreference extends ListPreference {

    public SummaryListMDPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        CharSequence entry = getEntry();
        setSummary(entry != null ? entry : value);
    }

    /** Shows a value stored elsewhere (when the screen comes back). */
    public void updateValue(String value) {
        setValue(value);
    }
}
