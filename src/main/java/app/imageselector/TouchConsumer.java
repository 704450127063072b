package app.imageselector;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event so it does not reach views underneath.
public final class TouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true also stops this view's own click handling.
        return true;
    }
}
