/*
 * Shows a launcher panel that changes the wallpaper to an image fetched from a server.
 * onCreateView inflates the root into mParent, and onActivityCreated then finds the views inside
 * it and attaches a dialog with cancel, download, next and more buttons, so that order is
 * required. Tapping next starts a spinner whose start asks the Launcher to load a new wallpaper,
 * with a 10-second timer that cancels the change if it has not finished. The static
 * onWallpaperUrlResponse picks a url from a JSON array, preloads it with Glide and hands the
 * bitmap to WallpaperManager, broadcasting success or failure. The tap handler, the spinner
 * listener, the timer and the Glide callback all share isAnimate, and cancelAsyncTask uses
 * cancelDownload to discard a load that finishes after it.
 */
package com.aries.launcher.wallpaperchange.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ScreenTask;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.r0_2;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.wallpaperchange.SlidingUpPanelLayout;
import com.aries.launcher.wallpaperchange.SlidingUpPanelLayout.PanelSlideListener;
import com.aries.launcher.wallpaperchange.views.WallpaperAdResultPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WallpaperUrlCallback;
import com.google.android.material.motion.RotationUpdateListener;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import actions.DialogItemClickListener;
import app.wallpaper.util.ToastUtils;
import executor.BackgroundExecutor;
import wallpaper2.WallpaperBitmaps;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public final class WallpaperChangeFragment extends Fragment implements PanelSlideListener,
        View.OnClickListener {
    /**
     * Application context set in onActivityCreated, used for the panel height resource and for
     * opening the store tab.
     */
    private Context mContext;
    public FrameLayout mParent;
    /**
     * Rebuilt on every accepted tap on next, so it holds only the latest spinner.
     */
    private AnimatorSet mAnimatorSet;
    private boolean isAnimate = false;
    /**
     * Always true, so the panel-hiding branch in onActivityCreated always runs.
     */
    private final boolean hideSlidingUpPanel = true;
    public ViewGroup mWallpaperMainView;
    public ViewGroup mWallpaperDialog;
    public WallpaperAdResultPage mWallpaperResultView;
    public SlidingUpPanelLayout mSlidingUpPanelLayout;
    public FrameLayout sliding;
    public FrameLayout WallpaperMainLayout;
    public ImageView mChangeArrow, mNextImage;
    /**
     * Tracks which way the arrow points so each collapse or expand rotates it only when the
     * direction actually changes; it starts true, matching a rotation of 0.
     */
    private boolean mArrowUp = true;
    /**
     * Set by the Glide callback when a bitmap arrives; onDestroy and recycleBitmap only drop this
     * reference.
     */
    private Bitmap mNewWallpaperBitmap = null;
    /**
     * Static, so it is shared by every instance and outlives a recreated fragment; later responses
     * still skip the url used last in this process.
     */
    private static String LastWallpaperUri = null;

    /**
     * Set by cancelAsyncTask and read once by the next onResourceReady, which clears it again.
     */
    private boolean cancelDownload = false;
    public static final int placeholder = 0;

    /**
     * Animates the arrow's rotation between the given angles over 150 ms, easing in and out.
     */
    private void rotateArrow(int start, int end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mChangeArrow, "rotation",
                start, end);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(150).start();
    }

    @Override
    public void onPanelCollapsed() {
        if (!mArrowUp) {
            // Ends at 360, which looks the same as 0, so the next expand can start again from an
            // explicit 0 without a visible jump.
            rotateArrow(180, 360);
            mArrowUp = true;
        }
    }

    @Override
    public void onPanelExpanded() {
        if (mArrowUp) {
            rotateArrow(0, 180);
            mArrowUp = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned manager is not kept here; onResourceReady fetches its own instance.
        WallpaperManager.getInstance(getActivity());
        mContext = getActivity().getApplicationContext();

        mWallpaperResultView = (WallpaperAdResultPage) mParent.findViewById(R.id.adResultPageView);
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) mParent.findViewById(R.id.sliding_layout);
        sliding = (FrameLayout) mParent.findViewById(R.id.sliding);
        WallpaperMainLayout = (FrameLayout) mParent.findViewById(R.id.wallpapaer_main_layout);

        mSlidingUpPanelLayout.setPanelSlideListener(this);
        mSlidingUpPanelLayout.setPanelHeight((int) mContext.getResources()
                .getDimensionPixelSize(R.dimen.slidingup_umano_panel_height_small));

        // Disables touch through setTouchEnabled and leaves the panel invisible and transparent,
        // so the arrow rotation listeners get no user-driven slides from it.
        if (hideSlidingUpPanel) {
            mSlidingUpPanelLayout.setTouchEnabled();
            sliding.setVisibility(View.INVISIBLE);
            sliding.setBackgroundColor(Color.TRANSPARENT);
        }

        mChangeArrow = (ImageView) mParent.findViewById(R.id.slidingImage);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout attributes on the dialog's root are not
        // applied until it is added below.
        mWallpaperDialog = (ViewGroup) inflater.inflate(R.layout.dialog_wallpaper_changed, null);
        ViewGroup addView = mWallpaperResultView.mTopLayout;
        // If the result page has no top layout the dialog is never shown, but its buttons are
        // still looked up and wired below.
        if (addView != null) {
            addView.addView(mWallpaperDialog);
        }
        mWallpaperMainView = (ViewGroup) mParent.findViewById(R.id.wallpapaer_change_main_layout);

        mCancel = mWallpaperDialog.findViewById(R.id.wallpaper_cancel_btn);
        mSave = mWallpaperDialog.findViewById(R.id.wallpaper_download_btn);
        mNext = mWallpaperDialog.findViewById(R.id.wallpaper_next_btn);
        mNextImage = (ImageView) mWallpaperDialog.findViewById(R.id.wallpaper_next_btn_img);
        mMore = mWallpaperDialog.findViewById(R.id.wallpaper_more_btn);
        // This layout's id matches no branch in onClick, so a tap on it only consumes the touch.
        WallpaperMainLayout.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    public View mCancel, mSave, mNext, mMore;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final Activity activity = getActivity();
        // Every branch that closes the panel casts the host to Launcher, so this fragment must be
        // hosted by a Launcher activity.
        if (id == R.id.wallpaper_cancel_btn) {
            if (activity != null) {
                ((Launcher) activity).hideWallpaperChangeFragment();
            }
            (new Thread(new ScreenTask(this, 15))).start();
        } else if (id == R.id.wallpaper_download_btn) {
            if (activity != null) {
                ((Launcher) activity).hideWallpaperChangeFragment();
            }
        } else if (id == R.id.wallpaper_more_btn) {
            if (activity != null) {
                KKStoreTabHostActivity.startTab(mContext, "THEME", -1);
                ((Launcher) activity).hideWallpaperChangeFragment();
            }
        } else if (id == R.id.wallpaper_next_btn) {
            if (activity != null) {
                // A change is already in progress, so a repeated tap neither restarts the spinner
                // nor requests another wallpaper.
                if(isAnimate)
                    return;

                mAnimatorSet = new AnimatorSet();
                // Spins 0 to 360 every 300 ms and repeats until the repeat listener sees isAnimate
                // cleared.
                final ValueAnimator vi = ValueAnimator.ofFloat(0f, 360f);
                vi.setDuration(300);
                vi.setInterpolator(new LinearInterpolator());
                vi.setRepeatCount(ValueAnimator.INFINITE);
                vi.addUpdateListener(new RotationUpdateListener(this, 1));

                vi.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        // The flag is only checked at repeat boundaries, so the spinner stops up
                        // to 300 ms after a success or the timeout.
                        if (isAnimate) {
                            return;
                        }
                        // Loading finished: stop spinning and finish the turn
                        vi.setRepeatCount(0);
                        vi.setRepeatMode(ValueAnimator.RESTART);
                        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(
                                mNextImage, "rotation",
                                mNextImage.getRotation(), 360);
                        animatorRotate.setDuration(520);
                        AnimatorSet set = new AnimatorSet();
                        set.play(animatorRotate);
                        set.setInterpolator(new LinearInterpolator());
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        set.start();
                    }
                });

                // First phase of the spinner: one 720 ms accelerating turn, whose start listener
                // sets the image to -180 degrees.
                ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(
                        mNextImage, "rotation", 0, 360);
                animatorRotate.setDuration(720);
                AnimatorSet setRotate = new AnimatorSet();
                setRotate.play(animatorRotate);
                setRotate.setInterpolator(new AccelerateInterpolator());
                setRotate.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mNextImage.setRotation(-180);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                // Plays the 720 ms turn and then the repeating spin, so the whole set ends only
                // after the spin stops repeating.
                mAnimatorSet.playSequentially(setRotate, vi);
                mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ((Launcher) activity).startLoadAndChangeWallpaperByShowingFragment();
                    }
                });

                // Set before the animation starts and cleared when a wallpaper bitmap has been
                // handed off (see onResourceReady) or when the timeout below fires. While it is
                // true, further taps on "next" are ignored and the spinner keeps repeating.
                isAnimate = true;
                // The Timer runs its task on its own background thread, not the UI thread.
                Timer timer = new Timer();
                // Give up on the wallpaper change if it has not finished within 10 seconds
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Cancelling the timer ends its thread after this single run, and the
                            // task then cancels itself; failures from either are ignored.
                            timer.cancel();
                        } catch (Exception e) {
                        }
                        try {
                            cancel();
                        } catch (Exception e) {
                        }
                        // Only cancels if no success has cleared isAnimate yet and the fragment is
                        // still attached to a Launcher; the Launcher's static hasChangedWallpaper
                        // flag further keeps a completed change from being cancelled.
                        if (isAnimate && getActivity() instanceof Launcher) {
                            boolean hasChangedWallpaper = Launcher.hasChangedWallpaper;
                            if (!hasChangedWallpaper) {
                                ((Launcher) getActivity()).cancelLoadAndChangeWallpaper();
                            }
                        }
                        // Cleared in every case, so the spinner winds down and next taps are
                        // accepted again after a failed or slow load.
                        isAnimate = false;
                    }
                }, 10000);
                mAnimatorSet.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; mParent must exist before onActivityCreated looks
        // views up in it.
        mParent = (FrameLayout) inflater.inflate(R.layout.fragment_wallpaper_change_panel, container, false);
        return mParent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The bitmap belongs to the image cache, so only the reference is dropped here.
        if (mNewWallpaperBitmap != null && !mNewWallpaperBitmap.isRecycled()) {
            try {
                mNewWallpaperBitmap = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    public WallpaperChangeFragment() {
    }

    /**
     * Does not stop the Glide request; the next onResourceReady sees the flag, drops its result
     * and resets it.
     */
    public void cancelAsyncTask() {
        cancelDownload = true;
    }

    // Handles the server response: picks a new wallpaper url and loads it with Glide
    public static void onWallpaperUrlResponse(final WallpaperChangeFragment fragment, Context context,
            String response) {
        // A null response, a parse error or an empty array leaves url null and ends in the failure
        // broadcast below.
        String url = null;
        if (response != null) {
            try {
                url = saveWallpaperUrl(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {

            }
        }

        if (url != null) {
            // A cancel requested before this point no longer applies to the new request.
            fragment.cancelDownload = false;
            Glide.with(LauncherApplication.getContext()).load(url).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Context context2 = LauncherApplication
                            .getContext();
                    context2.sendBroadcast(new Intent(
                            "com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION")
                            .setPackage("aries.horoscope.launcher"));
                    // Returning false leaves Glide's default failure handling in place; isAnimate
                    // stays set until the timeout clears it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A cancelled load drops the bitmap without any broadcast and leaves isAnimate
                    // for the timeout to clear.
                    if (fragment.cancelDownload) {
                        fragment.cancelDownload = false;
                    } else {
                        // Any other Drawable type is ignored with no broadcast, again leaving the
                        // timeout to end the spinner.
                        if ((resource instanceof BitmapDrawable)) {
                            Bitmap bitmap = ((BitmapDrawable) resource)
                                    .getBitmap();
                            fragment.mNewWallpaperBitmap = bitmap;
                            try {
                                WallpaperBitmaps
                                        .sendWallpaperSizeBroadcast(
                                                LauncherApplication
                                                        .getContext());
                                final WallpaperManager wallpaperManager = WallpaperManager
                                        .getInstance(LauncherApplication
                                                .getContext());
                                getWallpaperSuggest(((WindowManager) LauncherApplication
                                        .getContext()
                                        .getSystemService(
                                                Context.WINDOW_SERVICE)));
                                // Hands the wallpaper manager and bitmap to runAsync through a
                                // DialogItemClickListener built with 7; the success broadcast
                                // follows without waiting on any result from it.
                                ToastUtils
                                        .runAsync(new DialogItemClickListener(
                                                7, wallpaperManager,
                                                fragment.mNewWallpaperBitmap),
                                                (Throwable) null);
                                LauncherApplication
                                        .getContext()
                                        .sendBroadcast(
                                                new Intent(
                                                        "com.aries.launcher.CHANGE_WALLPAPER_ACTION")
                                                        .setPackage("aries.horoscope.launcher"));
                                // Clearing isAnimate here lets the spinner wind down. The failure
                                // paths leave it set until the timeout clears it.
                                fragment.isAnimate = false;
                                return false;
                            } catch (Exception exception) {
                                // An exception anywhere in the hand-off turns into the failure
                                // broadcast, and isAnimate is left set.
                                exception.printStackTrace();
                                LauncherApplication
                                        .getContext()
                                        .sendBroadcast(
                                                new Intent(
                                                        "com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION")
                                                        .setPackage("aries.horoscope.launcher"));
                            }
                        }
                    }
                    return false;
                }
            }).preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        } else {
            context.sendBroadcast(new Intent(
                    "com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION")
                    .setPackage("aries.horoscope.launcher"));
        }
    }

    // Returns the first url in the list that differs from the last used one
    public static String saveWallpaperUrl(String response) throws JSONException {
        // A response that is not a JSON array throws JSONException, which the caller catches and
        // treats as no url.
        JSONArray urls = new JSONArray(response);
        int len = urls.length();
        String url = null;
        // With last url "b" and response ["b","c"], index 0 matches and is skipped, index 1 is
        // stored and "c" returned; with ["b"] alone the loop ends returning "b" and the stored url
        // stays unchanged.
        for (int i = 0; i < len; ++i) {
            url = (String) urls.opt(i);
            if (!url.equals(LastWallpaperUri)) {
                LastWallpaperUri = url;
                break;
            }
        }
        return url;
    }

    public void checkOrRequestWallpaperUrl(Context context) {
        // The callback is built from 2, this fragment and the context, and is stored on the
        // request object submitted to BackgroundExecutor.
        WallpaperUrlCallback callback = new WallpaperUrlCallback(2, this, context);
        try {
            r0_2 params = new r0_2();
            params.b = "https://wallpapers.example/wp/oneclick_wp.php";
            params.c = null;
            params.d = callback;
            BackgroundExecutor.execute(params);
        } catch (Exception e2) {
            context.sendBroadcast(new Intent("com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION")
                    .setPackage("aries.horoscope.launcher"));
        }


    }

    /**
     * Like onDestroy, this only drops the reference and does not recycle the bitmap itself.
     */
    public void recycleBitmap() {
        if (mNewWallpaperBitmap != null && !mNewWallpaperBitmap.isRecycled()) {
            try {
                mNewWallpaperBitmap = null;
            } catch (Exception e) {
            }
        }
    }

    // Computes a suggested wallpaper size; the result is not used
    public static void getWallpaperSuggest(WindowManager windowManager) {
        // Uses the display's real size including system bars; for 1080 by 2340 the long side is
        // 2340 and the short side 1080.
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        int longSide = Math.max(size.x, size.y);
        float minSide = Math.min((float) size.x, (float) size.y);
        // Twice the short side is never smaller than it for a real size, so this yields 2160 in
        // the example and the point becomes 2160 by 2340.
        float maxSide = Math.max(2.0F * minSide, minSide);
        int wallpaperWidth = (int) maxSide;
        new PointF((float) wallpaperWidth, (float) longSide);
    }
}
