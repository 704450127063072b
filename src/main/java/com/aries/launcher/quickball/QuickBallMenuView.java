/*
 * Menu view shown beside the quick ball that turns a finger release into one menu action. The
 * release either comes from a direct touch on this view, or is forwarded by QuickBallHomeView
 * after a slide-out gesture, which first passes its angle in through setDegree. Only the forwarded
 * case picks a sector and sends the release to the matching child of the menu container. Every
 * release ends by asking QuickBallManager to remove this menu view.
 */
package com.aries.launcher.quickball;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.quickball.menuitem.QuickBallMenuContainer;

import java.lang.reflect.Field;

public class QuickBallMenuView extends LinearLayout {

    private float xInScreen;
    private float yInScreen;

    private static int statusBarHeight;

    private double degree;

    private View homeButton;
    private View menuButton;
    private View lockButton;
    private View screenshotButton;
    private View backButton;

    /**
     * Set by a DOWN delivered to this view. A release forwarded from the home view arrives without
     * one, so false here marks the slide-out case.
     */
    private boolean touchHere = false;

    public QuickBallMenuView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.quick_ball_menu, this);
    }

    /**
     * Returns null when the inflated layout has no quick_ball_menu_container.
     */
    public QuickBallMenuContainer getMenuContainer() {
        QuickBallMenuContainer mc = null;
        if (findViewById(R.id.quick_ball_menu_container) != null) {
            mc = (QuickBallMenuContainer) findViewById(R.id.quick_ball_menu_container);
        }
        return mc;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchHere = true;
                event.getX();
                event.getY();
                event.getRawX();
                event.getRawY();
                getStatusBarHeight();
                xInScreen = event.getRawX();
                // The status bar height is removed from y so that these coordinates match the home
                // view's.
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // Recreates the ball if it was removed, since the sector math below reads the
                // ball's side and position from the manager.
                boolean isHomeExist = QuickBallManager.getInstance().homeView != null;
                if (!isHomeExist) {
                    QuickBallManager.getInstance().createHomeView(getContext());
                }
                int yInt = (int) yInScreen;

                boolean isLeft = QuickBallManager.getInstance().quickBallIsLeft();
                Point mCenterAxis = QuickBallManager.getInstance().getHomeAxis();
                int halfWeith = QuickBallManager.getInstance().getHomeWeight() / 2;
                int yCenter = QuickBallManager.getInstance().getHomeAxis().y;
                int yAxis = yCenter + QuickBallManager.getInstance().getHomeHeight() / 2;

                // Mirrors the forwarded angle for a right-side ball, as the home view does. The
                // negated value is stored back in the field, so each forwarded release relies on a
                // fresh setDegree call.
                if (!isLeft) {
                    degree = -degree;
                }

                int target = -1;

                // Same sector table as the home view's move handling, so the item chosen on
                // release matches the one highlighted during the slide.
                if (yInt > yAxis) {
                    if (degree >= -20 && degree < 25) {
                        target = 5;
                    } else if (degree >= 25 && degree < 68) {
                        target = 4;
                    } else if (degree >= 68 && degree <= 90) {
                        target = 3;
                    } else if (degree >= -90 && degree < -15) { // 触碰隐藏小球
                        target = 6;
                    }
                } else {
                    if (degree >= -20 && degree < 25) {
                        target = 1;
                    } else if (degree >= 25 && degree < 68) {
                        target = 2;
                    } else if (degree >= 68 && degree <= 90) {
                        target = 3;
                    } else if (degree >= -90 && degree < -15) { // 触碰隐藏小球
                        target = 6;
                    }
                }
                // 滑出时把UP事件交给选中的菜单项
                if (!touchHere && target >= 0) {
                    QuickBallMenuContainer menu = (QuickBallMenuContainer)
                            findViewById(R.id.quick_ball_menu_container);
                    homeButton = menu.getChildAt(0);
                    menuButton = menu.getChildAt(1);
                    lockButton = menu.getChildAt(2);
                    screenshotButton = menu.getChildAt(3);
                    backButton = menu.getChildAt(4);
                    switch (target) {
                        case 1:
                            if (homeButton != null) {
                                homeButton.onTouchEvent(event);
                            }
                            break;
                        case 2:
                            if (menuButton != null) {
                                menuButton.onTouchEvent(event);
                            }
                            break;
                        case 3:
                            if (lockButton != null) {
                                lockButton.onTouchEvent(event);
                            }
                            break;
                        case 4:
                            if (screenshotButton != null) {
                                screenshotButton.onTouchEvent(event);
                            }
                            break;
                        case 5:
                            if (backButton != null) {
                                backButton.onTouchEvent(event);
                            }
                            break;
                        case 6:
                            QuickBallManager.getInstance().setHomeViewAlphaHide();
                            break;
                        default:
                            QuickBallManager.getInstance().removeMenuView(getContext());
                            break;
                    }
                }
                // Runs on every release, whether or not an item was hit, so the menu closes in
                // every case.
                QuickBallManager.getInstance().removeMenuView(getContext());
                touchHere = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the flag and leaves the menu open.
                touchHere = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Takes the angle in degrees, -90..90, that the home view computed from its last move
     * position.
     */
    public void setDegree(double degree) {
        this.degree = degree;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */

    private int getStatusBarHeight() {
        // Same cached reflective lookup as in the home view, with its own static cache; 0 after a
        // failure means the next call tries again.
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

}
