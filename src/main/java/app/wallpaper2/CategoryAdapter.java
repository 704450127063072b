/*
 * Adapter that shows one category per cell from two parallel arrays: a drawable resource in
 * pictures and a label in names at the same index.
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

import com.bumptech.glide.Glide;

final public class CategoryAdapter extends BaseAdapter {

    public int[] pictures;
    public String[] names;
    public LayoutInflater inflater;
    public Context context;
    public int itemHeight;
    @Override
    public int getCount() {
        // The count comes from pictures alone, so names needs at least as many entries.
        return pictures != null ? pictures.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.wallpaper_category_view_item, parent, false);
            // The fixed height is applied only when a cell is inflated; recycled cells already
            // carry it.
            view.getLayoutParams().height = itemHeight;
        }

        ImageView imageView = view.findViewById(R.id.wallpaper_category_pic);
        TextView textView = view.findViewById(R.id.wallpaper_category_name);

        Glide.with(context).load(pictures[position]).into(imageView);
        textView.setText(names[position]);
        // The name becomes the view's tag, so click handlers can read the category from the view.
        view.setTag(names[position]);

        return view;
    }
}
