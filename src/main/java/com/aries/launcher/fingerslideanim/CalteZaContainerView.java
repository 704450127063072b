/*
 * Shows the finger-slide effect choices in a RecyclerView grid and applies the chosen one to the
 * launcher's FingerSlideAnimView. The inner Adapter reads the shared item list from
 * CalteZaItemHelper and the saved name from SettingData. It marks the row whose name matches
 * mSelectItemName. A click on an item, or a call to resetPreviewItem, hands that item to the
 * finger view and starts it. The item's name is then stored under the
 * pref_magic_finger_position_name key and every row is rebound so the select mark moves. The
 * adapter is created in onFinishInflate, so until inflation ends resetPreviewItem does nothing and
 * returns false.
 */
package com.aries.launcher.fingerslideanim;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.setting.data.SettingData;
import com.aries.launcher.views.CustomPageAdapter;
import com.aries.launcher.views.EffectContainerView;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class CalteZaContainerView extends RecyclerView implements CustomPageAdapter.EffectPrimaryCallback {

    private Adapter mAdapter;
    /**
     * Name that resetPreviewItem restores. It is seeded from the saved name when the adapter is
     * built and updated through setPreviewSelectItem.
     */
    private String mPreviewSelectItemName;
    private int spanCount;
    private boolean mIsVerticalLayout = EffectContainerView.IS_VERTICAL_LAYOUT;

    public CalteZaContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalteZaContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The row count for the horizontal grid is read once here, so the orientation at
        // construction decides it: 1 row in landscape, 2 otherwise.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        mAdapter = new Adapter(this.getContext(), mIsVerticalLayout);
        // A vertical grid uses 5 columns. A horizontal one uses spanCount, which for HORIZONTAL
        // orientation counts rows, so portrait gives two rows that scroll sideways.
        setLayoutManager(mIsVerticalLayout ? new GridLayoutManager(this.getContext(), 5, GridLayoutManager.VERTICAL, false)
                : new GridLayoutManager(this.getContext(), spanCount, GridLayoutManager.HORIZONTAL, false)
        );
        setAdapter(mAdapter);
    }

    /**
     * When the current selection is anything but "none", the first item named
     * mPreviewSelectItemName is started on the finger view, saved and marked, and true is
     * returned; false comes back when no name matches. When the selection is "none", the current
     * selection is copied into mPreviewSelectItemName and false is returned.
     */
    @Override
    public final boolean resetPreviewItem() {
        if (mAdapter != null) {
            if (!TextUtils.equals(mAdapter.mSelectItemName, "none")) {
                for (int index = 0; index < mAdapter.mCalteZaItems.size(); index++) {
                    CalteZaItem item = mAdapter.mCalteZaItems.get(index);
                    if (TextUtils.equals(mPreviewSelectItemName, item.getName())) {
                        FingerSlideAnimView fp = mAdapter.mLauncher.getFingerAnimView();
                        fp.setResourceIDsWithAnim(item, true);
                        fp.start();

                        // Index 0 holds the "none" entry that getItems adds first. For it the
                        // finger view is disabled and restarted with the fixed frames from
                        // getRandomAnimResource instead of the chosen item.
                        if (index == 0) {
                            fp.setEnabled(false);
                            fp.setResourceIDsWithAnim(CalteZaItemHelper.getRandomAnimResource(), false);
                            fp.start();
                        } else {
                            fp.setEnabled(true);
                        }

                        mAdapter.mSelectItemName = item.getName();

                        final Context context = CalteZaContainerView.this.getContext();
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                        String name = item.getName();
                        preferenceHelper.putString(PreferenceHelper.getPreferenceName(context), "pref_magic_finger_position_name", name);
                        // Rebinds all rows so onBindViewHolder moves the select mark to the new
                        // name.
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            } else {
                mPreviewSelectItemName = mAdapter.mSelectItemName;
            }
        }
        return false;
    }

    public final void setPreviewSelectItem(String itemName) {
        mPreviewSelectItemName = itemName;
    }

    /**
     * Items are the shared CalteZaItemHelper list, so positions follow its order.
     */
    final class Adapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context mContext;
        private ArrayList<CalteZaItem> mCalteZaItems;
        private Launcher mLauncher;
        private boolean mIsVerticalLayout = false;
        private String mSelectItemName;

        public Adapter(Context context, boolean isVerticalLayout) {
            this.mContext = context;
            mLauncher = Launcher.getLauncher(context);
            this.mCalteZaItems = CalteZaItemHelper.getItems();
            mSelectItemName = SettingData.getPrefCalteZaPositionName(context);
            mIsVerticalLayout = isVerticalLayout;
            // Seeds the outer view's preview name with the saved selection so a later
            // resetPreviewItem can restore it.
            CalteZaContainerView.this.setPreviewSelectItem(mSelectItemName);
        }

        @Override
        public final int getItemCount() {
            return mCalteZaItems.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
            ((ViewHolder) viewHolder).ivItem.setImageResource(mCalteZaItems.get(index).getImageID());

            // Only the row whose name equals mSelectItemName shows the select mark. Setting GONE
            // on the others clears a mark a recycled row still carries. The bound position is
            // stored as the tag of fl_item for onClick.
            int visibility = android.view.View.GONE;
            if (TextUtils.equals(mSelectItemName, mCalteZaItems.get(index).getName())) {
                visibility = android.view.View.VISIBLE;
            }
            ((ViewHolder) viewHolder).ivSelect.setVisibility(visibility);
            ((ViewHolder) viewHolder).item.setTag(index);
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The vertical flag chosen in the outer view picks one of two row layouts.
            final int layout = mIsVerticalLayout ? R.layout.magic_finger_item2_vertical : R.layout.magic_finger_item2;
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.fl_item:
                    // The tag is the adapter position written in onBindViewHolder, and it indexes
                    // the shared list directly.
                    int index = (int) view.getTag();

                    CalteZaItem item = mCalteZaItems.get(index);
                    FingerSlideAnimView fp = mLauncher.getFingerAnimView();
                    fp.setResourceIDsWithAnim(item, true);
                    fp.start();

                    if (index == 0) {
                        fp.setEnabled(false);
                        fp.setResourceIDsWithAnim(CalteZaItemHelper.getRandomAnimResource(), false);
                        fp.start();
                    } else {
                        fp.setEnabled(true);
                    }

                    // Only a click sets showEffectPrimeReq on the launcher; resetPreviewItem
                    // applies an item without it.
                    mLauncher.showEffectPrimeReq = true;
                    mSelectItemName = item.getName();
                    final Context context = CalteZaContainerView.this.getContext();
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                    String name = item.getName();
                    // Persists the name under the same key resetPreviewItem writes.
                    preferenceHelper.putString(PreferenceHelper.getPreferenceName(context), "pref_magic_finger_position_name", name);
                    notifyDataSetChanged();
                    break;
            }
        }

		final class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivItem;
            private ImageView ivSelect;
            private View item;

            public ViewHolder(View itemView) {
                super(itemView);
                this.ivItem = (ImageView) itemView.findViewById(R.id.iv_item);
                this.ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
                this.item = itemView.findViewById(R.id.fl_item);
                // Every row shares the adapter as its click listener, and onClick tells rows apart
                // only by the tag.
                this.item.setOnClickListener(Adapter.this);
            }
        }
    }

}
