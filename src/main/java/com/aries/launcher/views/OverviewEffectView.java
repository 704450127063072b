/*
 * Shows the launcher's page transition effects as a grid of icon tiles and tracks which one is
 * current. The constructor builds one PageEffectBean per entry from three parallel resource
 * arrays, reorders them by launcher variant, and picks a layout manager and tile size from
 * orientation and measured tile width. EffectAdapter reads the beans, current name and tile size
 * back through the static accessors and marks the matching tile. The names effectName and
 * mPreviewSelectItemName both start from the saved preference, and resetPreviewItem moves
 * effectName back to mPreviewSelectItemName when they differ.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.effects.PreviewResettable;
import app.helper.AppUtils;

import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public class OverviewEffectView extends RecyclerView implements PreviewResettable {

    /**
     * Copied from EffectContainerView when the view is created. True selects the vertical item
     * layout and a five-column vertical grid.
     */
    private boolean mIsVerticalLayout = EffectContainerView.IS_VERTICAL_LAYOUT;
    private LayoutInflater inflater;
    private EffectAdapter adapter;

    public OverviewEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * One grid entry: the icon resource, the shown title, and the value compared against the
     * stored preference.
     */
    static final class PageEffectBean {
        int iconId;
        String title;
        String effectName;
    }

    private Launcher launcher;
    private ArrayList<PageEffectBean> beans = new ArrayList<>();
    private String effectName;
    /**
     * Rows of the horizontal grid. It starts at one in landscape and two in portrait, and may
     * later be replaced by the number of tiles that fit across the screen.
     */
    private int spanCount;
    /**
     * Tile size forced in onBindViewHolder, which only applies it when the height is positive.
     * That happens only in the portrait case where every tile fits.
     */
    private int preSizeHeight;
    private int preSizeWidth;
    /**
     * Effect name that resetPreviewItem restores effectName to. It starts equal to effectName.
     */
    private String mPreviewSelectItemName;

    public OverviewEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
        // The cast requires the context to be a Launcher and throws otherwise.
        launcher = (Launcher) context;
        inflater = LayoutInflater.from(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPreviewSelectItemName = effectName = prefs.getString("pref_transition_effect", context.getResources().getString(R.string.default_desktop_trans_effect));

        TypedArray a = getResources().obtainTypedArray(R.array.pref_transition_effect_icons);
        String[] titles = getResources().getStringArray(R.array.pref_transition_effect_grid_entries);
        String[] effects = getResources().getStringArray(R.array.pref_transition_effect_grid_values);
        // The three arrays are paired by index. If their lengths differ, no beans are added and
        // the grid stays empty.
        if (a.length() == titles.length && a.length() == effects.length) {
            for (int i = 0; i < a.length(); i++) {
                int id = a.getResourceId(i, 0);
                String name = titles[i];
                String effectName = effects[i];
                PageEffectBean bean = new PageEffectBean();
                bean.iconId = id;
                bean.title = name;
                bean.effectName = effectName;
                beans.add(bean);
            }
        }
        if (Utilities.IS_13_LAUNCHER) {
            // Each pass swaps index i with i + 2 until i + 2 runs past the end. For five beans
            // a,b,c,d,e: i=1 gives a,d,c,b,e, i=2 gives a,d,e,b,c, and i=3 stops.
            for (int i = 1; i < beans.size(); i++) {
                if (i + 2 < beans.size()) {
                    Collections.swap(beans, i, i + 2);
                } else {
                    break;
                }
            }
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            for (int i = 1; i < beans.size(); i++) {
                if ((i + 3) < beans.size()) {
                    Collections.swap(beans, i, i + 3);
                } else {
                    break;
                }
            }
        } else if (Utilities.IS_LOVE_LAUNCHER) {
            for (int i = 1; i < beans.size(); i++) {
                if ((i + 4) < beans.size()) {
                    Collections.swap(beans, i, i + 4);
                } else {
                    break;
                }
            }
        }
        // The typed array is only read in the loop above, so it can be recycled before the views
        // are built.
        a.recycle();
        adapter = new EffectAdapter(this, mIsVerticalLayout);
        setAdapter(adapter);
        GridLayoutManager mLayoutManager;
        if (mIsVerticalLayout) {//Vertical
            mLayoutManager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        } else {// horizontal
            mLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.HORIZONTAL, false);
            // Set before creating a sample holder, because inflating with this RecyclerView as
            // parent makes it generate layout params, and RecyclerView throws if it has no
            // LayoutManager.
            setLayoutManager(mLayoutManager);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            EffectAdapter.ItemHolder viewHolder = adapter.onCreateViewHolder(OverviewEffectView.this);
            View itemView = viewHolder.itemView;
            // Measures one sample tile against the screen size to get its natural width, without
            // attaching it.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            preSizeWidth = itemView.getMeasuredWidth();
            if (beans.size() * preSizeWidth < dm.widthPixels * 2) {// all items fit within two screen widths
                // Fits as many tiles as the screen width allows. For a 1080 px screen, 200 px
                // tiles and 8 beans, 1600 < 2160, so spanCount becomes 5.
                spanCount = dm.widthPixels / preSizeWidth;
                DeviceProfile dp = Launcher.getLauncher(getContext()).mDeviceProfile;

                if (!dp.isLandscape) {
                    // Two rows of tiles share the effect pane height left after the title. The
                    // tile keeps its measured width.
                    preSizeHeight = (dp.getOverViewEffectHeight() -
                            getContext().getResources().getDimensionPixelSize(R.dimen.overview_pane_title_height)) / 2;

                    // These indices need at least seven beans. Starting from 0..6, the three swaps
                    // give 0,2,4,6,1,5,3.
                    Collections.swap(beans, 1, 2);
                    Collections.swap(beans, 2, 4);
                    Collections.swap(beans, 3, 6);
                } else {
                    // Zeroing the height makes onBindViewHolder keep the inflated layout size, and
                    // the grid becomes one horizontal row.
                    preSizeWidth = 0;
                    preSizeHeight = 0;
                    spanCount = 1;
                }

                // Portrait lays the grid out vertically, landscape horizontally.
                mLayoutManager = new GridLayoutManager(getContext(), spanCount,
                        dp.isLandscape ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
            } else {
                // Too many tiles to fit in two screen widths, so the grid scrolls horizontally
                // with the row count chosen from orientation.
                mLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.HORIZONTAL, false);
            }
        }
        // Replaces the temporary manager set for measuring, or sets the vertical one.
        setLayoutManager(mLayoutManager);
    }

    static final class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ItemHolder> {
        private final boolean mIsVerticalLayout;
        final OverviewEffectView owner;

        EffectAdapter(OverviewEffectView container, boolean isVerticalLayout) {
            owner = container;
            mIsVerticalLayout = isVerticalLayout;
        }

        static final class ItemHolder extends RecyclerView.ViewHolder {

            ImageView item;
            ImageView check;
            TextView text;

            public ItemHolder(View view) {
                super(view);
            }
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return onCreateViewHolder(viewGroup);
        }

        @NonNull
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
            // The item layout follows the same vertical flag the owner used to pick its grid.
            int resId = mIsVerticalLayout ? R.layout.overview_page_effect_item_vertical : R.layout.overview_page_effect_item;
            View view = OverviewEffectView.getInflater(owner).inflate(resId, viewGroup, false);
            ItemHolder holder = new ItemHolder(view);
            holder.item = view.findViewById(R.id.page_effect_item);
            holder.check = view.findViewById(R.id.check);
            holder.text = view.findViewById(R.id.page_effect_text);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder viewHolder, int position) {
            OverviewEffectView view = owner;
            // Resizes the recycled tile only when the constructor computed a portrait size;
            // otherwise the layout's own params stand.
            if (OverviewEffectView.getPreSizeHeight(view) > 0) {
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.width = OverviewEffectView.getPreSizeWidth(view);
                layoutParams.height = OverviewEffectView.getPreSizeHeight(view);
            }
            PageEffectBean bean = OverviewEffectView.getBeans(view).get(position);
            viewHolder.item.setImageResource(bean.iconId);
            // The icon is always drawn with the same fixed translucent white tint, whether or not
            // it is selected.
            viewHolder.item.setImageTintList(ColorStateList.valueOf(0x88ffffff));
            viewHolder.text.setText(bean.title);
            // Only tiles whose value equals the owner's current effectName show the check. With
            // duplicate values, every matching tile is checked.
            boolean selected = TextUtils.equals(OverviewEffectView.getEffectName(view), bean.effectName);
            viewHolder.check.setVisibility(selected ? View.VISIBLE : View.GONE);
            // A new listener is made for each bind, so the bean it holds matches the tile's
            // current position.
            viewHolder.itemView.setOnClickListener(new EffectSelectClickListener(this, bean));
            viewHolder.item.setTag(position);
        }

        @Override
        public int getItemCount() {
            return getBeans(owner).size();
        }
    }

    public static LayoutInflater getInflater(final OverviewEffectView container) {
        return container.inflater;
    }

    /**
     * Only changes the field. It writes no preference and does not refresh the adapter.
     */
    public static void setEffectName(final OverviewEffectView container, final String effectName) {
        container.effectName = effectName;
    }

    public static Launcher getLauncher(final OverviewEffectView container) {
        return container.launcher;
    }

    public static String getEffectName(final OverviewEffectView container) {
        return container.effectName;
    }

    public static ArrayList<PageEffectBean> getBeans(final OverviewEffectView container) {
        return container.beans;
    }

    public static int getPreSizeHeight(final OverviewEffectView container) {
        return container.preSizeHeight;
    }

    public static int getPreSizeWidth(final OverviewEffectView container) {
        return container.preSizeWidth;
    }

    @Override
    public final boolean resetPreviewItem() {
        if (adapter == null) {
            return false;
        }

        // The adapter's owner is this view, so these fields are this instance's own.
        final OverviewEffectView container = adapter.owner;
        // When the current effect is "None", the restore name is synced to it, and nothing is
        // restored.
        if (TextUtils.equals(container.effectName, "None")) {
            container.mPreviewSelectItemName = container.effectName;
            return false;
        }
        if (TextUtils.equals(container.mPreviewSelectItemName, container.effectName)) {
            container.mPreviewSelectItemName = container.effectName;
            return false;
        }

        // Restore the previous effect
        for (int i = 0; i < container.beans.size(); i++) {
            PageEffectBean bean = container.beans.get(i);
            // Restores the first bean whose value matches the saved name. If none matches, the
            // fields are left as they are and false is returned.
            if (TextUtils.equals(container.mPreviewSelectItemName, bean.effectName)) {
                // Make the preview item the current effect.
                container.effectName = bean.effectName;
                AppUtils.putString(container.launcher, "pref_transition_effect",  container.effectName);
                // Set new effect in workspace.
                container.launcher.getWorkspace().resetEffect(true);
                adapter.notifyDataSetChanged();
                // Preview item reset completed.
                return true;
            }
        }

        // Nothing changed.
        return false;
    }
}
