/*
 * Loads the favorited shortcuts from LauncherProvider on whatever thread runs it, appends them to
 * the caller's list and records in preferences that shortcuts were bound. It then waits for
 * LoaderTask.startLoading before passing the list to the model writer for storage.
 */
package com.aries.launcher.util;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherProvider;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.model.LoaderTask;

import prefs.PrefsHelper;

import java.util.ArrayList;

public final class FavoriteShortcutLoader implements Runnable {
    /**
     * Owned by the caller; run only appends to it, so earlier entries are stored too.
     */
    public final ArrayList shortcuts;
    public final Launcher launcher;

    public FavoriteShortcutLoader(Launcher launcher, ArrayList shortcuts) {
        this.shortcuts = shortcuts;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Launcher context = launcher;
        ArrayList<ShortcutInfo> shortcutInfos = LauncherProvider.loadFavoritedShortcut(context);
        shortcuts.addAll(shortcutInfos);
        PrefsHelper.get(context).putBoolean(PrefsHelper.getPrefName(context), "key_already_bind_shortcut", true);

        // Wait up to ten seconds for the loader to start before writing to the database.
        int count = 0;
        // Polls about once a second for up to ten tries; an interrupted sleep does not count as a
        // try. The write below happens whether or not loading has started.
        while (count < 10 && !LoaderTask.startLoading) {
            try {
                Thread.sleep(1000L);
                count++;
            } catch (InterruptedException ignored) { }
        }
        context.getModelWriter().addItemListToDatabaseInWorkThread(shortcuts, new AppUtil.ShortcutsAddedCallback());
    }
}
