package com.aries.launcher.util;

import android.view.MotionEvent;

/** Takes over the drag layer's touches while it has something to move (the galaxy page's stars). */
public interface TouchController {
    /** Whether the controller takes this gesture from the views under the drag layer. */
    boolean onControllerInterceptTouchEvent(MotionEvent ev);

    /** A touch of the gesture taken; true when handled. */
    boolean onControllerTouchEvent(MotionEvent ev);
}
