/*
 * Shows a four-step full-screen tutorial made of one image, two caption lines and a button.
 * onCreate makes the status bar translucent, places the captions and the button from the screen
 * size and dp values, and shows step 0. Each button click moves mStage forward one step and swaps
 * the image and both captions to that step's resources. The last step relabels the button, and the
 * click after that closes the activity.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;

public class FullScreenDisplayGuide extends Activity {
    ImageView guideImageView;
    TextView guideTextView;
    TextView guideTextView2;
    TextView buttonTextView;
    /**
     * Screen size in pixels, read once in onCreate and used only to place the button.
     */
    int width, height;
    /**
     * Current step, 0 to 3; only the click listener advances it, and a click at 3 finishes.
     */
    int mStage;
    private WindowManager windowManager;

    public FullScreenDisplayGuide() {
        Handler handler = new Handler();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        this.setContentView(R.layout.full_screen_drag_guide);

        Window window = FullScreenDisplayGuide.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the translucent status bar, and
        // LIGHT_STATUS_BAR asks for dark status icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x50000000);

        guideImageView = findViewById(R.id.fullscreenguide_imageview);
        guideTextView = findViewById(R.id.fullscreenguide_guidetextview);
        guideTextView2 = findViewById(R.id.fullscreenguide_guidetextview2);
        guideTextView.setY(dp2px(50));
        guideTextView.setText(R.string.full_screen_display_guide_left);
        // The second caption sits 30dp below the first; at density 2 the two are at y=100 and
        // y=160.
        guideTextView2.setY(dp2px(50) + dp2px(30));
        guideTextView2.setText(R.string.full_screen_display_guide_left2);
        buttonTextView = findViewById(R.id.fullscreenguide_buttontextview);
        // The button's left edge is 120dp in from the right edge; with width 1080 and density 3, x
        // = 1080-360 = 720.
        buttonTextView.setX(width - dp2px(120));
        // Integer division runs first: height 1920 gives 320*5 = 1600, and 1925 also gives 1600.
        buttonTextView.setY(height / 6 * 5);
        buttonTextView.setText(R.string.full_screen_display_guide_next);
        mStage = 0;
        buttonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stages cycle through back-right, home and recent; each case sets the next
                // stage before swapping resources, so one click moves exactly one step.
                switch (mStage) {
                    case 0:
                        mStage = 1;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_back_right);
                        guideTextView.setText(R.string.full_screen_display_guide_right);
                        guideTextView2.setText(R.string.full_screen_display_guide_right2);
                        break;
                    case 1:
                        mStage = 2;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_home);
                        guideTextView.setText(R.string.full_screen_display_guide_home);
                        guideTextView2.setText(R.string.full_screen_display_guide_home2);
                        break;
                    case 2:
                        mStage = 3;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_recent);
                        guideTextView.setText(R.string.full_screen_display_guide_recent);
                        guideTextView2.setText(R.string.full_screen_display_guide_recent2);
                        // Only the final step changes the button label, which signals that the
                        // next click (case 3) exits.
                        buttonTextView.setText(R.string.full_screen_display_guide_exit);
                        break;
                    case 3:
                        FullScreenDisplayGuide.this.finish();
                        break;
                }
            }
        });
        // The step-0 image is set here, matching the "left" captions set earlier.
        guideImageView.setImageResource(R.drawable.full_screen_guide_back_left);
    }

    /**
     * Rounds half up using the application context's density: 50dp at density 2.75 gives
     * 137.5+0.5, truncated to 138.
     */
    private int dp2px(float dpValue) {
        final float scale = LauncherApplication.getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
