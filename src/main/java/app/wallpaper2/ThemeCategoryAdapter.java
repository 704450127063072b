/*
 * List adapter for theme categories that shows icons[i] and names[i] in row i. The fields are
 * public and have no constructor that sets them, so inflater, icons and names must be assigned
 * before the list asks for rows.
 */
package app.wallpaper2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

public final class ThemeCategoryAdapter extends BaseAdapter {
    public int[] icons;
    public LayoutInflater inflater;
    public String[] names;
    public Context context;
    
    @Override
    public final int getCount() {
        int[] icons = this.icons;
        if (icons != null) {
            return icons.length;
        }
        return 0;
    }
    
    @Override
    public final Object getItem(int position) {
        // Returns the boxed icon resource id, not the category name.
        return this.icons[position];
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // A recycled row is reused and only a missing one is inflated; image, text and tag are
        // rewritten each time, so no stale content remains.
        if (contentView == null) {
            contentView = this.inflater.inflate(R.layout.theme_category_view_item, parent, false);
        }
        ImageView imageView = (ImageView) contentView.findViewById(R.id.theme_category_pic);
        TextView textView = (TextView) contentView.findViewById(R.id.theme_category_name);
        imageView.setImageResource(this.icons[position]);
        textView.setText(this.names[position]);
        // The tag holds the category name, so a click handler can read the category from the row
        // view.
        contentView.setTag(this.names[position]);
        return contentView;
    }
}
