/*
 * Draws a horizontal row of page dots for the launcher, one per page, with the active page filled
 * and the others outlined. When an all-apps handle child exists, the home page's dot is drawn as a
 * small house instead. onMeasure stores the view size and calls onPageCountChanged, which caches
 * the spacing, start x and centre y that onDraw reads. The active-page, alpha and color setters
 * store state and invalidate. onFinishInflate connects the handle to the launcher and picks dot
 * colors from a stored preference and the wallpaper palette.
 */
package com.aries.launcher.pageindicators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.dynamicui.ExtractionUtils;
import com.aries.launcher.util.UIUtils;

import app.helper.AppUtils;

public class PageIndicatorDots2 extends PageIndicator {
    private int mAlpha = 255;
    private float mInterVal;
    private final float mNormalRadius;
    private final float mSelectRadius;
    private final Paint mPaint;
    private int mSelectColor;
    private int mNormalColor;
    private int mPosition;
    private final Launcher mLauncher;
    private float startX;
    private float cy;
    private int mHeight, mWidth;
    private final float defaultInterVal;
    private final float mStrokeWidth;
    private ImageView mAllAppsHandle;
    private final android.graphics.Path mHomePath;
    private final android.graphics.Path mCirclePath;

    public PageIndicatorDots2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorDots2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mSelectColor = Color.WHITE;
        mNormalColor = -1996493842; // 0x88ffebee
        // -1 matches no index, so no dot is drawn as selected until setActiveMarker runs.
        mPosition = -1;
        mLauncher = Launcher.getLauncher(context);
        setCaretDrawable(new CaretDrawable(context));
        Resources resources = getResources();
        mNormalRadius = Utilities.pxFromDp(3.0f, resources.getDisplayMetrics());
        // Both radii come from 3dp, so the selected dot has the same size and differs only in
        // style and alpha.
        mSelectRadius = Utilities.pxFromDp(3.0f, getResources().getDisplayMetrics());
        defaultInterVal = Utilities.pxFromDp(15.0f, getResources().getDisplayMetrics());
        mStrokeWidth = Utilities.pxFromDp(1.0f, getResources().getDisplayMetrics());
        // The stroke width is shared by all dots, and onDraw resets the style for each dot.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        // Both paths are reused on every draw and reset before each dot is built.
        mCirclePath = new android.graphics.Path();
        mHomePath = new android.graphics.Path();
    }

    @Override
    public final void setScroll(int currentScroll, int totalScroll) {
    }

    @Override
    public final void setActiveMarker(int activePage) {
        mPosition = activePage;
        invalidate();
    }

    @Override
    public final void addMarker() {
        super.addMarker();
    }

    @Override
    public final void removeMarker() {
        super.removeMarker();
    }

    @Override
    public final void setMarkersCount(int numMarkers) {
        super.setMarkersCount(numMarkers);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Converts 0..1 to 0..255, so 0.5 gives 127; only the selected dot uses it.
        mAlpha = (int) (alpha * 255.0f);
        invalidate();
    }

    @Override
    public final void onPageCountChanged() {
        // The width needed is all dot diameters plus a gap before, between and after them; for
        // example, 5 pages, r=9, gap 45 gives 90+6*45=360.
        float duration = mNumPages * mNormalRadius * 2.0f + ((mNumPages + 1) * defaultInterVal);
        mInterVal = defaultInterVal;
        // mWidth is 0 before the first measure, so shrinking is skipped then.
        if (mWidth != 0 && mWidth < duration) {
            float f;
            // Shrink the spacing until all dots fit into the available width
            while (mWidth < duration) {
                f = mInterVal - 1.0f;
                mInterVal = f;
                // The loop also ends once the spacing reaches 0 or below, leaving mInterVal at
                // that value; with width 300 in the example above, it stops at 35, where
                // 90+6*35=300.
                if (f <= 0.0f) {
                    break;
                }
                duration = (mNumPages + 1) * f + mNumPages * mNormalRadius * 2.0f;
            }
        }
        // Splits the leftover width evenly on both sides; with width 300 and gap 35 this gives
        // (300-90-210)/2=0.
        startX = (mWidth - mNumPages * mNormalRadius * 2.0f - (mNumPages + 1) * mInterVal) / 2.0f;
        // Dots are vertically centred in the measured height.
        cy = mHeight / 2.0f;
    }

    @Override
    public final void setShouldAutoHide(boolean shouldAutoHide) {

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = 0;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Without an EXACTLY spec the height falls back to 30px and the width to 0.
        int heightSpec = 30;
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            widthSpec = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSpec = heightSize;
        }

        setMeasuredDimension(widthSpec, heightSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        // The layout is recomputed after every measure so spacing follows the current width.
        onPageCountChanged();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNumPages > 0) {
            for (int i = 0; i < mNumPages; i++) {
                // The centre x is startX, then i+1 gaps, then i diameters, then one radius; for
                // i=0 this is startX+gap+r.
                float t = startX + mInterVal * (i + 1) + (mNormalRadius * 2.0f * i) + mNormalRadius;
                mPaint.setColor(mPosition == i ? mSelectColor : mNormalColor);
                mPaint.setStyle(mPosition == i ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                // Unselected dots keep a fixed alpha of 128 whatever setAlpha was given.
                mPaint.setAlpha(mPosition == i ? mAlpha : 128);
                float r = mPosition == i ? mSelectRadius : mNormalRadius;
                android.graphics.Path path;
                // The house is drawn in the same 2r by 2r box as the circle. For r=9, the walls
                // run from cy+9 up to cy-3, the roof peaks at cy-9 above the centre, and the right
                // wall drops back.
                if (i == mHomePageIndex && mAllAppsHandle != null) {
                    float l = t - r;
                    float b = cy + r;
                    mHomePath.reset();
                    mHomePath.moveTo(l, b);
                    float hCaretWidth = r * 2.0f;
                    // The walls are two thirds of the box width tall, and the roof rises the
                    // remaining third.
                    float hCartHeight = hCaretWidth * 2.0f / 3.0f;
                    b = b - hCartHeight;
                    mHomePath.lineTo(l, b);
                    hCaretWidth = hCaretWidth / 3.0f;
                    b = b - hCaretWidth;
                    l = l + r;
                    mHomePath.lineTo(l, b);
                    b = b + hCaretWidth;
                    l = l + r;
                    mHomePath.lineTo(l, b);
                    mHomePath.lineTo(l, b + hCartHeight);
                    mHomePath.close();
                    path = mHomePath;
                } else {
                    mCirclePath.reset();
                    mCirclePath.addCircle(t, cy, r, Path.Direction.CW);
                    path = mCirclePath;
                }
                canvas.drawPath(path, this.mPaint);
            }
        }
    }

    @Override
    public final void setAccessibilityDelegate(AccessibilityDelegate delegate) {
        // Accessibility goes to the handle rather than this view; without a handle the delegate is
        // dropped.
        if (mAllAppsHandle != null) {
            mAllAppsHandle.setAccessibilityDelegate(delegate);
        }
    }

    @Override
    public final void setContentDescription(CharSequence description) {
        // Like the delegate, the description is applied only to the handle.
        if (mAllAppsHandle != null) {
            mAllAppsHandle.setContentDescription(description);
        }
    }

    @Override
    public final void setId(int id) {
        super.setId(id);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The handle is searched for among this view's children, so it must be declared inside it
        // in the layout.
        mAllAppsHandle = (ImageView) findViewById(R.id.all_apps_handle);
        if (mAllAppsHandle != null) {
            mAllAppsHandle.setImageDrawable(getCaretDrawable());
            mAllAppsHandle.setOnClickListener(mLauncher);
            mAllAppsHandle.setOnFocusChangeListener(mLauncher.mFocusHandler);
            // The launcher is given this handle as its all-apps button.
            mLauncher.setAllAppsButton(mAllAppsHandle);

            Palette palette = UIUtils.getWallpaperPalette();
            // Only the values Auto, Dark and Light change the colors; any other value keeps the
            // constructor defaults. This block runs only when the handle was found.
            String desktopColor = AppUtils.getString(getContext(), "pref_desktop_color", R.string.pref_desktop_color_default);
            if (TextUtils.equals(desktopColor, "Auto")) {
                if (palette != null) {
                    // A super-light palette selects the light resource color, otherwise the dark
                    // one; with no palette, both colors become white.
                    int color = ExtractionUtils.isSuperLight(palette) ? getContext().getResources().getColor(R.color.wallpaper_change_light) : getContext().getResources().getColor(R.color.wallpaper_change_dark);
                    mSelectColor = color;
                    mNormalColor = color;
                } else {
                    mSelectColor = Color.WHITE;
                    mNormalColor = Color.WHITE;
                }
            } else if (TextUtils.equals(desktopColor, "Dark")) {
                mSelectColor = Color.BLACK;
                mNormalColor = Color.BLACK;
            } else if (TextUtils.equals(desktopColor, "Light")) {
                mSelectColor = Color.WHITE;
                mNormalColor = Color.WHITE;
            }
        }
    }

    @Override
    public final void setNewColorAndReflash(int color) {
        super.setNewColorAndReflash(color);
        // With both colors equal, the active dot is told apart only by its fill and alpha.
        mSelectColor = color;
        mNormalColor = color;
        invalidate();
    }

    @Override
    public final void setHomePageIndex(int homePageIndex) {
        mHomePageIndex = homePageIndex;
        invalidate();
    }

    public final void setActiveColor(int activeColor) {
        // This setter and setInActiveColor allow different colors, but a later
        // setNewColorAndReflash overwrites both.
        this.mSelectColor = activeColor;
        invalidate();
    }

    public final void setInActiveColor(int inActiveColor) {
        this.mNormalColor = inActiveColor;
        invalidate();
    }
}
