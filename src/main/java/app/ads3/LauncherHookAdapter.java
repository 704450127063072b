/*
 * Fills in the three hooks of f1_2 with no behaviour: d and h return null instead of an AdBase,
 * and i ignores its Launcher.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.android.billingclient.api.f1_2;
import com.aries.launcher.Launcher;

public final class LauncherHookAdapter extends f1_2 {
    @Override // com.android.billingclient.api.f1_2
    public final AdBase d(Context context) {
        // Callers of d or h get null here and must handle it.
        return null;
    }

    @Override // com.android.billingclient.api.f1_2
    public final AdBase h(AdBase adBase, Activity activity, ViewGroup viewGroup) {
        return null;
    }

    @Override // com.android.billingclient.api.f1_2
    public final void i(Launcher launcher) {
    }
}
