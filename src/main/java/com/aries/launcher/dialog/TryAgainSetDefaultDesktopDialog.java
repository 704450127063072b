/*
 * Shows a full-width panel at the bottom of the screen with one button and a ripple animation. The
 * constructor stores the context. onCreate inflates the layout, wires the button to an optional
 * listener and sizes the window from the Activity's display. show() starts the ripple after the
 * base show has created the views, and dismiss() destroys it. The button does not dismiss the
 * dialog itself.
 */
package com.aries.launcher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

import com.aries.launcher.guidepage.RippleAnimView;

public final class TryAgainSetDefaultDesktopDialog extends Dialog {

    private OnButtonClickListener onButtonClickListener;
    private RippleAnimView rippleAnimView;
    /**
     * Kept so that onCreate can cast it to an Activity to read display metrics. A context that is
     * not an Activity makes that cast throw ClassCastException once the dialog is first shown.
     */
    private final Context mContext;

    public interface OnButtonClickListener{
        public void onButtonClick();
    }

    public TryAgainSetDefaultDesktopDialog(@NonNull Context context) {
        super(context, R.style.quick_option_dialog);
        onButtonClickListener = null;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_again_set_default_dektop_dialog);
        TextView okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick();
                }
            }
        });
        rippleAnimView = findViewById(R.id.ripple_anim_view);
        // Clearing both the window background and the decor view background removes any frame
        // behind the layout, so only its own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(null);
        getWindow().setGravity(Gravity.BOTTOM);
        // Metrics come from the Activity's default display, and the window takes its full pixel
        // width (for example 1080 px on a 1080 px wide screen) while gravity keeps it at the
        // bottom.
        Display display = ((Activity)(mContext)).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation is destroyed after dismissing; rippleAnimView is set only in onCreate, so
        // this expects the dialog to have been shown before.
        rippleAnimView.destroy();
    }

    /**
     * The listener is read when the button is tapped, so it may be replaced at any time; null
     * makes the tap do nothing.
     */
    public void setOnButtonClickListener(OnButtonClickListener l){
        this.onButtonClickListener = l;
    }

    @Override
    public void show() {
        super.show();
        rippleAnimView.startAnim();
    }
}
