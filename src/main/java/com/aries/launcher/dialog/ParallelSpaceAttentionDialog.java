/*
 * Shows a centered notice about a given app. The constructor inflates the layout and wires the OK
 * button to dismiss, so both text views exist before any show call. show(String) fills the texts
 * with the app name and then displays the dialog. onCreate, which runs on the first display, sizes
 * the window.
 */
package com.aries.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

public final class ParallelSpaceAttentionDialog extends Dialog {

    private final TextView mInfomation;
    private final TextView mStep3;

    /**
     * The content view is set here rather than in onCreate, so show(String) can write into the
     * text views before the dialog has ever been created.
     */
    public ParallelSpaceAttentionDialog(@NonNull Context context) {
        super(context, R.style.quick_option_dialog);
        setContentView(R.layout.parallel_space_attention_dialog);
        mInfomation = (TextView) findViewById(R.id.attention_infomation);
        mStep3 = (TextView) findViewById(R.id.attention_step3);
        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }

    public void show(String appName) {
        String infomation = String.format(getContext().getResources().getString(R.string.attention_infomation), appName);
        mInfomation.setText(infomation);

        // The bold tags around the step label are turned into styling by Html.fromHtml below; the
        // formatted step text with the app name is parsed in the same pass.
        String step3 = "<b>" + getContext().getResources().getString(R.string.step3) + "</b> "
                + String.format(getContext().getResources().getString(R.string.attention_step3), appName);

        mStep3.setText(Html.fromHtml(step3));
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The shorter screen side is used so the width is the same in portrait and landscape; for
        // 1080x2340 it is 1080, giving 1080 * 7 / 8 = 945 px (integer division truncates).
        int windowWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        params.width = windowWidth * 7 / 8;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }
}
