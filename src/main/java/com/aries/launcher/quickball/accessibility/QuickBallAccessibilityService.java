package com.aries.launcher.quickball.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Carries out the system actions that the quick ball and the full-screen gestures ask for: they post
 * the action (1 back, 2 home, 3 recent apps, as AccessibilityService's GLOBAL_ACTION_* numbers) on
 * the event bus, and while the user has this service turned on it performs them.
 */
public class QuickBallAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onAction(Integer action) {
        performGlobalAction(action);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
