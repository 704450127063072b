package actions;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import java.io.IOException;

/** A task posted to a handler or a background thread; {@code kind} says which job it does. */
public final class DialogItemClickListener implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DialogItemClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // Sets the new wallpaper bitmap (first: the WallpaperManager).
                try {
                    ((WallpaperManager) first).setBitmap((Bitmap) second);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                // The GIF view was hidden: stop its animation.
                ((Animatable) second).stop();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
