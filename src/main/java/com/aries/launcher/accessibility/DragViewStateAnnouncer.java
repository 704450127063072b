package com.aries.launcher.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import aries.horoscope.launcher.R;

/**
 * Tells accessibility services where a dragged item would go: the last text announced is spoken
 * once the drag rests a moment on it.
 */
public class DragViewStateAnnouncer implements Runnable {
    private static final int TIMEOUT_SEND_ACCESSIBILITY_EVENT = 200;

    private final View mTargetView;

    private DragViewStateAnnouncer(View view) {
        mTargetView = view;
    }

    /** An announcer for the drag view, or null when no accessibility service listens. */
    public static DragViewStateAnnouncer createFor(View v) {
        AccessibilityManager am = (AccessibilityManager) v.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() ? new DragViewStateAnnouncer(v) : null;
    }

    public void announce(CharSequence msg) {
        mTargetView.setContentDescription(msg);
        mTargetView.removeCallbacks(this);
        mTargetView.postDelayed(this, TIMEOUT_SEND_ACCESSIBILITY_EVENT);
    }

    public void cancel() {
        mTargetView.removeCallbacks(this);
    }

    @Override
    public void run() {
        mTargetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /** The drop is done: what was pending is dropped and the move is announced. */
    public void completeAction() {
        cancel();
        mTargetView.announceForAccessibility(mTargetView.getContext().getText(R.string.item_moved));
    }
}
