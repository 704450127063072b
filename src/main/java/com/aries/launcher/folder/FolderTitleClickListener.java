/*
 * Click handler for the title editor's OK button. It shows the new name on the tab at the stored
 * position, leaves edit mode through the back key, and saves the text on the current folder to the
 * database.
 */
package com.aries.launcher.folder;

import android.view.View;

import com.aries.launcher.LauncherModel;

final class FolderTitleClickListener implements View.OnClickListener {

    final Folder2 folder;
    final int position;

    public FolderTitleClickListener(Folder2 folder, int position) {
        this.folder = folder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Folder2 folder = this.folder;
        final String title = Folder2.getEditText(folder).getText().toString();
        // An empty entry shows "Unnamed folder" on the tab, while the empty text itself is what
        // gets stored on the folder.
        if (!title.equals("")) {
            Folder2.getTabStrip(folder).setTitleInPosition(position, title);
        } else {
            Folder2.getTabStrip(folder).setTitleInPosition(position, "Unnamed folder");
        }
        // Sends a back key so onBackKey restores the tab strip and hides the keyboard.
        Folder2.getEditText(folder).dispatchBackKey();
        Folder2.getCurrentInfo(folder).setTitle(title);
        LauncherModel.updateItemInDatabase(folder.mLauncher, Folder2.getCurrentInfo(folder));
    }
}
