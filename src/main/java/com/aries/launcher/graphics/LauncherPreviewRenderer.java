package com.aries.launcher.graphics;

import android.content.Context;

import com.aries.launcher.util.MainThreadInitializedObject;

/** The launcher's look drawn away from the running launcher (theme previews). */
public class LauncherPreviewRenderer {

    /**
     * A context whose launcher objects (LauncherAppState with its icon cache and model) are its
     * own, made apart from the running launcher's, so a preview can change them freely.
     */
    public static class PreviewContext extends MainThreadInitializedObject.SandboxContext {
        public PreviewContext(Context base) {
            super(base);
        }
    }
}
