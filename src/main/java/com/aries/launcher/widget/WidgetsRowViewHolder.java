/*
 * Holds the views of one widget row for a RecyclerView, finding the cell container and section
 * title once so the row can be rebound without further lookups.
 */
package com.aries.launcher.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;

public class WidgetsRowViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup cellContainer;
    public final BubbleTextView title;

    public WidgetsRowViewHolder(ViewGroup container) {
        super(container);
        cellContainer = container.findViewById(R.id.widgets_cell_list);
        title = container.findViewById(R.id.section);
    }
}
