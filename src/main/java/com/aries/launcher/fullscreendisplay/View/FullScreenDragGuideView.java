/*
 * Shows a four-step tutorial for the full-screen gestures: an image, a caption placed an eighth of
 * the way down, and a button near the lower right. Each button press advances mStage from 0 to 3
 * and swaps the image and caption. On the last stage the button is relabelled, and the next press
 * asks FullScreenManager to remove the guide.
 */
package com.aries.launcher.fullscreendisplay.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.fullscreendisplay.FullScreenManager;

public class FullScreenDragGuideView extends FrameLayout {

    private WindowManager windowManager;
    /**
     * Display size is read once at construction and used only to place the caption and the button.
     */
    int width, height;
    TextView buttonTextView, guideTextView;
    ImageView guideImageView;
    int mStage;

    public FullScreenDragGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        initView(context);
    }

    public FullScreenDragGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        initView(context);
    }

    private void initView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;

        LayoutInflater.from(context).inflate(R.layout.full_screen_drag_guide, this);

        guideImageView = (ImageView) findViewById(R.id.fullscreenguide_imageview);
        guideTextView = (TextView) findViewById(R.id.fullscreenguide_guidetextview);
        // Uses integer division: with height 2000 the caption's top goes to 250.
        guideTextView.setY(height/8);
        guideTextView.setText(R.string.full_screen_display_guide_left);

        buttonTextView = (TextView) findViewById(R.id.fullscreenguide_buttontextview);
        // Places the button's left edge 120 dp in from the right, rounded; at density 3 that is
        // width minus 360.
        buttonTextView.setX(width - (int)(120 * LauncherApplication.getContext().getResources().getDisplayMetrics().density + 0.5f));
        // height/6 is divided as integers before multiplying: 2000/6 = 333, times 5 gives 1665
        // rather than 1666.
        buttonTextView.setY(height/6 * 5);
        buttonTextView.setText(R.string.full_screen_display_guide_next);
        // Stage 0 matches the left-back image and caption set at construction.
        mStage = 0;
        buttonTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mStage){
                    case 0:
                        mStage = 1;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_back_right);
                        guideTextView.setText(R.string.full_screen_display_guide_right);
                        break;
                    case 1:
                        mStage = 2;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_home);
                        guideTextView.setText(R.string.full_screen_display_guide_home);
                        break;
                    case 2:
                        mStage = 3;
                        guideImageView.setImageResource(R.drawable.full_screen_guide_recent);
                        guideTextView.setText(R.string.full_screen_display_guide_recent);
                        // The last stage relabels the button, so the next press takes the case 3
                        // path and closes the guide.
                        buttonTextView.setText(R.string.full_screen_display_guide_exit);
                        break;
                    case 3:
                        FullScreenManager.getInstance().removeFullScreenDragGuideView(LauncherApplication.getContext());
                        break;
                }
            }
        });

        // The initial image is set after the listener; it shows the stage 0 left-edge step.
        guideImageView.setImageResource(R.drawable.full_screen_guide_back_left);
    }
}
