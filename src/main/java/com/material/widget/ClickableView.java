package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.click.TaskRunnable;

/**
 * A view whose click is delivered after the pressed state has shown (TaskRunnable type 2).
 * clickPending keeps a second tap from queueing another click before the first is delivered.
 */
public class ClickableView extends FrameLayout {
    public View.OnClickListener onClickListener;
    public boolean clickPending;

    public ClickableView(Context context) {
        this(context, null);
    }

    public ClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            if (!clickPending) {
                clickPending = true;
                postDelayed(new TaskRunnable(2, this, v), ViewConfiguration.getPressedStateDuration());
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        setClickable(true);
    }
}
