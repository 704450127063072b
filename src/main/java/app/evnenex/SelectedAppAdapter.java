/*
 * Grid adapter for the apps chosen for the kid zone, with one extra cell after them that shows an
 * add icon. selectedApps, inflater and context are public fields with no constructor. getCount
 * reads selectedApps, so that list must be assigned before the adapter is used. App cells are
 * recycled by tag, while the add cell is inflated fresh each time.
 */
package app.evnenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;

import java.util.List;

public final class SelectedAppAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<AppItem> selectedApps;
    public Context context;

    @Override // android.widget.Adapter
    public final int getCount() {
        // One more than the list size for the trailing add cell. For example, 3 apps give 4 cells,
        // and position 3 is the add cell.
        return this.selectedApps.size() + 1;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        List<AppItem> list = this.selectedApps;
        // The add cell has no AppItem, so its position maps to null.
        if (position == list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View inflate;
        // the last position is the "add" button
        if (position == this.selectedApps.size()) {
            // Inflated without a tag, so the check below never reuses this view as an app cell.
            return this.inflater.inflate(R.layout.icon_add, viewGroup, false);
        }
        // Only a view tagged by an earlier app cell is reused. A null view or the untagged add
        // view leads to a fresh inflate.
        if (view == null || view.getTag() == null) {
            inflate = this.inflater.inflate(R.layout.app_selected_grid_item, viewGroup, false);
        } else {
            inflate = view;
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
        TextView textView = (TextView) inflate.findViewById(R.id.name);
        List<AppItem> list = this.selectedApps;
        AppItem appItem = position == list.size() ? null : list.get(position);
        if (imageView != null && appItem != null) {
            imageView.setImageDrawable(appItem.icon);
        }
        if (textView != null && appItem != null) {
            textView.setText(appItem.label);
            textView.setTextColor(LauncherApplication.getContext().getResources().getColor(R.color.evnenex_app_color));
        }
        // The tag marks this view as a reusable app cell for later getView calls.
        inflate.setTag("app");
        return inflate;
    }
}
