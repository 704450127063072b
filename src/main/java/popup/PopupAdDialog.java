package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.launcher.widget.custom.LoadingCircle;

/**
 * The popup of the memory-clean widgets: it opens with a title and the used-memory circle, and
 * showResult then moves the circle to the new angle and shows the freed-memory message.
 */
public class PopupAdDialog extends Dialog {
    private final LoadingCircle mCircle;
    private final TextView mMessage;

    public PopupAdDialog(Context context, String title, float sweepAngle) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        mCircle = new LoadingCircle(context);
        mCircle.setCurrentValue(sweepAngle);
        content.addView(mCircle, new LinearLayout.LayoutParams(size, size));
        mMessage = new TextView(context);
        mMessage.setText(title);
        content.addView(mMessage);
        setContentView(content);
    }

    public static PopupAdDialog show(Context context, String title, float sweepAngle) {
        PopupAdDialog dialog = new PopupAdDialog(context, title, sweepAngle);
        dialog.show();
        return dialog;
    }

    public void showResult(float sweepAngle, String message) {
        mCircle.setCurrentValue(sweepAngle);
        mMessage.setText(message);
    }
}
