/*
 * Turns the user's drags on a 0 to 100 seek bar into a fraction for slideListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import wallpaper.SlideCallback;

/** The slider under the wallpaper being set; dragging it pans the picture. */
public class SlideButton extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public SlideCallback slideListener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && slideListener != null) {
            // Progress over max gives 0 to 1, so 25 sends 0.25; changes made by code (fromUser
            // false) are not reported.
            slideListener.onSlide(progress / (float) getMax());
        }
    }

    /**
     * The listener interface requires these; the start and end of a drag need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
