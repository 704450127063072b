package com.aries.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RemoteViews;

/** The frame an app widget of another app is shown in on the workspace. */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /** The launcher's context (the view's own context may be the widget provider's). */
    public final Context mContext;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Shows the widget's error view in place of its content, as after a failed update: views whose
     * layout can't be inflated make the host fall back to the error view.
     */
    public void switchToErrorView() {
        AppWidgetProviderInfo info = getAppWidgetInfo();
        String pkg = info != null ? info.provider.getPackageName() : mContext.getPackageName();
        updateAppWidget(new RemoteViews(pkg, 0));
    }

    /** The widget's own views take the touches: a long press on them is caught here. */
    private final CheckLongPressHelper mLongPressHelper = new CheckLongPressHelper(this);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLongPressHelper.hasPerformedLongPress()) {
            mLongPressHelper.cancelLongPress();
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressHelper.cancelLongPress();
                mLongPressHelper.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLongPressHelper.cancelLongPress();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLongPressHelper.cancelLongPress();
        }
        return false;
    }
}
