package com.aries.launcher.wallpaperchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The one-tap wallpaper change screen's layout: the first child fills it, the second is a panel at
 * the bottom of which panelHeight shows while collapsed. A tap on the panel (while touch is
 * enabled) slides it up to its full height or back down, and the listener is told.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    /** Told when the panel has slid fully up or down. */
    public interface PanelSlideListener {
        void onPanelCollapsed();

        void onPanelExpanded();
    }

    private PanelSlideListener listener;
    private int panelHeight;
    private boolean touchEnabled;
    private boolean expanded;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setPanelHeight(int height) {
        this.panelHeight = height;
        requestLayout();
    }

    /** Lets a tap on the panel slide it. */
    public void setTouchEnabled() {
        this.touchEnabled = true;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = panel();
        if (panel != null) {
            int height = bottom - top;
            panel.layout(0, height - panelHeight, right - left, height - panelHeight + panel.getMeasuredHeight());
            panel.setTranslationY(expanded ? panelHeight - panel.getMeasuredHeight() : 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View panel = panel();
        if (panel != null) {
            panel.setOnClickListener(v -> {
                if (touchEnabled) {
                    slide(!expanded);
                }
            });
        }
    }

    private void slide(boolean expand) {
        View panel = panel();
        expanded = expand;
        panel.animate().translationY(expand ? panelHeight - panel.getHeight() : 0).withEndAction(() -> {
            if (listener != null) {
                if (expanded) {
                    listener.onPanelExpanded();
                } else {
                    listener.onPanelCollapsed();
                }
            }
        }).start();
    }
}
