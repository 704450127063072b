/*
 * Binds one row per label to the item_choose_corner layout, each with a title and a checkbox. A
 * checkbox's state comes from checked or values, and user changes are written back into checked
 * through CornerCheckListener. labels sets the row count, so values and checked must be at least
 * as long.
 */
package app.dorvenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import app.renmeria.listeners.DispatchingClickListener;

public final class CornerAdapter extends BaseAdapter {
    public Context context;
    public String[] values;
    public String[] labels;
    public Boolean[] checked;

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_corner, viewGroup, false);
            View g = view.findViewById(R.id.rv_corner_item);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose_corner);
            holder.titleView = (TextView) view.findViewById(R.id.tv_corner_position);
            g.setOnClickListener(new DispatchingClickListener(holder, 3));
            // The inflated view is tagged with its holder so that a recycled row skips the view
            // lookups.
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row still carries the listener for its old position; clearing it first stops
        // the setChecked below from writing into that old entry of checked.
        holder.checkBox.setOnCheckedChangeListener(null);
        // State comes from checked when it holds an entry for this position; otherwise from values,
        // compared ignoring case, so "TRUE" checks the box and a null entry throws.
        Boolean state = checked[position];
        holder.checkBox.setChecked(state != null ? state : values[position].equalsIgnoreCase("true"));
        holder.checkBox.setOnCheckedChangeListener(new CornerCheckListener(this, position));
        holder.titleView.setText(labels[position]);
        return view;
    }
}
