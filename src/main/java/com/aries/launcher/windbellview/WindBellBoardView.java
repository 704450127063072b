/*
 * Board that takes every touch for itself. It intercepts all events, so its children never receive
 * them, and consumes them all in onTouchEvent.
 */
package com.aries.launcher.windbellview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WindBellBoardView extends LinearLayout {

    public WindBellBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WindBellBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return true  intercept the event
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev){
        //no need to dispatch to child
        return true;
    }

    /**
     * Returning true for every action, including ACTION_DOWN, keeps the whole gesture in this
     * view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev){
        int action = ev.getAction();
        return true;
    }
}
