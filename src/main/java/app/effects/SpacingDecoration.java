/*
 * Gives each RecyclerView item 4dp of space above and below, converted from the activity's display
 * metrics on every call.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.jalraro.PictureEffectSettingActivity;

import config.FeatureFlags;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final PictureEffectSettingActivity activity;

    public SpacingDecoration(PictureEffectSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        PictureEffectSettingActivity activity = this.activity;
        Resources resources = activity.getResources();
        // Horizontal offsets stay as the superclass leaves them. At density 2.0 each side gets 8
        // px, so neighbouring rows sit 16 px apart.
        int dp = FeatureFlags.dpToPx(4.0f, resources.getDisplayMetrics());
        rect.bottom = dp;
        rect.top = dp;
    }
}
