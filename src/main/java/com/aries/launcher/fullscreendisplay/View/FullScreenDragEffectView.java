/*
 * Draws the translucent shape shown while a gesture drags from a screen edge. For type 0 or 1 it
 * draws a bulge from a side edge, shaped by mStartY, mCurY and mCurPoint, plus a small chevron.
 * Any other type draws a bulge rising from the bottom that follows mTouchX and mTouchY, with a
 * home or recent icon chosen by mRecentAction. Callers feed positions through updateStartAndCur,
 * updateTouchPoint or the public fields, and back() animates the bulge away before calling an
 * OnBackListener. Lifting a finger on this view asks the manager to remove it at once.
 */
package com.aries.launcher.fullscreendisplay.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.fullscreendisplay.FullScreenManager;

import java.lang.reflect.Field;

public class FullScreenDragEffectView extends FrameLayout {

    private WindowManager windowManager;
    /**
     * Width and height start as the display size and are replaced by the view's own size in
     * onSizeChanged.
     */
    int width ;
    int height ;
    public PointF mStartPoint ;
    public float mStartY ;
    public PointF mCurPoint ;
    public float mCurY ;
    public Paint mPaint ;
    public Paint mLinePaint ;
    public Path mPath ;
    public Path mLinePath ;
    /**
     * Width of the bottom bulge, set to 27% of the view height in onSizeChanged; it is 0 until the
     * first layout.
     */
    private int mBottomWidth ;
    private int mBottomHeight ;
    private int mDrawableWidth ;
    private Drawable mHomeDrawable ;
    private Drawable mRecentDrawable ;
    /**
     * Set by the bottom drag view once the drag passes its upper threshold; picks the recent icon
     * over the home icon and is cleared when a back() animation ends.
     */
    public boolean mRecentAction ;
    private int[] mLocation = new int[2];
    private Handler mHandler = new Handler();
    /**
     * Cached in pixels; 0 means the value has not been looked up yet or the lookup failed, so a
     * failed lookup is retried on every call.
     */
    private int statusBarHeight;

    private OnBackListener mOnBackListener ;

    public ValueAnimator animator = null;

    public FullScreenDragEffectView(@NonNull Context context) {
        super(context);
        initView(context);
        initDraw();
    }

    public FullScreenDragEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initDraw();
    }

    public FullScreenDragEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initDraw();
    }

    private int dp2px(float dp){
        final float scale = LauncherApplication.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5 = 39 px.
        return (int) (dp * scale + 0.5f);
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height resource id by reflection and
                // converts it with this view's resources; any failure is printed and leaves the
                // cache at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void initDraw(){
        mStartPoint = new PointF();
        mCurPoint = new PointF();

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        // 217 of 255 makes the shape about 85% opaque.
        mPaint.setAlpha(217);
        mPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(5.0f);
        mLinePaint.setAntiAlias(true);

        mPath = new Path();
        mLinePath = new Path();

        mHomeDrawable = getContext().getResources().getDrawable(R.drawable.fullscreen_action_home);
        mRecentDrawable = getContext().getResources().getDrawable(R.drawable.fullscreen_action_recent);

        mDrawableWidth = dp2px(14);
        // Bounds stay at the origin; dispatchDraw translates the canvas instead to place the icon.
        mHomeDrawable.setBounds(0,0,mDrawableWidth,mDrawableWidth);
        mRecentDrawable.setBounds(0,0,mDrawableWidth,mDrawableWidth);

        mBottomHeight = dp2px(50);
    }

    private void initView(Context context){
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;

        LayoutInflater.from(context).inflate(R.layout.full_screen_drag_effect, this);
    }

    public void updateStartAndCur(float y, float y1) {
        // Converts raw screen y to view coordinates by subtracting the status bar height.
        mStartY = y - getStatusBarHeight();
        mCurY = y1 - getStatusBarHeight();
    }

    float mTouchY ;
    float mTouchX ;
    /**
     * Set directly by callers: 0 or 1 selects the side-edge shape, and any other value selects the
     * bottom shape.
     */
    public int type = 0;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Everything below is drawn into an offscreen layer composited with mPaint and popped by
        // the restore at the end of the method.
        canvas.saveLayer(new RectF(0,0,getWidth(),getHeight()), mPaint,Canvas.ALL_SAVE_FLAG);

        if(type == 0 || type == 1){
            mPath.reset();

            mPath.moveTo(mStartPoint.x,mStartY);
            // The curve runs from the start point, bends toward the finger and ends 27% of the
            // height lower, so the bulge keeps a fixed length; with a height of 2000 it spans 540
            // px.
            mPath.quadTo(mCurPoint.x,mCurY,mStartPoint.x,mStartY+(float)(height * 0.27));

            mPath.close();

            mLinePath.reset();
            // On the left half the chevron sits 35 dp left of the finger and points left; on the
            // right half it is mirrored 35 dp to the right and points right.
            if(mCurPoint.x < (float) width/2){
                mLinePath.moveTo(mCurPoint.x - dp2px(35),mCurY - dp2px(5));
                mLinePath.rLineTo(-dp2px(5),dp2px(5));
                mLinePath.rLineTo(dp2px(5),dp2px(5));
            }else {
                mLinePath.moveTo(mCurPoint.x + dp2px(35),mCurY - dp2px(5));
                mLinePath.rLineTo(dp2px(5),dp2px(5));
                mLinePath.rLineTo(-dp2px(5),dp2px(5));
            }

            canvas.drawPath(mPath,mPaint);
            canvas.drawPath(mLinePath,mLinePaint);
        }else {
            mPath.reset();
            // The control point never rises more than mBottomHeight (50 dp) above the bottom, so
            // the bump is capped; with height 2000 and density 2.75 (138 px), the control y never
            // goes above 1862.
            float mHeight = Math.max(height - mBottomHeight,mTouchY);
            // Clamps the centre so the whole bulge stays on screen: with width 1080 and
            // mBottomWidth 540, the centre stays between 270 and 810.
            float mTouchXTemp = Math.max((float) mBottomWidth/2,Math.min(width - (float)mBottomWidth/2,mTouchX));
            mPath.moveTo(mTouchXTemp - (float)mBottomWidth/2,getHeight());
            mPath.quadTo(mTouchXTemp,mHeight,mTouchXTemp + (float)mBottomWidth/2,getHeight());

            mPath.close();

            canvas.drawPath(mPath,mPaint);

            // The icon is drawn only once the finger is more than one icon width above the bottom.
            if(height - mTouchY > mDrawableWidth){
                // Takes the lower of two positions: 1.2 icon widths above the bottom, or half an
                // icon below the finger-to-bottom midpoint. With height 2000 and icon 39, touchY
                // 1400 gives a top of 1953.2 and touchY 1900 gives 1969.5.
                float mDrawableTop = Math.max(height - mDrawableWidth * 1.2f, (float)height/2 + mTouchY/2 + (float)mDrawableWidth/2);
                float mDrawableLeft = Math.max((float)mBottomWidth/2,Math.min(width - (float)mBottomWidth/2,mTouchX)) - (float)mDrawableWidth/2;
                // This translation is undone by the restore at the end of the method.
                canvas.translate(mDrawableLeft,mDrawableTop);
                (mRecentAction? mRecentDrawable : mHomeDrawable).draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Type 1 slides the side bulge's tip to the right edge, type 2 drops the bottom bulge to the
     * bottom, and any other value slides the tip to x 0; each animation lasts 200 ms.
     */
    public void back(int type, OnBackListener onBackListener) {
        if(type != 1 && type != 2){
            animator = ValueAnimator.ofFloat(mCurPoint.x,0);
            animator.addUpdateListener(animation -> {
                mCurPoint.x = (float) animation.getAnimatedValue();
                postInvalidate();
            });
        }else if(type == 1){
            animator = ValueAnimator.ofFloat(mCurPoint.x,width);
            animator.addUpdateListener(animation -> {
                mCurPoint.x = (float) animation.getAnimatedValue();
                postInvalidate();
            });
        }else {
            animator = ValueAnimator.ofFloat(mTouchY,height);
            animator.addUpdateListener(animation -> {
                mTouchY = (float) animation.getAnimatedValue();
                postInvalidate();
            });
        }

        mOnBackListener = onBackListener;
        animator.setDuration(200);
        animator.setRepeatCount(0);
        // After 400 ms, a still-running animation is ended, which fires onAnimationEnd; otherwise
        // the listener is called directly.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHandler.postDelayed(() -> {
                    if(animation.isStarted()){
                        animation.end();
                    }else if(mOnBackListener != null){
                        mOnBackListener.onFinish();
                    }
                },400);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(mOnBackListener != null){
                    mOnBackListener.onFinish();
                    // Clearing the handler removes the pending 400 ms fallback, so onFinish is not
                    // called a second time for this run.
                    mHandler.removeCallbacksAndMessages(null);
                }
                mRecentAction = false;
            }
        });
        animator.start();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        mBottomWidth = (int) (h * 0.27f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if(action == MotionEvent.ACTION_UP){
            // A finger lifted on this view removes it immediately, without the back() animation;
            // returning true consumes every event.
            FullScreenManager.getInstance().removeFullScreenDragViewEffectViewImmediately(LauncherApplication.getContext());
        }
        return true;
    }

    public void updateTouchPoint(float xInScreen, float yInScreen) {
        mTouchX = xInScreen;

        getLocationOnScreen(mLocation);
        // A window location of (0,0) is taken to mean the window covers the status bar, so raw y
        // needs no offset.
        boolean mFullScreen = (mLocation[0] == 0 && mLocation[1] == 0);
        // Clamped to at least 70% of the height, so the bottom bulge stays in the lowest 30%: with
        // height 2000, a touch at y 900 is stored as 1400.
        mTouchY = Math.max(yInScreen - (mFullScreen ? 0 :getStatusBarHeight()),height * 0.7f);

        postInvalidate();
    }

    /**
     * Called once a back() animation finishes, either from onAnimationEnd or from the 400 ms
     * fallback.
     */
    public interface OnBackListener{
        void onFinish();
    }
}
