/*
 * Shows a list of strings as dialog rows: each row's text view gets the string and the row's tag
 * holds the same string, so a click handler can read the chosen value from the view. Recycled rows
 * are reused instead of being inflated again.
 */
package app.wallpaper2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends BaseAdapter {
    public final List items;
    public final Context context;

    public StringListAdapter(final Context context, final ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            // With a null parent the inflater ignores the layout params of the row's XML root.
            view2 = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, null);
        } else {
            view2 = view;
        }
        final String str = (String) items.get(position);
        ((TextView) view2.findViewById(R.id.text)).setText(str);
        view2.setTag(str);
        return view2;
    }
}
