/*
 * Toggles the like state of one theme when its like control is tapped. It reads the stored count
 * and liked flag through ThemePrefs into the shared likeCount and isLiked fields of
 * ThemeGridAdapter. It then adds or removes one like, updating together the count text, the stored
 * count and flag, the ThemeInfo item and the heart icon. Finally it plays the like animation on
 * the icon.
 */
package app.theme.preview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.welrovan.theme.ThemePrefs;

import model.ThemeInfo;

public final class LikeClickListener implements View.OnClickListener {
    public final ThemeInfo item;
    public final TextView likeCountView;
    public final ImageView likeIconView;
    public final ThemeGridAdapter adapter;

    public LikeClickListener(ThemeGridAdapter adapter, ThemeInfo item, TextView likeCountView, ImageView likeIconView) {
        this.adapter = adapter;
        this.item = item;
        this.likeCountView = likeCountView;
        this.likeIconView = likeIconView;
    }

    @Override
    public void onClick(View v) {
        // The adapter's fields are overwritten by every getView, so they must be reloaded here for
        // this item's name before they are used.
        adapter.likeCount = ThemePrefs.getThemeLikeNum(adapter.activity, item.name, item.likeNum);
        adapter.isLiked = ThemePrefs.getThemeIsLike(adapter.activity, item.name);

        if (!adapter.isLiked) {
            ThemePrefs.setLikeNumAdd(item);

            // For example, a stored count of 5 shows and stores 6 and marks the theme liked.
            this.likeCountView.setText(adapter.likeCount + 1 + "");
            ThemePrefs.setThemeLikeNum(adapter.activity, item.name, adapter.likeCount + 1);
            item.likeNum = adapter.likeCount + 1;

            this.likeIconView.setImageResource(R.drawable.ic_love_selected);
            ThemePrefs.setThemeIsLike(adapter.activity, item.name, true);
            item.isLike = true;
        } else {
            ThemePrefs.setLikeNumMin(item);

            // Unliking reverses the step, so a count of 6 goes back to 5.
            this.likeCountView.setText(adapter.likeCount - 1 + "");
            ThemePrefs.setThemeLikeNum(adapter.activity, item.name, adapter.likeCount - 1);
            item.likeNum = adapter.likeCount - 1;

            this.likeIconView.setImageResource(R.drawable.ic_love);
            ThemePrefs.setThemeIsLike(adapter.activity, item.name, false);
            item.isLike = false;
        }

        Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.like_icon_anim);
        this.likeIconView.startAnimation(anim);
    }
}
