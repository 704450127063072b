/*
 * Reports whether the quick ball's accessibility service appears in the secure setting that lists
 * enabled accessibility services. That setting holds flattened component names joined by colons,
 * and each entry is unflattened and compared with this app's service component.
 */
package com.aries.launcher.quickball.accessibility.Util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityService;

/** Whether the user has turned on the quick ball's accessibility service. */
public final class QuickBallAccessibilityUtil {
    private QuickBallAccessibilityUtil() {
    }

    public static boolean isAccessibilitySettingsOn(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null or empty setting means no service is enabled, so there is nothing to split.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName ours = new ComponentName(context, QuickBallAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            // An entry that does not parse yields null, which never equals our component.
            if (ours.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }
}
