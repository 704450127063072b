package app.click;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A tap on a button of a popup; {@code kind} says what it does. Kind 15 (the cancel button of the
 * theme filter popup) closes the popup without applying the filter.
 */
public final class DialogItemClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((PopupWindow) target).dismiss();
    }
}
