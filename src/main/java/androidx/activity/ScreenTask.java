package androidx.activity;

import com.aries.launcher.guidepage.GuideEnableNotificationAccessActivity;
import com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment;

/**
 * A task of the app's own code (the optimiser moved it into this package): {@code kind} picks
 * the owner's job.
 */
public final class ScreenTask implements Runnable {

    public final Object owner;
    public final int kind;

    public ScreenTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // The notification-access guide's delayed reveal of its centre panel.
                GuideEnableNotificationAccessActivity.revealCenterView((GuideEnableNotificationAccessActivity) owner);
                break;
            case 15:
                // The wallpaper-change panel was cancelled: free its picture off the main thread.
                ((WallpaperChangeFragment) owner).recycleBitmap();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
