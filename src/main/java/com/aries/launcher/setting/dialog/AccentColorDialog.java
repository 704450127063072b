/*
 * Shows a chooser dialog with a four-column grid of colour swatches, built from parallel arrays of
 * display names, colours and values. The current choice is held as a value string in mValue, and
 * the adapter shows the mask only on the item whose value matches it. Tapping an item replaces
 * mValue and redraws the grid. The OK button reports the chosen index and value to the listener
 * and closes the dialog. Call setValue before show, because show redraws the grid from mValue.
 */
package com.aries.launcher.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

public final class AccentColorDialog extends Dialog implements View.OnClickListener {

    /**
     * Built in the constructor so it exists before onCreate attaches it to the RecyclerView, and
     * show can refresh it at any time.
     */
    private final Adapter mAdapter;
    /**
     * Sets the item count, so mColors and mValues must be at least this long or binding goes out
     * of bounds.
     */
    private final String[] mDisplayNames;
    private final int[] mColors;
    private final String[] mValues;
    private RecyclerView recyclerView;
    private View tvOk;
    /**
     * Selected value, compared by content; it may be null until setValue or a tap sets it.
     */
    private String mValue;
    private OnItemClickListener listener;

    public AccentColorDialog(@NonNull Context context, String[] displayNames, String[] mValues, int[] colors) {
        super(context, R.style.quick_option_dialog);
        mAdapter = new Adapter(this);
        this.mDisplayNames = displayNames;
        this.mValues = mValues;
        this.mColors = colors;
    }

    static final class Adapter extends RecyclerView.Adapter<ViewHolder> {
        final AccentColorDialog dialog;

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accent_color_item, null, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            viewHolder.colorView = itemView.findViewById(R.id.color_view);
            viewHolder.tv = itemView.findViewById(R.id.tv);
            viewHolder.mask = itemView.findViewById(R.id.mask);
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ViewHolder viewHolder = holder;
            // All three arrays are read at the same position, so entry i in each describes the
            // same swatch.
            viewHolder.colorView.setBackgroundColor(dialog.mColors[position]);
            String displayName = dialog.mDisplayNames[position];
            viewHolder.tv.setText(displayName);
            String value =  dialog.mValues[position];
            // TextUtils.equals treats two nulls as equal and null versus text as different, so at
            // most the matching value or values get the mask.
            int visibility = TextUtils.equals(value, dialog.mValue) ? View.VISIBLE : View.GONE;
            viewHolder.mask.setVisibility(visibility);
            // The position is stored on the view so the shared click handler can recover which
            // item was tapped.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(v -> {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    dialog.mValue = dialog.mValues[(int) tag];
                    // The whole list is redrawn, not just two rows, so the old mask is cleared and
                    // the new one is shown.
                    notifyDataSetChanged();
                }
            });
        }

        public Adapter(AccentColorDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public final int getItemCount() {
            return dialog.mDisplayNames.length;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accent_color_dialog);
        recyclerView = findViewById(R.id.recycler_view);
        tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // For example, a 1080×2340 screen gives a 900×1872 window (5/6 of the width, 4/5 of the
        // height).
        params.width = (5 * dm.widthPixels) / 6;
        params.height = (4 * dm.heightPixels) / 5;
        getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view carrying an Integer tag is treated as a grid position, and the selection moves to
        // that value.
        if (tag instanceof Integer) {
            mValue = mValues[(int) tag];
            mAdapter.notifyDataSetChanged();
        }
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                // Stays 0 when mValue matches no entry (for example, when it was never set), so
                // the listener then receives index 0 with that unmatched value.
                int index = 0;
                for (int i = 0; i < mValues.length; i++) {
                    if (TextUtils.equals(mValue, mValues[i])) {
                        index = i;
                        break;
                    }
                }
                listener.onItemClick(index, mValue);
            }
            // The dialog closes on OK even when no listener is registered.
            dismiss();
        }
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        View colorView;
        TextView tv;
        View mask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String name);
    }

    @Override
    public void show() {
        super.show();
        // Refreshes after the views exist so the mask reflects any value set since the last show.
        mAdapter.notifyDataSetChanged();
    }
}
