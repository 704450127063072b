/*
 * Gesture listener for a LinearLayout that must be a RippleView. The long-press handler casts to
 * RippleView in every case, so any other layout throws ClassCastException. A long press plays the
 * ripple at the touch point and then dispatches a click with TRUE. Single taps are reported as
 * consumed without any action. The type chosen at construction selects a switch branch, but all
 * branches shown do the same work.
 */
package app.ripple;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.aries.launcher.views.RippleView;

public final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LinearLayout layout;
    public final int type;

    // type 0 drives the rounded-corners RippleView, any other value the theme store one
    public RippleGestureListener(LinearLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                // The superclass call comes first. The ripple starts from the event's position
                // before the click is dispatched.
                super.onLongPress(motionEvent);
                RippleView rippleView = (RippleView) this.layout;
                rippleView.animateRipple(motionEvent);
                rippleView.dispatchClick(Boolean.TRUE);
                return;
            default:
                super.onLongPress(motionEvent);
                com.aries.launcher.views.RippleView rippleView2 = (com.aries.launcher.views.RippleView) this.layout;
                rippleView2.animateRipple(motionEvent);
                rippleView2.dispatchClick(Boolean.TRUE);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
