package waterripple;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * The three height fields of the ripple simulation (two read, one written each frame);
 * currentIndex says which holds the last frame's output.
 */
public final class RippleBuffers {

    public final FrameBuffer[] buffers = new FrameBuffer[3];
    public int currentIndex = 0;

    public RippleBuffers(int width, int height) {
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        }
    }

    public void dispose() {
        for (FrameBuffer buffer : buffers) {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }
}
