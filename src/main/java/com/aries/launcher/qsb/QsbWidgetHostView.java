package com.aries.launcher.qsb;

import android.content.Context;

import com.aries.launcher.LauncherAppWidgetHostView;

/**
 * The frame of the search bar when it is a search provider's app widget. sQsbIndex is the search
 * style it was last bound with (the launcher's own search bar reads it when it builds its view).
 */
public class QsbWidgetHostView extends LauncherAppWidgetHostView {
    public static int sQsbIndex;

    public QsbWidgetHostView(Context context) {
        super(context);
    }
}
