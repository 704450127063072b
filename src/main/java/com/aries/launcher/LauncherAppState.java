/*
 * Holds the launcher's device profile, icon cache and model together, reached through the shared
 * INSTANCE holder since the constructor is private. The constructor builds them in dependency
 * order: the icon cache takes the profile, and the model takes this object and the cache. A
 * launcher is attached later through setLauncher, which initializes the model with it and returns
 * that model.
 */
package com.aries.launcher;

import android.content.Context;

import com.aries.launcher.util.MainThreadInitializedObject;

/** The launcher's state that outlives its activity: the model, the icon cache and the grid. */
public class LauncherAppState {
    public static final MainThreadInitializedObject<LauncherAppState> INSTANCE =
            new MainThreadInitializedObject<>(LauncherAppState::new);

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;
    private final LauncherModel mModel;

    public static LauncherAppState getInstance(Context context) {
        return INSTANCE.get(context);
    }

    public static LauncherAppState getInstanceNoCreate() {
        return INSTANCE.getNoCreate();
    }

    /**
     * Convenience that reads the profile through getInstance with the given context.
     */
    public static InvariantDeviceProfile getIDP(Context context) {
        return getInstance(context).getInvariantDeviceProfile();
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context, mInvariantDeviceProfile);
        mModel = new LauncherModel(this, mIconCache);
        // Registered last, once every field is set.
        new com.aries.launcher.util.ConfigMonitor(context).register();
    }

    public Context getContext() {
        return mContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    /** Hands the model the launcher to bind to. */
    LauncherModel setLauncher(Launcher launcher) {
        mModel.initialize(launcher);
        return mModel;
    }
}
