package com.aries.launcher.model;

import android.os.UserHandle;

import com.aries.launcher.AllAppsList;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherModel.CallbackTask;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.util.ItemInfoMatcher;

import java.util.ArrayList;

/**
 * A change of the model that LauncherModel.enqueueModelUpdateTask runs on the worker thread once
 * the model is loaded; what it changed goes to the launcher on the main thread.
 */
public abstract class BaseModelUpdateTask implements Runnable {
    private LauncherAppState mApp;
    private LauncherModel mModel;
    private BgDataModel mDataModel;
    private AllAppsList mAllAppsList;

    public void init(LauncherAppState app, LauncherModel model, BgDataModel dataModel, AllAppsList allAppsList) {
        mApp = app;
        mModel = model;
        mDataModel = dataModel;
        mAllAppsList = allAppsList;
    }

    @Override
    public final void run() {
        if (!mModel.isModelLoaded()) {
            // The loader will read everything afresh.
            return;
        }
        execute(mApp, mDataModel, mAllAppsList);
    }

    /** The change itself, on the worker thread. */
    public abstract void execute(LauncherAppState app, BgDataModel dataModel, AllAppsList apps);

    /** Runs the task on the main thread with the launcher's callbacks, unless they changed meanwhile. */
    public final void scheduleCallbackTask(CallbackTask task) {
        mModel.scheduleCallbackTask(task);
    }

    /** Tells the launcher to show these shortcuts of the user anew. */
    public void bindUpdatedShortcuts(ArrayList<ShortcutInfo> updatedShortcuts, UserHandle user) {
        if (!updatedShortcuts.isEmpty()) {
            scheduleCallbackTask(callbacks -> callbacks.bindShortcutsChanged(updatedShortcuts, user));
        }
    }

    /** Deletes the items the matcher picks from the model and the database, and from the home screen. */
    public void deleteAndBindComponentsRemoved(ItemInfoMatcher matcher) {
        ArrayList<ItemInfo> removed = new ArrayList<>();
        synchronized (mDataModel) {
            for (ItemInfo info : mDataModel.itemsIdMap.values()) {
                if (matcher.matches(info, info.getTargetComponent())) {
                    removed.add(info);
                }
            }
        }
        mModel.getWriter().deleteItemsFromDatabase(removed);
        scheduleCallbackTask(callbacks -> new com.aries.launcher.BindOrCompleteDropRunnable(4, callbacks, matcher).run());
    }
}
