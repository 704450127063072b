/*
 * Adapter rows are built from the preference's fields on every call, with nothing copied. The list
 * asks getCount, then getView per visible row. Each row's title, icon, mark and check are set each
 * time, so recycled views carry no stale state.
 */
package com.aries.launcher.setting.pref;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The rows of an IconListPreference dialog (kind 1): each entry's icon (tinted when the preference
 * has a tint), its title, a prime mark on gated entries while the user is not prime, and a radio
 * check on the row last clicked.
 */
final class FontListPreference$1 extends BaseAdapter {
    private final IconListPreference preference;
    private final MaterialAlertDialogBuilder builder;
    private final int kind;

    FontListPreference$1(IconListPreference preference, MaterialAlertDialogBuilder builder, int kind) {
        this.preference = preference;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        // mEntries alone sets the row count. The icon and prime arrays may be null or shorter, so
        // each is bounds-checked per row.
        return preference.mEntries.length;
    }

    @Override
    public Object getItem(int position) {
        return preference.mEntries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the builder's context keeps the dialog's theme, and false leaves
        // attaching to the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(builder.getContext()).inflate(R.layout.icon_choose_preference, parent, false);
        ((TextView) view.findViewById(R.id.titleId)).setText(preference.mEntries[position]);
        ImageView icon = view.findViewById(R.id.iconId);
        Drawable drawable = preference.mEntryIcons != null && position < preference.mEntryIcons.length
                ? preference.mEntryIcons[position] : null;
        if (drawable != null && preference.hasIconTinColor) {
            // mutate gives this row its own drawable state, so the tint does not reach other users
            // of the same icon.
            drawable = drawable.mutate();
            drawable.setColorFilter(preference.mIconTinColor, PorterDuff.Mode.SRC_IN);
        }
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        // For example, with kind 1 and mEntryPrimes {null, "isPrime"}, only row 1 shows the mark.
        // String.valueOf turns null into "null", which never matches.
        boolean gated = kind == 1 && preference.isShowPrime && preference.mEntryPrimes != null
                && position < preference.mEntryPrimes.length && "isPrime".equals(String.valueOf(preference.mEntryPrimes[position]));
        view.findViewById(R.id.prime).setVisibility(gated ? View.VISIBLE : View.GONE);
        ((CheckedTextView) view.findViewById(R.id.checkboxId)).setChecked(position == preference.mClickedDialogEntryIndex);
        return view;
    }
}
