package com.aries.launcher.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The backdrop the full-screen folder (folder.Folder2) fades in behind itself while it is open. */
public class FolderBgImageView extends ImageView {
    public FolderBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
