package com.ironsource;

import android.content.SharedPreferences;
import android.view.View;

/** Click handler by kind. 1: the wallpaper screen's first-time tip, hidden for good once tapped. */
public final class TipDismissListener implements View.OnClickListener {
    public final int kind;
    public final SharedPreferences prefs;
    public final View view;

    public TipDismissListener(int kind, SharedPreferences prefs, View view) {
        this.kind = kind;
        this.prefs = prefs;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            view.setVisibility(View.GONE);
            prefs.edit().putBoolean("is_first_wallpaper_tips", false).apply();
        }
    }
}
