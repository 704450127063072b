package common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/** Bitmap shaping of the picture effects: scaling the user's pictures and cutting them round. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Scales to the given width, keeping the aspect ratio (at least 1 px high). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), height, true);
    }

    /** Cuts the centre square of the picture to a disc, transparent outside the circle. */
    public static Bitmap toDiscBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap, false);
    }

    /**
     * Cuts the centre square of the picture to a circle; with {@code edge} a white ring, a
     * twentieth of the diameter wide, is drawn along the rim.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, boolean edge) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (edge) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(Color.WHITE);
            float width = Math.max(1f, size / 20f);
            ring.setStrokeWidth(width);
            canvas.drawCircle(radius, radius, radius - width / 2f, ring);
        }
        return out;
    }
}
