package app.actions;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Background work of the Newton's cradle. Kind 0 saves the built-in ball pictures into the cache
 * folder under NewtonCradleEffect.DEFAULT_IMAGE_NAMES, where loadConfig looks for them first.
 */
public final class EffectTask implements Runnable {
    public final int kind;
    public final NewtonCradleEffect effect;
    public final File cacheDir;

    public EffectTask(int kind, NewtonCradleEffect effect, File cacheDir) {
        this.kind = kind;
        this.effect = effect;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        if (kind != 0 || cacheDir == null) return;
        ArrayList<Bitmap> bitmaps = new ArrayList<>(effect.bitmaps);
        for (int i = 0; i < bitmaps.size() && i < NewtonCradleEffect.DEFAULT_IMAGE_NAMES.length; i++) {
            File file = new File(cacheDir, NewtonCradleEffect.DEFAULT_IMAGE_NAMES[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmaps.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // A picture that can't be saved is decoded from the drawables again next time.
                file.delete();
            }
        }
    }
}
