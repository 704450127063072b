package app.physics;

import com.badlogic.gdx.files.FileHandle;

/**
 * The wave wallpaper's texture data: libGDX's file reader over a plain image file (PNG, JPEG or
 * BMP, as Pixmap reads them), without mipmaps. The second number is the value WaveWallpaper passes
 * for its bundled and downloaded files (4448) and for asset backgrounds (0); this reader reads both
 * kinds the same way.
 */
public final class FileTextureData extends com.badlogic.gdx.graphics.glutils.FileTextureData {

    public FileTextureData(FileHandle file, int kind) {
        super(file, null, null, false);
    }
}
