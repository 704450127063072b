/*
 * Holds a list of bitmaps, starting with the platform's default app icon, plus an index and zoom,
 * translation, rotation and flip values for showing one of them.
 */
package app.wallpaper.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import java.util.ArrayList;

public final class WallpaperTextureHolder {

    /**
     * Untyped list; the constructor adds a decoded Bitmap, so readers must cast entries.
     */
    public final ArrayList bitmaps = new ArrayList();
    public int index = 0;
    public float zoom = 1f;
    public float translateX = 0f;
    public float translateY = 0f;
    public float rotation = 0f;
    public Boolean flipped = false;

    public WallpaperTextureHolder(Context context) {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, 1, 1, 1);
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),android.R.drawable.sym_def_app_icon));
    }
}
