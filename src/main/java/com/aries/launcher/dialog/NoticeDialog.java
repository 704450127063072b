/*
 * Shows a modal notice whose OK button asks for external storage permission and whose cancel
 * button closes it. The caller must register a PhotosPermissionOkListener through the setter,
 * because the OK handler takes both the activity and the dialog to dismiss from that listener. The
 * window is sized in onCreate to a fraction of the screen width.
 */
package com.aries.launcher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.PhotosPermissionOkListener;
import com.aries.launcher.util.PermissionUtils;

public final class NoticeDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays null until setOnOkClickListener is called; while it is null, OK does nothing and the
     * dialog stays open.
     */
    private OnOkClickListener onOkClickListener = null;
    private TextView tvCancel;

    public NoticeDialog(@NonNull Launcher context) {
        super(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_notice);

        setCanceledOnTouchOutside(false);//点击外部不消失

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        TextView tvOk = findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the dialog to four fifths of the screen width: a 1080 px wide display gives 1080 *
        // 4 / 5 = 864 px.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (onOkClickListener != null) {
                    // The cast cannot fail, because the field is private and only the setter,
                    // which takes a PhotosPermissionOkListener, assigns it.
                    PhotosPermissionOkListener listener = (PhotosPermissionOkListener) onOkClickListener;
                    Activity activity = listener.activity;
                    Dialog dialog = listener.dialog;
                    // 21 is the request code the activity receives with the permission result.
                    PermissionUtils.requestExternalStoragePermission(activity, 21);
                    // Dismisses the dialog held by the listener, which need not be this instance.
                    dialog.dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The parameter type narrows what can be stored, and the cast in onClick relies on that.
     */
    public void setOnOkClickListener(PhotosPermissionOkListener listener) {
        onOkClickListener = listener;
    }

    /**
     * Has no methods; only its PhotosPermissionOkListener implementation is ever stored.
     */
    public interface OnOkClickListener {
    }
}
