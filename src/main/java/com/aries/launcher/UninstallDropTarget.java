package com.aries.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.aries.launcher.galaxy.GalaxyPage$Star;

/** The drop target that starts the system's uninstall screen for the app of the dropped item. */
public class UninstallDropTarget extends ButtonDropTarget {

    /** Hears whether the app of the item dropped on a target is gone. */
    public interface DropTargetResultCallback {
        void onDragObjectRemoved(boolean success);
    }

    /** A drag source that waits with its drop until the uninstall screen has given its result. */
    public interface DropTargetSource extends DropTargetResultCallback {
        void deferCompleteDropAfterUninstallActivity();
    }

    /**
     * Hears whether an uninstall went through, with what the caller handed in to know it by (the
     * galaxy page's star).
     */
    public interface ItemResultCallback<T> {
        void onUninstallResult(boolean success, T token);
    }

    /**
     * Hears how the uninstall of an app shown on a galaxy page's star ended
     * (UninstallDropTarget.startUninstallActivity with the star as token): success once the app is gone.
     */
    public interface StarResultCallback extends UninstallDropTarget.ItemResultCallback<GalaxyPage$Star> {
    }

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UninstallDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = Color.RED;
    }

    /** Apps and app shortcuts of apps the user installed (system apps can't be uninstalled). */
    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        ComponentName cn = getAppComponent(info);
        return cn != null && !Utilities.isSystemApp(getContext(), new Intent().setComponent(cn));
    }

    /** The app the item starts: an app of the drawer or an app icon of the pages; null otherwise. */
    static ComponentName getAppComponent(ItemInfo info) {
        if (info instanceof AppInfo) {
            return ((AppInfo) info).componentName;
        }
        if (info instanceof ShortcutInfo && info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
            return ((ShortcutInfo) info).getTargetComponent();
        }
        return null;
    }

    /** A source that waits for the result (a folder) holds its drop until the uninstall screen is left. */
    @Override
    public void onDrop(DropTarget.DragObject d) {
        if (d.dragSource instanceof DropTargetSource) {
            ((DropTargetSource) d.dragSource).deferCompleteDropAfterUninstallActivity();
        }
        super.onDrop(d);
    }

    /**
     * A source that waits for the result learns it from the callback; to any other the drop
     * failed: the item goes back to its place and leaves with its app once that is uninstalled.
     */
    @Override
    void completeDrop(DropTarget.DragObject d) {
        DropTargetResultCallback callback = d.dragSource instanceof DropTargetResultCallback
                ? (DropTargetResultCallback) d.dragSource : null;
        startUninstallActivity(mLauncher, d.dragInfo, callback);
        if (!(d.dragSource instanceof DropTargetSource)) {
            d.cancelled = true;
        }
    }

    /**
     * Starts the uninstall screen for the item's app; a system app gets a note instead. The
     * callback hears, once the launcher shows again, whether the app is gone.
     */
    public static boolean startUninstallActivity(Launcher launcher, ItemInfo info, DropTargetResultCallback callback) {
        ComponentName cn = startUninstall(launcher, info);
        if (callback != null) {
            sendUninstallResult(launcher, cn, success -> callback.onDragObjectRemoved(success));
        }
        return cn != null;
    }

    /** The same, for the galaxy page: its callback gets the result with the star that showed the app. */
    public static <T> boolean startUninstallActivity(Launcher launcher, ItemInfo info,
            ItemResultCallback<T> callback, T token) {
        ComponentName cn = startUninstall(launcher, info);
        if (callback != null) {
            sendUninstallResult(launcher, cn, success -> callback.onUninstallResult(success, token));
        }
        return cn != null;
    }

    /** Starts the uninstall screen; the app's component, or null when none was started. */
    private static ComponentName startUninstall(Launcher launcher, ItemInfo info) {
        ComponentName cn = getAppComponent(info);
        if (cn == null || Utilities.isSystemApp(launcher, new Intent().setComponent(cn))) {
            Toast.makeText(launcher, R.string.uninstall_system_app_text, Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", cn.getPackageName(), cn.getClassName()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (info.user != null) {
            intent.putExtra(Intent.EXTRA_USER, info.user);
        }
        launcher.startActivity(intent);
        return cn;
    }

    /** Nothing started: a failure at once; else, when the launcher resumes, whether the package is gone. */
    private static void sendUninstallResult(Launcher launcher, ComponentName cn, java.util.function.Consumer<Boolean> result) {
        if (cn == null) {
            result.accept(false);
            return;
        }
        launcher.addOnResumeCallback(() -> {
            boolean uninstalled;
            try {
                launcher.getPackageManager().getApplicationInfo(cn.getPackageName(), 0);
                uninstalled = false;
            } catch (PackageManager.NameNotFoundException e) {
                uninstalled = true;
            }
            result.accept(uninstalled);
        });
    }
}
