/*
 * Binds the picker activity's app list to checkable rows, reading appList and selectedApps from
 * the activity on every bind and count, so the rows show whatever the activity holds when the list
 * is refreshed.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;

/** One row per entry of the picker's app list, in the list's order. */
public final class ChoseAppsAdapter extends RecyclerView.Adapter<ChoseAppsAdapter.Holder> {
    public final ChoseAppsActivity activity;

    public ChoseAppsAdapter(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object entry = activity.appList.get(position);
        holder.label.setText(String.valueOf(entry));
        // The check is set both ways so a recycled row never keeps another row's tick; with no
        // selection set, every row is unchecked.
        boolean selected = activity.selectedApps != null && activity.selectedApps.contains(entry);
        if (holder.label instanceof android.widget.Checkable) {
            ((android.widget.Checkable) holder.label).setChecked(selected);
        }
    }

    @Override
    public int getItemCount() {
        // A list not yet loaded counts as empty rather than failing.
        return activity.appList == null ? 0 : activity.appList.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
