package com.aries.kidzone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The kid zone's countdown: EvneNexActivity writes the time left into it as text.
 */
public class KidTimerView extends TextView {

    public KidTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
