/*
 * Handles a choice in a dialog for the unread settings fragment: it passes the fragment and option
 * array to a_2.w, then dismisses the dialog.
 */
package settings.listeners;

import android.content.DialogInterface;

import com.aries.launcher.setting.fragment.GmailUnreadPreFragment;

public final class GmailUnreadClickListener implements DialogInterface.OnClickListener {

    public final GmailUnreadPreFragment fragment;
    /**
     * Option strings supplied by the caller, passed unchanged to a_2.w on every click.
     */
    public final String[] options;

    public GmailUnreadClickListener(GmailUnreadPreFragment fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface d, int which) {
        com.google.android.material.drawable.a_2.w(fragment, options);
        d.dismiss();
    }

}
