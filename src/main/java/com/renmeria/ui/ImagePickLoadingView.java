/*
 * Builds a loading panel in code: a translucent background with a 40dp icon centred above a grey
 * loading text, plus a rotation animator for the icon. The animator is only set up here, not
 * started, so callers run and stop it through the public field. While the panel is shown it takes
 * every touch, so nothing beneath it or inside it reacts.
 */
package com.renmeria.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

public class ImagePickLoadingView extends LinearLayout {

    public final ImageView imageView;
    public final ObjectAnimator animator;

    public ImagePickLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.transparent_50));
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params1;
        LinearLayout.LayoutParams params2;

        imageView = new ImageView(context);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.edit_done_img_save_loading));

        // The icon is fixed at 40dp square, while the text below it wraps its content and sits
        // 16dp lower.
        params1 = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 40.0F),
                AppUtils.dpToPx(context, 40.0F));


        params1.gravity = Gravity.CENTER;
        addView(imageView, params1);

        params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        params2.topMargin = AppUtils.dpToPx(context, 16.0F);
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#969696"));
        tv.setTextSize(15f);
        tv.setText(R.string.local_data_loading);
        addView(tv, params2);

        // One full turn every 800 ms, linear so the speed stays even across the loop, restarting
        // from 0 without end until cancelled.
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0F, 360.0F);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches from the panel's own children, and onTouchEvent
        // returning true consumes them so views behind the panel receive none.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
