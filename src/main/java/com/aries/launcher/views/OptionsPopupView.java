/*
 * Builds a star's menu and places it in the drag layer. showStarItemOptions closes other floating
 * views, adds one tagged TextView for each {code, title} pair of OPTIONS[mode], measures the popup
 * and positions it from the star's point, which is given in the shown galaxy page's coordinates.
 * Every row shares this popup as its click listener, and onClick sends the row's code to the
 * listener together with the star. Closing removes the popup from its parent.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.galaxy.GalaxyPage;
import com.aries.launcher.galaxy.GalaxyPage$OnStarItemSelectListener;
import com.aries.launcher.galaxy.GalaxyPage$Star;

/**
 * The menu of a galaxy page's star, floating in the drag layer at the star. A tap on an option
 * hands its action code (0 to 9, see StarAddOrPageMenuListener, StarAppMenuListener, StarFolderMenuListener) to the listener with the star.
 */
public class OptionsPopupView extends AbstractFloatingView implements View.OnClickListener {
    /** The options of each mode: 0 an empty star, 1 an app, 2 a folder, 3 the page itself; {code, title}. */
    private static final int[][][] OPTIONS = {
            {{0, R.string.star_option_add_apps}, {1, R.string.star_option_add_folder},
                    {8, R.string.star_option_change_shape}, {7, R.string.star_option_remove_shape}},
            {{3, R.string.star_option_app_info}, {2, R.string.star_option_replace},
                    {1, R.string.star_option_add_folder}, {4, R.string.star_option_remove},
                    {5, R.string.star_option_uninstall}, {6, R.string.star_option_edit_icon},
                    {9, R.string.star_option_toggle_names}, {8, R.string.star_option_change_shape},
                    {7, R.string.star_option_remove_shape}},
            {{4, R.string.star_option_remove}, {9, R.string.star_option_toggle_names},
                    {8, R.string.star_option_change_shape}, {7, R.string.star_option_remove_shape}},
            {{8, R.string.star_option_change_shape}, {7, R.string.star_option_remove_shape}}};

    /**
     * Set only by showStarItemOptions; onClick passes both back to the caller.
     */
    private GalaxyPage$Star mStar;
    private GalaxyPage$OnStarItemSelectListener mListener;

    public OptionsPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.star_options_bg);
    }

    /**
     * Shows the options of the mode at (x, y) of the shown galaxy page, below the point (above it
     * when there is no room), kept inside the drag layer.
     */
    public static OptionsPopupView showStarItemOptions(Launcher launcher, float x, float y, GalaxyPage$Star star,
                                                       int mode, GalaxyPage$OnStarItemSelectListener listener) {
        // Any other open floating view is closed, without animation, before this popup is built.
        AbstractFloatingView.closeAllOpenViewsNoAnim(launcher);
        OptionsPopupView popup = new OptionsPopupView(launcher, null);
        popup.mStar = star;
        popup.mListener = listener;
        int padding = launcher.getResources().getDimensionPixelSize(R.dimen.popup_padding_start);
        for (int[] option : OPTIONS[mode]) {
            TextView item = new TextView(launcher);
            item.setText(option[1]);
            // The action code is stored as a boxed Integer and read back by onClick.
            item.setTag(option[0]);
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(popup);
            popup.addView(item);
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Rect pageRect = new Rect();
        View page = launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        // If the current page is not a CellLayout or has no galaxy page, pageRect stays at
        // (0,0,0,0), so x and y are used as drag-layer coordinates.
        GalaxyPage galaxyPage = page instanceof CellLayout ? ((CellLayout) page).getGalaxyPage() : null;
        if (galaxyPage != null) {
            dragLayer.getDescendantRectRelativeToSelf(galaxyPage, pageRect);
        }
        // Measuring here, at most the drag layer's size, gives the measured width and height that
        // the placement below needs before any layout pass.
        popup.measure(MeasureSpec.makeMeasureSpec(dragLayer.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), MeasureSpec.AT_MOST));
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.customPosition = true;
        int px = pageRect.left + (int) x;
        int py = pageRect.top + (int) y;
        // Centres the popup on the point, then clamps it inside the layer. Example: layer 1080
        // wide, popup 400, px 1000 gives min(800, 680) = 680, and max(0, 680) = 680.
        lp.x = Math.max(0, Math.min(px - popup.getMeasuredWidth() / 2, dragLayer.getWidth() - popup.getMeasuredWidth()));
        // Example: layer 2000 high, popup 600, py 1800. 1800 + 600 > 2000, so y = max(0, 1200) =
        // 1200, and the popup ends at the point.
        lp.y = py + popup.getMeasuredHeight() <= dragLayer.getHeight() ? py
                : Math.max(0, py - popup.getMeasuredHeight());
        dragLayer.addView(popup, lp);
        // Marked open only after it has been added to the drag layer.
        popup.mIsOpen = true;
        return popup;
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClick(mStar, (int) v.getTag());
    }

    @Override
    protected void handleClose(boolean animate) {
        // animate is ignored and the popup is removed immediately; if it has no parent, nothing
        // happens.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        // type is a bit mask, so this matches whenever the options-popup bit is among those asked
        // for.
        return (type & TYPE_OPTIONS_POPUP) != 0;
    }
}
