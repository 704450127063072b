/*
 * Draws short-lived sprite particles ("bubbles") over the launcher where the finger drags, using a
 * bitmap set and motion style taken from a CalteZaItem. Touches and bursts build Bubble objects
 * through createBubble into the shared bubbles list. start() posts a runnable that invalidates
 * every 10 ms, and each onDraw pass draws, moves and ages every bubble, dropping those whose
 * lifetime is used up. When the list empties, the runnable calls stop(), so start() must run again
 * after new bubbles are added. setResourceIDsWithAnim must load bitmaps first, because without
 * them createBubble returns null and start() does nothing.
 */
package com.aries.launcher.fingerslideanim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.Launcher;
import com.aries.launcher.Workspace;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import prefs.PreferenceHelper;

public class FingerSlideAnimView extends View implements Workspace.ScrollListener {

    //---------------------------------Part of Class------------------------------------
    final static class Bubble {
        /**
         * Index into mBitmaps choosing this bubble's sprite; createBubble picks it at random.
         */
        private int location;

        /**
         * Centre of the sprite in view pixels; onDraw moves it by the speeds once per frame.
         */
        private float x, y;
        /**
         * Pixels per frame; a negative speedY moves the bubble up the screen.
         */
        private float speedX, speedY;
        /**
         * Frames of life left; onDraw decrements it after each draw and removes the bubble once it
         * is zero or less.
         */
        private int showNumbers;

        public int getShowNumbers() {
            return showNumbers;
        }

        public float getSpeedX() {
            return speedX;
        }

        public float getSpeedY() {
            return speedY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setShowNumbers(int showNumbers) {
            this.showNumbers = showNumbers;
        }

        public void setSpeedX(float speedX) {
            this.speedX = speedX;
        }

        public void setSpeedY(float speedY) {
            this.speedY = speedY;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    // Launcher
    private Launcher mLauncher;
    /**
     * Icon that anchors the first-run burst; scrollToPage looks it up lazily and caches it here.
     */
    private BubbleTextView mCalteZaIconView;

    // Finger Bubble Anim
    private boolean mAlreadyShowAnim; // just show animation once
    /**
     * Setting read in onFinishInflate and upDateRandomAnimEnable; when false, overScrollFingerAnim
     * ignores requests.
     */
    private boolean mRandomAnimEnable;
    // put res id in an array
    private int[] mResourceIDs;
    /**
     * Bitmaps decoded from mResourceIDs in the same order; null disables createBubble and start().
     */
    private Bitmap[] mBitmaps;

    //---------------------------------Path Parameters------------------------------------
    float lastPointX, lastPointY;
    /**
     * Position and time of the last touch spawn, used to require more than 30 px and 120 ms
     * between spawns.
     */
    long lastAddTime;

    // bubble array list, it contains all bubble we have created
    ArrayList<Bubble> bubbles;

    // time refresh
    Runnable runnable;

    //---------------------------------Paint utils Parameters---------------------
    private Paint mPaint;
    /**
     * Destination rectangle reused for every bubble in onDraw.
     */
    private RectF drawRectF;

    //---------------------------------Animation style------------------------------
    private int mStyle = 1;
    // number of bubble an action create
    int addNumbers = 1;
    // lifetime (life circle)
    private int showNumbers = 50;
    private Random random;

    // speed y range
    private int maxSpeedY = 10;
    private int minSpeedY = 5;

    /**
     * Speed ranges in pixels per frame. createBubble draws each magnitude from [min, max) by
     * rejection, so min must stay below max or be zero, or its loop never ends.
     */
    private int maxSpeedX = 5;
    private int minSpeedX = 3;

    // requirement of random animation
    private boolean randomAnimFlag = false;

    /**
     * Set while the frame runnable is scheduled, so start() posts it only once until stop() clears
     * it.
     */
    private boolean mStart;//Start flag
    /**
     * Gate for touch spawning; randomAnimFlag can allow touches even when this is false.
     */
    private boolean mEnable = true;

    /**
     * Window coordinates of the scrollToPage burst origin: the icon's horizontal centre, a quarter
     * of its height down.
     */
    int[] calteZaLocation;

    public final boolean getEnable() {
        return mEnable;
    }

    public final boolean getRandomAnimFlag() {
        return randomAnimFlag;
    }

    /**
     * Spawns bubbles only when touch is enabled or the overscroll random animation is active, and
     * always returns false so the event is not consumed. DOWN records the anchor and adds one
     * bubble without starting the frame loop. MOVE and UP add one only after the finger has moved
     * more than 30 px and 120 ms from the last spawn, then call start().
     */
    public final boolean onTouchEvent(MotionEvent motionevent) {
        if (!mEnable && !randomAnimFlag) {
            return false;
        }
        float f = motionevent.getX();
        float f1 = motionevent.getY();
        long l = System.currentTimeMillis();
        switch (motionevent.getAction()) {
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                lastPointX = f;
                lastPointY = f1;
                lastAddTime = l;
                Bubble bubble = createBubble(f, f1);
                if (bubble != null) {
                    bubbles.add(bubble);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Example: moving from (0,0) to (40,0) 150 ms after the last spawn gives distance 40 > 30
        // and 150 > 120, so a bubble is added and the anchor moves to (40,0).
        int i = 0;
        do {
            if (i >= addNumbers) {
                break;
            }
            //current position - pervious position
            float f2 = f - lastPointX;
            float f3 = f1 - lastPointY;
            if ((float) Math.sqrt(f2 * f2 + f3 * f3) > 30F && Math.abs(l - lastAddTime) > 120L) {
                //lastPoint time and position rewrite
                lastPointX = f;
                lastPointY = f1;
                lastAddTime = l;
                Bubble bubble1 = createBubble(f, f1);
                if (bubble1 != null) {
                    bubbles.add(bubble1);
                }
            }
            i++;
        } while (true);
        start();
        return false;
    }

    /**
     * Gates touch spawning in onTouchEvent; scrollToPage turns it off when the chosen position is
     * "none".
     */
    public final void setEnabled(boolean isEnable) {
        if (mEnable == isEnable) {
            return;
        }
        mEnable = isEnable;
    }

    /**
     * Switches to a new sprite set and style. stop() runs first, so bubbles built with the old
     * bitmaps and speeds are cleared before mBitmaps changes. Each listed style sets lifetime,
     * spawn count and speed ranges; any other style keeps the previous values.
     */
    public final void setResourceIDsWithAnim(CalteZaItem calteZaItem, boolean isAnim) {
        stop();
        mResourceIDs = calteZaItem.getResourcesIDs();
        mStyle = calteZaItem.getStyle();
        switch (mStyle) {
            case 1:
            case 2:
            case 6:
                showNumbers = 50;
                addNumbers = 1;
                maxSpeedY = 4;
                minSpeedY = 0;
                maxSpeedX = 4;
                minSpeedX = 0;
                break;

            case 3:
                showNumbers = 60;
                addNumbers = 1;
                maxSpeedY = 6;
                minSpeedY = 3;
                maxSpeedX = 3;
                minSpeedX = 0;
                break;

            case 4:
                showNumbers = 40;
                addNumbers = 3;
                maxSpeedY = 30;
                minSpeedY = 20;
                maxSpeedX = 5;
                minSpeedX = 0;
                break;

            case 5:
                showNumbers = 60;
                addNumbers = 1;
                maxSpeedY = 4;
                minSpeedY = 0;
                maxSpeedX = 4;
                minSpeedX = 0;
                break;

            case 7:
                showNumbers = 60;
                addNumbers = 1;
                maxSpeedY = 4;
                minSpeedY = 0;
                maxSpeedX = 4;
                minSpeedX = 0;
                break;

            case 8:
                showNumbers = 60;
                addNumbers = 1;
                maxSpeedY = 4;
                minSpeedY = 0;
                maxSpeedX = 4;
                minSpeedX = 0;
                break;
        }

        // With no IDs there are no sprites, so later createBubble calls return null and start()
        // does nothing.
        if (mResourceIDs == null) {
            mBitmaps = null;
            stop();
            return;
        }
        if (mResourceIDs.length > 0) {
            mBitmaps = new Bitmap[mResourceIDs.length];
            Drawable[] drawables = new Drawable[mResourceIDs.length];
            for (int i = 0; i < mResourceIDs.length; i++) {
                // Every resource must be a bitmap drawable; a missing one throws
                // NullPointerException.
                drawables[i] = mLauncher.getResources().getDrawable(mResourceIDs[i]);
                if (drawables[i] == null) {
                    throw new NullPointerException("resource didn't exist ");
                }
                mBitmaps[i] = ((BitmapDrawable) drawables[i]).getBitmap();
            }
            // Optional burst of addNumbers*10 bubbles from the horizontal centre, a quarter of the
            // height down. start() is not called here, so the caller must start the loop.
            if (isAnim) {
                for (int i = 0; i < addNumbers * 10; i++) {
                    Bubble bubble = createBubble(getWidth() / 2.0F, getHeight() / 4.0F);
                    if (bubble != null) {
                        bubbles.add(bubble);
                    }
                }
            }
        }
    }

    //---------------------------------Constructor Method---------------------------------
    public FingerSlideAnimView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FingerSlideAnimView(final Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        drawRectF = new RectF();
        calteZaLocation = new int[2];
        random = new Random();

        bubbles = new ArrayList<Bubble>();
        // Frame loop: invalidates about every 10 ms while bubbles remain. Once onDraw has removed
        // them all, stop() unschedules it and clears mStart so a later start() can post it again.
        runnable = new Runnable() {
            public void run() {
                postInvalidate();

                // keep refreshing while bubbles are left, otherwise stop the animation
                if (bubbles.size() > 0) {
                    postDelayed(runnable, 10L);
                } else {
                    stop();
                }
            }
        };
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Reads whether the first-run burst was already shown and the random-animation setting,
        // which defaults to true.
        SharedPreferences ss = PreferenceManager.getDefaultSharedPreferences(mLauncher);
        mAlreadyShowAnim = ss.getBoolean("pref_magic_finger_show_anim", false);
        mRandomAnimEnable = SettingsProvider.getBooleanCustomDefault(mLauncher, "pref_magic_finger_random_anim", true);
    }

    /**
     * Builds one bubble at (f, f1) with a random sprite, the current lifetime and random speeds,
     * or returns null when no bitmaps are loaded. Horizontal speed gets a random sign. Vertical
     * speed depends on the style: 1, 4, 6 and 7 go up (negative), 3 and 5 go down, 2 and 8 take a
     * random sign, and any other style gets 0.
     */
    final Bubble createBubble(float f, float f1) {
        if (mBitmaps != null && mBitmaps.length > 0) {//New a Bubble
            Bubble bubble = new Bubble();
            bubble.setX(f);
            bubble.setY(f1);

            float f2;
            float f3;
            do {
                f3 = random.nextFloat() * (float) maxSpeedX;
            } while (f3 < (float) minSpeedX);
            if (!random.nextBoolean()) {
                f3 = -f3;
            }
            bubble.setSpeedX(f3);
            switch (mStyle) {
                default:
                    f2 = 0.0F;
                    break;

                case 1:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    f2 = -f2;
                    break;

                case 2:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    if (!random.nextBoolean()) {
                        f2 = -f2;
                    }
                    break;

                case 3:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    break;

                case 4:
                    do {
                        // With maxSpeedY 30 and minSpeedY 20, only draws of 20 or more pass, about
                        // one in three. The value is negated so the bubble is thrown upward, and
                        // onDraw then pulls it back down.
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    f2 = -f2;
                    break;

                case 5:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    break;

                case 6:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    f2 = -f2;
                    break;

                case 7:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    f2 = -f2;
                    break;

                case 8:
                    do {
                        f2 = random.nextFloat() * (float) maxSpeedY;
                    } while (f2 < (float) minSpeedY);
                    if (!random.nextBoolean()) {
                        f2 = -f2;
                    }
                    break;
            }
            bubble.setSpeedY(f2);
            //set the Bubble Location
            bubble.setLocation(random.nextInt(mBitmaps.length));
            bubble.setShowNumbers(showNumbers);
            return bubble;
        } else {
            return null;
        }
    }

    /**
     * Draws the bitmap centred at (x, y) and rotated by rotation degrees about its own centre. It
     * shifts the centre to the origin, rotates, then moves to (x, y); the 1,1 scale leaves the
     * size unchanged.
     */
    private static void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float rotation, float x, float y) {
        Matrix matrix = new Matrix();
        float f3 = 1.0F * (float) bitmap.getWidth() / 2.0F;
        float f4 = 1.0F * (float) bitmap.getHeight() / 2.0F;
        matrix.postScale(1.0F, 1.0F);
        matrix.postTranslate(-f3, -f4);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Draws one frame and advances every bubble. It iterates over a copy so finished bubbles can
     * be removed from bubbles mid-loop. The copy holds the same Bubble objects, so position and
     * lifetime updates reach the shared list. A bubble is drawn for showNumbers frames and removed
     * on the following pass.
     */
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmaps != null && mBitmaps.length > 0 && bubbles.size() > 0) {
            //get a copy of the bubbles
            ArrayList<Bubble> arraylist = new ArrayList<Bubble>(bubbles);
            Iterator<Bubble> iterator = arraylist.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Bubble bubble = iterator.next();
                if (bubble.getShowNumbers() <= 0) {
                    bubbles.remove(bubble);
                } else {
                    int i = bubbles.indexOf(bubble);
                    drawRectF.left = bubble.getX() - (mBitmaps[bubble.location].getWidth()) / 2.0F;
                    drawRectF.top = bubble.getY() - (mBitmaps[bubble.location].getHeight()) / 2.0F;
                    //change rect right and bottom with top and left
                    drawRectF.right = drawRectF.left + mBitmaps[bubble.location].getWidth();
                    drawRectF.bottom = drawRectF.top + mBitmaps[bubble.location].getHeight();
                    switch (mStyle) {
                        default:
                        // Fades out linearly. With showNumbers 50, 255/50 is 5 in integer math, so
                        // alpha starts at 250 and drops by 5 each frame down to 5.
                        mPaint.setAlpha(255 / showNumbers * bubble.getShowNumbers());
                        canvas.drawBitmap(mBitmaps[bubble.location], null, drawRectF, mPaint);
                        break;

                        case 4: {
                            mPaint.setAlpha(255);
                            // One full turn over the lifetime: with showNumbers 40 the angle
                            // starts at 360 and falls by 9 degrees per frame.
                            float f = 360F / (float) showNumbers * (float) bubble.getShowNumbers();
                            drawRotateBitmap(canvas, mPaint, mBitmaps[bubble.location], f, bubble.getX(), bubble.getY());
                            // Gravity adds 2 px/frame downward every frame, so a bubble launched
                            // at -25 rises for about 12 frames and then falls.
                            bubble.setSpeedY(2.0F + bubble.getSpeedY());
                            break;
                        }

                        case 5:
                        case 7:
                        case 8: {
                            mPaint.setAlpha(255 / showNumbers * bubble.getShowNumbers());
                            float f2 = 360F / (float) showNumbers * (float) bubble.getShowNumbers();
                            drawRotateBitmap(canvas, mPaint, mBitmaps[bubble.location], f2, bubble.getX(), bubble.getY());
                            break;
                        }
                    }
                    bubble.setX(bubble.getX() + bubble.getSpeedX());
                    bubble.setY(bubble.getY() + bubble.getSpeedY());
                    bubble.setShowNumbers(bubble.getShowNumbers() - 1);
                    // indexOf gives -1 when the bubble is no longer in the list; the bounds check
                    // then skips set().
                    if (i < bubbles.size() && i >= 0) {
                        bubbles.set(i, bubble);
                    }
                }
            } while (true);
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lets touches spawn bubbles even when touch is disabled, but only if the random-animation
     * setting is on; stop() clears the flag again.
     */
    public final void overScrollFingerAnim(boolean flag) {
        if (!mRandomAnimEnable) {
            return;
        }
        randomAnimFlag = flag;
    }

    /**
     * Plays a one-time demo burst from the anchor icon, but only when the icon is visible on
     * screen. A background thread posts 13 bursts to the UI thread, one every 200 ms (i = 2500,
     * 2300 … 100), each with addNumbers*3 bubbles. It then polls every 100 ms until the list is
     * empty and finally restores the user's chosen item. The shown flag is saved right after the
     * thread starts, so the demo is not replayed even if it is cut short.
     */
    public final void scrollToPage() {
        if (mAlreadyShowAnim) {//show animation once
            return;
        }
        if (mCalteZaIconView == null) {
            mCalteZaIconView = mLauncher.getWorkspace().getCalteZaView();
        }

        Rect rect = new Rect();
        boolean visible = false;
        if (mCalteZaIconView != null) {
            visible = mCalteZaIconView.getGlobalVisibleRect(rect);
            mCalteZaIconView.getLocationInWindow(calteZaLocation);
            calteZaLocation[0] += mCalteZaIconView.getMeasuredWidth() / 2;
            calteZaLocation[1] += mCalteZaIconView.getMeasuredHeight() / 4;
        }
        if (visible) {
            (new Thread(new Runnable() {
                public void run() {
                    int defaultIndex = CalteZaItemHelper.DEFAULT_INDEX;
                    final int[] resourceIds = {R.drawable.mf7_0, R.drawable.mf7_2, R.drawable.mf7_3, R.drawable.mf7_4};
                    post(new Runnable() {
                        public void run() {
                            // Loads the demo sprite set on the UI thread; posts run in order, so
                            // this happens before the bursts queued after it use the bitmaps.
                            setResourceIDsWithAnim(new CalteZaItem(resourceIds, R.drawable.mf7_0), false);
                        }
                    });
                    for (int i = 2500; i > 0; i -= 200) {
                        post(new Runnable() {
                            public void run() {
                                for (int j = 0; j < addNumbers * 3; j++) {
                                    Bubble bubble = createBubble(calteZaLocation[0], calteZaLocation[1]);
                                    if (bubble != null) {
                                        bubbles.add(bubble);
                                    }
                                }
                                start();
                            }
                        });
                        try {
                            Thread.sleep(200);
                            continue;
                        } catch (InterruptedException interruptedexception) {
                            interruptedexception.printStackTrace();
                        }
                    }

                    // Waits for onDraw to drain every bubble, because setResourceIDsWithAnim calls
                    // stop() and would clear any bubbles still flying.
                    do {
                        if (bubbles.size() == 0) {
                            break;
                        }
                        try {
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException interruptedexception1) {
                            interruptedexception1.printStackTrace();
                        }
                    } while (true);
                    post(new Runnable() {
                        public void run() {
                            String position = SettingData.getPrefCalteZaPositionName(getContext());
                            CalteZaItem m = CalteZaItemHelper.getCalteZaItemByName(position);
                            // A position of "none" turns off touch spawning and loads the
                            // random-animation set instead, which overScrollFingerAnim can still
                            // trigger.
                            if (TextUtils.equals(position, "none")) {
                                setEnabled(false);
                                m = CalteZaItemHelper.getRandomAnimResource();
                            } else {
                                setEnabled(true);
                            }

                            setResourceIDsWithAnim(m, false);
                            start();
                        }
                    });
                }
            })).start();
            mAlreadyShowAnim = true;
            PreferenceHelper.getInstance(mLauncher).putBoolean(PreferenceHelper.getPrefName(mLauncher), "pref_magic_finger_show_anim", true);
        }
    }

    //Start
    public final void start() {
        // Needs loaded bitmaps; mStart keeps the runnable from being posted twice.
        if (!mStart && mBitmaps != null) {
            post(runnable);
            mStart = true;
        }
    }

    //STOP
    public final void stop() {
        // Clears all bubbles and the overscroll flag, unschedules the frame loop and redraws once
        // so the canvas is left empty.
        bubbles.clear();
        removeCallbacks(runnable);
        mStart = false;
        randomAnimFlag = false;
        postInvalidate();
    }

    /**
     * Re-reads the setting and, when it is on, loads the random sprite set without a burst.
     */
    public final void upDateRandomAnimEnable() {
        mRandomAnimEnable = SettingsProvider.getBooleanCustomDefault(mLauncher, "pref_magic_finger_random_anim", true);
        if (mRandomAnimEnable) {
            setResourceIDsWithAnim(CalteZaItemHelper.getRandomAnimResource(), false);
        }
    }

}
