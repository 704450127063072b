/*
 * Reacts to the editor's main tab selection. Every change first resets the switch icon and the
 * toggle layout's alpha. The wallpaper tab then shows the pick list with the wallpaper adapter.
 * The static and live sticker tabs share one path: it hides the category group, fills the
 * second-level list with stickers parsed from their directory, passes the first category name to
 * showStickerTab, and then starts the fade-out animator.
 */
package app.renmeria.listeners;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import aries.horoscope.launcher.R;

import app.diy.RenmeRiaUtils;
import com.renmeria.RenmeRiaEdit;

import java.util.ArrayList;

public final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final RenmeRiaEdit editor;

    public TabCheckedListener(RenmeRiaEdit renmeRiaEdit) {
        this.editor = renmeRiaEdit;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        renmeRiaEdit.switchIcon.setImageResource(R.drawable.edit_page_button_switch_icon_down);
        renmeRiaEdit.toggleImageLayout.setAlpha(1.0f);
        if (i == R.id.diy_wallpaper_tab) {
            renmeRiaEdit.pickRecycler.updateItemHeight("wallpaper_tab");
            renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
            renmeRiaEdit.pickRecycler.setTranslationY(0.0f);
            // A span count of 1 with orientation 0 (horizontal) lays the items out in one
            // scrolling row. The second-level lists below use the same layout.
            renmeRiaEdit.pickRecycler.setLayoutManager(new GridLayoutManager(renmeRiaEdit, 1, 0, false));
            renmeRiaEdit.pickRecycler.setAdapter(renmeRiaEdit.wallpaperAdapter);
        } else {
            ArrayList list;
            String categoryName;
            Boolean isLive;
            if (i == R.id.diy_static_sticker_tab) {
                renmeRiaEdit.categoryRadioGroup.setVisibility(View.GONE);
                // clearCheck on the category group also notifies that group's change listener, if
                // one is set, with no id checked.
                renmeRiaEdit.categoryRadioGroup.clearCheck();
                renmeRiaEdit.editContainer.setVisibility(View.VISIBLE);
                renmeRiaEdit.secondLevelList.setLayoutManager(new GridLayoutManager(renmeRiaEdit, 1, 0, false));
                renmeRiaEdit.secondLevelList.setAdapter(renmeRiaEdit.staticStickerSource);
                list = RenmeRiaUtils.parseStickers(renmeRiaEdit.stickerDirPath);
                categoryName = renmeRiaEdit.staticCategoryNames[0];
                isLive = Boolean.FALSE;
            } else {
                // Any other id, including -1 when this group is cleared, returns here with only
                // the icon and alpha reset applied.
                if (i != R.id.diy_live_sticker_tab) {
                    return;
                }
                renmeRiaEdit.categoryRadioGroup.setVisibility(View.GONE);
                renmeRiaEdit.categoryRadioGroup.clearCheck();
                renmeRiaEdit.editContainer.setVisibility(View.VISIBLE);
                renmeRiaEdit.secondLevelList.setLayoutManager(new GridLayoutManager(renmeRiaEdit, 1, 0, false));
                renmeRiaEdit.secondLevelList.setAdapter(renmeRiaEdit.liveStickerSource);
                list = RenmeRiaUtils.parseDynamicPics(renmeRiaEdit.liveStickerDirPath);
                categoryName = renmeRiaEdit.liveCategoryNames[0];
                isLive = Boolean.TRUE;
            }
            RenmeRiaEdit.showStickerTab(renmeRiaEdit, categoryName, list, isLive);
            RenmeRiaEdit.createFadeOutAnimator(renmeRiaEdit).start();
        }
    }
}
