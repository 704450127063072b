/*
 * Prompts the user with a go button and a ripple animation. onCreate inflates the layout, keeps
 * the ripple view and forwards go taps to an optional listener. show() starts the ripple after the
 * base show, which runs onCreate the first time. dismiss() destroys the ripple. fireGoButtonClick
 * lets other code run the same listener without a tap.
 */
package com.aries.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.guidepage.RippleAnimView;

public final class SetDefaultLauncherDialog extends Dialog {
    private TextView goButton;

    public interface OnGoButtonOnclickListener{
        void onGoButtonClick();
    }

    private OnGoButtonOnclickListener onGoButtonOnclickListener;

    public SetDefaultLauncherDialog(Context context) {
        // Uses the same dialog theme as the other dialogs in this package.
        this(context, R.style.quick_option_dialog);
    }

    public SetDefaultLauncherDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_default_launcher_dialog);
        goButton = findViewById(R.id.ok_button);
        rippleAnimView = findViewById(R.id.ripple_anim_view);
        // A transparent window background leaves only what the layout draws visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        goButton.setOnClickListener(v -> {
            if (onGoButtonOnclickListener != null)
                onGoButtonOnclickListener.onGoButtonClick();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // rippleAnimView is assigned only in onCreate, so this expects the dialog to have been
        // shown at least once.
        rippleAnimView.destroy();
    }

    private RippleAnimView rippleAnimView;

    /**
     * Reads the listener field directly and does nothing when none is set, just like a tap on the
     * go button.
     */
    public static void fireGoButtonClick(SetDefaultLauncherDialog dialog) {
        if (dialog.onGoButtonOnclickListener != null)
            dialog.onGoButtonOnclickListener.onGoButtonClick();
    }

    public void setGoButtonOnclickListener(OnGoButtonOnclickListener l){
        this.onGoButtonOnclickListener = l;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because that call creates the dialog on first display, and only
        // then is rippleAnimView assigned.
        rippleAnimView.startAnim();
    }
}
