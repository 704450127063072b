package com.aries.launcher.billing;

import android.view.View;

/**
 * The "later" click of a prime rate dialog. The dialog has closed itself already
 * (PrimeController$5, mode 1) and later asks for nothing more.
 */
final class PrimeController$2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
