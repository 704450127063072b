/*
 * Toggles the like on a theme cell of LatestThemeAdapter: it re-reads the persisted count and
 * liked flag, then moves the count up or down by one, storing the result in ThemePrefs, the
 * ThemeInfo model, the count text and the heart icon before playing the like animation.
 */
package app.wallpaper2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.welrovan.theme.ThemePrefs;

import model.ThemeInfo;

public final class ThemeLikeClickListener implements View.OnClickListener {
    public final LatestThemeAdapter adapter;
    public final ThemeInfo theme;
    public final TextView likeNumView;
    public final ImageView likeIconView;

    public ThemeLikeClickListener(LatestThemeAdapter adapter, ThemeInfo theme, TextView likeNumView, ImageView likeIconView) {
        this.adapter = adapter;
        this.theme = theme;
        this.likeNumView = likeNumView;
        this.likeIconView = likeIconView;
    }

    @Override
    public final void onClick(View v) {
        // Read fresh here, not from bind time, since the adapter's likeCount and liked belong to
        // whichever cell was bound or clicked last.
        adapter.likeCount = ThemePrefs.getThemeLikeNum(adapter.context, theme.name, theme.likeNum);
        adapter.liked = ThemePrefs.getThemeIsLike(adapter.context, theme.name);
        if (!adapter.liked) {
            ThemePrefs.setLikeNumAdd(theme);
            likeNumView.setText("" + (adapter.likeCount + 1));
            ThemePrefs.setThemeLikeNum(adapter.context, theme.name, adapter.likeCount + 1);
            theme.likeNum = adapter.likeCount + 1;
            likeIconView.setImageResource(R.drawable.ic_love_selected);
            ThemePrefs.setThemeIsLike(adapter.context, theme.name, true);
            theme.isLiked = true;
        } else {
            // Example: count 10, liked: shows and stores 9, sets likeNum to 9 and clears the flag,
            // so the stored count and likeNum agree at the next bind.
            ThemePrefs.setLikeNumMin(theme);
            likeNumView.setText("" + (adapter.likeCount - 1));
            ThemePrefs.setThemeLikeNum(adapter.context, theme.name, adapter.likeCount - 1);
            theme.likeNum = adapter.likeCount - 1;
            likeIconView.setImageResource(R.drawable.ic_love);
            ThemePrefs.setThemeIsLike(adapter.context, theme.name, false);
            theme.isLiked = false;
        }
        //点赞动画
        Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.like_icon_anim);
        likeIconView.startAnimation(anim);
    }
}
