/*
 * Handles a click in a sort choice dialog by saving the chosen sort value to preferences and then
 * updating the owning fragment's latest view.
 */
package app.theme.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.welrovan.theme.store.ThemeLatestView;

public final class SortClickListener implements DialogInterface.OnClickListener {
    public final ThemeFragment owner;
    /**
     * Sort value for each dialog item, in the same order as the items.
     */
    public final int[] sortValues;

    public SortClickListener(ThemeFragment owner, int[] sortValues) {
        this.owner = owner;
        this.sortValues = sortValues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the clicked item's position, and a position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        int sort = this.sortValues[which];
        ThemeFragment themeFragment = this.owner;
        // commit blocks until the sort is written.
        themeFragment.getActivity().getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit().putInt("theme_latest_sort", sort).commit();
        ThemeLatestView themeLatestView = themeFragment.latestView;
        if (themeLatestView != null) themeLatestView.update();
        dialog.dismiss();
    }
}
