/*
 * Receives system-dialog-close broadcasts and calls the manager's listener when the "reason" extra
 * is "homekey". Broadcasts with no action or no reason, and other reasons, produce no callback.
 */
package com.aries.launcher.keydownmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KeyDownReceiver extends BroadcastReceiver {
    final KeyDownManager keyDownManager;

    public KeyDownReceiver(KeyDownManager manager){
        super();
        keyDownManager=manager;


    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Without a reason there is no way to tell which key caused the broadcast, so it
                // is ignored.
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                switch (reason){
                    // A home press is only reported when a listener is set at the moment the
                    // broadcast arrives.
                    case "homekey":
                        if (keyDownManager.getOnKeyDownListener() != null) {
                            keyDownManager.getOnKeyDownListener().onHomeDown();
                            return;
                        }
                        return;
                    // Recent-apps and assist reasons are matched but do not call onHomeDown.
                    case "recentapps":
                    case "assist":
                        if (keyDownManager.getOnKeyDownListener() != null) {
                            keyDownManager.getOnKeyDownListener().getClass();
                        }
                        return;
                }
            }
        }
    }
}
