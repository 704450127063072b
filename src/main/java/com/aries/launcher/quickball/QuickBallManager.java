/*
 * Keeps one shared instance that adds and removes the quick ball's overlay windows through
 * WindowManager and keeps the ball's layout params, which are used to place the menu and the hide
 * view. A main-thread Handler runs setHomeViewAlphaHide HIDE_DELAY after the ball is shown or its
 * menu closes. Hiding makes the ball transparent and, when a hide image is set, adds an ImageView
 * whose click brings the ball back. Opening the menu stops the timer and rotates the ball's image;
 * closing it resets the rotation and starts the timer again, so the ball fades only while no menu
 * is open.
 */
package com.aries.launcher.quickball;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aries.launcher.quickball.menuitem.QuickBallMenuContainer;

/**
 * Owns the quick ball's windows: the ball (QuickBallHomeView), its menu (QuickBallMenuView) and
 * the small hide view that stands at the screen edge while the ball is tucked away. A ball left
 * alone fades out after a while; a touch brings it back.
 */
public class QuickBallManager {

    /**
     * Milliseconds, as postDelayed reads it: the ball fades three seconds after the last post.
     */
    private static final long HIDE_DELAY = 3000;

    /**
     * Only built by getInstance, which is synchronized so concurrent first calls still create a
     * single instance.
     */
    private static QuickBallManager sInstance;

    public QuickBallHomeView homeView;
    public QuickBallMenuView menuView;
    private ImageView homeHideView;
    private WindowManager.LayoutParams homeParams;
    /**
     * Stays 0 until changerHideView is called; while it is 0 no hide view is ever added.
     */
    private int hideViewRes;

    /** Turns the ball's image from the ball to the cross while the menu opens. */
    public AnimatorSet CreateMenuViewHomeO2XanimatorSet = new AnimatorSet();

    private final Handler alphaHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable object is kept so removeCallbacks can find and cancel the pending fade.
     */
    private final Runnable alphaHideRunnable = this::setHomeViewAlphaHide;

    public static synchronized QuickBallManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuickBallManager();
        }
        return sInstance;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams overlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves below
        // that.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the overlay go to the windows behind it, and the overlay never takes key
        // focus, so the app underneath keeps its keyboard input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets of the window's top-left corner from the
        // screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public boolean isWindowShowing() {
        return homeView != null;
    }

    /** Adds the ball at the right edge, half way down the screen. */
    public void createHomeView(Context context) {
        if (homeView != null) {
            return;
        }
        WindowManager wm = windowManager(context);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        homeView = new QuickBallHomeView(context);
        homeParams = overlayParams();
        homeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Puts the ball's right edge 4dp inside the screen: on a 1080px screen at density 3 with a
        // 150px ball, x is 1080 − 150 − 12 = 918.
        homeParams.x = metrics.widthPixels - homeView.getMeasuredWidth()
                - (int) (4 * metrics.density + 0.5f);
        homeParams.y = metrics.heightPixels / 2;
        homeView.setParams(homeParams);
        wm.addView(homeView, homeParams);
        postAlphaHandler();
    }

    public void removeHomeView(Context context) {
        // The timer is stopped first. If a menu was open, removeMenuView posts it again while
        // homeView is still set, and that later run returns at once because homeView is null by
        // then.
        removeAlphaHandler();
        removeMenuView(context);
        if (homeView != null) {
            windowManager(context).removeView(homeView);
            homeView = null;
        }
        removeHomeHideView(context);
    }

    /** The image the hide view shows while the ball is tucked away. */
    public void changerHideView(int drawableRes) {
        // Kept so that a hide view made later uses this image; a hide view already on screen
        // changes its image now.
        hideViewRes = drawableRes;
        if (homeHideView != null) {
            homeHideView.setImageResource(drawableRes);
        }
    }

    public void removeHomeHideView(Context context) {
        if (homeHideView != null) {
            windowManager(context).removeView(homeHideView);
            homeHideView = null;
        }
    }

    public void postAlphaHandler() {
        alphaHandler.removeCallbacks(alphaHideRunnable);
        alphaHandler.postDelayed(alphaHideRunnable, HIDE_DELAY);
    }

    public void removeAlphaHandler() {
        alphaHandler.removeCallbacks(alphaHideRunnable);
    }

    /** Tucks the ball away: it goes invisible and the hide view stands at its edge. */
    public void setHomeViewAlphaHide() {
        removeAlphaHandler();
        // No hiding happens while the menu is open; with no ball, the call only clears the timer.
        if (homeView == null || menuView != null) {
            return;
        }
        homeView.setAlpha(0f);
        if (homeHideView == null && hideViewRes != 0) {
            Context context = homeView.getContext();
            homeHideView = new ImageView(context);
            homeHideView.setImageResource(hideViewRes);
            homeHideView.setOnClickListener(v -> setHomeViewAlphaShow());
            WindowManager.LayoutParams params = overlayParams();
            // On the left the hide view sits at x 0. On the right it straddles the ball's right
            // edge by half its width: a ball at 918 that is 150 wide, with a 60px image, gives 918
            // + 150 − 30 = 1038.
            params.x = quickBallIsLeft() ? 0 : homeParams.x + homeView.getWidth()
                    - homeHideView.getDrawable().getIntrinsicWidth() / 2;
            params.y = homeParams.y;
            windowManager(context).addView(homeHideView, params);
        }
    }

    /** Brings the ball back and removes the hide view. */
    public void setHomeViewAlphaShow() {
        if (homeView == null) {
            return;
        }
        // The fade timer is not restarted here; the ball stays visible until postAlphaHandler is
        // called again.
        homeView.setAlpha(1f);
        removeHomeHideView(homeView.getContext());
    }

    public boolean quickBallIsLeft() {
        return homeView != null && homeView.quickBallIsLeft();
    }

    public Point getHomeAxis() {
        // Before a ball has been created, this returns (0, 0).
        return homeParams == null ? new Point() : new Point(homeParams.x, homeParams.y);
    }

    public int getHomeWeight() {
        return homeView == null ? 0 : homeView.getWidth();
    }

    public int getHomeHeight() {
        return homeView == null ? 0 : homeView.getHeight();
    }

    /** Opens the menu beside the ball, on the screen's inner side. */
    public void createMenuView(Context context) {
        if (menuView != null || homeView == null) {
            return;
        }
        removeAlphaHandler();
        menuView = new QuickBallMenuView(context);
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = overlayParams();
        // The menu opens toward the screen's middle: beside the ball's right edge when the ball is
        // on the left, otherwise ending at the ball's left edge.
        params.x = quickBallIsLeft() ? homeParams.x + homeView.getWidth()
                : homeParams.x - menuView.getMeasuredWidth();
        // Centres the menu on the ball vertically: a ball at y 1000 that is 150 tall, with a 400px
        // menu, puts the menu at 1000 + 75 − 200 = 875.
        params.y = homeParams.y + homeView.getHeight() / 2 - menuView.getMeasuredHeight() / 2;
        windowManager(context).addView(menuView, params);
        homeView.openMenuImage();
        ImageView image = homeView.getHomeImageView();
        if (image != null) {
            // A new set is made each time, so doReMove always cancels the rotation of the menu
            // opened last.
            CreateMenuViewHomeO2XanimatorSet = new AnimatorSet();
            CreateMenuViewHomeO2XanimatorSet.play(ObjectAnimator.ofFloat(image, View.ROTATION, 0f, 90f));
            CreateMenuViewHomeO2XanimatorSet.start();
        }
    }

    public void removeMenuView(Context context) {
        if (menuView == null) {
            return;
        }
        windowManager(context).removeView(menuView);
        menuView = null;
        if (homeView != null) {
            homeView.closeMenuImage();
            ImageView image = homeView.getHomeImageView();
            if (image != null) {
                // The rotation is set back to 0 because the opening animation may have left the
                // image at 90 degrees.
                image.setRotation(0f);
            }
            postAlphaHandler();
        }
    }

    /** Takes the menu down at once, as when the ball starts being dragged. */
    public void doReMove(Context context) {
        // Cancelled before removeMenuView, so a rotation still running cannot overwrite the reset
        // to 0 that follows.
        CreateMenuViewHomeO2XanimatorSet.cancel();
        removeMenuView(context);
    }

    /** Menu items are numbered 1 to 5, as children 0 to 4 of the menu container. */
    public void switchToSelected(int target) {
        View item = menuItem(target);
        if (item != null) {
            item.setSelected(true);
        }
    }

    public void switchToUnselected(int target) {
        View item = menuItem(target);
        if (item != null) {
            item.setSelected(false);
        }
    }

    private View menuItem(int target) {
        if (menuView == null || target < 1) {
            return null;
        }
        QuickBallMenuContainer container = menuView.getMenuContainer();
        // getChildAt returns null for an index past the last child, so a target above the item
        // count selects nothing.
        return container == null ? null : container.getChildAt(target - 1);
    }
}
