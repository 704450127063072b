package listener;

import android.content.DialogInterface;

import com.welrovan.theme.store.ThemeApplyActivity;

/**
 * The cancel button of a confirm dialog; kind picks the owner. 1: ThemeApplyActivity's icon shape
 * prompt (shown on back or close), so the screen closes without applying the shape.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final Object owner;
    private final int kind;

    public NegativeClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            ((ThemeApplyActivity) owner).finish();
        }
    }
}
