package com.aries.launcher.folder;

import com.aries.launcher.InvariantDeviceProfile;

/** Tells whether a folder item, by its page and rank, shows in the folder icon's preview. */
public class FolderIconPreviewVerifier {
    public FolderIconPreviewVerifier(InvariantDeviceProfile profile) {
    }

    /** The preview shows the first items of the first page. */
    public boolean isItemInPreview(int page, int rank) {
        return page == 0 && rank < FolderIcon.NUM_ITEMS_IN_PREVIEW;
    }
}
