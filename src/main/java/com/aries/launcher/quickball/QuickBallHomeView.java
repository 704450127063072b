/*
 * Floating quick-ball view that lives in its own WindowManager window and turns one finger gesture
 * into a tap, a long-press drag, a slide-out menu selection or a fade request. onTouchEvent
 * records the press in screen coordinates and posts a delayed drag start. On each move it
 * classifies the finger's angle from the ball into a menu sector, while the shared
 * QuickBallManager opens, highlights and removes the menu. On release it opens the menu, snaps a
 * dragged ball to the nearest side edge, forwards the release to the menu view, or fades the ball.
 * setParams must be called before touch handling, because moves and releases read and write
 * mParams.
 */
package com.aries.launcher.quickball;

import a.a.a.a.ParticleMath;
import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;

import java.lang.reflect.Field;

public class QuickBallHomeView extends LinearLayout {

    /**
     * Cached in pixels and shared by all instances; 0 means not yet read, so getStatusBarHeight
     * retries the lookup for as long as it stays 0.
     */
    private static int statusBarHeight;
    private Handler mHandler = new Handler();

    private ImageView homeImage;

    /**
     * Offset of the press inside this view, subtracted from the screen point in updateViewPosition
     * so the same spot of the ball stays under the finger while dragged.
     */
    private float xInView;
    private float yInView;
    /**
     * Screen point of the press, with the status bar removed from y; the current point is compared
     * against it to tell taps, slides and drags apart.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    int width;
    int height;
    /**
     * Angle in degrees between the vertical and the line from a point 28dp right of and below the
     * window origin to the finger, in -90..90; positive when the finger is right of that point.
     */
    private double degree;

    private WindowManager windowManager;

    private WindowManager.LayoutParams mParams;

    /**
     * isDraging is set by startDrag and cleared on release after snapping; isMenuOpenByScroll
     * marks a menu opened by sliding, whose release must be passed on to the menu view;
     * isReadyHide marks a slide toward the edge, answered with a fade on release.
     */
    boolean isDraging = false;
    boolean isMenuOpen = false;
    boolean isMenuOpenByScroll = false;
    boolean isReadyHide = false;
    /**
     * Screen density, used to turn the fixed dp insets of the snap and clamp math in ACTION_UP
     * into pixels.
     */
    final float scale =
            LauncherApplication.getContext().getResources().getDisplayMetrics().density;

    public QuickBallHomeView(Context context) {
        super(context);
        // Screen size in pixels, read once here; its midpoint decides which side a dragged ball
        // snaps to, and the height bounds the bottom clamp.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        LayoutInflater.from(context).inflate(R.layout.quick_ball_home, this);
        View view = findViewById(R.id.small_window_layout);
        int Wh = view.getLayoutParams().width;
        int Ht = view.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the menu was removed elsewhere, the open flags are reset so that the next slide can
        // open it again.
        boolean isViewExist = QuickBallManager.getInstance().menuView != null;
        if (!isViewExist) {
            isMenuOpen = false;
            isMenuOpenByScroll = false;
        }

        //取消隐藏小球
        QuickBallManager.getInstance().removeAlphaHandler();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置透明度 恢复显示
                QuickBallManager.getInstance().setHomeViewAlphaShow();
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();

                //开始拽模式延迟判断
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startDrag();
                    }
                }, 500);

                break;
            case MotionEvent.ACTION_MOVE:
                //判断滑动
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // Example: a finger 100 px right of and 100 px below that point gives asin(100 /
                // 141.4) = 45 degrees. A finger exactly on the point gives 0/0, so the result is
                // NaN and no sector below matches.
                degree = Math.asin(
                        (xInScreen - (mParams.x + dp2px(28))) / Math.sqrt(
                                (yInScreen - (mParams.y + dp2px(28))) * (yInScreen - (mParams.y + dp2px(
                                        28)))
                                        + (xInScreen - (mParams.x + dp2px(28))) * (xInScreen - (mParams.x + dp2px(
                                        28))))) / Math.PI * 180;
                int yInt = (int) yInScreen;

                boolean isLeft = QuickBallManager.getInstance().quickBallIsLeft();
                Point mCenterAxis = QuickBallManager.getInstance().getHomeAxis();
                int halfWeith = QuickBallManager.getInstance().getHomeWeight() / 2;
                int yCenter = QuickBallManager.getInstance().getHomeAxis().y;
                int yAxis = yCenter + QuickBallManager.getInstance().getHomeHeight() / 2;

                // Mirrored for a ball on the right side, so that positive angles always point away
                // from the docked edge and one sector table serves both sides.
                if (!isLeft) {
                    degree = -degree;
                }

                // Below yAxis, angles -20..25, 25..68 and 68..90 map to 5, 4 and 3; above it they
                // map to 1, 2 and 3; -90..-15 maps to 6 on both halves, but -20..-15 is already
                // taken by the first range. The 45-degree example below the axis gives 4; -1 means
                // no sector.
                int targetTemp = -1;

                if (yInt > yAxis) {
                    if (degree >= -20 && degree < 25) {
                        targetTemp = 5;
                    } else if (degree >= 25 && degree < 68) {
                        targetTemp = 4;
                    } else if (degree >= 68 && degree <= 90) {
                        targetTemp = 3;
                    } else if (degree >= -90 && degree < -15) {
                        targetTemp = 6;
                    }
                } else {
                    if (degree >= -20 && degree < 25) {
                        targetTemp = 1;
                    } else if (degree >= 25 && degree < 68) {
                        targetTemp = 2;
                    } else if (degree >= 68 && degree <= 90) {
                        targetTemp = 3;
                    } else if (degree >= -90 && degree < -15) {
                        targetTemp = 6;
                    }
                }

                // Only a menu opened by sliding follows the finger: the old highlight is cleared,
                // the new one is set, and target remembers it for the next move.
                if (isMenuOpen && isMenuOpenByScroll) {
                    if (targetTemp != target) {
                        QuickBallManager.getInstance().switchToUnselected(target);
                        QuickBallManager.getInstance().switchToSelected(targetTemp);
                        target = targetTemp;
                    }
                }

                if (!isDraging) {
                    // Moving more than 15 px before a drag starts cancels the pending long-press
                    // drag.
                    if (Math.abs(xDownInScreen - xInScreen) > 15
                            || Math.abs(yDownInScreen - yInScreen) > 15) {
                        mHandler.removeCallbacksAndMessages(null);

                        //起始位置move
                        if (!isMenuOpen) {
                            //开始滑出
                            boolean moveToRight = false;
                            // 确定滑动方向
                            if (quickBallIsLeft()) {
                                moveToRight = xDownInScreen - xInScreen > 0;
                            } else {
                                moveToRight = xInScreen - xDownInScreen > 0;
                            }
                            if (!moveToRight) {
                                openMenu();
                                isMenuOpenByScroll = true;
                                isMenuOpen = true;
                            } else {
                                isReadyHide = true;
                            }
                        }
                    }

                    //开始拽模式
                    if (!isDraging && (Math.abs(xDownInScreen - xInScreen) > dp2px(200)
                            || Math.abs(yDownInScreen - yInScreen) > dp2px(270))) {
                        startDrag();
                        //防弹出
                        if (isMenuOpen) {
                            if (QuickBallManager.getInstance().CreateMenuViewHomeO2XanimatorSet.isRunning()) {
                                QuickBallManager.getInstance().CreateMenuViewHomeO2XanimatorSet.end();
                            }
                            closeMenuImage();
                            setScaleX(1);
                            setScaleY(1);
                            QuickBallManager.getInstance().doReMove(LauncherApplication.getContext());
                            isMenuOpen = false;
                            isMenuOpenByScroll = false;
                        }
                        updateViewPosition();
                    }
                }

                //坐标更新
                if (isDraging) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                //同上 手动结算目标
                double degree1 = Math.asin(
                        (xInScreen - (mParams.x + dp2px(28))) / Math.sqrt(
                                (yInScreen - (mParams.y + dp2px(28))) * (yInScreen - (mParams.y + dp2px(
                                        28)))
                                        + (xInScreen - (mParams.x + dp2px(28))) * (xInScreen - (mParams.x + dp2px(
                                        28))))) / Math.PI * 180;
                target = -1;
                mHandler.removeCallbacksAndMessages(null);
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // A tap means under 10 px of total movement without a drag. It opens the menu, but
                // not by scroll, so its release is not forwarded.
                if (!isDraging && Math.abs(xDownInScreen - xInScreen) < 10
                        && Math.abs(yDownInScreen - yInScreen) < 10) {
                    if (!isMenuOpen) {
                        openMenu();
                        isMenuOpen = true;
                    }
                }

                if (isDraging) {
                    updateViewPosition();
                    // Snaps to the side nearest the release point, 4dp in from the edge, then
                    // clamps y between 126dp from the top and 128dp plus the status bar from the
                    // bottom, each less half the view height. Example at density 2 with a 100 px
                    // view: the top limit is 252.5 - 50 = 202.5, truncated to 202 px.
                    Point p = new Point(width / 2, height / 2);
                    if (p.x - xInScreen > 0) {
                        mParams.x = (int) (4 * scale + 0.5f);
                        if ((mParams.y > (height - (128 * scale + 0.5f)
                                - getHeight() / 2 - getStatusBarHeight()))) {
                            mParams.y =
                                    (int) (height - (128 * scale + 0.5f) - getHeight() / 2
                                            - getStatusBarHeight());
                        }
                        if ((mParams.y < (126 * scale + 0.5f - getHeight() / 2))) {
                            mParams.y = (int) (126 * scale + 0.5f - getHeight() / 2);
                        }
                        windowManager.updateViewLayout(this, mParams);
                    } else {
                        mParams.x = width - getWidth() - (int) (4 * scale + 0.5f);
                        if ((mParams.y > (height - (128 * scale + 0.5f)
                                - getHeight() / 2 - getStatusBarHeight()))) {
                            mParams.y =
                                    (int) (height - (128 * scale + 0.5f) - getHeight() / 2
                                            - getStatusBarHeight());
                        }
                        if ((mParams.y < (126 * scale + 0.5f - getHeight() / 2))) {
                            mParams.y = (int) (126 * scale + 0.5f - getHeight() / 2);
                        }
                        windowManager.updateViewLayout(this, mParams);
                    }
                    // The fade-out timer is restarted only after a drag; the top of onTouchEvent
                    // cancels it on every event.
                    QuickBallManager.getInstance().postAlphaHandler();
                    isDraging = false;
                }

                //滑出结算动作 直接把UP传递到menu
                if (isMenuOpenByScroll) {
                    QuickBallManager manager = QuickBallManager.getInstance();
                    if (manager.menuView != null) {
                        manager.menuView.setDegree(degree1);
                        manager.menuView.onTouchEvent(event);
                    }
                    isMenuOpenByScroll = false;
                }

                if (isReadyHide) {
                    QuickBallManager.getInstance().setHomeViewAlphaHide();
                    isReadyHide = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Rounds to the nearest pixel: 28dp at density 2 gives 56.5, truncated to 56.
     */
    private int dp2px(float dp) {
        final float scale =
                LauncherApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height resource id by reflection. On any failure it prints
        // the stack trace and returns 0, which callers then subtract as no offset.
        if (statusBarHeight == 0) {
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
        return statusBarHeight;
    }

    public WindowManager.LayoutParams getmParams() {
        return mParams;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void openMenu() {
        QuickBallManager manager = QuickBallManager.getInstance();
        manager.createMenuView(LauncherApplication.getContext());
    }

    /**
     * Vibrates for 50 ms and records an analytics event before setting the flag, so the long-press
     * callback and the long-slide path give the same feedback.
     */
    private void startDrag() {
        Vibrator vibrator = (Vibrator) LauncherApplication.getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        MobclickAgent.onEvent(LauncherApplication.getContext(), "quick_ball_drag");
        isDraging = true;
    }

    /**
     * 用于更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Places the window origin so that the press point stays under the finger; x and y are
        // screen pixels with the status bar removed from y.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Sector highlighted during a slide-opened menu; -1 when none, and reset to -1 on each
     * release.
     */
    int target = -1;

    /**
     * Swaps the ball between two drawables; closeMenuImage also runs when a long slide tears down
     * the menu.
     */
    public void closeMenuImage() {
        homeImage = (ImageView) findViewById(R.id.home_image);
        homeImage.setImageResource(R.drawable.btn_home_front);
    }

    public void openMenuImage() {
        homeImage = (ImageView) findViewById(R.id.home_image);
        homeImage.setImageResource(R.drawable.btn_home_front_x);
    }

    /**
     * Returns null when the layout has no home_image view.
     */
    public ImageView getHomeImageView() {
        ImageView iv = null;
        if ((ImageView) findViewById(R.id.home_image) != null) {
            iv = (ImageView) findViewById(R.id.home_image);
        }
        return iv;
    }

    /**
     * True when the window's left edge lies left of the screen midpoint; this measures the left
     * edge of the ball, not its centre.
     */
    public boolean quickBallIsLeft() {
        Point p = new Point(width / 2, height / 2);
        if (p.x - mParams.x > 0) {
            return true;
        } else {
            return false;
        }
    }
}
