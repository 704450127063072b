/*
 * Shows a list of ThemeEntry values as picker rows: each row is one text view holding the pack's
 * name with its icon drawn to its left, and items are read by position from the list given at
 * construction.
 */
package themepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the icon-pack picker: each installed pack's icon and name. */
public class ThemeAdapter extends BaseAdapter {
    private final ThemeListHelper helper;
    private final Context context;
    private final List<ThemeEntry> themes;

    public ThemeAdapter(ThemeListHelper helper, Context context, List<ThemeEntry> themes) {
        this.helper = helper;
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public ThemeEntry getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered, else inflates the platform dialog item
        // layout; the cast relies on that layout's root being a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : helper.inflater.inflate(android.R.layout.select_dialog_item, parent, false));
        ThemeEntry entry = themes.get(position);
        row.setText(entry.appName);
        Drawable icon = entry.icon;
        float density = context.getResources().getDisplayMetrics().density;
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here
            // to 40 dp square, e.g. 80 x 80 px at density 2.0, beside 24 px of padding.
            icon.setBounds(0, 0, (int) (40 * density), (int) (40 * density));
        }
        row.setCompoundDrawables(icon, null, null, null);
        row.setCompoundDrawablePadding((int) (12 * density));
        return row;
    }
}
