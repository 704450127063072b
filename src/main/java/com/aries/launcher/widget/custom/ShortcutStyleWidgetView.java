/*
 * Base for custom widgets drawn as an app icon: it inflates the icon layout, fills it from a
 * shortcut record, and consumes every touch on it. Subclasses supply the title, colour and theme
 * hooks, and optionally mDrawableView, an overlay that onMeasure centres over the icon's top
 * drawable and sizes to match. The constructor needs a Launcher context and runs init and
 * updateLableColor before any subclass constructor body.
 */
package com.aries.launcher.widget.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherCustomWidgetHostView;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.theme.LauncherThemeUtil;

public abstract class ShortcutStyleWidgetView extends LauncherCustomWidgetHostView {
    protected BubbleTextView mWidgetTitleView;
    public Launcher mLauncher;
    protected DragLayer mDragLayer;

    /**
     * Read by init during the base constructor, so an override cannot rely on the subclass's own
     * fields being set yet.
     */
    public String getTitle() {
        return null;
    }

    public ShortcutStyleWidgetView(Context context) {
        this(context, null);
    }

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws unless the view is created with the Launcher activity as its context.
        mLauncher = (Launcher)context;
        mDragLayer = mLauncher.getDragLayer();
        init();
        updateLableColor(mLauncher);
    }

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.app_icon, this);
        mWidgetTitleView = ((BubbleTextView) getChildAt(0));

        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = getTitle();
        // The record gets a 1x1 bitmap icon and a launcher intent aimed at the Launcher class
        // itself.
        shortcutInfo.iconBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutInfo.intent = intent;
        intent.setComponent(new ComponentName(mLauncher, Launcher.class.getName()));
        mWidgetTitleView.applyFromShortcutInfo(shortcutInfo, true);

        mWidgetTitleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each event, so the text view's own click and long-press
                // handling never runs.
                mWidgetTitleView.cancelLongPress();
                return true;
            }
        });
    }

    /**
     * Assigned by subclasses; while null, measuring and resizing skip it.
     */
    protected View mDrawableView;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the offered sizes without calling super, so only the title and overlay are
        // measured here.
        setMeasuredDimension(width, height);

        DeviceProfile grid = mLauncher.mDeviceProfile;
        int cellHeightPx = Math.min(getMeasuredHeight(), grid.cellHeightPx);
        ViewGroup.LayoutParams layoutParams = mWidgetTitleView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Centres a cell-height band: height 300 with cell height 200 gives padding 50;
        // cellHeightPx never exceeds the height, so this is never negative.
        int padding = (int) Math.max(0, (height - cellHeightPx) / 2f);
        int edgeMargin = (int)(grid.edgeMarginPx / 2.0f);
        final String manufacturer = Build.BRAND;
        mWidgetTitleView.setPadding(edgeMargin, padding, edgeMargin, 0);
        int titleWidthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width,
                View.MeasureSpec.EXACTLY);
        int titleHeightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height,
                View.MeasureSpec.EXACTLY);
        mWidgetTitleView.measure(titleWidthSpec, titleHeightSpec);

        if(mDrawableView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mDrawableView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = padding;
            // Index 1 is the top compound drawable; its width sets the square overlay size, so the
            // title must have one.
            final int textViewDrawablePadding = mWidgetTitleView.getCompoundDrawables()[ 1 ].getBounds().width();
            Rect maskOutRect = LauncherThemeUtil.maskOutRect;
            if(maskOutRect != null && !maskOutRect.isEmpty()) {
                // With a non-empty theme mask the overlay moves down by the scaled size, rounded
                // up: size 100 at scale 0.05 gives 5 px.
                params.topMargin = padding + (int)Math.ceil(LauncherThemeUtil.sCenterOffsetScaleY * textViewDrawablePadding);
            }
            int specWidth = MeasureSpec.makeMeasureSpec(textViewDrawablePadding,
                    MeasureSpec.EXACTLY);
            int specHeight = MeasureSpec.makeMeasureSpec(textViewDrawablePadding,
                    MeasureSpec.EXACTLY);
            mDrawableView.measure(specWidth, specHeight);
        }
    }

    public void updateAppWidgetSize(Object newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if(mDrawableView != null) {
            // Keeps the overlay's layout size equal to the top drawable width; the passed size
            // bounds are not read.
            int textViewDrawablePadding = mWidgetTitleView.getCompoundDrawables()[ 1 ].getBounds().width();
            final ViewGroup.LayoutParams params = mDrawableView.getLayoutParams();
            params.width = textViewDrawablePadding;
            params.height = textViewDrawablePadding;
            mDrawableView.setLayoutParams(params);
        }
    }

    /**
     * Empty hook, called once from the constructor.
     */
    public void updateLableColor(Context context){}
    public abstract void updateThemeChange();
}
