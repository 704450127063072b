package com.aries.launcher.badge;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.core.graphics.ColorUtils;

import java.util.List;

import com.aries.launcher.notification.NotificationListener;
import com.aries.launcher.util.PackageUserKey;

/** The notifications of one app that its icon's badge shows, as NotificationListener keeps them. */
public class BadgeInfo {
    private final PackageUserKey mPackageUserKey;
    private final List<String> mNotificationKeys;

    public BadgeInfo(PackageUserKey packageUserKey) {
        mPackageUserKey = packageUserKey;
        mNotificationKeys = NotificationListener.getNotificationKeys(packageUserKey);
    }

    public List<String> getNotificationKeys() {
        return mNotificationKeys;
    }

    public int getNotificationCount() {
        return mNotificationKeys.size();
    }

    /** The newest of the app's notifications that still shows, or null. */
    private Notification getLatestNotification() {
        for (int i = mNotificationKeys.size() - 1; i >= 0; i--) {
            Notification notification = NotificationListener.getNotification(mNotificationKeys.get(i));
            if (notification != null) {
                return notification;
            }
        }
        return null;
    }

    /** Whether the badge shows the notification's large picture rather than its small icon. */
    public boolean isIconLarge() {
        Notification notification = getLatestNotification();
        return notification != null && notification.getLargeIcon() != null;
    }

    /**
     * The notification's icon drawn into a badge-sized square (inset by padding) and centred on the
     * origin, as IconDrawer paints it; a small icon is tinted to stand out from backgroundColor.
     * Null when the app shows no notification with an icon.
     */
    public Shader getNotificationIconForBadge(Context context, int backgroundColor, int badgeSize, int padding) {
        Notification notification = getLatestNotification();
        if (notification == null) {
            return null;
        }
        boolean large = notification.getLargeIcon() != null;
        Icon icon = large ? notification.getLargeIcon() : notification.getSmallIcon();
        Drawable drawable = icon == null ? null : icon.loadDrawable(context);
        if (drawable == null) {
            return null;
        }
        if (!large) {
            drawable = drawable.mutate();
            drawable.setTint(ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE);
        }
        Bitmap bitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(padding, padding, badgeSize - padding, badgeSize - padding);
        drawable.draw(new Canvas(bitmap));
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-badgeSize / 2f, -badgeSize / 2f);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    public boolean isGmailBadge() {
        return mPackageUserKey != null && "com.google.android.gm".equals(mPackageUserKey.mPackageName);
    }
}
