package com.aries.launcher;

import android.view.View;

/** Looks at one item of the workspace and its view; true stops the walk. */
public interface Workspace$ItemOperator {
    boolean evaluate(View view, ItemInfo info);
}
