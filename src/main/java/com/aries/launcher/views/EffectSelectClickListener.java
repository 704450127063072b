/*
 * Handles a tap on one transition effect in the overview effect list by storing the chosen effect
 * name on the owning OverviewEffectView, saving it under the "pref_transition_effect" preference,
 * resetting the workspace effect and refreshing the adapter so the list redraws. For users who are
 * not prime, the shared showPrimeDialog flag is also raised.
 */
package com.aries.launcher.views;

import android.view.View;

import app.helper.AppUtils;
import app.concurrent.FileUtils;

import com.aries.launcher.util.Themes;

public final class EffectSelectClickListener implements View.OnClickListener {
    public final OverviewEffectView.EffectAdapter adapter;

    public final OverviewEffectView.PageEffectBean pageEffect;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OverviewEffectView.EffectAdapter effectAdapter = this.adapter;
        OverviewEffectView.PageEffectBean pageEffectBean = this.pageEffect;
        OverviewEffectView overviewEffectView = effectAdapter.owner;
        OverviewEffectView.setEffectName(overviewEffectView, pageEffectBean.effectName);
        // The saved preference is read back from the view after setEffectName, so it holds
        // whatever the view kept, not the bean field directly.
        AppUtils.putString(OverviewEffectView.getLauncher(overviewEffectView), "pref_transition_effect", OverviewEffectView.getEffectName(overviewEffectView));
        OverviewEffectView.getLauncher(overviewEffectView).getWorkspace().resetEffect(true);
        effectAdapter.notifyDataSetChanged();
        if (!Themes.isPrimeUser(OverviewEffectView.getLauncher(overviewEffectView))) {
            FileUtils.showPrimeDialog = true;
        }
    }

    public EffectSelectClickListener(OverviewEffectView.EffectAdapter effectAdapter, OverviewEffectView.PageEffectBean pageEffectBean) {
        this.adapter = effectAdapter;
        this.pageEffect = pageEffectBean;
    }
}
