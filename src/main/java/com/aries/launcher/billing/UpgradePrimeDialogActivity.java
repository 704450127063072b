/*
 * Screen with upgrade and later buttons wired to PrimeController$1 and PrimeController$5, each
 * built with this activity and 2, plus a do-not-show checkbox reached through a static getter.
 */
package com.aries.launcher.billing;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

public class UpgradePrimeDialogActivity extends AppCompatActivity {

    private CheckBox noShowCheckBox;
    private TextView upgrade;
    private TextView latter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_prime_layout);
        noShowCheckBox = findViewById(R.id.no_show_popup_prime);
        upgrade = findViewById(R.id.upgrade);
        latter = findViewById(R.id.latter);
        upgrade.setOnClickListener(new PrimeController$1(this, 2));
        latter.setOnClickListener(new PrimeController$5(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static accessor so code outside the class can read the checkbox; it returns null until
     * onCreate has set it.
     */
    public static CheckBox getNoShowCheckBox(UpgradePrimeDialogActivity upgradePrimeDialogActivity){
        return upgradePrimeDialogActivity.noShowCheckBox;
    }
}
