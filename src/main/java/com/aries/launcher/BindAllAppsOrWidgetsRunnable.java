/*
 * Defers a bulk bind onto the Launcher as a Runnable tagged with an id, so one class serves both
 * the full app list and the full widget list, chosen by the type passed in.
 */
package com.aries.launcher;

import com.aries.launcher.util.RunnableWithId;

import java.util.ArrayList;

final class BindAllAppsOrWidgetsRunnable extends RunnableWithId {
    public final int type;
    final Launcher launcher;
    final ArrayList apps;

    public BindAllAppsOrWidgetsRunnable(Launcher launcher, ArrayList apps, int type) {
        // type 1 binds widgets (id 2), anything else binds applications (id 1)
        super(type == 1 ? 2 : 1);
        this.type = type;
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public final void run() {
        // Type 0 hands the list to bindAllApplications; every other type, including 1, hands it to
        // bindAllWidgets.
        switch (this.type) {
            case 0:
                this.launcher.bindAllApplications(this.apps);
                return;
            default:
                this.launcher.bindAllWidgets(this.apps);
                return;
        }
    }
}
