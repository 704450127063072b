/*
 * Robolectric tests of NewtonCradleEffect on a 540 x 960 offscreen canvas: the swing as time
 * passes, what a tap on a ball broadcasts without user pictures, and which picture files become
 * balls.
 */
package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewtonCradleEffectTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));

    /**
     * Builds an effect with the built-in balls, sizes it to the canvas and draws one frame, which
     * the tests take as their starting state.
     */
    private NewtonCradleEffect start() {
        NewtonCradleEffect cradle = new NewtonCradleEffect(context);
        cradle.loadConfig(new CradleParams(false, "pendulums", 0, 0));
        cradle.setSize(540, 960);
        cradle.onDraw(canvas);
        return cradle;
    }

    @Test
    public void theBallsSwingFrameByFrame() {
        NewtonCradleEffect cradle = start();
        // Without pictures of the user's the three built-in balls hang in a row.
        assertEquals(3, cradle.pendulums.size());
        assertEquals(0f, cradle.pendulums.get(0).angle, 0f);
        cradle.cycleStart -= 1000; // a quarter of the 4 s swing
        cradle.onDraw(canvas);
        // One second on, the first ball should be near 15 degrees (within 1), and its x more than
        // a pixel from its pivot's, so it has left the hanging position.
        assertEquals(15f, cradle.pendulums.get(0).angle, 1f);
        assertNotEquals(cradle.pendulums.get(0).pivotX, cradle.pendulums.get(0).x, 1f);
    }

    @Test
    public void tappingABallWithoutPicturesOpensTheEffectSettings() {
        NewtonCradleEffect cradle = start();
        Pendulum ball = cradle.pendulums.get(1);
        // The stored touch point and the tap coordinates both sit on the second ball's centre.
        cradle.touchPoint[0] = ball.x;
        cradle.touchPoint[1] = ball.y;
        cradle.onTap(ball.x, ball.y, new int[] {0, 0});
        // Only the last broadcast is checked, so any sent before it do not matter.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("goto_effect_container_view_ACTION", sent.get(sent.size() - 1).getAction());
        assertEquals("pendulums", sent.get(sent.size() - 1).getStringExtra("effect_name"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picture files as a device does
    public void aPictureThatIsNoImageIsLeftOutOfTheBalls() throws Exception {
        File picture = new File(context.getCacheDir(), "ball.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A text file under an image name, which decoding cannot read, beside a real 40 x 40 PNG.
        File notAnImage = new File(context.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes());
        }
        CradleParams params = new CradleParams(true, "custom", 0, 0);
        params.imagePaths = new String[] {picture.getPath(), notAnImage.getPath()};
        params.scale = 1f;
        NewtonCradleEffect cradle = new NewtonCradleEffect(context);
        cradle.loadConfig(params);
        cradle.setSize(540, 960);
        cradle.onDraw(canvas);
        // Only the readable picture makes a ball, and its bitmap is loaded.
        assertEquals(1, cradle.pendulums.size());
        assertNotNull(cradle.bitmaps.get(0));
    }
}
