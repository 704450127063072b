/*
 * Broadcast receiver that returns at once on a null intent and otherwise reads the action without
 * acting on it.
 */
package com.aries.kidzone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SwitchLockReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        intent.getAction();
    }
}
