// Stand-in for the ad SDK's native ad container (the ad network is not part of this build).
package com.da.config.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's native ad root: the ad network is not part of this build, so this is
 * the plain container a native ad is laid out in; its close button hides it (ClickHandler case 6).
 */
public class NativeRootView extends FrameLayout {
    public NativeRootView(Context context) {
        this(context, null);
    }

    public NativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
