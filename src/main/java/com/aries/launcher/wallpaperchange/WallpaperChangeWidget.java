/*
 * A workspace widget with a wallpaper icon that, when tapped or told by broadcast, asks the
 * Launcher to load and change the wallpaper while it plays a spinning-icon animation. init
 * inflates the layout, routes icon clicks to onClick and builds a receiver that onAttachedToWindow
 * registers and onDetachedFromWindow unregisters. onClick plays an intro set followed by an
 * endless spin and posts a 10-second timeout. Clearing isAnimate, from a WALLPAPER_CHANGED or
 * network-failure broadcast or from the timeout, lets the spin's next repeat call stopAnimation,
 * whose end clears hasClickAndRunning so another tap can start a new cycle.
 */
package com.aries.launcher.wallpaperchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.Utilities;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.views.AnimatorUpdateDispatcher;
import com.aries.launcher.widget.custom.ShortcutStyleWidgetView;

public class WallpaperChangeWidget extends ShortcutStyleWidgetView implements View.OnClickListener {
    /**
     * Holds the intro set followed by the endless spin; a fresh one is built on each accepted
     * click.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Built in init and registered only while the widget is attached to a window.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * The same Launcher as mLauncher, assigned in init and used for theme and icon lookups.
     */
    private Launcher mContext;
    /**
     * Overlay icon that fades in and spins while a change runs; its per-frame rotation comes from
     * AnimatorUpdateDispatcher kind 1 calling updateIconRotation.
     */
    private ImageView mIconAnimaView;
    private FrameLayout mIconSize;
    /**
     * Resting icon; it turns during the intro, is hidden when the intro ends and is shown again by
     * stopAnimation.
     */
    private ImageView mIconView;
    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that builds
     * the view; it only carries the 10-second timeout.
     */
    final Handler handler;
    /**
     * True from an accepted click until stopAnimation's fade-out ends, so taps are ignored for the
     * whole cycle, including the fade-out.
     */
    private boolean hasClickAndRunning = false;
    /**
     * True while the spin should keep going; clearing it is the only way the endless spin is
     * brought to an end.
     */
    private boolean isAnimate = false;

    /**
     * The spin animator's value runs from 0 to 360, so the overlay turns one full circle per 750
     * ms cycle.
     */
    public static void updateIconRotation(WallpaperChangeWidget wallpaperChangeWidget, ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        wallpaperChangeWidget.mIconAnimaView.setRotation(floatValue);
    }

    /**
     * These static accessors let the anonymous listeners, the timeout and AnimatorUpdateDispatcher
     * reach this instance's private state.
     */
    public static boolean isAnimating(WallpaperChangeWidget wallpaperChangeWidget) {
        return wallpaperChangeWidget.isAnimate;
    }

    public static ImageView getIconAnimaView(WallpaperChangeWidget wallpaperChangeWidget) {
        return wallpaperChangeWidget.mIconAnimaView;
    }

    public static ImageView getIconView(WallpaperChangeWidget wallpaperChangeWidget) {
        return wallpaperChangeWidget.mIconView;
    }

    public static void resetClickRunning(WallpaperChangeWidget wallpaperChangeWidget) {
        wallpaperChangeWidget.hasClickAndRunning = false;
    }

    public static void resetAnimating(WallpaperChangeWidget wallpaperChangeWidget) {
        wallpaperChangeWidget.isAnimate = false;
    }

    /**
     * Called from the constructor once handler exists; mDrawableView must point at the icon frame
     * before the padding code below pads it.
     */
    @Override
    public final void init() {
        super.init();
        this.mContext = this.mLauncher;
        LayoutInflater.from(this.mLauncher).inflate(R.layout.widget_wallpaper_change, this);
        this.mIconSize = (FrameLayout) findViewById(R.id.wallpaper_icon_layout);
        this.mIconView = (ImageView) findViewById(R.id.wallpaper_icon_bg);
        this.mIconAnimaView = (ImageView) findViewById(R.id.wallpaper_icon_rotate_bg);
        this.mIconSize.setOnClickListener(this);
        this.mDrawableView = this.mIconSize;
        super.updateAppWidgetSize(null, 0, 0, 0, 0);
        LauncherThemeUtil themeUtil = LauncherAppState.getInstance(this.mContext).getIconCache().getThemeUtil();
        // The folder icon background is preferred and the generic icon background is the fallback;
        // with neither, a transparent title icon and zero padding are used.
        BitmapDrawable folderIconBackground = (BitmapDrawable) themeUtil.getFolderIconBackground(this.mContext);
        if (folderIconBackground == null) {
            folderIconBackground = (BitmapDrawable) themeUtil.getIconBackgroundDrawable(null);
        }
        if (folderIconBackground != null) {
            this.mWidgetTitleView.setIcon(LauncherIcons.createBadgedIconBitmap(folderIconBackground, Process.myUserHandle(), this.mContext, 0x17));
            // The 9dp inset is applied only when a background is drawn behind the icon.
            int pxFromDp = Utilities.pxFromDp(9.0f, getResources().getDisplayMetrics());
            this.mDrawableView.setPadding(pxFromDp, pxFromDp, pxFromDp, pxFromDp);
        } else {
            this.mWidgetTitleView.setIcon(new ColorDrawable(Color.TRANSPARENT));
            int pxFromDp2 = Utilities.pxFromDp(0.0f, getResources().getDisplayMetrics());
            this.mDrawableView.setPadding(pxFromDp2, pxFromDp2, pxFromDp2, pxFromDp2);
        }
        // A click broadcast runs onClick as if the icon were tapped; WALLPAPER_CHANGED and the
        // network-failure action only clear isAnimate, so a running spin stops at its next repeat
        // rather than at once.
        this.mBroadcastReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "action_handle_click_change_wallpaper")) {
                    WallpaperChangeWidget.this.onClick(null);
                } else if (TextUtils.equals(action, "android.intent.action.WALLPAPER_CHANGED") || TextUtils.equals(action, "com.aries.launcher.CHANGE_WALLPAPER_FAILED_NETWORK")) {
                    WallpaperChangeWidget.resetAnimating(WallpaperChangeWidget.this);
                }
            }
        };
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_handle_click_change_wallpaper");
            intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
            intentFilter.addAction("com.aries.launcher.CHANGE_WALLPAPER_FAILED_NETWORK");
            // Any registration error is swallowed, and the widget then never reacts to these
            // broadcasts.
            ContextCompat.registerReceiver(getContext(), this.mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here, for example after a failed registration.
            getContext().unregisterReceiver(this.mBroadcastReceiver);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Repeat taps are dropped until stopAnimation's set has finished and reset this flag.
        if (!this.hasClickAndRunning) {
            this.hasClickAndRunning = true;
            if (!this.isAnimate) {
                Launcher.flagClickChangeWallpaper = true;
                if (!this.isAnimate) {
                    this.mAnimatorSet = new AnimatorSet();
                    // The loop makes one linear full turn every 750 ms and repeats without end
                    // until onAnimationRepeat finds isAnimate cleared.
                    final ValueAnimator ofFloat = ValueAnimator.ofFloat(0, 360);
                    ofFloat.setDuration(750);
                    ofFloat.setInterpolator(new LinearInterpolator());
                    ofFloat.setRepeatCount(ValueAnimator.INFINITE);
                    ofFloat.addUpdateListener(new AnimatorUpdateDispatcher(1, this));
                    ofFloat.addListener(new AnimatorListenerAdapter() {
                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationRepeat(Animator animator) {
                            super.onAnimationRepeat(animator);
                            if (!WallpaperChangeWidget.isAnimating(WallpaperChangeWidget.this)) {
                                // A repeat count of 0 makes the running cycle the last, ending at
                                // 360 degrees, while stopAnimation fades the overlay over it.
                                // Example: isAnimate cleared 2.0 s after the click; the intro ends
                                // at 0.72 s, repeats fall at 1.47 s and 2.22 s, so stopAnimation
                                // starts at 2.22 s and the spin ends at 2.97 s.
                                ofFloat.setRepeatCount(0);
                                ofFloat.setRepeatMode(ValueAnimator.RESTART);
                                WallpaperChangeWidget.this.stopAnimation();
                            }
                        }
                    });
                    // The intro plays three 720 ms animations together with acceleration: the
                    // overlay fades in while turning from -180 to 0 degrees and the resting icon
                    // turns from 0 to 180.
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.mIconAnimaView, "alpha", 0, 1);
                    ofFloat2.setDuration(720);
                    ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.mIconAnimaView, "rotation", -180, 0);
                    ofFloat3.setDuration(720);
                    ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this.mIconView, "rotation", 0, 180);
                    ofFloat4.setDuration(720);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ofFloat2, ofFloat3, ofFloat4);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            WallpaperChangeWidget.getIconView(WallpaperChangeWidget.this).setVisibility(View.INVISIBLE);
                        }

                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            WallpaperChangeWidget.getIconAnimaView(WallpaperChangeWidget.this).setVisibility(View.VISIBLE);
                            WallpaperChangeWidget.getIconAnimaView(WallpaperChangeWidget.this).setRotation(-180.0f);
                            WallpaperChangeWidget.getIconAnimaView(WallpaperChangeWidget.this).setAlpha(0.0f);
                        }
                    });
                    // The spin starts only after the intro ends, so its first full turn begins 720
                    // ms after the click.
                    this.mAnimatorSet.playSequentially(animatorSet, ofFloat);
                    this.mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            // The wallpaper load is requested as soon as the whole set starts, so
                            // it runs in parallel with the intro.
                            WallpaperChangeWidget.this.mLauncher.startLoadAndChangeWallpaper();
                        }
                    });
                    // isAnimate must be true before start, or the spin's first repeat would stop
                    // it straight away.
                    this.isAnimate = true;
                    // Dropping earlier callbacks leaves only this click's timeout pending.
                    this.handler.removeCallbacksAndMessages(null);
                    // Stop the spinning icon after 10 seconds and cancel a wallpaper load that has not finished
                    this.handler.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            if (!WallpaperChangeWidget.isAnimating(WallpaperChangeWidget.this)) {
                                return;
                            }
                            WallpaperChangeWidget.resetAnimating(WallpaperChangeWidget.this);
                            // Either way isAnimate is now false, so the spin stops at its next
                            // repeat.
                            if (!Launcher.hasChangedWallpaper) {
                                WallpaperChangeWidget.this.mLauncher.cancelLoadAndChangeWallpaper();
                            }
                        }
                    }, 10000L);
                    this.mAnimatorSet.start();
                }
            }
        }
    }

    /**
     * Over 400 ms the overlay fades out, while over 520 ms the resting icon, made visible at
     * start, turns a full circle and rises from half to full opacity. Only when this set ends is
     * hasClickAndRunning cleared and the overlay hidden, so a new tap is accepted after that and
     * not before.
     */
    public final void stopAnimation() {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mIconAnimaView, "alpha", 1, 0);
        ofFloat.setDuration(400);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.mIconView, "rotation", 0, 360);
        ofFloat2.setDuration(520);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.mIconView, "alpha", 0.5f, 1.0f);
        ofFloat3.setDuration(520);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat3, ofFloat2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                WallpaperChangeWidget.resetClickRunning(WallpaperChangeWidget.this);
                WallpaperChangeWidget.getIconAnimaView(WallpaperChangeWidget.this).setVisibility(View.INVISIBLE);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                WallpaperChangeWidget.getIconView(WallpaperChangeWidget.this).setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    public final void updateThemeChange() {
        // Repeats init's background choice so a theme switch updates the title icon and the icon
        // frame's padding.
        LauncherThemeUtil themeUtil = LauncherAppState.getInstance(this.mContext).getIconCache().getThemeUtil();
        BitmapDrawable folderIconBackground = (BitmapDrawable) themeUtil.getFolderIconBackground(this.mContext);
        if (folderIconBackground == null) {
            folderIconBackground = (BitmapDrawable) themeUtil.getIconBackgroundDrawable(null);
        }
        if (folderIconBackground != null) {
            this.mWidgetTitleView.setIcon(LauncherIcons.createBadgedIconBitmap(folderIconBackground, Process.myUserHandle(), this.mContext, 0x17));
            int pxFromDp = Utilities.pxFromDp(9.0f, getResources().getDisplayMetrics());
            this.mDrawableView.setPadding(pxFromDp, pxFromDp, pxFromDp, pxFromDp);
            return;
        }
        this.mWidgetTitleView.setIcon(new ColorDrawable(Color.TRANSPARENT));
        int pxFromDp2 = Utilities.pxFromDp(0.0f, getResources().getDisplayMetrics());
        this.mDrawableView.setPadding(pxFromDp2, pxFromDp2, pxFromDp2, pxFromDp2);
    }

    @Override
    public final void updateAppWidgetSize(Object obj, int i, int i2, int i3, int i4) {
        super.updateAppWidgetSize(obj, i, i2, i3, i4);
    }

    /**
     * handler must be assigned before init runs, and init must run here so the receiver exists
     * before onAttachedToWindow registers it.
     */
    public WallpaperChangeWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new Handler();
        init();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.wallpaper_change_widget);
    }
}
