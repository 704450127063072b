/*
 * A dialog preference holding an integer percentage that is edited with a seek bar in the dialog
 * layout. A label next to the seek bar shows the value with "%". SeekBarPercentListener refreshes
 * the label on every move and calls setValue when the touch ends, so the value persists as soon as
 * the user lets go rather than through a dialog button. Progress and max survive instance-state
 * saves through SavedState when the preference is not persistent.
 */
package com.aries.launcher.setting.pref;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.extra.preferencelib.preferences.MaterialDialogMDPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SeekBarDialogPreference extends MaterialDialogMDPreference {

    private int mMax = 100;
    private int mValue;
    private TextView mTextView;

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both button labels are cleared; the value is saved from the seek bar itself.
        mPositiveText = null;
        mNegativeText = null;
    }

    public static TextView getTextView(SeekBarDialogPreference preference) {
        return preference.mTextView;
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When not restoring, defaultValue must be an Integer.
        setValue(restoreValue ? getPersistedInt(mValue) : ((Integer) defaultValue).intValue());
    }

    @Override
    public void onPrepareDialogBuilder(MaterialAlertDialogBuilder builder) {
        // The dialog starts with the negative button recorded as clicked.
        mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;

        builder.setTitle(getTitle());
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.darker_overlay_opacity_seekbar);
        mTextView = (TextView) view.findViewById(R.id.darker_overlay_opacity_textview);
        // If either view is missing from the layout, no listener is attached and the value can't
        // be changed.
        if (seekBar == null || mTextView == null) {
            return;
        }

        // A value of 40 shows "40%" with the seek bar at 40. The listener is attached after
        // setProgress, so this initial setting does not call it.
        mTextView.setText(mValue + "%");
        seekBar.setProgress(mValue);
        seekBar.setOnSeekBarChangeListener(new SeekBarPercentListener(this));
    }

    public void setValue(int value) {
        // An equal value skips persisting and the change notification.
        if (mValue != value) {
            mValue = value;
            persistInt(value);
            notifyChanged();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.progress = mValue;
        myState.max = mMax;
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state that is not exactly SavedState goes to the superclass unchanged.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restored values are applied directly without being persisted again.
        mValue = myState.progress;
        mMax = myState.max;
        notifyChanged();
    }

    public static class SavedState extends Preference.BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SeekBarSavedStateCreator();

        int max;
        int progress;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
            dest.writeInt(max);
        }
    }
}
