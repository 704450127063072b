/*
 * Restarts the process when the font scale or display density differs from the values read in the
 * constructor. register subscribes to configuration-changed broadcasts, and onReceive compares the
 * current configuration against that snapshot. On a difference it unregisters itself and then
 * calls processKillSelf.
 */
package com.aries.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.aries.launcher.Utilities;

/**
 * Helper class to monitor some config values across the app.
 */
public class ConfigMonitor extends BroadcastReceiver
{

  private final Context mContext;

  /**
   * Read once at construction; every broadcast is compared against these, not against the previous
   * broadcast.
   */
  private final float mFontScale;
  private final int mDensity;

  public ConfigMonitor(Context context)
  {
    mContext = context;
    Configuration configuration = context.getResources().getConfiguration();

    mFontScale = configuration.fontScale;
    mDensity = configuration.densityDpi;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    Configuration configuration = context.getResources().getConfiguration();
    if (mFontScale != configuration.fontScale || mDensity != configuration.densityDpi)
    {
      // Unregistering comes first so that no further broadcast reaches this receiver before
      // processKillSelf runs.
      mContext.unregisterReceiver(this);

      // Font scale or density changed: restart the process.
      Utilities.processKillSelf(mContext);
    }
  }

  /**
   * Registers the config monitor.
   */
  public final void register()
  {
    IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
    // Not exported, so other apps cannot send to this receiver, while the system's configuration
    // broadcast is still delivered.
    ContextCompat.registerReceiver(mContext, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }
}
