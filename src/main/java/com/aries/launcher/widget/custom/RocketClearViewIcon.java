/*
 * Shows a launcher widget with a rocket. A tap runs a background memory-clean task and plays a
 * chained animation: bubbles converge on the rocket, rings spread from its center, and the rocket
 * shakes. A snapshot copy then dips and flies up, fading, in the drag layer, and a dialog finally
 * reports the freed memory. The freed amount is the drop between the used-memory angle stored in
 * usedAngle before the clean and a fresh reading taken when the rise ends. updateData refreshes
 * that stored angle on attach, after a visibility change, and when the clean-start broadcast
 * arrives. Static flags shared by every instance block new taps until that last step and switch
 * the bubble and ring drawing on and off.
 */
package com.aries.launcher.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.Utilities;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.ProcessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import popup.PopupAdDialog;

public class RocketClearViewIcon extends ShortcutStyleWidgetView {

    /**
     * Sent only to this package when a clean starts; each instance whose receiver is registered
     * (only while its window is visible) answers by calling updateData.
     */
    public final static String ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA = "aries.horoscope.launcher.ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA";

    private static final String TAG = "RocketClearViewIcon";
    /**
     * Delay in milliseconds before the update posted from onWindowVisibilityChanged runs.
     */
    private static final long mUpdateDelay = 1000;
    /**
     * Minimum gap in milliseconds between two posted updates; becoming visible 3000 ms after the
     * last post schedules nothing.
     */
    private static final long mUpdateInterval = 5000;
    /**
     * Static, so one running clean blocks taps on every instance; set in onPreExecute and cleared
     * only in removeCopyIV at the end of the whole animation, not when the task finishes.
     */
    private static boolean isCleaning = false;
    /**
     * Static switch for bubble and ring drawing in onDraw; set on tap, cleared in removeCopyIV.
     */
    private static boolean isStartRippleAndBubble = false;

    /**
     * Rise-and-fade set built by riseAnimation; its end triggers removeCopyIV.
     */
    public AnimationSet mRiseAnimationSet;
    private Launcher mContext;
    /**
     * Time of the last posted update; -1 makes the first visible window always post.
     */
    private long mUpdateTime = -1;
    private Handler mHandler = new Handler();
    private View mClearView;
    private ImageView mRocket, mCopyRocket;
    private RocketClearView mView;
    /**
     * Offset of the touch point inside the rocket, including its parent's offset, recorded on
     * ACTION_DOWN so the copy lines up with the rocket.
     */
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    /**
     * Difference between raw screen and view-local touch coordinates, added when placing the copy
     * in the drag layer.
     */
    private int mOffset2Top;
    private int mOffset2Left;
    private int mDownX;
    private int mDownY;
    private Bitmap mCopyBitmap;
    private DragLayer mDragLayout;
    private RippleBGLayout mRippleLayout;
    /**
     * Pixels a ring's radius grows per drawn frame.
     */
    private float mSpeed = 0.5f;
    /**
     * Measured size from onMeasure; half of mWidth is the largest ring radius.
     */
    private float mWidth, mHeight;
    /**
     * Starts as 2 dp and becomes px in init; a new ring starts once the newest has grown past this
     * radius.
     */
    private int mDensity = 2;
    private int mColor = Color.WHITE;
    /**
     * When true, a ring fades linearly to transparent as it nears the largest radius.
     */
    private boolean mIsAlpha = true;
    private Paint mRipplePaint;
    private List<Circle> mRipples;

    private Paint mBubblePaint;
    /**
     * Grid of candidate bubbles built once by initBubble; mAnimaBubbles holds up to 17 of them
     * picked per tap.
     */
    private ArrayList<Bubble> mBubbles = new ArrayList<>();
    private ArrayList<Bubble> mAnimaBubbles = new ArrayList<>();
    private Runnable mUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            updateData();
        }
    };

    /**
     * Refreshed on each getUsedMemoryAngle call and used by removeCopyIV to turn an angle back
     * into an amount.
     */
    float totalmemory = 0.0f;
    /**
     * Last stored used-memory angle in degrees; removeCopyIV compares it with a fresh reading.
     */
    float usedAngle = 0.0f;

    /**
     * Started by doClean on the shared pool executor.
     */
    class CleanTask extends AsyncTask<Integer, Integer, Integer> {
        long AvailMemorySize = 0;
        long RemainMemorySize = 0;
        float newProgress;

        @Override
        protected Integer doInBackground(Integer... params) {
            // After the ProcessUtil.killAllProcess call, AvailMemorySize actually holds the total
            // and RemainMemorySize the total minus the available amount.
            ProcessUtil.killAllProcess(mContext);
            AvailMemorySize = ProcessUtil.getTotalMemorytoLong();
            RemainMemorySize = AvailMemorySize - ProcessUtil.getAvailMemorytoLong(mContext);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Share of memory in use after the clean; total 4096 with 1024 available gives 3072 /
            // 4096 = 0.75.
            newProgress = (float) RemainMemorySize / AvailMemorySize;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the tap guard is set before the
            // work begins; the broadcast makes visible instances store the pre-clean angle.
            isCleaning = true;
            mContext.sendBroadcast(new Intent(ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA).setPackage("aries.horoscope.launcher"));
            super.onPreExecute();
        }

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA)) {
                updateData();
            }
        }
    };

    public RocketClearViewIcon(Context context) {
        // The context must be a Launcher, since the two-argument constructor casts it.
        this(context, null);
    }

    public RocketClearViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any other context type throws ClassCastException; the drag layer later hosts the flying
        // copy.
        mContext = (Launcher) context;
        mDragLayout = mContext.getDragLayer();
        init(context);
        // Needed so onDraw runs for this layout and bubbles and rings get painted.
        setWillNotDraw(false);
    }

    /**
     * One animator per selected bubble, each 700 ms, accelerating, starting 200 ms after the
     * previous; with 17 bubbles the last starts at 3200 ms and arrives at 3900 ms. Listeners only
     * move coordinates; the invalidate loop in drawInCircle repaints.
     */
    private void animaBubble() {
        AnimatorSet animatorSet = new AnimatorSet();
        for (int i = 0; i < mAnimaBubbles.size(); i++) {
            Bubble bubble = mAnimaBubbles.get(i);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(700);
            animator.setStartDelay(i * 200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    // move the bubble from its start point towards its end point
                    bubble.locationX = (bubble.endX - bubble.startX) * value + bubble.startX;
                    bubble.locationY = (bubble.endY - bubble.startY) * value + bubble.startY;
                }
            });
            animatorSet.play(animator);
        }
        animatorSet.start();
    }

    /**
     * Reuses one ImageView for the snapshot, sized to the bitmap and placed at the touch point
     * minus the in-rocket offset plus the raw-to-local offset so it covers the rocket. It is added
     * to the drag layer once and kept invisible until dropAnimation shows it.
     */
    private void createDragImage(Bitmap bitmap, int left, int top) {
        if (mCopyRocket == null) {
            mCopyRocket = new ImageView(mContext.getApplicationContext());
        }
        mCopyRocket.setImageBitmap(bitmap);
        final DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        params.x = left - mPoint2ItemLeft + mOffset2Left;
        params.y = top - mPoint2ItemTop + mOffset2Top;
        params.customPosition = true;
        mCopyRocket.setLayoutParams(params);
        if (mCopyRocket.getParent() == null) {
            mDragLayout.addView(mCopyRocket);
        }
        mCopyRocket.setVisibility(View.INVISIBLE);
    }

    /**
     * Rounds half up: 2 dip at density 3.0 gives 6.5, then 6 px.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Paints the selected bubbles in translucent white and restores the paint's previous color
     * afterwards.
     */
    private void drawBubble(Canvas canvas) {
        int oldColor = mBubblePaint.getColor();
        mBubblePaint.setColor(0xAAFFFFFF);
        mBubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < mAnimaBubbles.size(); i++) {
            Bubble bubble = mAnimaBubbles.get(i);
            // A bubble still at (0, 0) has no started animator yet and is skipped; bubbles reused
            // from an earlier tap sit at their end and are hidden by the next check until
            // restarted.
            if (bubble.locationX == 0 && bubble.locationY == 0) {
                continue;
            }
            // A bubble within 4 px of its end on both axes is treated as arrived and disappears
            // into the rocket.
            if (Math.abs(bubble.locationX - bubble.endX) <= 4
                    && Math.abs(bubble.locationY - bubble.endY) <= 4) {
                continue;
            }
            canvas.drawCircle(bubble.locationX, bubble.locationY, bubble.radius, mBubblePaint);
        }
        mBubblePaint.setColor(oldColor);
    }

    /**
     * Each ring is centered on mClearView with its width, less the stroke width, as radius. It
     * then grows by mSpeed and has its fade recomputed, and it is dropped once it exceeds half the
     * view width. With mWidth 200, a ring of width 50 gets alpha 255 - 2.55 * 50 = 127.
     */
    private void drawInCircle(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < mRipples.size(); i++) {
            Circle circle = mRipples.get(i);
            mRipplePaint.setAlpha(circle.alpha);
            canvas.drawCircle(mClearView.getLeft() + mClearView.getWidth() / 2, mClearView.getTop() + mClearView.getHeight() / 2, circle.width - mRipplePaint.getStrokeWidth(),
                    mRipplePaint);
            if (circle.width > mWidth / 2) {
                mRipples.remove(i);
                continue;
            } else {
                if (mIsAlpha) {
                    circle.alpha = (int) (255.0 - 255.0 / (mWidth / 2.0) * circle.width);
                }
                circle.width = circle.width + mSpeed;
            }
        }
        // Adds a fresh opaque ring once the newest has spread past mDensity, keeping steady
        // spacing.
        if (mRipples.size() > 0 && mRipples.get((mRipples.size() - 1)).width > mDensity) {
            mRipples.add(new Circle(0, 255));
        }
        // Invalidating from onDraw keeps frames coming while isStartRippleAndBubble is set.
        invalidate();
        canvas.restore();
    }

    private void init(Context context) {
        // mDrawableView is inherited and gets the theme-dependent padding here and in
        // updateThemeChange.
        View view = LayoutInflater.from(context).inflate(R.layout.clear_loading_rocket, null);
        addView(view);
        mDrawableView = view;
        mClearView = view.findViewById(R.id.clear_view_rocket);
        mView = (RocketClearView) view.findViewById(R.id.rocket);
        mRocket = (ImageView) view.findViewById(R.id.rocket_logo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on tap: bubbles picked and started, drawing enabled, shake chain started,
                // clean task launched.
                if (!isCleaning) {
                    initBubble();
                    animaBubble();
                    isStartRippleAndBubble = true;
                    invalidate();
                    onClickScaleAnimation();
                    doClean();
                }
            }
        });

        mRipplePaint = new Paint();
        mRipplePaint.setColor(mColor);
        // 1 dp stroke; round caps and anti-aliasing keep thin rings smooth.
        mRipplePaint.setStrokeWidth(dip2px(mContext, 1f));
        mRipplePaint.setStyle(Paint.Style.STROKE);
        mRipplePaint.setStrokeCap(Paint.Cap.ROUND);
        mRipplePaint.setAntiAlias(true);
        mRipples = new ArrayList<>();
        // The first ring at radius 0 seeds the chain drawInCircle keeps extending.
        Circle circle = new Circle(0, 255);
        mRipples.add(circle);
        mDensity = dip2px(mContext, mDensity);
        mBubblePaint = new Paint();
        setBackgroundColor(Color.TRANSPARENT);

        // Takes the theme's folder background, else its icon background; an icon gets 9 dp
        // padding, none gets a transparent color and 3 dp. The cast to BitmapDrawable throws for
        // other drawable types.
        LauncherThemeUtil util = LauncherAppState.getInstance(mContext).getIconCache().getThemeUtil();
        BitmapDrawable icon = (BitmapDrawable) util.getFolderIconBackground(mContext);
        if (icon == null) {
            icon = (BitmapDrawable) util.getIconBackgroundDrawable(null);
        }
        int padding = 3;
        if (icon != null) {
            Bitmap bitmap = LauncherIcons.createBadgedIconBitmap(icon, android.os.Process.myUserHandle(), mContext, 23);
            mWidgetTitleView.setIcon(bitmap);
            padding = 9;
        } else {
            mWidgetTitleView.setIcon(new ColorDrawable(0x00000));
        }

        int paddingPX = Utilities.pxFromDp(padding, getResources().getDisplayMetrics());
        mDrawableView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
    }

    /**
     * Builds the grid once from the measured size, so layout must have run; later taps only
     * reshuffle.
     */
    private void initBubble() {
        if (mBubbles.size() == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A 20-by-20 grid whose inner points 1..19 are used; width 400 gives x from 20 to 380
            // in steps of 20.
            int cellWidth = width / 20;
            int cellHeight = height / 20;
            Rect hitRect = new Rect();
            mView.getHitRect(hitRect);

            int[] hitRectCenter = new int[2];
            Utilities.mapCoordInSelfToDescendant(mView, this, hitRectCenter);
            // Shifts the rocket's hit rect by the pair written by
            // Utilities.mapCoordInSelfToDescendant before the containment test and centering.
            hitRect.offset(-hitRectCenter[0], -hitRectCenter[1]);

            // grid of bubbles outside the rocket area, all heading to its center
            for (int i = 1; i < 20; i++) {
                for (int j = 1; j < 20; j++) {
                    Bubble bubble = new Bubble(i * cellWidth, j * cellHeight, hitRect.centerX(), hitRect.centerY(), 8.0f);
                    // Points inside the rocket area are left out; the end point set here equals
                    // the one passed to the constructor.
                    if (!hitRect.contains((int) bubble.startX, (int) bubble.startY)) {
                        bubble.endX = hitRect.centerX();
                        bubble.endY = hitRect.centerY();
                        mBubbles.add(bubble);
                    }
                }
            }
        }
        mAnimaBubbles.clear();
        Collections.shuffle(mBubbles);
        // Takes up to 17 random bubbles, fewer if the grid left fewer outside the rocket.
        for (int i = 0; i < 17; i++) {
            if (i < mBubbles.size()) {
                mAnimaBubbles.add(mBubbles.get(i));
            }
        }
    }

    /**
     * Starts the wave and fills progress, then shakes the rocket through 0, -3, 0, 3, 0 px in 500
     * ms, repeated 6 more times (3500 ms in all); the set's end calls dropAnimation.
     */
    private void onClickScaleAnimation() {

        mView.startWaveAnim();
        mView.setProgressWithAnim(1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mRocket, "translationX", 0.0f, -3.0f, 0.0f, 3.0f, 0);
        translateAnimator.setRepeatCount(6);
        translateAnimator.setDuration(500);
        animatorSet.play(translateAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dropAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Final step: hides the copy, restores the rocket, sets progress back to 0.5, stops the wave
     * and clears both static flags, so taps are accepted again only from here.
     */
    private void removeCopyIV() {
        if (mCopyRocket != null && mCopyRocket.getParent() != null) {
            mCopyRocket.setVisibility(View.GONE);
        }
        mRocket.setVisibility(View.VISIBLE);
        mView.setProgressWithAnim(0.5f);
        mView.stopWaveAnim();
        isCleaning = false;
        isStartRippleAndBubble = false;
        invalidate();

        Intent sweepFlag = new Intent();
        // A positive offset means used memory fell since the stored reading; usedAngle then takes
        // the new value.
        float angle = getUsedMemoryAngle();
        sweepFlag.putExtra("sweepAngle", angle);
        float offset = usedAngle - angle;
        usedAngle = angle;
        // released memory in MB
        int delM = (int) ((offset / 360) * totalmemory) >> 20;
        // Nothing freed, or an amount rounding to 0, selects the nothing-to-release text.
        String havereleaseText = offset > 0 && delM > 0
                ? getContext().getString(R.string.cleaner_widget_toast_have_release, delM)
                : getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
        PopupAdDialog.show(mContext, havereleaseText, usedAngle);
    }

    /**
     * Records the touch point and offsets createDragImage needs; every event still goes through
     * normal dispatch so the click listener fires.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) event.getX();
            mDownY = (int) event.getY();
            // The rocket's parent is cast to FrameLayout and its offset subtracted too, giving the
            // position relative to the rocket itself.
            mPoint2ItemTop = mDownY - mRocket.getTop() - ((FrameLayout) mRocket.getParent()).getTop();
            mPoint2ItemLeft = mDownX - mRocket.getLeft() - ((FrameLayout) mRocket.getParent()).getLeft();
            mOffset2Left = (int) (event.getRawX() - mDownX);
            mOffset2Top = (int) (event.getRawY() - mDownY);
        }
        return super.dispatchTouchEvent(event);
    }

    protected void doClean() {
        // The pool executor runs the task alongside other AsyncTasks instead of behind them on the
        // serial executor.
        new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Snapshots the rocket via its drawing cache, copies the bitmap so it outlives
     * destroyDrawingCache, swaps the rocket for the copy and drops it 100 px in 100 ms before
     * riseAnimation.
     */
    public void dropAnimation() {
        mRocket.setDrawingCacheEnabled(true);
        mCopyBitmap = Bitmap.createBitmap(mRocket.getDrawingCache());
        mRocket.destroyDrawingCache();
        createDragImage(mCopyBitmap, mDownX, mDownY);
        mRocket.setVisibility(GONE);
        mCopyRocket.setVisibility(VISIBLE);
        mCopyRocket.setAlpha(1.0F);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 100);
        anim.setDuration(100);
        anim.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                riseAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mCopyRocket.startAnimation(anim);
    }

    /**
     * Used memory as a share of 360 degrees; total 4000 with 1000 available gives 3000 / 4000 *
     * 360 = 270.
     */
    public float getUsedMemoryAngle() {
        totalmemory = ProcessUtil.getTotalMemorytoLong();
        long availMemory = ProcessUtil.getAvailMemorytoLong(getContext());
        float usedMemory = totalmemory - availMemory;
        // used memory as an angle of a full circle
        return (usedMemory / totalmemory) * 360.0f;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.boost);
    }

    @Override
    protected void onAttachedToWindow() {
        // Gives usedAngle a value before any clean.
        updateData();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // The receiver may already be unregistered by onWindowVisibilityChanged; the resulting
            // exception is swallowed.
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bubbles are painted first, so rings appear on top.
        if (isStartRippleAndBubble) {
            drawBubble(canvas);
            drawInCircle(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * On becoming visible, posts updateData 1000 ms later unless one was posted within 5000 ms,
     * and registers the receiver; when hidden, removes the pending update and unregisters.
     * Failures are swallowed.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            long curTime = System.currentTimeMillis();
            if (curTime - mUpdateTime > mUpdateInterval) {
                if (mHandler != null && mUpdateRunnable != null) {
                    mHandler.postDelayed(mUpdateRunnable, mUpdateDelay);
                }
                mUpdateTime = curTime;
            }
            try {
                IntentFilter intentFilter = new IntentFilter(ACTION_KK_BOOST_CLEAR_ROCKET_UPDATA);
                mContext.registerReceiver(mReceiver, intentFilter);
            } catch (Exception e) {
            }
        } else {
            if (mHandler != null && mUpdateRunnable != null) {
                mHandler.removeCallbacks(mUpdateRunnable);
            }
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * The drop does not keep its end position, so the rise starts at 100 px down, moves to -1000
     * px and fades out in 300 ms; its end calls removeCopyIV.
     */
    public void riseAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, (0 - 1000));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mRiseAnimationSet = new AnimationSet(true);
        mRiseAnimationSet.addAnimation(translateAnimation);
        mRiseAnimationSet.addAnimation(alphaAnimation);
        mRiseAnimationSet.setDuration(300);
        mRiseAnimationSet.setAnimationListener(new AnimationSet.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                removeCopyIV();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mCopyRocket.startAnimation(mRiseAnimationSet);
    }

    /**
     * The first two readings are discarded; getUsedMemoryAngle gives the stored angle and
     * refreshes totalmemory.
     */
    public void updateData() {
        ProcessUtil.getTotalMemorytoLong();
        ProcessUtil.getAvailMemorytoLong(mContext);
        float angleProgress = getUsedMemoryAngle();
        usedAngle = angleProgress;
    }

    /**
     * Repeats init's icon and padding choice after a theme change.
     */
    @Override
    public void updateThemeChange() {
        LauncherThemeUtil util = LauncherAppState.getInstance(mContext).getIconCache().getThemeUtil();
        BitmapDrawable icon = (BitmapDrawable) util.getFolderIconBackground(mContext);
        if (icon == null) {
            icon = (BitmapDrawable) util.getIconBackgroundDrawable(null);
        }
        int padding = 3;
        if (icon != null) {
            Bitmap bitmap = LauncherIcons.createBadgedIconBitmap(icon, android.os.Process.myUserHandle(), mContext, 23);
            mWidgetTitleView.setIcon(bitmap);
            padding = 9;
        } else {
            mWidgetTitleView.setIcon(new ColorDrawable(0x00000));
        }

        int paddingPX = Utilities.pxFromDp(padding, getResources().getDisplayMetrics());
        mDrawableView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
    }

    /**
     * One ring: width serves as its radius, alpha as paint alpha from 0 to 255.
     */
    class Circle {
        int alpha;
        float width;

        Circle(float width, int alpha) {
            this.width = width;
            this.alpha = alpha;
        }
    }

    /**
     * One bubble: grid start, rocket-center end, 8 px radius, and a location moved by its animator
     * that starts at (0, 0).
     */
    class Bubble {
        float startX;
        float startY;
        float endX;
        float endY;
        float radius;
        float locationX;
        float locationY;

        public Bubble(float startX, float startY, float endX, float endY, float radius) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.radius = radius;
        }
    }

}
