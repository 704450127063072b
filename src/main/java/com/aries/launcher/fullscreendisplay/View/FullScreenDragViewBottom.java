/*
 * Handles touches on the bottom-edge strip of the full-screen gesture bar. A press creates the
 * drag effect overlay in bottom mode, and each move feeds the raw finger position to it and tracks
 * how far the finger has risen since the press. Releasing after more than 60 dp of rise triggers
 * the home action. Staying more than 120 dp up for 500 ms triggers the recent action instead,
 * which vibrates, logs an analytics event and posts on EventBus, or opens the accessibility helper
 * when the service is off. Release or cancel clears pending runnables, removes the overlay and
 * resets the gesture flags.
 */
package com.aries.launcher.fullscreendisplay.View;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.fullscreendisplay.FullScreenManager;
import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;

import java.lang.reflect.Field;

public class FullScreenDragViewBottom extends FrameLayout {

    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private float yInDifferent;
    int width ;
    private WindowManager windowManager;
    private int statusBarHeight;
    private Handler mHandler = new Handler();
    private boolean isUp = true;
    /**
     * True from a press until release or cancel; a second ACTION_DOWN while it is true does not
     * reset the overlay's mode or touch point.
     */
    boolean mTouch;
    /**
     * Set once the recent action has run; it blocks a repeat of that action and the home action on
     * release within the same gesture.
     */
    private boolean mIsOpenRecent = false;

    /**
     * True while the finger is more than 60 dp above the press point; read on release to decide
     * whether home runs.
     */
    private boolean mDoAction = false;

    public FullScreenDragViewBottom(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;

        LayoutInflater.from(context).inflate(R.layout.full_screen_display_bottom, this);
    }

    public FullScreenDragViewBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenDragViewBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dp2px(float dp){
        final float scale = LauncherApplication.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 120 dp at density 3 is 360 px, so the thresholds below are
        // 180 and 360 px.
        return (int) (dp * scale + 0.5f);
    }

    Runnable mRecentRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                // Several delayed copies of this runnable can be queued during one drag, and this
                // check lets only the first one act.
                if (!mIsOpenRecent) {
                    Vibrator vibrator = ((Vibrator)LauncherApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator.vibrate(50);

                    MobclickAgent.onEvent(LauncherApplication.getContext(),"full_screen_display_menu");

                    // Without the accessibility service the user gets a toast and the helper
                    // activity; FLAG_ACTIVITY_NEW_TASK is required because the start comes from
                    // the application context, not an activity.
                    if (QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(3);
                            }
                        });
                    } else {
                        Toast.makeText(LauncherApplication.getContext(), R.string.need_accessibility_support, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LauncherApplication.getContext(), QuickBallAccessibilityServiceOpenHelper.class);
                        intent.putExtra("action", "action_start_accessibility_setting");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LauncherApplication.getContext().startActivity(intent);
                    }
                    // Set on both branches, so a missing service still counts as handled and
                    // release will not also trigger home.
                    mIsOpenRecent = true;
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action){
            case MotionEvent.ACTION_DOWN:

                // Creating the overlay first lets the lookup below find it.
                FullScreenManager.getInstance().createFullScreenDragViewEffectView(LauncherApplication.getContext());

                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                // Only a fresh gesture switches the overlay to bottom mode (type 2) and seeds its
                // touch point with the press position.
                if(!mTouch){
                    if(FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null){
                        FullScreenManager.getInstance().getFullScreenDragViewEffectView().type = 2;
                        FullScreenManager.getInstance().getFullScreenDragViewEffectView().updateTouchPoint(xDownInScreen,yDownInScreen);
                    }
                }

                mTouch = true;

                break;
            case MotionEvent.ACTION_MOVE:
                float fDragDistanceX = event.getRawX();
                // Measured against the previous move's y, so it is a per-event change rather than
                // distance from the press.
                float fDragDistanceY = event.getRawY() - yInScreen;

                // Status bar height is looked up by reflection once and cached; a failed lookup
                // leaves 0 and is retried on the next move.
                if(statusBarHeight==0){
                    try {
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Object o = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int x = (Integer) field.get(o);
                        statusBarHeight = getResources().getDimensionPixelSize(x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                yInDifferent = fDragDistanceY - statusBarHeight;

                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // With a 72 px status bar, isUp is true for any per-event change below 22 px,
                // because the height is subtracted before comparing with -50.
                isUp = yInDifferent < -50 ? true : false;

                // The two checks split at 60 dp: at density 3, a rise of 181 px from the press
                // sets mDoAction, and 180 or less clears it.
                if((yDownInScreen - yInScreen) > (float)dp2px(120) /2){
                    mDoAction = true;
                }

                if((yDownInScreen - yInScreen) <= (float)dp2px(120) /2){
                    mDoAction = false;
                }

                // Each move beyond 120 dp queues another delayed run, and any move back below
                // removes them all, so the recent action fires 500 ms after the first crossing
                // unless the finger drops back first.
                if((yDownInScreen - yInScreen) > (float)dp2px(120)){
                    // recent
                    mHandler.postDelayed(mRecentRunnable,500);
                    if(FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null){
                        FullScreenManager.getInstance().getFullScreenDragViewEffectView().mRecentAction = true;
                    }

                }else {
                    mHandler.removeCallbacks(mRecentRunnable);
                    if(FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null){
                        FullScreenManager.getInstance().getFullScreenDragViewEffectView().mRecentAction = false;
                    }

                }

                if(FullScreenManager.getInstance().getFullScreenDragViewEffectView() != null){
                    FullScreenManager.getInstance().getFullScreenDragViewEffectView().updateTouchPoint(xInScreen,yInScreen);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Drops any pending recent runnable, so a quick release never triggers it late.
                mHandler.removeCallbacksAndMessages(null);

                if(mDoAction){
                    // Home is skipped when the recent action already ran in this gesture.
                    if(!mIsOpenRecent){
                        MobclickAgent.onEvent(LauncherApplication.getContext(),"full_screen_display_home");
                        if (QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext())) {
                            //通知启动Home
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(2);
                                }
                            });

                        } else {
                            Toast.makeText(LauncherApplication.getContext(), R.string.need_accessibility_support, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(LauncherApplication.getContext(), QuickBallAccessibilityServiceOpenHelper.class);
                            intent.putExtra("action", "action_start_accessibility_setting");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LauncherApplication.getContext().startActivity(intent);
                        }
                    }
                }
                // The overlay is removed on every release, with 2 as the type argument, whether or
                // not an action ran.
                FullScreenManager.getInstance().removeFullScreenDragViewEffectView(LauncherApplication.getContext(),2);
                mTouch = false;
                mIsOpenRecent = false;
                mDoAction = false;

                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacksAndMessages(null);
                // Cancel resets everything as a release does but never triggers home.
                FullScreenManager.getInstance().removeFullScreenDragViewEffectView(LauncherApplication.getContext(),2);
                mTouch = false;
                mIsOpenRecent = false;
                mDoAction = false;
                break;
        }


        // Consuming every event keeps the later moves and the release coming to this view.
        return true;
    }
}
