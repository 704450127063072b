/*
 * Item visitor and billing listener in one object, with caseId choosing the behaviour and the tag
 * slot reinterpreted for each case. As a visitor, case 0 matches an item by identity, case 3
 * unregisters drop-target views from the workspace drag controller, and other ids refresh promise
 * or pending-widget state for items in a set. As a billing listener, it maps each purchase to
 * entitlement flags stored for the launcher.
 */
package com.aries.launcher;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.aries.launcher.billing.BillingManager;
import com.aries.launcher.billing.Security;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

final class Workspace$23 implements BillingManager.BillingUpdatesListener, Workspace$ItemOperator {
    public final int caseId;
    /**
     * Holds the item to match, a Workspace, a HashSet of items, or a WeakReference to a Launcher,
     * depending on which role and case is in use.
     */
    Object tag;

    public Workspace$23() {
        caseId = 2;
    }

    @Override
    public boolean evaluate(View view, ItemInfo info) {
        switch (caseId) {
            case 0:
                return info == tag;
            case 3:
                if (view instanceof DropTarget) {
                    ((Workspace) tag).mDragController.removeDropTarget((DropTarget) view);
                }
                return false;
            default:
                {
                    boolean isShortcut = info instanceof ShortcutInfo;
                    HashSet set = (HashSet) tag;
                    // Only items contained in the set are touched; shortcut bubbles get
                    // applyPromiseState(false), pending widget views reapply their state.
                    if (isShortcut && view instanceof BubbleTextView && set.contains(info)) {
                        ((BubbleTextView) view).applyPromiseState(false);
                    } else if (view instanceof PendingAppWidgetHostView && info instanceof LauncherAppWidgetInfo
                            && set.contains(info)) {
                        ((PendingAppWidgetHostView) view).applyState();
                    }
                    return false;
                }
        }
    }

    @Override
    public void onBillingClientSetupFinished() {}

    @Override
    public void onPurchasesUpdated(ArrayList list) {
        Launcher launcher = (Launcher) ((WeakReference) tag).get();
        // Returns early once the launcher has been collected, so no flags are written.
        if (launcher == null) {
            return;
        }
        if (list != null) {
            boolean subscribed = false;
            for (int i = 0; i < list.size(); i++) {
                list.get(i);
                Purchase purchase = (Purchase) list.get(i);
                if (purchase.b().contains("holo_prime_all")) {
                    Security.setPruchased(launcher);
                    Boolean mNeedRestart = Launcher.mNeedRestart;
                }
                if (purchase.b().contains("pie_launcher_subscription_yearly")) {
                    Boolean mNeedRestart = Launcher.mNeedRestart;
                    subscribed = true;
                }
                if (purchase.b().contains("pie_launcher_subscription_month")) {
                    Boolean mNeedRestart = Launcher.mNeedRestart;
                    subscribed = true;
                }
                if (purchase.b().contains("holo_ad_free")) {
                    Security.setRemoveAd(launcher);
                }
            }
            // This runs for every non-null list, so a list with no yearly or monthly subscription
            // purchase passes false; a null list leaves the stored value untouched.
            Security.setSubscribed(launcher, subscribed);
        }
    }

    public Workspace$23(Object tagObject, int id) {
        caseId = id;
        tag = tagObject;
    }
}
