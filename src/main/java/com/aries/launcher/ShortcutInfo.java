package com.aries.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/** An app or shortcut icon placed on the workspace, the dock or in a folder. */
public class ShortcutInfo extends ItemInfoWithIcon {
    public static final int DEFAULT = 0;
    public static final int FLAG_RESTORED_ICON = 1;
    public static final int FLAG_AUTOINSTALL_ICON = 2;
    public static final int FLAG_RESTORE_STARTED = 4;
    public static final int FLAG_INSTALL_SESSION_ACTIVE = 8;

    public Intent intent;
    public Intent.ShortcutIconResource iconResource;
    public int status;
    /** Why the icon is disabled (bits), 0 if it is enabled. */
    public int isDisabled = DEFAULT;
    /** A picture the user set for this icon instead of the app's own one. */
    public Bitmap customIcon;
    private int mInstallProgress;

    public ShortcutInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title;
        intent = info.intent == null ? null : new Intent(info.intent);
        iconResource = info.iconResource;
        status = info.status;
        isDisabled = info.isDisabled;
        customIcon = info.customIcon;
        mInstallProgress = info.mInstallProgress;
    }

    /** A shortcut that starts the given app. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
    }

    /** A shortcut that starts the given activity, with title and icon from the cache. */
    public ShortcutInfo(ComponentName cn, IconCache iconCache) {
        this();
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        intent = AppInfo.makeLaunchIntent(cn);
        if (iconCache != null) {
            iconCache.getTitleAndIcon(this, false);
        }
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public boolean isDisabled() {
        return isDisabled != 0;
    }

    public boolean hasStatusFlag(int flag) {
        return (status & flag) != 0;
    }

    public final boolean isPromise() {
        return hasStatusFlag(FLAG_RESTORED_ICON | FLAG_AUTOINSTALL_ICON);
    }

    public boolean hasPromiseIconUi() {
        return isPromise() && !hasStatusFlag(FLAG_RESTORE_STARTED);
    }

    public int getInstallProgress() {
        return mInstallProgress;
    }

    public void setInstallProgress(int progress) {
        mInstallProgress = progress;
        status |= FLAG_INSTALL_SESSION_ACTIVE;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        if (customIcon != null) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            customIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put(LauncherSettings.Favorites.ICON, out.toByteArray());
        } else {
            // A reset icon (EditInfoActivity) drops the saved picture too.
            values.putNull(LauncherSettings.Favorites.ICON);
        }
    }

    /** isDisabled bit: the app that published the deep shortcut turned it off. */
    public static final int FLAG_DISABLED_BY_PUBLISHER = 0x10;

    /** Takes the deep shortcut's intent, labels and enabled state as the app now publishes them. */
    public void updateFromDeepShortcutInfo(com.aries.launcher.shortcuts.ShortcutInfoCompat shortcutInfo, android.content.Context context) {
        intent = shortcutInfo.makeIntent();
        title = shortcutInfo.getShortLabel();
        CharSequence label = shortcutInfo.getLongLabel();
        if (android.text.TextUtils.isEmpty(label)) {
            label = shortcutInfo.getShortLabel();
        }
        contentDescription = context.getPackageManager().getUserBadgedLabel(label, user);
        if (shortcutInfo.isEnabled()) {
            isDisabled &= ~FLAG_DISABLED_BY_PUBLISHER;
        } else {
            isDisabled |= FLAG_DISABLED_BY_PUBLISHER;
        }
    }
}
