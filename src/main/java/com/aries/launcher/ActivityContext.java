package com.aries.launcher;

import android.content.Context;
import android.content.ContextWrapper;

/** An activity that hosts the launcher's views and knows the device profile they are laid out for. */
public interface ActivityContext {
    DeviceProfile getDeviceProfile();

    /** The home screen's pages, for the activity that shows them (others have none). */
    default Workspace getWorkspace() {
        return null;
    }

    /** What gives the icons their badges, for the activity that shows them (others have none). */
    default com.aries.launcher.popup.PopupDataProvider getPopupDataProvider() {
        return null;
    }

    default android.view.View.AccessibilityDelegate getAccessibilityDelegate() {
        return null;
    }

    /** What saves the items to the launcher's database, for the activity that shows them (others have none). */
    default com.aries.launcher.model.ModelWriter getModelWriter() {
        return null;
    }

    /** The activity behind the context, walking through context wrappers. */
    static ActivityContext lookupContext(Context context) {
        if (context instanceof ActivityContext) {
            return (ActivityContext) context;
        } else if (context instanceof ContextWrapper) {
            return lookupContext(((ContextWrapper) context).getBaseContext());
        }
        throw new IllegalArgumentException("Cannot find ActivityContext in parent tree");
    }
}
