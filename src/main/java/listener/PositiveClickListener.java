package listener;

import android.content.DialogInterface;

import com.welrovan.theme.store.ThemeApplyActivity;

/**
 * The OK button of a confirm dialog; kind picks the owner. 1: ThemeApplyActivity's icon shape
 * prompt, so the theme is applied with the chosen shape.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final Object owner;
    private final int kind;

    public PositiveClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            ThemeApplyActivity activity = (ThemeApplyActivity) owner;
            activity.applyTheme(activity.position);
        }
    }
}
