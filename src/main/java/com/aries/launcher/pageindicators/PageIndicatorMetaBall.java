/*
 * Draws a page indicator as a row of dots in which one moving ball slides along the track and
 * blends into each page dot it nears, and it also hosts the all-apps handle. Scroll callbacks
 * (setScroll, setActiveMarker) go through moveFirstMetaball, which turns a page index and
 * fractional offset into the ball's x position (lastLength) and its alpha. onDraw then reads that
 * state. initCircle lays out the dots from internalCount, which onPageCountChanged sets to the
 * page count plus one slot for the moving ball. The theme preference, and for "Auto" the wallpaper
 * palette, picks the paint colour and the resting alpha.
 */
package com.aries.launcher.pageindicators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.dynamicui.ExtractionUtils;
import com.aries.launcher.util.UIUtils;

import java.util.ArrayList;

import app.helper.AppUtils;

// 融球/融斑(Metaballs)，描述一个将会从一些距离中显现出来的Blob（一般被称为球），
// 并且当这些球靠近时又会融合。
public class PageIndicatorMetaBall extends PageIndicator {
    /**
     * Set to 1 in the constructor; a value of 0 would make onDraw draw nothing extra and onMeasure
     * fall back to the superclass.
     */
    private final int mIndicatorType;

    public PageIndicatorMetaBall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mAllAppsHandle only gets a value here, so setAccessibilityDelegate and setContentDescription
     * need inflation to have finished before they are called.
     */
    public final void onFinishInflate() {
        super.onFinishInflate();
        mAllAppsHandle = findViewById(R.id.all_apps_handle);
        mAllAppsHandle.setImageDrawable(getCaretDrawable());
        mAllAppsHandle.setOnClickListener(mLauncher);
        mAllAppsHandle.setOnFocusChangeListener(mLauncher.mFocusHandler);
        mLauncher.setAllAppsButton(mAllAppsHandle);
    }

    /**
     * Accessibility and content description are sent to the handle, not to this view.
     */
    public final void setAccessibilityDelegate(AccessibilityDelegate delegate) {
        mAllAppsHandle.setAccessibilityDelegate(delegate);
    }

    /**
     * Jumps the ball to the resting position of the page, and only does so when the page actually
     * changes.
     */
    public final void setActiveMarker(int activePage) {
        if (mActivePage != activePage) {
            mActivePage = activePage;
            moveFirstMetaball(0, activePage);
        }
    }

    /**
     * With internalCount 4 there is one slot of 0.25 per page. For page 0 at offset 0.5, temp is
     * 0.25 and progress is 0.125, so lastLength is 0.375 of maxLength, halfway between dot 1 and
     * dot 2. The clamp to [0, t] keeps negative overscroll offsets on the current dot.
     */
    public final void moveFirstMetaball(float offset, int activePage) {
        float newLastLength = lastLength;
        float t = unitTime;
        final float progress = offset * t;
        final float temp = activePage * t + initialTime;

        // Full opacity while a scroll is between pages or the add sign is shown, the theme alpha
        // otherwise.
        if ((showAddLogal || (offset != 0f && offset != 1f)) && 255 != mMetaAlpha) {
            mMetaAlpha = 255;
            invalidate();
        } else if (!showAddLogal && (offset == 0f || offset == 1f) && mThemeAlpha != mMetaAlpha) {
            mMetaAlpha = mThemeAlpha;
            invalidate();
        }

        // Only a page that has a next page can interpolate. The last page, or a negative index,
        // snaps to one end or keeps its old position.
        if (activePage < mNumPages - 1 && activePage >= 0) {
            final float pro = Math.min(progress, t);
            newLastLength = maxLength * (temp + Math.max(0, pro));
        } else {
            final float totalProgress = temp + progress;
            final float leftLimit = 1f - initialTime; // 能触发最后一个添加图标
            final float leftLimitOL = initialTime;
            // A rate of 0.5 matches neither branch below, so between the two limits lastLength
            // stays unchanged.
            float rate = totalProgress >= leftLimit ? 0f : (totalProgress <= leftLimitOL ? 1.0f : 0.5f);

            if (rate >= 1f) {
                newLastLength = maxLength * (initialTime);
            } else if (rate <= 0f) {
                newLastLength = maxLength * (1f - initialTime);
            }
        }

        lastLength = newLastLength;
        invalidate();
    }

    public final void setContentDescription(CharSequence contentDescription) {
        mAllAppsHandle.setContentDescription(contentDescription);
    }

    /**
     * Holds the moving ball, index 0, refreshed on every draw.
     */
    private Circle circle;
    /**
     * Converts polar to cartesian with the angle in radians: angle 0 and size 5 give (5, 0).
     */
    private static final float[] getVector(float angle, float sizeVector) {
        float dx = (float) (Math.cos(angle) * sizeVector);
        float dy = (float) (Math.sin(angle) * sizeVector);
        return new float[] {dx, dy};
    }

    private ImageView mAllAppsHandle;
    private final Launcher mLauncher;

    private int mActivePage;

    /**
     * Both are in dp until the constructor multiplies them by density.
     */
    private float radius = 2.0f;
    private float ITEM_DIVIDER = 12.0f;

    private final ArrayList<Circle> circlePaths = new ArrayList<Circle>();

    private float initialTime;
    private float unitTime;
    private float maxLength;
    private float lastLength;

    private boolean showAddLogal;

    /**
     * Must run after density scaling. With R=2 and D=12 and the default count of 6, the page dots
     * sit at x 16, 32, 48, 64 and 80 and maxLength is 96. Each slot is 1/6 of the track, so the
     * initial lastLength of 96/6 = 16 lands on dot 1. Dot 0 is the smaller moving ball, and onDraw
     * overwrites its x.
     */
    private void initCircle() {
        final float RADIUS = radius, ITEM_DIVIDER_PX = ITEM_DIVIDER;
        final Circle circle = new Circle();
        circle.center = new float[] {RADIUS + ITEM_DIVIDER_PX, 2.3f * RADIUS};
        circle.radius = RADIUS / 5 * 4;
        circlePaths.clear();
        circlePaths.add(circle);

        for (int i = 1; i < internalCount; i++) {
            final Circle circle1 = new Circle();
            circle1.center = new float[] {i * (2.0f * RADIUS + ITEM_DIVIDER_PX), RADIUS * 2.3f};
            circle1.radius = RADIUS;
            circlePaths.add(circle1);
        }

        maxLength = internalCount * (2 * RADIUS + ITEM_DIVIDER_PX);
        unitTime = initialTime = 1f / internalCount;
    }

    private static final class Circle {
        private float[] center;
        private float radius;
    }

    /**
     * The initializer runs before the constructor scales radius, so this is 5 × 2 = 10 dp, which
     * the constructor then scales by density.
     */
    private float maxDistance = radius * 5;

    private int internalCount = 6;

    private float strokeWidth = 1.0f;

    /**
     * Reused for the moving ball on each draw.
     */
    private final RectF mMovingBal1 = new RectF();
    public final Paint paint = new Paint();

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIndicatorType == 0) {
            return;
        }

        circle = circlePaths.get(0);
        Paint paint = this.paint;

        // The paint alpha is saved here because mMetaAlpha overrides it while drawing, and it is
        // restored at the end.
        final int alpha = paint.getAlpha();

        if (circlePaths.size() > 0) {
            // Only x follows the scroll; y stays at 2.3 × radius from initCircle.
            circle.center[0] = lastLength;
            paint.setAlpha(mMetaAlpha);
            mMovingBal1.left = circle.center[0] - circle.radius;
            mMovingBal1.top = circle.center[1] - circle.radius;
            mMovingBal1.right = mMovingBal1.left + 2 * circle.radius;
            mMovingBal1.bottom = mMovingBal1.top + 2 * circle.radius;
            canvas.drawCircle(mMovingBal1.centerX(), mMovingBal1.centerY(), circle.radius, paint);
        }

        final int size = circlePaths.size();

        for (int i = 1; i < size; i++) {
            final float ndistance = maxDistance;
            final Circle circle1 = circlePaths.get(0);
            final Circle circle2 = circlePaths.get(i);
            final RectF rectF1 = new RectF();
            rectF1.left = circle1.center[0] - circle1.radius;
            rectF1.top = circle1.center[1] - circle1.radius;
            rectF1.right = rectF1.left + 2 * circle1.radius;
            rectF1.bottom = rectF1.top + 2 * circle1.radius;
            final RectF rectF2 = new RectF();
            rectF2.left = circle2.center[0] - circle2.radius;
            rectF2.top = circle2.center[1] - circle2.radius;
            rectF2.right = rectF2.left + 2 * circle2.radius;
            rectF2.bottom = rectF2.top + 2 * circle2.radius;
            final float[] c1 = {rectF1.centerX(), rectF1.centerY()};
            final float[] c2 = {rectF2.centerX(), rectF2.centerY()};
            final float dx = (c1[0] - c2[0]);
            final float dy = (c1[1] - c2[1]);
            final float d = (float) Math.sqrt(dx * dx + dy * dy);
            float r1 = rectF1.width() / 2, r2 = rectF2.width() / 2;

            // Within maxDistance the page dot swells by 1 + 1.3 × (1 − d/maxDistance): ×2.3 when
            // the centres coincide and ×1.65 at half the distance.
            if (d <= ndistance) {
                final float strutchFactor = (1 - d / ndistance);
                r2 = (strutchFactor * 1.3f + 1f) * r2;
                canvas.drawCircle(rectF2.centerX(), rectF2.centerY(), r2, paint);

                // Once the ball reaches the last dot, the plus sign is replaced by a dot from then
                // on.
                if (i == size - 1 && showAddLogal) {
                    showAddLogal = false;
                }
            } else {
                if (i == size - 1 && showAddLogal) {
                    // 绘制+符号
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(rectF2.centerX(), rectF2.top, rectF2.centerX(), rectF2.bottom, paint);
                    canvas.drawLine(rectF2.left, rectF2.centerY(), rectF2.right, rectF2.centerY(), paint);
                    // The style goes back to FILL so later dots and bridges are filled.
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    canvas.drawCircle(rectF2.centerX(), rectF2.centerY(), circle2.radius, paint);
                }
            }

            float u1, u2;
            // Dots out of range, or one dot lying inside the other, get no bridge. That check also
            // keeps (r1 − r2)/d within acos's domain.
            if (r1 != 0 && r2 != 0) {
                if (d > ndistance)
                    continue;

                if (d <= Math.abs(r1 - r2)) {
                    continue;
                }

                // When the circles overlap, the law of cosines gives each circle's half-angle to
                // the intersection points; otherwise the bridge starts from the tangent angles
                // alone.
                if (d < r1 + r2) {
                    u1 = (float) Math.acos((r1 * r1 + d * d - r2 * r2) / (2 * r1 * d));
                    u2 = (float) Math.acos((r2 * r2 + d * d - r1 * r1) / (2 * r2 * d));
                } else {
                    u1 = u2 = 0;
                }

                // angle points from the ball to the dot. ang1 is the external tangent angle, and
                // taking 0.6 of the gap from the intersection angle places p1 and p2 on the ball,
                // and p3 and p4 on the dot, symmetric about the axis.
                final float angle = (float) Math.atan2(c2[1] - c1[1], c2[0] - c1[0]);
                final float ang1 = (float) Math.acos((r1 - r2) / d);
                final float max1 = (ang1 - u1) * 0.6f;
                final double m1 = Math.PI - u2 - ang1;
                final double max2 = m1 * 0.6f;
                final float ang2 = angle + u1 + max1;
                final float ang22 = angle - u1 - max1;
                final float ang3 = (float) (angle + Math.PI - u2 - max2);
                final float ang4 = (float) (angle - Math.PI + u2 + max2);
                final float[] pointAng1 = getVector(ang2, r1);
                final float[] pointAng1pi = getVector(ang22, r1);
                final float[] pointAng2 = getVector(ang3, r2);
                final float[] pointAng2pi = getVector(ang4, r2);
                final float[] p1 = {c1[0] + pointAng1[0], c1[1] + pointAng1[1]};
                final float[] p2 = {c1[0] + pointAng1pi[0], c1[1] + pointAng1pi[1]};
                final float[] p3 = {c2[0] + pointAng2[0], c2[1] + pointAng2[1]};
                final float[] p4 = {c2[0] + pointAng2pi[0], c2[1] + pointAng2pi[1]};
                // Handle length is capped at 0.6 × handle_len_rate = 1.2 radii. It shrinks when
                // the centres are closer than the average radius, so the curves do not loop.
                final float dispersalFactor = d * 2;
                final float dispersal = Math.min(1f, dispersalFactor / (r1 + r2));
                final float totalRadius = r1 + r2;
                final float p1p3x = p1[0] - p3[0];
                final float p1p3y = p1[1] - p3[1];
                float d2Base = Math.min(0.6f * handle_len_rate,
                        (float) Math.sqrt(p1p3y * p1p3y + p1p3x * p1p3x) / totalRadius);
                final float d2 = d2Base * Math.min(1f, dispersal);
                final float radius1Factor = r1 * d2;
                final float radius2Factor = r2 * d2;
                final float halfPi = (float) (Math.PI / 2);
                // Each control point is perpendicular to its radius, so the curves leave the
                // circles tangentially.
                final float[] cpAng1 = getVector(ang2 - halfPi, radius1Factor);
                final float[] cpAng2 = getVector(ang3 + halfPi, radius2Factor);
                final float[] cpAng4 = getVector(ang4 - halfPi, radius2Factor);
                final float[] cpAng3 = getVector(ang22 + halfPi, radius1Factor);
                // The path goes p1 to p3 along a curve, straight to p4, curves back to p2 and
                // closes. Filled with the same paint, it merges with both circles.
                final Path path = new Path();
                path.moveTo(p1[0], p1[1]);
                path.cubicTo(p1[0] + cpAng1[0], p1[1] + cpAng1[1], p3[0] + cpAng2[0], p3[1] + cpAng2[1], p3[0], p3[1]);
                path.lineTo(p4[0], p4[1]);
                path.cubicTo(p4[0] + cpAng4[0], p4[1] + cpAng4[1], p2[0] + cpAng3[0], p2[1] + cpAng3[1], p2[0], p2[1]);
                path.lineTo(p1[0], p1[1]);
                path.close();
                canvas.drawPath(path, paint);
            }
        }

        // Restoring the alpha keeps the base alpha intact for setNewColorAndReflash.
        paint.setAlpha(alpha);
    }

    /**
     * Holds the value passed to setAlpha, which getAlpha reports; setScroll ignores scrolls while
     * it is 0.
     */
    float mOriginAlpha = 1.0f;
    /**
     * mMetaAlpha is the alpha used for drawing (0–255); mThemeAlpha is the resting alpha the theme
     * chose.
     */
    int mMetaAlpha = 0xFF;
    private int mThemeAlpha = 0xFF;

    public final void setAlpha(float alpha) {
        mOriginAlpha = alpha;
        super.setAlpha(alpha);
    }

    public final float getAlpha() {
        return mOriginAlpha;
    }

    /**
     * For 4 pages and totalScroll 3000, each page spans 1000. currentScroll 1500 gives page 1 at
     * offset 0.5, while −200 gives page 0 at offset −0.2 because integer division truncates toward
     * zero. A single page or a zero span returns early.
     */
    public final void setScroll(int currentScroll, int totalScroll) {
        int numPages = mNumPages;
        if (mOriginAlpha == 0f || numPages == 0 || --numPages == 0) {
            return;
        }

        int pageNumbers = totalScroll / numPages;

        if (pageNumbers == 0) {
            return;
        }

        // Writing mActivePage here means a following setActiveMarker for the same page does
        // nothing.
        mActivePage = currentScroll / pageNumbers;
        float offset = currentScroll % pageNumbers * 1.0f / pageNumbers;
        moveFirstMetaball(offset, mActivePage);
    }

    public final void setNewColorAndReflash(int inverseLuminance) {
        super.setNewColorAndReflash(inverseLuminance);

        // Paint.setColor also replaces alpha, so the previous alpha is put back.
        int alpha = paint.getAlpha();
        paint.setColor(inverseLuminance);
        paint.setAlpha(alpha);
        invalidate();
    }

    private final float handle_len_rate = 2f; //切线

    /**
     * Redraws only the drawable's bounds, such as the caret's.
     */
    public final void invalidateDrawable(Drawable drawable) {
        invalidate(drawable.getBounds());
    }

    public PageIndicatorMetaBall(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // define what type of indicator to show
        mIndicatorType = 1;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageIndicator, defStyle, 0);
        a.getInteger(0, 0x0f);
        a.recycle();

        mLauncher = Launcher.getLauncher(context);

        setWillNotDraw(false);
        Context cxt = getContext();
        float density = cxt.getResources().getDisplayMetrics().density;
        // Scaling has to happen before initCircle, which reads these sizes.
        radius = radius * density;
        ITEM_DIVIDER = ITEM_DIVIDER * density;
        maxDistance = maxDistance * density;
        strokeWidth = strokeWidth * density;

        final CaretDrawable caretDrawable = new CaretDrawable(cxt);
        setCaretDrawable(caretDrawable);

        Palette palette = UIUtils.getWallpaperPalette();
        String theme = AppUtils.getString(getContext(), "pref_desktop_color", R.string.pref_desktop_color_default);

        // For "Auto", a very light wallpaper gets black at 165 and anything else gets white at
        // 178. Any other preference value keeps the 0xFF alpha and the paint's default colour.
        if (TextUtils.equals(theme, "Auto")) {
            if (palette == null) {
                mMetaAlpha = 178;
                paint.setColor(Color.WHITE);
            } else {
                mMetaAlpha = ExtractionUtils.isSuperLight(palette) ? 165 : 178;
                paint.setColor(ExtractionUtils.isSuperLight(palette) ? Color.BLACK : Color.WHITE);
            }
        } else if (TextUtils.equals(theme, "Dark")) {
            mMetaAlpha = 165;
            paint.setColor(Color.BLACK);
        } else if (TextUtils.equals(theme, "Light")) {
            mMetaAlpha = 178;
            paint.setColor(Color.WHITE);
        }

        mThemeAlpha = mMetaAlpha;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        initCircle();
        // The ball starts on the first page dot.
        lastLength = maxLength * initialTime;

        invalidate();
        requestLayout();
    }

    public final void onPageCountChanged() {
        // One extra slot is added for the moving ball. The relayout matters because maxLength, and
        // with it the measured width, changes.
        internalCount = mNumPages + 1;
        initCircle();
        invalidate();
        requestLayout();
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIndicatorType == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int minimumWidth = (int) (maxLength + getPaddingLeft() + getPaddingRight());
        // A height of 8 × radius leaves room for a swollen dot: centre at 2.3R plus a radius of up
        // to 2.3R reaches 4.6R.
        int minimumHeight = (int) ((radius * 2 * 4) + getPaddingBottom() + getPaddingTop());
        int measuredWidth = resolveSizeAndState(minimumWidth, widthMeasureSpec, 1);
        int measuredHeight = resolveSizeAndState(minimumHeight, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
