/*
 * Shows a rating prompt built from a layout that holds a go-to-rate button and a feedback button.
 * Each button forwards its tap to its own optional callback interface. The callbacks are looked up
 * at click time, so they can be set before or after the dialog is shown. Neither button closes the
 * dialog itself, so any callback that should close it must call dismiss.
 */
package com.aries.launcher.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

public final class LikeRateDialog extends Dialog {

    private TextView goButton;
    private TextView mFeedbackButton;
    private OnFeedbackButtonOnclickListener onFeedbackButtonOnclickListener;
    private OnGoButtonOnclickListener onGoButtonOnclickListener;

    public LikeRateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_rate_emoji_dialog);

        // Both views must exist in like_rate_emoji_dialog, or setting the click listeners below
        // throws.
        goButton = findViewById(R.id.like_go_to_rate);
        mFeedbackButton = findViewById(R.id.feedback);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing; the dialog stays open.
                if (null != onGoButtonOnclickListener) {
                    onGoButtonOnclickListener.onGoButtonClick();
                }
            }
        });
        mFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onFeedbackButtonOnclickListener) {
                    onFeedbackButtonOnclickListener.onFeedbackButtonClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the go button into a no-op.
     */
    public void setGoButtonOnclickListener(OnGoButtonOnclickListener onGoButtonOnclickListener) {
        this.onGoButtonOnclickListener = onGoButtonOnclickListener;
    }

    public interface OnGoButtonOnclickListener {
        void onGoButtonClick();
    }

    public void setFeedbackButtonOnclickListener(OnFeedbackButtonOnclickListener onFeedbackButtonOnclickListener) {
        this.onFeedbackButtonOnclickListener = onFeedbackButtonOnclickListener;
    }

    public interface OnFeedbackButtonOnclickListener {
        void onFeedbackButtonClick();
    }

}
