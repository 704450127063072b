/*
 * Shows a button-driven, paged walkthrough that asks for the permissions the app still lacks.
 * onCreate turns the missing items into an ordered list of page codes (1 intro, 2 overlay, 3
 * accessibility) and builds one page and one indicator dot per code. A highlighted dot slides by
 * the measured dot spacing as pages change. Grant buttons open system settings and set a flag. On
 * return, onResume checks the permission after 200 ms, then advances, finishes, or shows a toast.
 * Swiping is disabled, so only code moves the pager.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;
import com.calvetec.util.ImageToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideActivity extends Activity {

    /**
     * User swiping is turned off in onCreate, so only setCurrentItem calls change the page.
     */
    NoScrollViewPager mIn_vp;
    LinearLayout mIn_ll;
    /**
     * Pages are built in mState order, so page index i is the page for code mState.get(i).
     */
    ArrayList<View> mViewList;
    /**
     * Highlighted dot drawn over the gray dots and moved by changing its left margin.
     */
    ImageView mLight_dots;
    /**
     * Pixel gap between the left edges of the first two dots, measured after layout; 0 when only
     * one dot exists.
     */
    int mDistance;

    /**
     * One highlight color per page, indexed by page position in onPageSelected.
     */
    ArrayList<Integer> lightDotColor = new ArrayList<>();
    private ImageView mOne_dot;
    private ImageView mTwo_dot;
    private ImageView mThree_dot;
    /**
     * Page codes in display order, always a subsequence of 1, 2, 3; an empty list finishes the
     * activity.
     */
    ArrayList<Integer> mState;

    /**
     * Static, so a value set by startActivity before launch is visible to the new instance's
     * onCreate; only "FULLSCREEN" enables the intro page.
     */
    private static String what;

    /**
     * Set when a grant button sends the user to settings, and consumed in onResume to trigger the
     * permission re-check.
     */
    Boolean goOverlay = false;
    Boolean goAccessibility = false;

    /**
     * Posts the delayed permission checks on the looper of the thread that created the activity.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullscreen_guide_activity);

        Window window = getWindow();
        // This replaces all UI flags; the M-only block below ORs the light status bar flag onto
        // them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        ArrayList<Integer> state = new ArrayList<>();

        // Holds true when overlay permission is missing; below M it stays false, so no overlay
        // page is added.
        boolean canDrawOverlays = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = !Settings.canDrawOverlays(this);
        }
        // True when the accessibility setting is off.
        boolean accessibilitySettingsOn = !QuickBallAccessibilityUtil.isAccessibilitySettingsOn(this);
        // The intro page is added only if something is still missing; with both granted, state
        // stays empty whatever what holds.
        if (canDrawOverlays || accessibilitySettingsOn) {
            if (what != null && what.equals("FULLSCREEN")) {
                state.add(1);
            }
        }
        if (canDrawOverlays) {
            state.add(2);
        }
        if (accessibilitySettingsOn) {
            state.add(3);
        }
        mState = state;

        // Nothing to ask for, so close before any views are built.
        if (mState.size() == 0) {
            this.finish();
        } else {

            mIn_vp = findViewById(R.id.in_viewpager);
            mIn_vp.setScroll(false);
            // Swaps ViewPager's private mScroller for FixedSpeedScroller so button-driven page
            // changes take 1000 ms; if the field is absent or can't be set, the exception is
            // swallowed and the default scroller stays.
            try {
                Field mField;
                mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                FixedSpeedScroller mScroller = new FixedSpeedScroller(mIn_vp.getContext());
                mField.set(mIn_vp, mScroller);
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
            mIn_ll = findViewById(R.id.in_ll);
            mLight_dots = findViewById(R.id.iv_light_dots);

            mViewList = new ArrayList<>();
            LayoutInflater mInflater = this.getLayoutInflater();
            // Created up front for codes 2 and 3; each code appears at most once in mState, so
            // each view is added at most once.
            GuideView layout = new GuideView(this);
            GuideView layoutRecent = new GuideView(this);
            for (int i = 0; i < mState.size(); i++) {
                switch (mState.get(i)) {
                    case 1:
                        // With Launcher.isNavigationBar the intro is a GuideView filled in code;
                        // otherwise it is inflated from a layout. Both get the same next-or-finish
                        // handler.
                        if (Launcher.isNavigationBar) {
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The last page finishes instead of advancing: with 3 pages, a
                                    // click on index 2 gives 2+1 == 3.
                                    if (mIn_vp.getCurrentItem() + 1 == mState.size())
                                        GuideActivity.this.finish();
                                    else
                                        mIn_vp.setCurrentItem(mIn_vp.getCurrentItem() + 1);
                                }
                            };
                            GuideView layout1 = new GuideView(this);
                            mViewList.add(layout1);
                            layout1.setButtomText(R.string.full_screen_display_guide_next, Color.WHITE);
                            layout1.setButtomBackgroundColor(0xFF548AEE);
                            layout1.setDesText(R.string.guide_fullscreen_1_2, -9013642);
                            layout1.setTitleText(R.string.guide_fullscreen_1_1, -13224394);
                            layout1.setImage(R.drawable.ic_guset_goback2);
                            View guideButton = layout1.findViewById(R.id.guide_button);
                            guideButton.setOnClickListener(onClickListener);
                        } else {
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mIn_vp.getCurrentItem() + 1 == mState.size())
                                        GuideActivity.this.finish();
                                    else
                                        mIn_vp.setCurrentItem(mIn_vp.getCurrentItem() + 1);
                                }
                            };
                            View view1 = View.inflate(this, R.layout.fullscreen_display_guide_first, null);
                            mViewList.add(view1);
                            View guideButton = view1.findViewById(R.id.guide_button);
                            guideButton.setOnClickListener(onClickListener);

                        }
                        break;
                    case 2:
                        layout.setButtomText(R.string.guide_grant, Color.WHITE);
                        layout.setButtomBackgroundColor(0xFF548AEE);
                        layout.setDesText(R.string.guide_overlay_des_text, -9013642);
                        layout.setTitleText(R.string.guide_overlay_title_text, -13224394);

                        Resources resources = getResources();
                        // Decoded resources are copied to mutable ARGB_8888 bitmaps because a
                        // Canvas can only draw into a mutable bitmap.
                        Bitmap bit = BitmapFactory.decodeResource(
                                resources, R.drawable.ic_permission_overlay).copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap bit1 = BitmapFactory.decodeResource(
                                resources, R.mipmap.ic_launcher_home).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bit);
                        Rect rect = new Rect(0, 0, bit1.getWidth(), bit1.getHeight());
                        // The app icon is scaled into a 50x50 box at (36,100) in the
                        // illustration's own pixel coordinates.
                        Rect destrect = new Rect(36, 100, 86, 150);
                        canvas.drawBitmap(bit1, rect, destrect, null);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextSize(18);
                        paint.setColor(0xFF848484);
                        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
                        // The baseline is the truncated text height divided by 4 in integers, plus
                        // 125: a height of 21 gives 5+125 = 130.
                        float mTextHeight = (float)Math.ceil(mFontMetrics.descent - mFontMetrics.ascent);
                        canvas.drawText(getResources().getString(R.string.app_name), 96, (int)mTextHeight/4+125, paint);

                        layout.setImageBitmap(bit);

                        layout.findViewById(R.id.guide_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = null;
                                // Below M no intent is built, and intent stays null.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // One device brand, matched on Build.BRAND, gets its settings
                                    // app's app-details screen; all others get the standard
                                    // overlay-permission screen for this package.
                                    if(Build.BRAND.equalsIgnoreCase("meizu")){
                                        intent = new Intent();
                                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop"));
                                        intent.setData(Uri.parse("package:" + LauncherApplication.getContext().getPackageName()));
                                    } else {
                                        intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + LauncherApplication.getContext().getPackageName()));
                                    }
                                }

                                // Set before launching so the return to this activity runs the
                                // check; the catch clears it if startActivity throws.
                                goOverlay = true;
                                try {
                                    GuideActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    goOverlay = false;
                                }
                            }
                        });

                        mViewList.add(layout);
                        break;
                    case 3:
                        layoutRecent.setButtomText(R.string.guide_grant, Color.WHITE);
                        layoutRecent.setButtomBackgroundColor(0xFF548AEE);
                        layoutRecent.setDesText(R.string.guide_accessibility_des_text, -9013642);
                        layoutRecent.setTitleText(R.string.guide_accessibility_title_text, -13224394);

                        Resources accessibilityResources = getResources();
                        Bitmap bit2 = BitmapFactory.decodeResource(
                                accessibilityResources, R.drawable.ic_permission_accessibility).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas1 = new Canvas(bit2);
                        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint1.setTextSize(23);
                        paint1.setColor(0xFF848484);
                        // A fixed "Launcher" label is drawn onto the mutable copy of the
                        // accessibility illustration.
                        canvas1.drawText("Launcher", 60, 70, paint1);

                        layoutRecent.setImageBitmap(bit2);
                        layoutRecent.findViewById(R.id.guide_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Accessibility settings are opened through the helper activity
                                // using the action extra; unlike the overlay button, there is no
                                // try/catch here.
                                Intent intent = new Intent(LauncherApplication.getContext(), QuickBallAccessibilityServiceOpenHelper.class);
                                intent.putExtra("action", "action_start_accessibility_setting");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                goAccessibility = true;
                                GuideActivity.this.startActivity(intent);
                            }
                        });

                        mViewList.add(layoutRecent);
                        break;
                }
            }

            // The adapter receives the pages in the same order as mState.
            mIn_vp.setAdapter(new ViewPagerAdatper(mViewList));

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dots are 36px apart; the last dot gets no margin, so the row has no trailing gap.
            layoutParams1.setMargins(0, 0, 36, 0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, 0, 0, 0);

            // All three dots are created, but only those whose code is in mState are added, in
            // page order.
            mOne_dot = new ImageView(this);
            mOne_dot.setImageResource(R.drawable.gray_dot);
            mTwo_dot = new ImageView(this);
            mTwo_dot.setImageResource(R.drawable.gray_dot);
            mThree_dot = new ImageView(this);
            mThree_dot.setImageResource(R.drawable.gray_dot);
            mLight_dots.setColorFilter(0xFF548AEE);
            int size = mState.size();
            for (int i = 0; i < size; i++) {
                switch (mState.get(i)) {
                    case 1:
                        if(i != size - 1) {
                            mIn_ll.addView(mOne_dot, layoutParams1);
                        } else {
                            mIn_ll.addView(mOne_dot, layoutParams2);
                        }
                        break;
                    case 2:
                        if(i != size - 1) {
                            mIn_ll.addView(mTwo_dot, layoutParams1);
                        } else {
                            mIn_ll.addView(mTwo_dot, layoutParams2);
                        }
                        break;
                    case 3:
                        if(i != size - 1) {
                            mIn_ll.addView(mThree_dot, layoutParams1);
                        } else {
                            mIn_ll.addView(mThree_dot, layoutParams2);
                        }
                        break;
                }
                // One color is added per page, so lightDotColor's indices line up with page
                // positions.
                lightDotColor.add(0xFF548AEE);
            }

            // Dot positions exist only after layout, so the spacing is measured on the first
            // global layout, and the listener then removes itself.
            mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            //获取第一张点到第二张点的距离
                            if (null == mIn_ll.getChildAt(1)) {
                                mDistance = 0;
                            } else {
                                // If the first dot's left is 0 and the second's is 56, mDistance
                                // is 56.
                                mDistance = mIn_ll.getChildAt(1).getLeft() -
                                        mIn_ll.getChildAt(0).getLeft();
                            }
                            GuideActivity.this.
                                    mLight_dots
                                    .getViewTreeObserver().
                                    removeGlobalOnLayoutListener(this);
                        }
                    });

            mIn_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Wraps the position into the page count before it indexes lightDotColor.
                    position = position % mViewList.size();
                    // With mDistance 56, page 2 gives leftMargin 112, placing the highlight over
                    // the third dot; the cast assumes the highlight's parent is a RelativeLayout.
                    float leftmagin = mDistance * position;//移动的距离
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLight_dots
                            .getLayoutParams();
                    lp.leftMargin = (int) (leftmagin);
                    mLight_dots.setLayoutParams(lp);
                    mLight_dots.setColorFilter(lightDotColor.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }

    /**
     * Stores what before launching so the new instance reads it in onCreate;
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
     */
    public static void startActivity(Context context, String what1) {
        what = what1;
        Intent intent = new Intent(context, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so later resumes don't repeat the check; the 200 ms delay
        // runs the check shortly after the return.
        if (goOverlay) {
            goOverlay = false;
            mHandler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // If the permission was granted, the guide advances or finishes, using the
                    // same last-page rule as the buttons; otherwise a failure toast shows and the
                    // page stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(LauncherApplication.getContext())) {
                        if (GuideActivity.this.mIn_vp.getCurrentItem() + 1 == GuideActivity.this.mState.size())
                            GuideActivity.this.finish();
                        else
                            GuideActivity.this.mIn_vp.setCurrentItem(GuideActivity.this.mIn_vp.getCurrentItem() + 1);
                    } else {
                        ImageToast.show(LauncherApplication.getContext(), R.drawable.custom_toast_view_image1, GuideActivity.this.getResources().getString(R.string.toast_message_failed_to_permission));
                    }
                }
            }, 200);
        }
        // Same re-check for accessibility: it advances or finishes once the setting is on, and
        // shows the failure toast otherwise.
        if (goAccessibility) {
            goAccessibility = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext())) {
                        if (GuideActivity.this.mIn_vp.getCurrentItem() + 1 == GuideActivity.this.mState.size())
                            GuideActivity.this.finish();
                        else
                            GuideActivity.this.mIn_vp.setCurrentItem(GuideActivity.this.mIn_vp.getCurrentItem() + 1);
                    } else {
                        ImageToast.show(LauncherApplication.getContext(), R.drawable.custom_toast_view_image1, GuideActivity.this.getResources().getString(R.string.toast_message_failed_to_permission));
                    }
                }
            }, 200);
        }
    }
}
