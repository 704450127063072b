/*
 * Applies the icon shape picked on ThemeShapeSelectView once the confirm ripple completes.
 * "standard" maps to applyShape(true) and "unbounded" to applyShape(false); any other value does
 * nothing.
 */
package com.aries.launcher.welcomeguide;

import android.text.TextUtils;

import com.aries.launcher.views.RippleView;

class ShapeCheckListener implements RippleView.OnRippleCompleteListener {
    final ThemeShapeSelectView selectView;

    ShapeCheckListener(ThemeShapeSelectView view) {
        this.selectView = view;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (TextUtils.equals(this.selectView.mCheckedWhich, "standard")) {
            this.selectView.applyShape(true);
        } else if (TextUtils.equals(this.selectView.mCheckedWhich, "unbounded")) {
            // In this listener, isChange is raised only for the unbounded choice, and before the
            // shape is stored.
            ThemeShapeSelectView.isChange = true;
            this.selectView.applyShape(false);
        }
    }
}
