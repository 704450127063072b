/*
 * A dialog preference that shows a list of labelled entries, each with an optional icon, and
 * persists the chosen entry's value as a string. The summary shows the matching label, and the
 * bound row shows the chosen icon in its widget frame. showDialog records the current index and
 * wires the list to DialogClickDispatcher type 1, which calls selectEntry. selectEntry stores the
 * clicked index and records a positive click, so the dismiss listener passes a positive result to
 * onDialogClosed, which saves the value at that index through setValue. Entries marked "isPrime"
 * can be held back for users who are not prime users, and static accessors expose the fields to
 * other classes.
 */
package com.aries.launcher.setting.pref;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import theme.ThemeResolver;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;

import com.aries.launcher.billing.Security;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.Themes;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class IconListPreference extends DialogPreference {

    /**
     * Labels shown in the list and used as the summary; index i lines up with mEntryValues[i],
     * mEntryIcons[i] and mEntryPrimes[i].
     */
    final CharSequence[] mEntries;
    private final CharSequence[] mEntryValues;
    /**
     * Null when no icon array attribute is given; single slots are null where the array holds no
     * resource.
     */
    final Drawable[] mEntryIcons;

    private String mValue;
    /**
     * Index of the entry being chosen, or -1 when the current value matches no entry.
     */
    int mClickedDialogEntryIndex;
    /**
     * Per-entry markers; an entry whose marker equals "isPrime" can be gated in selectEntry.
     */
    final CharSequence[] mEntryPrimes;
    private boolean isEnablePrimes = true;
    int mIconTinColor;
    /**
     * True only when the tint attribute is present, so an untinted icon is never filtered with the
     * white fallback.
     */
    boolean hasIconTinColor;
    View mView;

    /**
     * True only for users who are not prime users when at least one entry is marked "isPrime".
     */
    boolean isShowPrime = false;

    /**
     * Carries mValue across instance-state saves when the preference is not persistent. The value
     * is written after the base state, in the same order IconListSavedStateCreator reads it back.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new IconListSavedStateCreator();

        String value;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }

    public IconListPreference(Context context) {
        this(context, null);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.IconListPreference, 0, 0);
        mEntries = typedArray.getTextArray(1);
        typedArray.getTextArray(4);
        mEntryValues = typedArray.getTextArray(5);
        TypedValue tv = new TypedValue();
        Drawable[] drawables = null;
        // Each resource id of 0 leaves a null slot, so the icon array keeps the same length and
        // order as the entries.
        if (typedArray.getValue(2, tv)) {
            Resources resources = typedArray.getResources();
            TypedArray icons = resources.obtainTypedArray(tv.resourceId);
            int count = icons.length();
            drawables = new Drawable[count];
            for (int i = 0; i < count; i++) {
                int id = icons.getResourceId(i, 0);
                if (id != 0) {
                    drawables[i] = resources.getDrawable(id);
                } else {
                    drawables[i] = null;
                }
            }
            icons.recycle();
        }
        mEntryIcons = drawables;
        mEntryPrimes = typedArray.getTextArray(3);

        // Missing attribute defaults to true.
        isEnablePrimes = typedArray.getBoolean(0, true);
        if (typedArray.hasValue(6)) {
            hasIconTinColor = true;
            mIconTinColor = typedArray.getColor(6, Color.WHITE);
        }

        isShowPrime = false;
        // The scan stops at the first "isPrime" marker; null markers are skipped.
        if (!Themes.isPrimeUser(getContext())) {
            if (mEntryPrimes != null) {
                for (int i = 0; i < mEntryPrimes.length; i++) {
                    if (mEntryPrimes[i] != null && mEntryPrimes[i].equals("isPrime")) {
                        isShowPrime = true;
                        break;
                    }
                }
            }
        }
        // Recycled only after every attribute has been read, since the TypedArray can't be used
        // afterwards.
        typedArray.recycle();

        float scale = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Scans from the last entry down, so with duplicates the highest index wins; for values
     * {"a","b","a"}, "a" gives 2. Returns -1 for a null value, a null array or no match.
     */
    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) {
            for (int i = mEntryValues.length - 1; i >= 0; i--) {
                if (mEntryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the stored string is read with the current mValue as fallback; otherwise
        // the XML default from onGetDefaultValue is used.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Null or any state that is not exactly SavedState goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference already holds its value in SharedPreferences, so only the base
        // state is kept.
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    /**
     * Persists even when the value is unchanged; if the value matches no entry the previous
     * summary stays.
     */
    public void setValue(String value) {
        mValue = value;
        persistString(mValue);
        final int index = findIndexOfValue(mValue);
        if (index >= 0) {
            setSummary(mEntries[index]);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mView = view;

        if (view != null) {
            // A fresh ImageView is made on every bind.
            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (hasIconTinColor) {
                iconView.setColorFilter(mIconTinColor);
            }
            int padding = getContext().getResources().getDimensionPixelOffset(
                    R.dimen.icon_list_preference_preview_width);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(padding, padding);

            LinearLayout widgetFrame = (LinearLayout) mView
                    .findViewById(android.R.id.widget_frame);
            if (widgetFrame == null) {
                return;
            }
            widgetFrame.setVisibility(View.VISIBLE);
            widgetFrame.setPadding(
                    widgetFrame.getPaddingLeft(),
                    widgetFrame.getPaddingTop(),
                    0,
                    widgetFrame.getPaddingBottom());
            // Remove all existing views under frame.
            int widgetFrameCount = widgetFrame.getChildCount();
            if (widgetFrameCount > 0)
                widgetFrame.removeViews(0, widgetFrameCount);
            widgetFrame.addView(iconView, lp);
            widgetFrame.setMinimumWidth(0);
            // The icon follows the value stored in SharedPreferences under this key, not mValue;
            // an index outside the icon array leaves the icon empty.
            int index = findIndexOfValue(getSharedPreferences().getString(getKey(), null));
            if (mEntryIcons != null && mEntryIcons.length > index && index >= 0)
                iconView.setImageDrawable(mEntryIcons[index]);
        }
    }


    @Override
    protected void showDialog(Bundle state) {

        // Both labels and values are required because onDialogClosed maps the clicked index to
        // mEntryValues.
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(getContext(),
                ThemeResolver.getDialogThemeId(getContext()));


        // Refreshed each time the dialog opens, so it reflects the current value, or -1 if none
        // matches.
        mClickedDialogEntryIndex = findIndexOfValue(mValue);

        FontListPreference$1 adapter = new FontListPreference$1(this, mBuilder, 1);

        mBuilder.setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setAdapter(adapter, new DialogClickDispatcher(this, 1))
                .setOnDismissListener(this);

        mBuilder.show();
    }


    /**
     * Gating applies only when isShowPrime is set and the clicked marker equals "isPrime"; which
     * must then lie within mEntryPrimes.
     */
    public static void selectEntry(IconListPreference preference, DialogInterface dialog, int which) {
        if (preference.isShowPrime && preference.mEntryPrimes != null &&
                preference.mEntryPrimes[which] != null &&
                preference.mEntryPrimes[which].equals("isPrime")) {
            Context context = preference.getContext();
            boolean blocked;
            // In a SettingsActivity the choice goes through only if Security.showPrimeDialog
            // returns true. In a Launcher it is always held back, and in any other context it is
            // allowed; when held back, the dialog stays open and nothing changes.
            if (context instanceof SettingsActivity) {
                blocked = !Security.showPrimeDialog((Activity) context);
            } else {
                blocked = context instanceof Launcher;
            }
            if (blocked) {
                return;
            }
        }

        preference.mClickedDialogEntryIndex = which;

        // Recording the positive button before dismiss makes onDialogClosed receive true, e.g.
        // picking index 2 then saves mEntryValues[2].
        preference.onClick(null, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }

    public static boolean hasIconTint(IconListPreference preference) {
        return preference.hasIconTinColor;
    }

    public static boolean getEnablePrimes(IconListPreference preference) {
        return preference.isEnablePrimes;
    }

    public static boolean getShowPrime(IconListPreference preference) {
        return preference.isShowPrime;
    }

    public static int getClickedDialogEntryIndex(IconListPreference preference) {
        return preference.mClickedDialogEntryIndex;
    }

    public static CharSequence[] getEntries(IconListPreference preference) {
        return preference.mEntries;
    }

    public static Drawable[] getEntryIcons(IconListPreference preference) {
        return preference.mEntryIcons;
    }

    public static CharSequence[] getEntryPrimes(IconListPreference preference) {
        return preference.mEntryPrimes;
    }

    public static int getIconTinColor(IconListPreference preference) {
        return preference.mIconTinColor;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult
                && mClickedDialogEntryIndex >= 0
                && mEntryValues != null) {
            CharSequence value = mEntryValues[mClickedDialogEntryIndex];
            // The value is saved only if it is a String and the change listener accepts it.
            if (value instanceof String && callChangeListener(value)) {
                setValue((String) value);
            }
        }
    }

}
