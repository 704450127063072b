/*
 * Inflates wallpaper_main_view and sets up its home_recycler_view as a two-column grid with
 * default item animations and a spacing decoration, ready for the owning screen to attach an
 * adapter.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.wallpaper.task.SpaceItemDecoration;

public class WallpaperMainView extends FrameLayout {
   public RecyclerView recyclerView;
   public final Context context;

   /**
    * Delegates with defStyleAttr 0, so XML inflation and creation in code take the same path.
    */
   public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      LayoutInflater.from(context).inflate(R.layout.wallpaper_main_view, this);
      this.recyclerView = this.findViewById(R.id.home_recycler_view);
      this.recyclerView.setLayoutManager(new GridLayoutManager(null, 2));
      this.recyclerView.setItemAnimator(new DefaultItemAnimator());
      float density = context.getResources().getDisplayMetrics().density;
      float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
      // Converts 12dp to pixels and rounds to the nearest value. At density 2.75, 12 * 2.75 + 0.5
      // = 33.5, which truncates to 33 px.
      this.recyclerView.addItemDecoration(new SpaceItemDecoration((int) (12.0F * density + 0.5F)));
   }
}
