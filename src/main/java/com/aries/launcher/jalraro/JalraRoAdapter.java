/*
 * Shows one tab's list of effect configurations as grid cells and marks the one whose name matches
 * the saved selection for that tab. Tabs 0, 1 and 2 read and write the saved live, edge and photo
 * effect names. A click on a cell reaches onClick through the item view's tag. Configurable item
 * types open their own setting screen. Any other item becomes the new selection: it is saved, and
 * the launcher's two effect views receive fresh effect lists. resetPreviewItem reverts tab 0 to
 * the name that was selected when the adapter was built.
 */
package com.aries.launcher.jalraro;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.actions.CradleParams;
import app.animation.SpriteConfig;
import app.jalraro.clock.ClockLabel;
import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import effects.FootprintEffectConfig;
import effects.FlowerEffectItem;
import effects.AnimalsEffectItem;
import effects.LeavesEffectItem;
import effects.WeatherEffectItem;
import app.effects.SimpleEffectItem;
import app.marquee.MarqueeConfig;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.lib.jalraro.JalraRoSettingActivity;
import com.lib.jalraro.PictureEffectSettingActivity;
import com.aries.launcher.jalraro.bezierclock.ClockSettingActivity;
import com.aries.launcher.jalraro.rgbLight.RGBLightSettingActivity;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;

final class JalraRoAdapter extends RecyclerView.Adapter<JalraRoViewHolder> implements View.OnClickListener {
    /**
     * Snapshot of the selection taken in the constructor. resetPreviewItem restores it, and it
     * only changes when the current selection is "none".
     */
    private String mPreviewSelectItemName;
    /**
     * Read on every bind for the cell size the container computed in setItems.
     */
    final JalraRoContainerView container;
    private boolean mIsVerticalLayout;

    /**
     * The order of this list defines adapter positions, which bind stores as view tags and onClick
     * uses to index back in.
     */
    private final ArrayList<EffectConfig> mItems;
    /**
     * Tab index: 0 live effect, 1 edge effect, 2 photo effect. Any other value leaves
     * mSelectItemName null, so no cell is marked unless an item's name is also null.
     */
    private final int mTab;
    private final Launcher mLauncher;
    private final Context mContext;
    /**
     * Name of the effect marked as selected; compared with EffectConfig.name when binding.
     */
    private String mSelectItemName;

    public JalraRoAdapter(JalraRoContainerView jalraRoContainerView, Context mContext,
                             ArrayList<EffectConfig> list, int index, boolean isVertical) {
        super();
        this.container = jalraRoContainerView;
        this.mIsVerticalLayout = false;
        this.mContext = mContext;
        this.mLauncher = Launcher.getLauncher(this.mContext);
        this.mItems = new ArrayList<>(list);//复制一份新的
        // 按不同桌面版本调整效果的排列顺序
        if (Utilities.IS_ARIES_LAUNCHER) {
            // Index 0 never moves. For five items A B C D E with offset 2: swapping 1 and 3 gives
            // A D C B E, then swapping 2 and 4 gives A D E B C, then i=3 stops because 5 is out of
            // range.
            for (int i = 1; i < mItems.size(); i++) {
                if (i + 2 >= mItems.size()) {
                    break;
                }
                Collections.swap(mItems, i, i + 2);
            }
        } else if (Utilities.IS_LOVE_LAUNCHER) {
            for (int i = 1; i < mItems.size(); i++) {
                if (i + 3 >= mItems.size()) {
                    break;
                }
                Collections.swap(mItems, i, i + 3);
            }
        } else if (Utilities.IS_13_LAUNCHER) {
            for (int i = 1; i < mItems.size(); i++) {
                if (i + 4 >= mItems.size()) {
                    break;
                }
                Collections.swap(mItems, i, i + 4);
            }
        }
        this.mTab = index;
        // The initial selection is read from the stored name for this tab, so the check mark
        // matches what is already applied.
        if (this.mTab == 0) {
            this.mSelectItemName = JalraRoHelper.getJalraRoName(this.mContext);
        } else if (this.mTab == 1) {
            this.mSelectItemName = JalraRoHelper.getEdgeEffectName(this.mContext);
        } else if (this.mTab == 2) {
            this.mSelectItemName = JalraRoHelper.getPhotoEffectName(this.mContext);
        }
        // Holds the name selected on entry, so a later preview click can be undone by
        // resetPreviewItem.
        mPreviewSelectItemName = mSelectItemName;
        this.mIsVerticalLayout = isVertical;
    }




    @Override
    public final void onBindViewHolder(@NonNull JalraRoViewHolder holder, int position) {
        // A height of 0 means the container wants the layout's own size, so width and height are
        // only overridden when a height was computed.
        if (JalraRoContainerView.getPreSizeHeight(this.container) > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = JalraRoContainerView.getPreSizeWidth(this.container);
            lp.height = JalraRoContainerView.getPreSizeHeight(this.container);
        }
         JalraRoViewHolder.getIvItem(holder).setImageResource(mItems.get(position).iconRes);
         JalraRoViewHolder.getTvItem(holder).setText(mItems.get(position).titleRes);
        // Only the cell whose name equals the selection shows the check mark; the others are set
        // to GONE so reused holders lose a stale mark.
        if (TextUtils.equals(mSelectItemName, mItems.get(position).name)) {
             JalraRoViewHolder.getIvSelect(holder).setVisibility(View.VISIBLE);
        } else {
             JalraRoViewHolder.getIvSelect(holder).setVisibility(View.GONE);
        }
         // The position set here is what onClick reads back to find the item.
         JalraRoViewHolder.getItem(holder).setTag(position);
    }
    
    

    @Override
    public final void onClick(View view) {

        // Only the fl_item frame has this adapter as its click listener, which the view holder
        // sets up.
        if (view.getId() == R.id.fl_item) {
            Integer position = (Integer) view.getTag();
            final EffectConfig item = mItems.get(position);
            String name = item.name;
            // Item types with their own settings open a setting screen and return without touching
            // the selection. Each of the following types passes a different first argument
            // together with the tab.
            if (item instanceof WeatherEffectItem) {
                JalraRoSettingActivity.start(mContext, 0, mTab);
                return;
            }
            if (item instanceof FlowerEffectItem) {
                JalraRoSettingActivity.start(mContext, 1, mTab);
                return;
            }
            if (item instanceof LeavesEffectItem) {
                JalraRoSettingActivity.start(mContext, 2, mTab);
                return;
            }
            if (item instanceof AnimalsEffectItem) {
                JalraRoSettingActivity.start(mContext, 3, mTab);
                return;
            }
            if (item instanceof SimpleEffectItem) {
                JalraRoSettingActivity.start(mContext, 4, mTab);
                return;
            }
            if (item instanceof FootprintEffectConfig) {
                JalraRoSettingActivity.start(mContext, 5, mTab);
                return;
            }
            // Picture effects open their settings with the workspace's non-empty page count, the
            // home page index and the effect name.
            if (item instanceof SpriteConfig || item instanceof CradleParams) {
                PictureEffectSettingActivity.start(mContext,
                        mLauncher.getWorkspace().getPageCountExceptEmpty(),
                        mLauncher.getWorkspace().getHomePageScreenIndex(), name);
                return;
            }
            if (item instanceof MarqueeConfig) {
                mContext.startActivity(new Intent(mContext, RGBLightSettingActivity.class));
                return;
            }
            if (item instanceof ClockLabel) {
                mContext.startActivity(new Intent(mContext, ClockSettingActivity.class));
                return;
            }
            // Clicking the already selected item does nothing, which avoids rewriting preferences
            // and rebuilding the effect lists.
            if (TextUtils.equals(name, mSelectItemName)) {
                return;
            }
            mSelectItemName = item.name;
            ArrayList<EffectConfig> list = new ArrayList<>();
            ArrayList<EffectConfig> list2 = new ArrayList<>();
            // All three saved effects are looked up before this tab's name is written, so the
            // other two tabs keep their stored choices.
            ArrayList<EffectConfig> basicEffects = JalraRoHelper.getBasicEffects();
            EffectConfig findEffectInList = JalraRoHelper.findEffectInList(JalraRoHelper.getJalraRoName(mLauncher), basicEffects);
            ArrayList<EffectConfig> marqueeEffects = JalraRoHelper.getMarqueeEffects();
            EffectConfig findEffectInList2 = JalraRoHelper.findEffectInList(JalraRoHelper.getEdgeEffectName(mLauncher), marqueeEffects);
            ArrayList<EffectConfig> pictureEffects = JalraRoHelper.getPictureEffects();
            EffectConfig findEffectInList3 = JalraRoHelper.findEffectInList(JalraRoHelper.getPhotoEffectName(mLauncher), pictureEffects);
            // The clicked item replaces the looked-up effect for the current tab only, and its
            // name is persisted under that tab's key.
            if (mTab == 0) {
                findEffectInList = item;
                JalraRoHelper.setJalraRoName(mContext, mSelectItemName);
                // Only the live-effect tab raises this shared flag.
                FileUtils.jalraRoChanged = true;
            } else if (mTab == 1) {
                findEffectInList2 = item;
                PrefsHelper.get(mContext).putString(PrefsHelper.getPrefName(mContext), "pref_edge_effect_name", mSelectItemName);
            } else if (mTab == 2) {
                findEffectInList3 = item;
                PrefsHelper.get(mContext).putString(PrefsHelper.getPrefName(mContext), "pref_photo_effect_name", mSelectItemName);
            }
            // list holds live, edge and photo effects in that order for the surface view; list2
            // holds live and photo for the other view.
            list.add(findEffectInList);
            list2.add(findEffectInList);
            list.add(findEffectInList2);
            list.add(findEffectInList3);
            list2.add(findEffectInList3);
            mLauncher.getJalraRoView().setEffects(list2);
            mLauncher.getJalraRoSurfaceView().setEffects(list);
            // A full rebind moves the check mark from the old cell to the new one.
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public final JalraRoViewHolder onCreateViewHolder(@NonNull ViewGroup group, int index) {
        // There is a single cell type, so the view type is ignored.
        return onCreateViewHolder(group);
    }
    

    /**
     * Reverts tab 0 to the effect selected when the adapter was created. Returns true only when
     * that effect was found in the list and reapplied. Other tabs return false.
     */
    public final boolean resetPreviewItem() {
        EffectConfig findEffectInList = null;
        if (mTab != 0) {
            return false;
        }
        // When the current selection is "none", nothing is reapplied; the snapshot is moved to
        // "none" so later resets keep it.
        if (TextUtils.equals(mSelectItemName, "none")) {
            mPreviewSelectItemName = mSelectItemName;
            return false;
        }
        // Looks up the snapshot by name. If it is not in this tab's list, no change is made.
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(mItems.get(i).name, mPreviewSelectItemName)) {
                findEffectInList = mItems.get(i);
                break;
            }
        }
        if (findEffectInList == null) {
            return false;
        }
        if (mTab == 0) {
            // The restored live effect is combined with the saved edge and photo effects, the same
            // way onClick builds the lists.
            JalraRoHelper.setJalraRoName(mContext, mPreviewSelectItemName);

            ArrayList<EffectConfig> list = new ArrayList<>();
            ArrayList<EffectConfig> list2 = new ArrayList<>();
            ArrayList<EffectConfig> marqueeEffects = JalraRoHelper.getMarqueeEffects();
            EffectConfig findEffectInList2 = JalraRoHelper.findEffectInList(JalraRoHelper.getEdgeEffectName(mLauncher), marqueeEffects);
            ArrayList<EffectConfig> pictureEffects = JalraRoHelper.getPictureEffects();
            EffectConfig findEffectInList3 = JalraRoHelper.findEffectInList(JalraRoHelper.getPhotoEffectName(mLauncher), pictureEffects);

            list.add(findEffectInList);
            list2.add(findEffectInList);
            list.add(findEffectInList2);
            list.add(findEffectInList3);
            list2.add(findEffectInList3);
            mLauncher.getJalraRoView().setEffects(list2);
            mLauncher.getJalraRoSurfaceView().setEffects(list);
            // Moves the check mark back to the restored item without persisting anything further.
            updateSelected(mPreviewSelectItemName);
            return true;
        }

        return false;
    }

    @NonNull
    public final JalraRoViewHolder onCreateViewHolder(@NonNull ViewGroup group) {
        // Picks the cell layout from the vertical-layout flag passed in by the container.
        int light_particle_item = mIsVerticalLayout ?
                R.layout.live_particle_item_vertical : R.layout.live_particle_item;
        // The view is not attached here (false), so the RecyclerView can add it itself.
        View inflate = LayoutInflater.from(group.getContext())
                .inflate(light_particle_item, group, false);

        // The holder registers this adapter as the click listener of the cell frame.
        return new JalraRoViewHolder(this, inflate);

    }

    @Override
    public final int getItemCount() {
        return this.mItems.size();
    }

    /**
     * Only moves the check mark, and only rebinds when the name actually changes; nothing is
     * saved.
     */
    public final void updateSelected(String itemName) {
        if (!TextUtils.equals(mSelectItemName, itemName)) {
            mSelectItemName = itemName;
            notifyDataSetChanged();
        }
    }
}
