/*
 * Shows the finger-trail items as a horizontally scrolling grid backed by CalteZaAdapter, one row
 * in landscape and two otherwise. The adapter is created in onFinishInflate, which must run before
 * onAttachedToWindow reads its items. resetPreviewItem takes the container's selectedName, finds
 * that item in the adapter, applies it to the attached FingerSlideAnimView, stores the name under
 * the user key and refreshes the list.
 */
package com.lib.jalraro.fingerslideanim;

import app.effects.PreviewResettable;
import app.helper.AppUtils;
import app.calteza.CalteZaAdapter;
import prefs.PrefsHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calteza.CalteZaRepository;

public class CalteZaContainerView extends RecyclerView implements PreviewResettable {
    public static final int DEFAULT_INDEX = 0;
    public CalteZaAdapter adapter;
    public final int spanCount;
    public String selectedName;

    public CalteZaContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalteZaContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The span count is fixed at construction, so it follows the orientation the view was
        // created in.
        spanCount = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        adapter = new CalteZaAdapter(this, getContext());

        setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (AppUtils.isCollectionNotEmpty(adapter.items)) {
            post(new androidx.activity.PostedTask(this, 20));
        }
    }

    @Override
    public final boolean resetPreviewItem() {
        if (adapter != null) {
            CalteZaContainerView containerView = adapter.getContainer();
            if (TextUtils.equals(adapter.getSelectedName(), "none")) {
                containerView.selectedName = adapter.getSelectedName();
                return false;
            }

            for (int index = 0; index < adapter.items.size(); index++) {
                CalteZaItem item = (CalteZaItem) adapter.items.get(index);

                if (TextUtils.equals(containerView.selectedName, item.getName())) {
                    FingerSlideAnimView view = FingerSlideAnimView.instance;
                    if (view != null) {
                        view.setFingerItem(item, true);
                        view.startAnimation();
                        // For the item at DEFAULT_INDEX the view is disabled and switched to the
                        // repository's default item; that second setFingerItem stops the animation
                        // and clears the particles seeded just before.
                        if (index == DEFAULT_INDEX) {
                            view.setEnabled(false);
                            view.setFingerItem(CalteZaRepository.getDefaultItem(), false);
                            view.startAnimation();
                        } else {
                            view.setEnabled(true);
                        }
                    }

                    adapter.setSelectedName(item.getName());
                    Context context = containerView.getContext();
                    String itemName = item.getName();
                    // Stored under the same key name, pref_magic_finger_position_name, that
                    // FingerSlideAnimView.onFinishInflate reads back.
                    PrefsHelper.getStore(context).putStringPref(PrefsHelper.getUserKey(context), "pref_magic_finger_position_name", itemName);

                    adapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }
}
