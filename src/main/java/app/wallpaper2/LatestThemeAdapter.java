/*
 * Binds a list of ThemeInfo entries to grid cells: each cell gets a preview sized to a fixed cell
 * width and height and loaded through Glide, plus the theme name, a prime badge and a like
 * counter. The cell size is computed once in the constructor from the shorter screen side and a
 * column count resource. getView reconciles the persisted like count with the theme's likeNum and
 * hands the cell to ThemeLikeClickListener, which reads and writes this adapter's likeCount and
 * liked fields, so those two fields only hold the values of the last cell bound or clicked.
 * release() tears the adapter down and empties the list.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import aries.horoscope.launcher.R;

import app.theme.fragment.ThemeFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.welrovan.theme.ThemePrefs;

import graphics.PlaceholderDrawable;

import model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public final class LatestThemeAdapter extends BaseAdapter {

    /**
     * Raw list of ThemeInfo, held by reference; null once release() has run.
     */
    public List themes;
    public Context context;

    public final int itemWidth;
    public final int itemHeight;

    public final PlaceholderDrawable placeholder;
    /**
     * Holds at most 20 entries; emptied by release().
     */
    public final LruCache bitmapCache;

    public LayoutInflater inflater;
    /**
     * Scratch state shared with ThemeLikeClickListener; overwritten on every bind and click.
     */
    public boolean liked;
    public int likeCount;

    public LatestThemeAdapter(Context context, ArrayList themes) {

        this.context = context;
        placeholder = new PlaceholderDrawable(context, 0);

        if (ThemeFragment.isSmallScreen) {
            this.context.getResources();
        }

        bitmapCache = new LruCache(20);

        this.themes = themes;

        Resources res = this.context.getResources();

        int columns = res.getInteger(R.integer.theme_grid_columns_online);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side keeps the cell width tied to the portrait width even in
        // landscape.
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        int dimension = (int) (12 * systemMetrics.density);

        // With 1080 px, 3 columns and density 3 the gap is 36 px, so itemWidth = (1080 - 4 * 36) /
        // 3 = 312 and itemHeight = (int) 555.36 = 555.
        itemWidth = (height - (columns + 1) * dimension) / columns;
        itemHeight = (int) (1.78f * itemWidth);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Releases each theme and then clears the very list passed to the constructor, so the caller's
     * list is emptied too; getCount reports 0 afterwards.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeInfo info : (List<ThemeInfo>) themes) {
            info.release();
        }
        themes.clear();
        themes = null;
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }

        final ThemeInfo theme = (ThemeInfo) themes.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView primeIcon = (ImageView) convertView.findViewById(R.id.prime_icon);
        if(primeIcon!=null)
            primeIcon.setVisibility(theme.isPrime ? View.VISIBLE : View.GONE);

        // Forces every image to the computed cell size, including recycled views.
        ViewGroup.LayoutParams item = imgView.getLayoutParams();
        item.width = itemWidth;
        item.height = itemHeight;
        imgView.setLayoutParams(item);
        imgView.setOnClickListener(new ThemeItemClickListener(this, theme, 0));

        ImageView likeIconView = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        TextView likeNumView = (TextView) convertView.findViewById(R.id.theme_like_num);
        LinearLayout likeLayoutView = (LinearLayout) convertView.findViewById(R.id.theme_like);

        // With a null or empty URL any pending load is cleared and the placeholder is shown.
        if (!TextUtils.isEmpty(theme.previewUrl)) {
            Glide.with(context).load(theme.previewUrl).placeholder(placeholder).priority(Priority.HIGH).into(imgView);
        } else {
            Glide.with(context).clear(imgView);
            imgView.setImageDrawable(placeholder);
        }

        nameView.setText(theme.name);

        likeCount = ThemePrefs.getThemeLikeNum(context, theme.name, theme.likeNum);
        liked = ThemePrefs.getThemeIsLike(context, theme.name);

        // Accepts a stored count only from likeNum to likeNum + 1; otherwise it is reset and
        // persisted. With likeNum 10: stored 11 shows 11, while stored 12 or 9 shows 10 and writes
        // 10.
        if (likeCount - theme.likeNum > 1) {
            likeCount = theme.likeNum;
            ThemePrefs.setThemeLikeNum(context, theme.name, theme.likeNum);
        } else if (likeCount - theme.likeNum < 0) {
            likeCount = theme.likeNum;
            ThemePrefs.setThemeLikeNum(context, theme.name, theme.likeNum);
        }

        likeNumView.setText("" + likeCount);
        theme.isLiked = liked;
        likeIconView.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        likeLayoutView.setOnClickListener(new ThemeLikeClickListener(this, theme, likeNumView, likeIconView));

        convertView.setTag(theme);
        return convertView;
    }
}
