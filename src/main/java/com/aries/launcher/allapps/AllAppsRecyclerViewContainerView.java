/*
 * Hosts the all-apps list together with one ClickShadowView that draws a fading shadow behind the
 * pressed icon. The constructor adds that shadow view, sized from the device profile.
 * setPressedIcon either clears the shadow or aligns it with the pressed icon, relative to the
 * apps_list_view child, and fades it in.
 */
package com.aries.launcher.allapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.BubbleTextView.BubbleTextShadowHandler;
import com.aries.launcher.ClickShadowView;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.Launcher;

public class AllAppsRecyclerViewContainerView extends RelativeLayout implements BubbleTextShadowHandler {


    private final ClickShadowView mTouchFeedbackView;

    public AllAppsRecyclerViewContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DeviceProfile grid = Launcher.getLauncher(context).mDeviceProfile;
        mTouchFeedbackView = new ClickShadowView(context);
        // The shadow square is the all-apps icon size plus the margin ClickShadowView reports; for
        // example, a 48 px icon with 8 extra gives a 56x56 view.
        int size = grid.allAppsIconSizePx + mTouchFeedbackView.getExtraSize();
        addView(mTouchFeedbackView, size, size);
    }

    /**
     * Sets the pressed icon to the provided {@param icon}. If {@param icon} is null, then the
     * pressed icon is cleared.
     */
    @Override
    public final void setPressedIcon(BubbleTextView icon, Bitmap background) {
        ClickShadowView child = mTouchFeedbackView;
        // Either argument being null clears the bitmap and cancels any running fade, so a release
        // never leaves a half-faded shadow.
        if (icon == null || background == null) {
            child.setBitmap(null);
            child.animate().cancel();
        } else {
            // Positioning and fading run only when setBitmap returns true.
            if (child.setBitmap(background)) {
                View mAppsRecycler = findViewById(R.id.apps_list_view);
                child.alignWithIconView(icon, (ViewGroup) icon.getParent(), mAppsRecycler);
                // Alpha is reset to 0 first, so each accepted press restarts the 2000 ms fade to
                // full opacity.
                child.setAlpha(0f);
                child.animate()
                        .alpha(1f)
                        .setDuration(2000)
                        .setInterpolator(FastBitmapDrawable.CLICK_FEEDBACK_INTERPOLATOR)
                        .start();
            }
        }
    }
}
