package com.google.android.material.datepicker;

import android.app.Activity;
import android.view.View;

/**
 * The app's click listener that the optimiser merged into this package; the second argument picks
 * the owner's action. 2: a toolbar screen's navigation button goes back.
 */
public final class e implements View.OnClickListener {
    private final Object owner;
    private final int action;

    public e(Object owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 2:
                ((Activity) owner).onBackPressed();
                break;
        }
    }
}
