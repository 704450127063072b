/*
 * Turns a leftward drag that starts on this right-edge view into a back action, and draws a curved
 * drag effect during the gesture. ACTION_DOWN asks FullScreenManager to create the effect view and
 * fixes the curve's vertical anchor. ACTION_MOVE updates flags from the horizontal distance
 * travelled. ACTION_UP or ACTION_CANCEL removes the effect view. After each event, start and
 * current points anchored at the right screen edge are rebuilt and passed to the effect view for
 * redraw. A release past the threshold posts an EventBus message when the accessibility service is
 * on, and otherwise opens a helper to enable it.
 */
package com.aries.launcher.fullscreendisplay.View;

import com.umeng.analytics.MobclickAgent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.fullscreendisplay.FullScreenManager;
import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;
import android.widget.Toast;

import java.lang.reflect.Field;

public class FullScreenDragViewRight extends FrameLayout {

    private String TAG = FullScreenDragViewRight.class.getSimpleName();

    private float xDownInScreen;
    private float xInScreen;

    /**
     * Screen size in pixels, read once in initView; width places the curve's start point on the
     * right edge.
     */
    int width;
    int height;

    /**
     * Curve's vertical span, 27% of the screen height; half of it is subtracted from the touch Y,
     * so on a 2340 px screen (631) a touch at y 1200 gives mStartY 885.
     */
    private int mDistance;

    private int statusBarHeight;

    private WindowManager windowManager;

    private PointF mStartPoint;
    private PointF mCurPoint;

    private float mStartY;
    private float mCurY;
    private float mCurX;

    private Handler mHandler = new Handler();

    /**
     * True while the finger is more than 10 dp left of its down point; ACTION_UP reads it to
     * decide whether the back action fires.
     */
    private boolean mPrepareDisplay = false;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so only the first down of a gesture
     * fixes the curve's anchor.
     */
    private boolean mTouch = false;

    private boolean mMaxDistance;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FullScreenManager.getInstance().createFullScreenDragViewEffectView(LauncherApplication.getContext());
                // The anchor Y is fixed here and the current Y is never changed on move, so the
                // curve's tip stays at the height where the finger went down.
                if (!mTouch) {
                    if (FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null) {
                        FullScreenManager.getInstance().getFullScreenDragViewEffectView().updateStartAndCur(event.getRawY() - mDistance / 2, event.getRawY());
                    }
                    mStartY = event.getRawY() - mDistance / 2;
                    mCurY = event.getRawY();
                }
                mTouch = true;
                mPrepareDisplay = false;
                mMaxDistance = false;
                // 手指按下时记录必要数据
                xDownInScreen = event.getRawX();
                getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                getStatusBarHeight();

                // Measured as down minus current x, so the distance is positive for leftward
                // movement; moving back within 10 dp clears the flag again.
                if (xDownInScreen - xInScreen > dp2px(10f)) {
                    mPrepareDisplay = true;
                }

                if (xDownInScreen - xInScreen <= dp2px(10f)) {
                    mPrepareDisplay = false;
                }

                if (xInScreen - xDownInScreen > dp2px(50f)) {
                    mMaxDistance = true;
                }

                if (xInScreen - xDownInScreen <= dp2px(50f)) {
                    mMaxDistance = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removing the effect view first means the curve disappears whether or not the
                // back action then fires.
                FullScreenManager.getInstance().removeFullScreenDragViewEffectView(LauncherApplication.getContext(), 1);
                mTouch = false;
                if (mPrepareDisplay) {
                    MobclickAgent.onEvent(LauncherApplication.getContext(), "full_screen_display_right_back");

                    if (QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext())) {
                        // Posting through the Handler sends the EventBus message on a later pass
                        // of this thread's message loop, outside touch dispatch.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(1);
                            }
                        });
                    } else {
                        Toast.makeText(LauncherApplication.getContext(), R.string.need_accessibility_support, Toast.LENGTH_LONG).show();
                        // 如果没有无障碍权限，跳转开启无障碍服务
                        Intent intent = new Intent(LauncherApplication.getContext(), QuickBallAccessibilityServiceOpenHelper.class);
                        intent.putExtra("action", "action_start_accessibility_setting");
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LauncherApplication.getContext().startActivity(intent);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                FullScreenManager.getInstance().removeFullScreenDragViewEffectView(LauncherApplication.getContext(), 1);
                mTouch = false;
                break;
            default:
                break;
        }
        // Runs after every event, including up and cancel; the start point sits at the right
        // screen edge.
        mStartPoint.set(width, mStartY);
        // Keeps the tip no more than 50 dp inside the right edge. With width 1080 at density 3.0
        // the limit is 930, so a finger at x 800 draws at 930 and one at x 1000 draws at 1000.
        mCurX = event.getRawX() < (width - dp2px(50f)) ? (width - dp2px(50f)) : event.getRawX();
        mCurPoint.set(mCurX, mCurY);
        // 更新贝塞尔滚动数据
        if (FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null) {
            if (!mMaxDistance) {
                FullScreenDragEffectView fullScreenDragViewEffectView = FullScreenManager.getInstance().getFullScreenDragViewEffectView();
                // The effect view holds these same PointF objects, so later set calls here change
                // the points it draws.
                fullScreenDragViewEffectView.mStartPoint = mStartPoint;
                fullScreenDragViewEffectView.mCurPoint = mCurPoint;
                fullScreenDragViewEffectView.postInvalidate();
            }
        }
        // Consuming every event, including the down, keeps MOVE and UP events arriving at this
        // view.
        return true;
    }

    public FullScreenDragViewRight(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public FullScreenDragViewRight(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FullScreenDragViewRight(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 50 dp at density 2.625 is
     * 131.25, which becomes 131.
     */
    private int dp2px(float dpVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, LauncherApplication.getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 通过反射获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Stays 0 until a lookup succeeds, so a failing lookup is repeated on every call.
        if (statusBarHeight == 0) {
            try {
                // Reads the framework's status_bar_height resource id by reflection, then resolves
                // it to a pixel size through this view's resources.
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

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        LayoutInflater.from(context).inflate(R.layout.full_screen_display_left, this);

        mStartPoint = new PointF();
        mCurPoint = new PointF();
        mDistance = (int) (height * 0.27d);
    }
}
