package app.snow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

/**
 * A cancelable loading dialog with one line of text (textView, also reached as messageView) that
 * the 3D wallpaper screens and their downloads update. context is the dialog's themed context,
 * whose base is the activity.
 */
public final class ProgressTextHolder {
    public final Context context;
    public final AlertDialog dialog;
    public final TextView textView;
    public final TextView messageView;

    public ProgressTextHolder(Context activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.progress_text_dialog, null);
        textView = view.findViewById(R.id.progress_text);
        messageView = textView;
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
        context = dialog.getContext();
    }

    public void log(String format, Object... args) {
        Log.d("ProgressTextHolder", String.format(format, args));
    }
}
