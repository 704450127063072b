/*
 * Shows a scrollable grid of live-effect choices for one tab and applies the chosen effect to the
 * launcher's effect views. setItems builds the Adapter, measures one probe cell to pick a grid
 * shape and cell size, and stores that size in preSizeWidth and preSizeHeight, which the Adapter
 * reads on every bind. A tap on a cell either opens that effect's settings screen, asks for
 * storage permission, or makes it the tab's selection, which is then saved and pushed to the
 * matching views. resetPreviewItem puts back the tab 0 selection that was in place when the
 * Adapter was built. updateSelected and resetPreviewItem only take effect after setItems has been
 * called.
 */
package com.aries.launcher.liveEffect;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.jalraro.bezierclock.BezierClockItem;
import com.aries.launcher.jalraro.bezierclock.ClockSettingActivity;
import com.aries.launcher.jalraro.newtoncradle.NewtonCradleItem;
import com.aries.launcher.jalraro.particle.PictureParticleItem;
import com.aries.launcher.jalraro.rgbLight.RGBLightItem;
import com.aries.launcher.jalraro.rgbLight.RGBLightSettingActivity;
import com.aries.launcher.liveEffect.wave.WaveItem;
import com.aries.launcher.util.PermissionUtils;
import com.aries.launcher.views.CustomPageAdapter;
import com.aries.launcher.views.EffectContainerView;

import java.util.ArrayList;

import prefs.PreferenceHelper;
import com.aries.launcher.jalraro.WeatherItem;
import com.aries.launcher.jalraro.NeonLightItem;
import com.aries.launcher.jalraro.PictureEffectSettingActivity;

public class JalraRoContainerView extends RecyclerView implements CustomPageAdapter.EffectPrimaryCallback {

    private Adapter mAdapter;
    private ArrayList<JalraRoItem> mItems = null;
    /**
     * Taken from EffectContainerView once; it picks the cell layout and which branch setItems
     * uses.
     */
    private final boolean mIsVerticalLayout = EffectContainerView.IS_VERTICAL_LAYOUT;
    /**
     * Set to 0 in the static block below.
     */
    public final static int defaultTab;
    /**
     * Probe-measured cell width, applied to every bound cell only while preSizeHeight is above
     * zero.
     */
    private int preSizeWidth;
    /**
     * Zero means cells keep their inflated size; setItems sets it above zero only on the portrait,
     * few-items path.
     */
    private int preSizeHeight;
    /**
     * Starts as the row count for the current orientation (1 in landscape, 2 in portrait);
     * setItems may replace it with a column count.
     */
    private int spanCount;

    static {
        defaultTab = 0;
    }

    public JalraRoContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JalraRoContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
    }

    /**
     * The check compares list identity, not contents, so passing the same list again after
     * changing it does not rebuild the adapter.
     */
    public final void setItems(ArrayList<JalraRoItem> items, int tab) {
        if (mItems == items) {
            return;
        }
        mItems = items;
        mAdapter = new Adapter(getContext(), mItems, tab, mIsVerticalLayout);
        this.setAdapter(mAdapter);
        LayoutManager layoutManager;
        if (mIsVerticalLayout) {
            layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        } else {
            // A temporary layout manager is needed here because RecyclerView cannot create layout
            // params for the probe view inflated below without one.
            this.setLayoutManager(new GridLayoutManager(getContext(), spanCount,
                    GridLayoutManager.HORIZONTAL, false));
            DisplayMetrics dk = getResources().getDisplayMetrics();
            // The probe cell is inflated only to learn its natural width, measured against the
            // full screen size.
            final ViewHolder viewHolder = mAdapter.onCreateViewHolder(this);
            final View view = viewHolder.itemView;
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(dk.widthPixels, MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(dk.heightPixels, MeasureSpec.AT_MOST);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            this.preSizeWidth = view.getMeasuredWidth();
            // Orientation of the final layout manager: vertical when the items fit in two screen widths
            int spanCount = GridLayoutManager.VERTICAL;
            // Worked example: 6 cells of 200 px on a 1080 px screen give 1200 < 2160, so the grid
            // scrolls vertically with 1080 / 200 = 5 columns.
            if (mItems.size() * preSizeWidth < dk.widthPixels * 2) {
                this.spanCount = dk.widthPixels / preSizeWidth;
                Launcher launcher = Launcher.getLauncher(getContext());
                DeviceProfile grid = launcher.getDeviceProfile();
                if (!grid.isLandscape) {
                    // In portrait each cell takes half of the overview effect pane below its
                    // title, so two rows fill the pane.
                    this.preSizeHeight = (grid.getOverViewEffectHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.overview_pane_title_height)) / 2;
                } else {
                    // In landscape the few-items path falls back to one horizontal row; zeroing
                    // the sizes lets cells keep their inflated size.
                    this.spanCount = 1;
                    this.preSizeWidth = 0;
                    this.preSizeHeight = 0;
                    spanCount = GridLayoutManager.HORIZONTAL;
                }
            } else {
                // With many cells the grid scrolls sideways in one row in landscape or two in
                // portrait, at natural cell size.
                spanCount = GridLayoutManager.HORIZONTAL;
                this.spanCount = getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
                this.preSizeHeight = 0;
            }
            layoutManager = new GridLayoutManager(getContext(), this.spanCount,
                    spanCount, false);
        }
        this.setLayoutManager(layoutManager);
    }

    @Override
    public final boolean resetPreviewItem() {
        if (mAdapter != null) {
            return mAdapter.resetPreviewItem();
        }
        return false;
    }

    /**
     * mAdapter is null until setItems runs, so this must not be called before it.
     */
    public final void updateSelected(String selectName) {
        mAdapter.updateSelected(selectName);
    }

    final class Adapter extends RecyclerView.Adapter implements View.OnClickListener {

        private ArrayList<JalraRoItem> mItems;
        private int mTab;
        private Context mContext;
        private String mSelectItemName;
        private String mPreviewSelectItemName;
        /**
         * Chooses the vertical or horizontal cell layout in onCreateViewHolder.
         */
        private boolean mIsVerticalLayout = false;
        private Launcher mLauncher;

        /**
         * Tabs 0, 1 and 2 read the stored effect, edge effect and photo effect names; for any
         * other tab the selection stays null and no cell is marked. The starting selection is also
         * kept as the preview name that resetPreviewItem returns to.
         */
        public Adapter(Context context, ArrayList<JalraRoItem> items, int tab, boolean isVerticalLayout) {
            mContext = context;
            mLauncher = Launcher.getLauncher(context);
            mItems = items;
            mTab = tab;
            if (mTab == 0) {
                mSelectItemName = JalraRoHelper.getJalraRoName(mContext);
            } else if (mTab == 1) {
                mSelectItemName = JalraRoHelper.getEdgeEffectName(mContext);
            } else if (mTab == 2) {
                mSelectItemName = JalraRoHelper.getPhotoEffectName(mContext);
            }
            mPreviewSelectItemName = mSelectItemName;
            mIsVerticalLayout = isVerticalLayout;
        }

        final class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivItem;
            private ImageView ivSelect;
            private TextView tvItem;
            private View item;

            public ViewHolder(View itemView) {
                super(itemView);
                ivItem = itemView.findViewById(R.id.iv_item);
                ivSelect = itemView.findViewById(R.id.iv_select);
                tvItem = itemView.findViewById(R.id.tv_item);
                item = itemView.findViewById(R.id.fl_item);
                item.setOnClickListener(Adapter.this);
            }
        }

        @Override
        public final int getItemCount() {
            return mItems.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Sizes are forced only when setItems computed a height; otherwise the inflated layout
            // params are left alone.
            if (preSizeHeight > 0) {
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.width = preSizeWidth;
                layoutParams.height = preSizeHeight;
            }
            viewHolder.ivItem.setImageResource(mItems.get(position).getImageID());
            viewHolder.tvItem.setText(mItems.get(position).getTextID());
            // TextUtils.equals treats two nulls as equal and a null against a name as different.
            viewHolder.ivSelect.setVisibility(TextUtils.equals(mSelectItemName, mItems.get(position).getName())
                    ? View.VISIBLE : View.GONE);
            // The position stored in the tag is how onClick finds the tapped item.
            viewHolder.item.setTag(position);
        }

        @NonNull
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    mIsVerticalLayout ? R.layout.live_particle_item_vertical : R.layout.live_particle_item, parent, false);
            return new ViewHolder(itemView);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent);
        }

        /**
         * Only tab 0 can be reset. A stored selection of "none" just syncs the preview name and
         * reports false. Otherwise the item whose name matches the name saved at construction is
         * saved again, pushed to both tab 0 views and marked; the result is true only when such an
         * item exists.
         */
        public final boolean resetPreviewItem() {
            if (mTab == 0) {
                if (TextUtils.equals(mSelectItemName, "none")) {
                    mPreviewSelectItemName = mSelectItemName;
                    return false;
                }
                JalraRoItem selectItem = null;
                for (int i = 0; i < mItems.size(); i++) {
                    if (TextUtils.equals(mItems.get(i).getName(), mPreviewSelectItemName)) {
                        selectItem = mItems.get(i);
                        break;
                    }
                }
                if (selectItem != null) {
                    if (mTab == 0) {
                        JalraRoHelper.setJalraRoName(mContext, mPreviewSelectItemName);
                        mLauncher.getJalraRoView().setJalraRoItem(selectItem);
                        mLauncher.getJalraRoSurfaceView().setJalraRoItem(selectItem);
                    }
                    updateSelected(mPreviewSelectItemName);
                    return true;
                }
            }
            return false;
        }

        public final void updateSelected(String selectName) {
            // Same name does nothing; a new name rebinds every cell to move the check mark.
            if (!TextUtils.equals(mSelectItemName, selectName)) {
                mSelectItemName = selectName;
                notifyDataSetChanged();
            }
        }

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.fl_item) {
                // The tag set in onBindViewHolder is read back here.
                int position = (int) v.getTag();
                JalraRoItem item = mItems.get(position);
                String name = item.getName();
                // Items with their own settings screen open it with a type index from 0 to 5
                // instead of being selected here. Keep these indices in step with
                // JalraRoSettingActivity.
                if (item instanceof WeatherItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 0, mTab);
                } else if (item instanceof FlowerItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 1, mTab);
                } else if (item instanceof LeavesItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 2, mTab);
                } else if (item instanceof AnimalsItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 3, mTab);
                } else if (item instanceof NeonLightItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 4, mTab);
                } else if (item instanceof FootItem) {
                    JalraRoSettingActivity.startActivityForType(mContext, 5, mTab);
                } else if (item instanceof WaveItem && !PermissionUtils.hasExternalStoragePermission(mLauncher)) {
                    PermissionUtils.requestExternalStoragePermission(mLauncher, 21);
                } else if (item instanceof PictureParticleItem || item instanceof NewtonCradleItem) {
                    if (!PermissionUtils.hasExternalStoragePermission(mLauncher)) {
                        PermissionUtils.requestExternalStoragePermission(mLauncher, 21);
                    } else {
                        // The settings screen receives the effect name, the count of non-empty
                        // workspace pages and the home page index.
                        int pageCountExceptEmpty = mLauncher.getWorkspace().getPageCountExceptEmpty();
                        int homePageScreenIndex = mLauncher.getWorkspace().getHomePageScreenIndex();
                        Intent intent = new Intent(mContext, PictureEffectSettingActivity.class);
                        intent.putExtra("extra_picture_effect_name", name);
                        intent.putExtra("extra_screen_number", pageCountExceptEmpty);
                        intent.putExtra("extra_home_page_index", homePageScreenIndex);
                        mContext.startActivity(intent);
                    }
                } else if (item instanceof RGBLightItem) {
                    mContext.startActivity(new Intent(mContext, RGBLightSettingActivity.class));
                } else if (item instanceof BezierClockItem) {
                    mContext.startActivity(new Intent(mContext, ClockSettingActivity.class));
                } else if (!TextUtils.equals(name, mSelectItemName)) {
                    mSelectItemName = item.getName();
                    if (mTab == 0) {
                        JalraRoHelper.setJalraRoName(mContext, mSelectItemName);
                        mLauncher.getJalraRoView().setJalraRoItem(item);
                        mLauncher.getJalraRoSurfaceView().setJalraRoItem(item);
                        // Only tab 0 sets this launcher flag.
                        mLauncher.showEffectPrimeReq = true;
                    } else if (mTab == 1) {
                        // Tabs 1 and 2 save the name in the launcher's named preference file, not
                        // through JalraRoHelper.
                        PreferenceHelper.getInstance(mContext).putString(PreferenceHelper.getPrefName(mContext),
                                "pref_edge_effect_name", mSelectItemName);
                        mLauncher.getEdgeEffectView().setJalraRoItem(item);
                    } else if (mTab == 2) {
                        PreferenceHelper.getInstance(mContext).putString(PreferenceHelper.getPrefName(mContext),
                                "pref_photo_effect_name", mSelectItemName);
                        JalraRoGLSurfaceView photoEffectView = mLauncher.getPhotoEffectView();
                        JalraRoSurfaceView photoEffectSurfaceView = mLauncher.getPhotoEffectSurfaceView();
                        photoEffectView.setJalraRoItem(item);
                        photoEffectSurfaceView.setJalraRoItem(item);
                    }
                    // Rebinds all cells so the check mark moves to the new selection.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
