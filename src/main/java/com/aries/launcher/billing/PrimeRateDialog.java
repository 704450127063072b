/*
 * Dialog that shows a layout chosen by the caller and holds rate and later click listeners that
 * may be set after construction. The static getters return those listeners to code outside the
 * class. The rate and latter views get PrimeController$1 and PrimeController$5 handlers built with
 * this dialog and 1.
 */
package com.aries.launcher.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

public final class PrimeRateDialog extends Dialog {
    private View.OnClickListener rateListener;
    private View.OnClickListener latterListener;

    /**
     * The given layout must contain the rate and latter views, since click handlers are set on
     * them right away.
     */
    public PrimeRateDialog(@NonNull Context context, int resId) {
        super(context, R.style.HoloLightAlertDialog);
        setContentView(resId);
        LinearLayout background = (LinearLayout) findViewById(R.id.rate_background);
        TextView tvOk = (TextView) findViewById(R.id.rate);
        TextView tvCancel = (TextView) findViewById(R.id.latter);
        TextView tvTitle = (TextView) findViewById(R.id.rate_title);
        TextView tvMsg = (TextView) findViewById(R.id.rate_msg);
        TextView tvLatter = (TextView) findViewById(R.id.latter);

        tvOk.setOnClickListener(new PrimeController$1(this, 1));
        tvLatter.setOnClickListener(new PrimeController$5(this, 1));
    }

    /**
     * May be set after show(); until it is set, the matching getter returns null.
     */
    public final void setRateClickListener(final View.OnClickListener listener) {
        this.rateListener = listener;
    }

    public final void setLatterClickListener(final View.OnClickListener listener) {
        this.latterListener = listener;
    }

    public static final View.OnClickListener getLatterListener(PrimeRateDialog rateDialog) {
        return rateDialog.latterListener;
    }

    public static final View.OnClickListener getRateListener(PrimeRateDialog rateDialog) {
        return rateDialog.rateListener;
    }
}
