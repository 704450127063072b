/*
 * A ViewPager adapter whose pages are views that already exist in items. Pages are attached when
 * instantiated, detached when destroyed, and matched to their page objects by identity. The type
 * field picks between two code paths: 0 comes from the no-argument constructor, which leaves items
 * to be assigned before use, and 1 comes from the list constructor. Neither path keeps any state
 * to save or restore.
 */
package app.wallpaper.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class ItemPagerAdapter extends PagerAdapter {
  public List items;
  public final int type;

  public ItemPagerAdapter() {
    this.type = 0;
  }

  public ItemPagerAdapter(ArrayList hero_views) {
    this.items = new ArrayList();
    this.type = 1;
    this.items = hero_views;
  }

  private void restoreAdapterState(Parcelable parcelable, ClassLoader classLoader) {
    // No state is kept between instances.
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object object) {
    // Forwards the framework's argument order to the overload that takes the position first.
    destroyItem(i, viewGroup, object);
  }

  public final void destroyItem(int i, ViewGroup viewGroup, Object object) {
    switch (this.type) {
      case 0:
        viewGroup.removeView((View) this.items.get(i));
        return;
      default:
        ViewPager viewPager = (ViewPager) viewGroup;
        View view = (View) ((ArrayList<View>) this.items).get(i);
        viewPager.removeView(view);
        return;
    }
  }

  @Override
  public final int getCount() {
    switch (this.type) {
      case 0:
        return this.items.size();
      default:
        return ((ArrayList) this.items).size();
    }
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    switch (this.type) {
      case 0:
        viewGroup.addView((View) this.items.get(i));
        return this.items.get(i);
      default:
        // For type 1, PagerAdapter's default forwards to instantiateItem(View, int) below, which
        // adds the view.
        return super.instantiateItem(viewGroup, i);
    }
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    switch (this.type) {
      case 0:
        // Each page object is the view itself, so reference identity is the whole test.
        return view == object;
      default:
        return view == object;
    }
  }

  @Override
  public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    switch (this.type) {
      case 1:
        restoreAdapterState(parcelable, classLoader);
        return;
      default:
        restoreAdapterState(parcelable, classLoader);
        return;
    }
  }

  @Override
  public Parcelable saveState() {
    switch (this.type) {
      case 1:
        // Type 1 saves nothing, while type 0 defers to PagerAdapter's default.
        return null;
      default:
        return super.saveState();
    }
  }

  @Override
  public Object instantiateItem(View view, int i) {
    switch (this.type) {
      case 1:
        ViewPager viewPager = (ViewPager) view;
        View view2 = (View) this.items.get(i);
        viewPager.addView(view2);
        return this.items.get(i);
      default:
        return super.instantiateItem(view, i);
    }
  }
}
