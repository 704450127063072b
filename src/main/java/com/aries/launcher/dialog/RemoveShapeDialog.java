/*
 * Asks the user to confirm a removal with cancel and OK buttons. The layout and window width are
 * set up in onCreate. Cancel dismisses the dialog. OK does not dismiss it; it only calls the
 * listener registered through setOnOkClickListener, if there is one.
 */
package com.aries.launcher.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;

public final class RemoveShapeDialog extends Dialog implements View.OnClickListener{

    /**
     * Starts as null and is read only at click time, so it can be set before or after the dialog
     * is shown; while it is null, OK does nothing.
     */
    private OnOkClickListener onOkClickListener;
    private TextView tvCancel;

    public interface OnOkClickListener {
        void onOkClick();
    }

    public RemoveShapeDialog(@NonNull Launcher launcher) {
        super(launcher, R.style.quick_option_dialog);
        this.onOkClickListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_shape);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        TextView tvOk = findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Uses the width of the current orientation, so on a 1080 px wide screen the dialog is
        // 1080 * 4 / 5 = 864 px.
        params.width = dm.widthPixels * 4 / 5;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart only by view id; clicks from any
        // other view are ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            if (onOkClickListener != null) {
                onOkClickListener.onOkClick();
            }
        }
    }

    public void setOnOkClickListener(OnOkClickListener l) {
        this.onOkClickListener = l;
    }

}
