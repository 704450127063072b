package com.aries.launcher;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import aries.horoscope.launcher.R;

/**
 * Stands in the cells of a widget whose app is not ready yet (still being installed or restored):
 * it shows the widget's app and how far it is installed, until the launcher binds the real widget.
 */
public class PendingAppWidgetHostView extends LauncherAppWidgetHostView {
    private final LauncherAppWidgetInfo mInfo;
    private final TextView mStateView;

    public PendingAppWidgetHostView(Context context, LauncherAppWidgetInfo info) {
        super(context);
        mInfo = info;
        setTag(info);
        mStateView = new TextView(context);
        mStateView.setGravity(Gravity.CENTER);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    /** Shows the install progress of the widget's app again (after it changed). */
    public void applyState() {
        String app = mInfo.providerName == null ? "" : mInfo.providerName.getPackageName();
        mStateView.setText(getContext().getString(R.string.app_downloading_title, app,
                Math.max(0, mInfo.installProgress) + "%"));
    }
}
