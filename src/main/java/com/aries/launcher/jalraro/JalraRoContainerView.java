/*
 * A RecyclerView that lists the effects of one tab through JalraRoAdapter and arranges them in a
 * grid. setItems must be called first. It creates the adapter and then picks the grid. With the
 * vertical-layout flag set, the grid is a 5-column vertical grid. Otherwise the span count, scroll
 * direction and cell size come from measuring one sample cell against the screen. The computed
 * cell size is stored in preSizeWidth/preSizeHeight for the adapter to apply while binding. Reset
 * and selection calls are passed on to the adapter.
 */
package com.aries.launcher.jalraro;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.views.EffectContainerView;

import java.util.ArrayList;

import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import app.effects.PreviewResettable;

public class JalraRoContainerView extends RecyclerView implements PreviewResettable {
    public static final int defaultIndex = 0;
    /**
     * Copied once from EffectContainerView when the view is created, and used for both the
     * adapter's cell layout and the grid choice.
     */
    private final boolean mIsVerticalLayout = EffectContainerView.IS_VERTICAL_LAYOUT;
    private JalraRoAdapter mAdapter;
    private ArrayList<EffectConfig> mItems;
    /**
     * Rows (horizontal grid) or columns (vertical grid); setItems recomputes it.
     */
    private int spanCount;

    /**
     * Cell size for the adapter; preSizeHeight of 0 tells the adapter to keep the layout's own
     * size.
     */
    private int preSizeWidth;
    private int preSizeHeight;
    
public JalraRoContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
}

    public JalraRoContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default span count: one row in landscape, two in portrait.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向时
            spanCount  = 1;
        } else {
            spanCount  = 2;
        }

 
    }

    /**
     * Package-level accessors so the adapter can read the computed cell size.
     */
    static int getPreSizeHeight(JalraRoContainerView view) {
        return view.preSizeHeight;
    }

    static int getPreSizeWidth(JalraRoContainerView view) {
        return view.preSizeWidth;
    }

    public final void setItems(int tabIndex,ArrayList<EffectConfig> mItems) {
        // Only an identical list instance is skipped; a new list with equal contents still builds
        // a new adapter.
        if (this.mItems == mItems) {
            return;
        }
        this.mItems = mItems;

        // The adapter is created first because measuring below borrows its onCreateViewHolder.
        mAdapter = new JalraRoAdapter(this, getContext(), this.mItems, tabIndex, mIsVerticalLayout);
        this.setAdapter(mAdapter);

        // 项目较少且竖屏时改为纵向网格
        int orientation = RecyclerView.VERTICAL;
        if (mIsVerticalLayout) {
            this.setLayoutManager(new GridLayoutManager(this.getContext(), 5, RecyclerView.VERTICAL, false));
        } else {
            this.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount, RecyclerView.HORIZONTAL, false));
            int itemWidth;
            int screenWidth;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            // A throwaway cell is inflated and measured within the screen bounds to get its
            // natural width; it is never bound or attached.
            RecyclerView.ViewHolder viewHolder = mAdapter.onCreateViewHolder(this);
            View view = viewHolder.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
            itemWidth = view.getMeasuredWidth();
            preSizeWidth=itemWidth;
            // Example: screen 1080 px, cell 270 px, 6 items. 6*270=1620 is less than 2160, so
            // spanCount = 1080/270 = 4. In portrait the grid then stays vertical with 4 columns.
            if (mItems.size() * itemWidth < screenWidth * 2) {// 所有Item总宽度不足两屏
                spanCount = screenWidth/preSizeWidth;
                DeviceProfile deviceProfile;
                Launcher mLauncher = Launcher.getLauncher(getContext());
                deviceProfile = mLauncher.getDeviceProfile();
                if (!deviceProfile.isLandscape) {
                    int mEffectViewHeight = deviceProfile.getOverViewEffectHeight();
                    // The cell height is half of the overview effect pane after subtracting its
                    // title, so two rows of cells fill the pane.
                    preSizeHeight =(mEffectViewHeight-getContext().getResources().getDimensionPixelSize(R.dimen.overview_pane_title_height))/2;
                }else{
                    // In landscape the short list becomes one horizontal row, with zero sizes so
                    // cells keep their own dimensions.
                    spanCount = 1;
                    preSizeWidth = 0;
                    preSizeHeight=0;
                    orientation = RecyclerView.HORIZONTAL;
                }
            } else {
                // Longer lists scroll horizontally with the default row count. preSizeHeight is
                // cleared so the adapter ignores preSizeWidth.
                spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
                preSizeHeight = 0;
                orientation = RecyclerView.HORIZONTAL;
            }
            this.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount, orientation, false));
        }
    }

    @Override
    public final boolean resetPreviewItem() {
        // Before setItems there is no adapter, so there is nothing to reset.
        if (mAdapter != null) {
            return mAdapter.resetPreviewItem();
        }

        return false;
    }

    /**
     * Runs the saved live, edge and photo effects over the launcher's pages: the surface view
     * draws all three, the GL view the live and the photo effect (as the chooser hands them on).
     */
    public static void applySavedEffects(Launcher launcher) {
        EffectConfig live = JalraRoHelper.findEffectInList(JalraRoHelper.getJalraRoName(launcher), JalraRoHelper.getBasicEffects());
        EffectConfig edge = JalraRoHelper.findEffectInList(JalraRoHelper.getEdgeEffectName(launcher), JalraRoHelper.getMarqueeEffects());
        EffectConfig photo = JalraRoHelper.findEffectInList(JalraRoHelper.getPhotoEffectName(launcher), JalraRoHelper.getPictureEffects());
        launcher.getJalraRoView().setEffects(new ArrayList<>(java.util.Arrays.asList(live, photo)));
        launcher.getJalraRoSurfaceView().setEffects(new ArrayList<>(java.util.Arrays.asList(live, edge, photo)));
    }

    public final void updateSelected(String effectName) {
        // Requires setItems to have run, since mAdapter is only created there.
        mAdapter.updateSelected(effectName);
    }
}
