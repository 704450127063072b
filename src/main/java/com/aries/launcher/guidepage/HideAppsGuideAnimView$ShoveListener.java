package com.aries.launcher.guidepage;

import android.app.Activity;

import com.aries.launcher.gesture.ShoveGestureDetector;
import com.aries.launcher.hideapp.HideAppsShowActivity;


final
class HideAppsGuideAnimView$ShoveListener implements ShoveGestureDetector.OnShoveGestureListener {
    private float mPrePixels;
    final HideAppsGuideAnimView guideView;

    public HideAppsGuideAnimView$ShoveListener(HideAppsGuideAnimView view) {
        super();
        this.guideView = view;
    }

    @Override
    public final void onShoveBegin(ShoveGestureDetector detector) {
        // Stores the starting average Y so the total vertical travel can be measured at the end.
        this.mPrePixels = detector.getPrevAverageY();
    }

    @Override
    public final void onShoveEnd(ShoveGestureDetector detector) {
        float totalDistance = detector.getCurrAverageY() - this.mPrePixels;
        // Only an upward shove of more than 200 px continues. For example, 900 to 650 gives -250
        // and dismisses, while -150 or +250 returns.
        if(totalDistance > 200f) {
            return;
        }

        if(totalDistance >= -200f) {
            return;
        }

        // The guide is dismissed before the activity is started. The view's context must be an
        // Activity for this cast.
        HideAppsGuideAnimView.dismiss(this.guideView);
        HideAppsShowActivity.startActivity(false, (Activity) this.guideView.getContext());
    }
}
