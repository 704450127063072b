package com.aries.launcher.welcomeguide;

import android.text.TextUtils;

import com.aries.launcher.views.RippleView;

/**
 * Check-button handler. It reads the selection once the ripple finishes.
 */
class ShapeCheckListener implements RippleView.OnRippleCompleteListener {
    final ThemeShapeSelectView this$0;

    ShapeCheckListener(ThemeShapeSelectView view) {
        this.this$0 = view;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (TextUtils.equals(this.this$0.mCheckedWhich, "standard")) {
            this.this$0.applyShape(true);
        } else if (TextUtils.equals(this.this$0.mCheckedWhich, "unbounded")) {
            // Set only for "unbounded"; choosing "standard" leaves the flag as it was.
            ThemeShapeSelectView.isChange = true;
            this.this$0.applyShape(false);
        }
    }
}
