/*
 * A RecyclerView adapter that shows wallpaper previews as half-width tiles and opens the one
 * tapped. The fields are assigned from outside, and context, items and containerWidth must be set
 * before the first bind. Binding sizes each tile from containerWidth, loads its preview with Glide
 * or a bundled drawable, and tags the image with the item id. onClick reads that tag back to
 * either apply the featured wallpaper or launch the preview activity for the matching bean.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evmeria.store.Wallpaper3dPreview;
import com.evmeria.store.wallpaper3dStoreMain;

import graphics.PlaceholderDrawable;
import model.WallpaperBean;
import action.ItemActionHandler;
import listener.AdapterCallback;
import border.BorderTypeSelectListener;

import app.helper.AppUtils;
import app.concurrent.FileUtils;

import java.util.Iterator;
import java.util.List;

public final class WallpaperListAdapter extends RecyclerView.Adapter
    implements View.OnClickListener {
  public Context context;
  public List<WallpaperBean> items;
  public PlaceholderDrawable placeholder;
  public ItemActionHandler clickListener;
  public AdapterCallback callback;
  public int containerWidth;

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;

    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    float dp = displayMetrics.density;
    float sp = displayMetrics.scaledDensity;

    ViewGroup.LayoutParams lp = viewHolder.container.getLayoutParams();
    int margin_left_right = (int) ((12 * dp) + 0.5f);
    int spacing = (margin_left_right * 3);
    // Half of the width left after three gaps, at a 576:1024 aspect ratio.
    float image_width = (containerWidth - spacing) / 2.0f;
    // Worked example: with density 2.0 the margin is 24 and the spacing 72. A containerWidth of
    // 1080 then gives image_width 504 and a height of 504 × 1024 / 576 = 896.
    lp.height = (int) (image_width * 1024.0f / 576.0f);
    viewHolder.container.setLayoutParams(lp);

    viewHolder.image.invalidate();
    // findViewById gives null when the layout has no prime_flag view, so the badge is toggled only
    // when it is present.
    if (viewHolder.primeFlag != null) {
      viewHolder.primeFlag.setVisibility(items.get(position).prime ? View.VISIBLE : View.GONE);
    }

    String picPreURL = items.get(position).previewUrl;
    // Glide is used unless the preview URL is empty and the id is 1001 together. Only that case
    // falls back to the drawable named wallpaper_internal_1, and a lookup result of 0, meaning not
    // found, leaves the image unchanged.
    if (!TextUtils.isEmpty(picPreURL) || items.get(position).id != 1001) {
      RequestBuilder requestBuilder = Glide.with(context)
              .load(picPreURL)
              .placeholder(placeholder);
      requestBuilder.listener(new ImageRequestListener())
              .into(viewHolder.image);
    } else {
      int resourceId = context.getResources().getIdentifier("wallpaper_internal_1",
              "drawable", context.getPackageName());
      if (resourceId != 0) {
        viewHolder.image.setImageResource(resourceId);
      }
    }
    viewHolder.image.setTag(items.get(position).id);
    viewHolder.image.setOnClickListener(this);
  }

  @Override
  public final void onClick(View view) {
    // The tag holds the item id set during binding and is unboxed back here.
    int id = (Integer) view.getTag();
    if (clickListener != null && view.getId() == R.id.home_image_container) {
      ItemActionHandler handler = clickListener;
      wallpaper3dStoreMain activity = (wallpaper3dStoreMain) handler.activity;
      // Applying directly happens only for the featured wallpaper's id under one specific package
      // name. Its files go to AppUtils.copyList with the preferences and the key picPreURL, and a
      // toast confirms.
      if (wallpaper3dStoreMain.featuredWallpaper != null && id == wallpaper3dStoreMain.featuredWallpaper.id && activity.getPackageName().equals("launcher.new4d.launcher.home")) {
        AppUtils.copyList(wallpaper3dStoreMain.featuredWallpaper.files,
                activity.preferences, "picPreURL");
        FileUtils.makeToast(activity, 0, "Set wallpaper successfully").show();
      } else {
        Intent intent = new Intent(activity, Wallpaper3dPreview.class);
        WallpaperBean selected = null;
        List wallpapers = activity.wallpapers;
        // The first bean in the activity's list with the clicked id is sent, and if none matches,
        // the extra is null.
        if (wallpapers != null && wallpapers.size() > 0) {
          Iterator iterator = activity.wallpapers.iterator();
          while (iterator.hasNext()) {
            WallpaperBean candidate = (WallpaperBean) iterator.next();
            if (candidate.id == id) {
              selected = candidate;
              break;
            }
          }
        }
        intent.putExtra("WallpaperBean", selected);
        activity.startActivity(intent);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView attaches item views itself.
    View view = LayoutInflater.from(context).inflate(R.layout.wallpaper_main_view_adapter, viewGroup, false);
    WallpaperViewHolder wallpaperViewHolder = new WallpaperViewHolder(view);
    wallpaperViewHolder.container = view.findViewById(R.id.home_item_container);
    wallpaperViewHolder.image = view.findViewById(R.id.home_image_container);
    view.findViewById(R.id.iv_loading);
    wallpaperViewHolder.primeFlag = view.findViewById(R.id.prime_flag);
    return wallpaperViewHolder;
  }
}
