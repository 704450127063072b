/*
 * Draws a vertical strip of index letters near the right edge and turns vertical touches on it
 * into letter picks, which it reports to an OnRulerChangeListener. onSizeChanged fixes the layout:
 * the gap between letters, the touch band, the horizontal column origin and the magnify range.
 * onTouchEvent maps each touch Y through that same layout to a row, stores it in mFocusLetterIndex
 * and mPositionY, and invalidates so onDraw can magnify the letters near the finger and push them
 * left. On release a 400 ms animator shrinks mLastPositionY from mPositionY to zero, and onDraw
 * reads that as the share of the effect still shown. lightRuler and changeValue choose which
 * letters are drawn at full alpha and which letters exist, and updateRulerViewColor rebuilds the
 * colors from the drawer style preference.
 */
package com.aries.launcher.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.allapps.AllAppsContainerView;

import java.util.Locale;

import com.aries.launcher.setting.data.SettingData;
import app.helper.AppUtils;

public class RulerView extends View {
    /**
     * Icon drawn in place of text for "1" and "2" entries; its height is also the row advance for
     * those entries and is used to place the focus circle.
     */
    private final Bitmap mSuggestHistroyBitmap;
    /**
     * Column origin, set in onSizeChanged; letters are drawn centered on it at offset 0, and
     * negative offsets move them left.
     */
    private float mTranslateX = 0.0f;
    /**
     * Vertical scroll of the column, kept between mUsableHeight - mValuesHeight and 0 in
     * onTouchEvent, so it stays 0 whenever the letters fit.
     */
    private float mTranslateY = 0.0f;
    /**
     * Touch Y in the column's own coordinates (scroll removed, top padding added), the same space
     * as the baselines in onDraw.
     */
    private float mPositionY = 0.0f;
    private float mStartY = 0.0f;
    /**
     * Latest touch Y; above zero means a finger is down, which turns on touch-mode magnification
     * in onDraw.
     */
    private float mEndY = 0.0f;
    /**
     * Extra space below each row when the letters are shorter than the usable height; zero
     * otherwise.
     */
    private float mGap = 0.0f;
    /**
     * Starts as 23dp for the portrait padding, then becomes the measured width of "D", which sizes
     * the touch band and the column origin.
     */
    private int mAvailableWidth;
    private final float mFontSize;
    private OnRulerChangeListener mListener;
    /**
     * Inclusive row range drawn at full alpha; with both at -1 every index is above the end, so
     * nothing is highlighted.
     */
    private int mLightStart = -1;
    private int mLightEnd = -1;
    /**
     * Letter under the finger, used by lightRuler to narrow the highlight; cleared on release.
     */
    private String mTouchLetter = "";
    /**
     * Non-zero only while the release animation runs; mLastPositionY / mPositionY falls from 1 to
     * 0 and scales both the shift and the magnification.
     */
    private float mLastPositionY;
    /**
     * Distance from the touch within which letters are magnified: five letter heights plus four
     * gaps, e.g. 5*20 + 4*2 = 108 px.
     */
    private float mScaleRange;
    private ValueAnimator mReleaseAnimator;
    private float mUsableHeight;
    /**
     * Total letter height; raised to mUsableHeight when a gap is added, which makes the scroll
     * range zero.
     */
    private float mValuesHeight;

    int mDefaultColor = 0;
    int mLightColor = 0;
    private PorterDuffColorFilter mBitmapFilter;
    private PorterDuffColorFilter mDefalutBitmapFilter;

    /**
     * Runs when the release animation ends; with mEndY at zero and mLastPositionY ending at zero,
     * onDraw goes back to plain letters with no circle.
     */
    public static void resetEndY(RulerView rulerView) {
        rulerView.mEndY = 0.0f;
    }

    public RulerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_menu_recent_history);
        Paint paint = new Paint();
        this.mTextPaint = paint;
        this.mTextPaint.setAntiAlias(true);
        this.mLightColor = context.getResources().getColor(R.color.color_ruler);
        this.mDefaultColor = AppUtils.getIntCustomDefault(context, "ui_drawer_color",
                context.getResources().getInteger(R.color.drawerTextColor));
        // Highlight color: black for the "Light" drawer style, otherwise a resource color.
        this.mLightColor = "Light".equals(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_drawer_bg_color_style", "Dark")) ? Color.BLACK : getResources().getColor(R.color.all_apps_set_default_message);
        int schemePrimary = this.mLightColor;
        // Unhighlighted color is the highlight color at half alpha, e.g. black with alpha 255
        // gives alpha 127.
        this.mDefaultColor = Color.argb(Color.alpha(schemePrimary) / 2, Color.red(schemePrimary), Color.green(this.mLightColor), Color.blue(this.mLightColor));
        this.mBitmapFilter = new PorterDuffColorFilter(this.mLightColor, PorterDuff.Mode.SRC_IN);
        // Icon filter for unhighlighted rows uses the same RGB at alpha 100.
        this.mDefalutBitmapFilter = new PorterDuffColorFilter(Color.argb(100, Color.red(this.mDefaultColor), Color.green(this.mDefaultColor), Color.blue(this.mDefaultColor)), PorterDuff.Mode.SRC_IN);
        this.mTextPaint.setColor(this.mDefaultColor);
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextPaint.setAlpha(100);
        this.mAvailableWidth = Utilities.pxFromDp(23.0f, context.getResources().getDisplayMetrics());
        // Orientation 1 is portrait; only then are the top and bottom padded by 23dp, which also
        // shrinks mUsableHeight later.
        if (context.getResources().getConfiguration().orientation == 1) {
            int i = this.mAvailableWidth;
            setPadding(getPaddingLeft(), i, getPaddingRight(), i);
        }
        // Letter set follows the device language; each set puts "@" and "#" before the alphabet.
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            this.mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            this.mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            this.mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        this.mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        this.mValuesHeight = ((float) this.mValues.length()) * this.mFontSize;
        this.mTextPaint.setTextSize(this.mFontSize);
        this.mAvailableWidth = (int) this.mTextPaint.measureText("D");
    }

    /**
     * Update step of the release animation: the animated value runs from 1 to 0, so mLastPositionY
     * shrinks toward zero and each redraw eases the letters back.
     */
    public static void applyPositionAnimation(RulerView rulerView, ValueAnimator valueAnimator) {
        rulerView.mLastPositionY = rulerView.mPositionY * ((Float) valueAnimator.getAnimatedValue()).floatValue();
        rulerView.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        ValueAnimator valueAnimatorOfFloat;
        // A disabled ruler still consumes events but ignores them.
        if (!isEnabled()) {
            return true;
        }
        invalidate();
        int action = motionEvent.getAction();
        // A press outside mTouchRect returns false, so the gesture is not taken.
        if (action == MotionEvent.ACTION_DOWN) {
            this.mStartY = motionEvent.getY();
            this.mEndY = motionEvent.getY();
            int x = (int) motionEvent.getX();
            int y = (int) this.mEndY;
            // mTouchRect is empty until onSizeChanged sets it, so presses before layout are
            // refused.
            if (!this.mTouchRect.contains(x, y)) {
                this.mStartY = 0.0f;
                this.mEndY = 0.0f;
                return false;
            }
            // A new press stops a running release animation so that its callbacks cannot clear
            // mEndY or mLastPositionY during the gesture.
            if (this.mReleaseAnimator != null) {
                this.mReleaseAnimator.removeAllListeners();
                this.mReleaseAnimator.removeAllUpdateListeners();
                this.mReleaseAnimator.cancel();
                this.mReleaseAnimator = null;
            }
            this.mLastPositionY = 0.0f;
        } else if (action != MotionEvent.ACTION_MOVE) {
            // Any other action, such as a second pointer, resets tracking and unpresses the view.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                this.mStartY = 0.0f;
                this.mEndY = 0.0f;
                super.setPressed(false);
                return true;
            }
            // Release path: report "cancel_ruler", then animate the effect away instead of
            // dropping it at once.
            if (this.mListener != null) {
                this.mListener.onRulerChange("cancel_ruler");
            }
            valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
            this.mReleaseAnimator = valueAnimatorOfFloat;
            final RulerView rulerView = this;
            // The animation starts at full strength, since the ratio mLastPositionY / mPositionY
            // is 1 here.
            this.mLastPositionY = this.mPositionY;
            valueAnimatorOfFloat.setDuration(400L).addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    RulerView.resetEndY(rulerView);
                    rulerView.invalidate();
                }
            });
            valueAnimatorOfFloat.addUpdateListener(a -> RulerView.applyPositionAnimation(rulerView, a));
            valueAnimatorOfFloat.start();
            this.mTouchLetter = "";
            return true;
        } else {
            this.mEndY = motionEvent.getY();
        }
        super.setPressed(true);
        float fMin;
        // mStartY is set only on down, so the scroll moves opposite to the drag measured from the
        // down point.
        this.mTranslateY -= this.mEndY - this.mStartY;
        // Clamp example: a usable height of 500 with 560 px of letters allows -60 to 0; when the
        // letters fit, both bounds are 0.
        if (this.mTranslateY > 0.0f) {
            this.mTranslateY = 0.0f;
        } else {
            float f = this.mUsableHeight;
            float f2 = this.mValuesHeight;
            if (this.mTranslateY < f - f2) {
                this.mTranslateY = f - f2;
            }
        }
        // Touch Y relative to the top padding, clamped to 0..mUsableHeight so touches above or
        // below the column pick the first or last row.
        float y2 = motionEvent.getY() - ((float) getPaddingTop());
        if (y2 <= 0.0f) {
            fMin = 0.0f;
        } else {
            float f3 = this.mUsableHeight;
            fMin = y2 >= f3 ? f3 : y2;
        }
        float f4 = fMin - this.mTranslateY;
        this.mPositionY = ((float) getPaddingTop()) + f4;
        // Row from content Y: font 20, gap 5 and content Y 130 give 5, which is "D" in the Latin
        // set.
        int i = (int) (f4 / (this.mFontSize + this.mGap));
        // With an empty letter set the upper clamp gives -1, so no row is focused.
        if (i < 0) {
            i = 0;
        } else if (i >= this.mValues.length()) {
            i = this.mValues.length() - 1;
        }

        this.mFocusLetterIndex = i;
        // The touched letter and its highlight change only when a listener is set.
        if (this.mListener != null) {
            String textTouched = "";
            if (i >= 0 && i + 1 <= this.mValues.length()) {
                textTouched = this.mValues.substring(i, i + 1);
            }
            this.mTouchLetter = textTouched;
            this.mListener.onRulerChange(textTouched);
            // indexOf returns the first match, so a repeated letter highlights its first
            // occurrence.
            this.mLightStart = this.mValues.indexOf(this.mTouchLetter);
            this.mLightEnd = this.mLightStart;
        }
        return true;
    }

    public final void changeValue(String values) {
        this.mValues = values;
        // Unhighlighted rows use alpha 88 from here on, the same value restored after each
        // highlighted row in onDraw.
        this.mTextPaint.setAlpha(88);
        this.mLightStart = -1;
        this.mLightEnd = -1;
        this.mValues = new StringBuilder().append(this.mValues).toString();
        // Same layout pass as onSizeChanged, run on the current size; before layout the usable
        // height is not positive, so the gap stays zero.
        this.mUsableHeight = (float) ((getHeight() - getPaddingTop()) - getPaddingBottom());
        float f = (float) this.mValues.length();
        float f2 = this.mFontSize;
        this.mValuesHeight = f * f2;
        if (this.mValuesHeight >= this.mUsableHeight || this.mValues.length() <= 0) {
            this.mGap = 0.0f;
        } else {
            // Leftover height is spread over every row: a usable height of 600 with 28 letters at
            // 20 px leaves 40 px, so the gap is 40/28, about 1.43 px.
            this.mGap = (this.mUsableHeight - this.mValuesHeight) / ((float) this.mValues.length());
            this.mValuesHeight = this.mUsableHeight;
        }
        this.mScaleRange = (5.0f * f2) + (this.mGap * 4.0f);
        invalidate();
    }

    /**
     * Highlights the rows from startLetter to endLetter, matched upper-cased; with
     * highlightOneLetter it keeps only the touched letter if that letter lies in the range, else
     * only the start.
     */
    public final void lightRuler(String startLetter, String endLetter, boolean highlightOneLetter) {
        int startIndex = this.mValues.indexOf(startLetter.toUpperCase());
        int endIndex = this.mValues.indexOf(endLetter.toUpperCase());
        // Raw indices can be -1, but this method never stores -1, so a lookup that finds no letter
        // never takes the early return after an earlier call.
        if (startIndex == this.mLightStart && endIndex == this.mLightEnd) {
            return;
        }
        // Unknown letters fall back to row 0, and a start after the end becomes 0, e.g. start 7
        // and end 4 light rows 0 to 4.
        this.mLightStart = startIndex == -1 ? 0 : startIndex;
        this.mLightEnd = endIndex == -1 ? 0 : endIndex;
        if (this.mLightStart > this.mLightEnd) {
            this.mLightStart = 0;
        }
        if (highlightOneLetter) {
            int touchIndex = this.mValues.indexOf(this.mTouchLetter);
            // Compares against the raw indices, so a start letter that is not found (-1) still
            // lies below touchIndex.
            if (touchIndex < startIndex || touchIndex > endIndex) {
                this.mLightEnd = this.mLightStart;
            } else {
                this.mLightStart = touchIndex;
                this.mLightEnd = this.mLightStart;
            }
        }
        invalidate();
    }

    /**
     * Used for icon rows: clears dithering and turns on bitmap filtering while the icon is scaled.
     */
    final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

    private Paint mTextPaint;
    private String mValues;
    /**
     * Row under the finger, -1 until the first touch; drives the circle and the bold text.
     */
    private int mFocusLetterIndex = -1;
    private final Rect mTouchRect = new Rect();
    private final int[] mLocationOnScreen = new int[2];

    @Override
    public final void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        // After this, x 0 is the column center and y follows the scroll.
        canvas.translate(this.mTranslateX, this.mTranslateY);
        // Circle behind the focused letter while touching or animating back
        if (this.mFocusLetterIndex >= 0 && (this.mLastPositionY != 0.0f || this.mEndY > 0.0f)) {
            float focusY = (-this.mTextPaint.ascent()) + paddingTop;
            if (this.mFocusLetterIndex >= 0) {
                // The circle assumes row 0 advances by the icon height and every later row by font
                // plus gap; e.g. row 3 sits at base + gap + icon height + 2 × (font + gap).
                float firstLetterY = this.mGap + this.mSuggestHistroyBitmap.getHeight() + focusY;
                focusY = (this.mGap + this.mFontSize) * (this.mFocusLetterIndex - 1) + firstLetterY;
            }
            float focusX;
            // Release animation: the same shift as touch mode, scaled by mLastPositionY /
            // mPositionY, and zero beyond mScaleRange.
            if (this.mLastPositionY != 0.0f) {
                float distance = Math.abs(this.mPositionY - focusY);
                float scaleRange = this.mScaleRange;
                if (distance <= scaleRange) {
                    float ratio = Math.min(scaleRange, Math.abs(this.mPositionY - focusY)) / this.mScaleRange;
                    // maxOffset is the distance from the column center back to half a letter from
                    // the view's left edge.
                    float maxOffset = this.mTranslateX - this.mFontSize / 2.0f;
                    focusX = this.mLastPositionY / this.mPositionY * ((ratio * maxOffset / 3.0f * 2.0f - maxOffset) / 3.0f * 2.0f);
                } else {
                    focusX = 0.0f;
                }
            } else if (this.mEndY > 0.0f) {
                // Touch mode: ratio 0 at the finger gives -2/3 of maxOffset and ratio 1 gives 0;
                // with maxOffset 90, half the range gives -30.
                float ratio = Math.min(this.mScaleRange, Math.abs(this.mPositionY - focusY)) / this.mScaleRange;
                float maxOffset = this.mTranslateX - this.mFontSize / 2.0f;
                focusX = ratio * maxOffset / 3.0f * 2.0f - maxOffset / 3.0f * 2.0f;
            } else {
                focusX = 0.0f;
            }
            int color = this.mTextPaint.getColor();
            float textSize = this.mTextPaint.getTextSize();
            // The radius is 1.6 times the width of "A" at 1.2 times the font size, and the size is
            // restored before the circle is drawn.
            this.mTextPaint.setTextSize(this.mFontSize * 1.2f);
            this.mTextPaint.setColor(getResources().getColor(R.color.all_apps_search_text));
            float letterWidth = this.mTextPaint.measureText("A");
            this.mTextPaint.setTextSize(textSize);
            // Center sits half a letter above the baseline, near the letter's middle.
            canvas.drawCircle(focusX, focusY - this.mFontSize / 2.0f, (int) (letterWidth * 1.6), this.mTextPaint);
            this.mTextPaint.setColor(color);
        }
        float y = (-this.mTextPaint.ascent()) + paddingTop;
        float offsetX = 0.0f;
        for (int index = 0; index < this.mValues.length(); index++) {
            this.mTextPaint.setTextSize(this.mFontSize);
            float scale = 1.0f;
            if (this.mLastPositionY != 0.0f) {
                float distance = Math.abs(this.mPositionY - y);
                float scaleRange = this.mScaleRange;
                if (distance <= scaleRange) {
                    float min = Math.min(scaleRange, Math.abs(this.mPositionY - y));
                    float maxOffset = this.mTranslateX - this.mFontSize / 2.0f;
                    offsetX = (min / scaleRange * maxOffset / 3.0f * 2.0f - maxOffset) / 3.0f * 2.0f * (this.mLastPositionY / this.mPositionY);
                    // strength is 1 at the finger and 0 at mScaleRange, so letters grow up to 1.5
                    // times.
                    float strength = (scaleRange - Math.abs(Math.min(scaleRange, Math.abs(this.mPositionY - y)))) / this.mScaleRange;
                    scale = 1.0f + Math.abs(this.mLastPositionY / this.mPositionY * strength) / 2.0f;
                }
            } else if (this.mEndY > 0.0f) {
                // Touch mode has no range test; the min clamp gives far rows offset 0 and scale 1,
                // and a row 50 px away with range 100 gets strength 0.5 and 1.25 times the font
                // size.
                float min = Math.min(this.mScaleRange, Math.abs(this.mPositionY - y));
                float scaleRange = this.mScaleRange;
                float maxOffset = this.mTranslateX - this.mFontSize / 2.0f;
                offsetX = min / scaleRange * maxOffset / 3.0f * 2.0f - maxOffset / 3.0f * 2.0f;
                float strength = (scaleRange - Math.abs(Math.min(scaleRange, Math.abs(this.mPositionY - y)))) / this.mScaleRange;
                scale = 1.0f + strength / 2.0f;
            }
            this.mTextPaint.setTextSize(scale * this.mFontSize);
            String str = this.mValues.substring(index, index + 1);
            int saveCount;
            DrawFilter drawFilter;
            // "2" and "1" entries are drawn as the history icon instead of text
            if ("2".equals(str)) {
                saveCount = canvas.save();
                // Icons are shrunk to 80% about a pivot half a letter width right of the column
                // center, at the column's top.
                canvas.scale(0.8f, 0.8f, mAvailableWidth / 2, 0.0f);
                drawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(this.mDrawFilter);
                if (index < this.mLightStart || index > this.mLightEnd) {
                    this.mTextPaint.setColorFilter(this.mDefalutBitmapFilter);
                    Bitmap bitmap = this.mSuggestHistroyBitmap;
                    // Icon centered horizontally on the shifted position less 5 px, and vertically
                    // on the row baseline.
                    canvas.drawBitmap(bitmap, offsetX - bitmap.getWidth() / 2 - 5.0f, y - this.mSuggestHistroyBitmap.getHeight() / 2, this.mTextPaint);
                } else {
                    this.mTextPaint.setColorFilter(this.mBitmapFilter);
                    // Full alpha only for this draw, then back to the dimmed 88.
                    this.mTextPaint.setAlpha(255);
                    Bitmap bitmap2 = this.mSuggestHistroyBitmap;
                    canvas.drawBitmap(bitmap2, offsetX - bitmap2.getWidth() / 2 - 5.0f, y - this.mSuggestHistroyBitmap.getHeight() / 2, this.mTextPaint);
                    this.mTextPaint.setAlpha(88);
                }
            } else if ("1".equals(str)) {
                saveCount = canvas.save();
                canvas.scale(0.8f, 0.8f, mAvailableWidth / 2, 0.0f);
                drawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(this.mDrawFilter);
                if (index < this.mLightStart || index > this.mLightEnd) {
                    this.mTextPaint.setColorFilter(this.mDefalutBitmapFilter);
                    Bitmap bitmap3 = this.mSuggestHistroyBitmap;
                    canvas.drawBitmap(bitmap3, offsetX - bitmap3.getWidth() / 2 - 5.0f, y - this.mSuggestHistroyBitmap.getHeight() / 2, this.mTextPaint);
                } else {
                    this.mTextPaint.setColorFilter(this.mBitmapFilter);
                    this.mTextPaint.setAlpha(255);
                    Bitmap bitmap4 = this.mSuggestHistroyBitmap;
                    canvas.drawBitmap(bitmap4, offsetX - bitmap4.getWidth() / 2 - 5.0f, y - this.mSuggestHistroyBitmap.getHeight() / 2, this.mTextPaint);
                    this.mTextPaint.setAlpha(88);
                }
            } else {
                // The highlighted range is drawn opaque, and the focused row is bold (style 1),
                // set back to normal (0) right after.
                if (index < this.mLightStart || index > this.mLightEnd) {
                    canvas.drawText(str, offsetX, y, this.mTextPaint);
                } else {
                    this.mTextPaint.setAlpha(255);
                    if (index == this.mFocusLetterIndex) {
                        this.mTextPaint.setTypeface(Typeface.defaultFromStyle(1));
                    }
                    canvas.drawText(str, offsetX, y, this.mTextPaint);
                    if (index == this.mFocusLetterIndex) {
                        this.mTextPaint.setTypeface(Typeface.defaultFromStyle(0));
                    }
                    this.mTextPaint.setAlpha(88);
                }
                // Text rows advance by font plus gap and reset the shift; icon rows continue below
                // and advance by icon height plus gap.
                y = this.mGap + this.mFontSize + y;
                offsetX = 0.0f;
                continue;
            }
            // Undoes the icon-only color filter, draw filter and 80% scale so that the next row is
            // unaffected.
            this.mTextPaint.setColorFilter(null);
            canvas.setDrawFilter(drawFilter);
            canvas.restoreToCount(saveCount);
            y = this.mGap + this.mSuggestHistroyBitmap.getHeight() + y;
        }
        // Pairs with the save at the top of onDraw; any exception from it is swallowed.
        try {
            canvas.restore();
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mUsableHeight = (float) ((getHeight() - getPaddingTop()) - getPaddingBottom());
        float f = (float) this.mValues.length();
        float f2 = this.mFontSize;
        this.mValuesHeight = f * f2;
        if (this.mValuesHeight >= this.mUsableHeight || this.mValues.length() <= 0) {
            this.mGap = 0.0f;
        } else {
            this.mGap = (this.mUsableHeight - this.mValuesHeight) / ((float) this.mValues.length());
            this.mValuesHeight = this.mUsableHeight;
        }
        // Touch band runs from three letter widths left of the right padding to the right edge,
        // and from the top to 80 px below the usable height.
        int right = (int) (getWidth() - ((float) (this.mAvailableWidth * 3))) - getPaddingRight();
        int width = getWidth();
        int i5 = (int) this.mUsableHeight + 80;
        this.mTouchRect.set(right, 0, width, i5);
        // Column center sits one letter width in from the right padding; text is center-aligned on
        // it.
        this.mTranslateX = getWidth() - this.mAvailableWidth;
        this.mTranslateX -= getPaddingRight();
        this.mScaleRange = (5.0f * f2) + (this.mGap * 4.0f);
        invalidate();
        getLocationOnScreen(this.mLocationOnScreen);
    }

    public final void setOnRulerChangeListener(OnRulerChangeListener onRulerChangeListener) {
        this.mListener = onRulerChangeListener;
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * Repeats the constructor's color setup for the current drawer style; it does not invalidate,
     * so the new colors show on the next draw.
     */
    public final void updateRulerViewColor() {
        this.mLightColor = "Light".equals(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_drawer_bg_color_style", "Dark")) ? Color.BLACK : getResources().getColor(R.color.all_apps_set_default_message);
        int schemePrimary = this.mLightColor;
        this.mDefaultColor = Color.argb(Color.alpha(schemePrimary) / 2, Color.red(schemePrimary), Color.green(this.mLightColor), Color.blue(this.mLightColor));
        this.mBitmapFilter = new PorterDuffColorFilter(this.mLightColor, PorterDuff.Mode.SRC_IN);
        this.mDefalutBitmapFilter = new PorterDuffColorFilter(Color.argb(100, Color.red(this.mDefaultColor), Color.green(this.mDefaultColor), Color.blue(this.mDefaultColor)), PorterDuff.Mode.SRC_IN);
        this.mTextPaint.setColor(this.mDefaultColor);
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextPaint.setAlpha(100);
    }

    /**
     * Receives each letter picked during a gesture and the "cancel_ruler" marker on release.
     */
    public interface OnRulerChangeListener {
        /** The letter touched on the ruler, or "cancel_ruler" when the touch ends. */
        void onRulerChange(String letter);
    }
}
