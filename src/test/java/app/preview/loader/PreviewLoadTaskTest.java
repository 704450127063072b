/*
 * Runs PreviewLoadTask directly with file URIs, so the fetch reads a local zip. Views waiting for
 * a preview sit in the shared Request.pendingPreviews map under the pack's URL. The task saves the
 * pack as the target path plus ".zip", unpacks it into a folder named after the target, and
 * removes the map entry after both a good and a failed download. The last test also checks that a
 * waiting view, tagged with its pack URL and file path, gets the unpacked picture as its
 * background once Glide has decoded it.
 */
package app.preview.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import org.robolectric.RuntimeEnvironment;

import com.lib.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A preview pack download: fetched and unpacked beside its target, its preview shown on the views waiting for it, and those let go either way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewLoadTaskTest {
    /**
     * The Robolectric application, whose cache and external files folders hold the packs.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A waiting list with one view, held by a weak reference as the map's entries are.
     */
    private static ArrayList<WeakReference<ImageView>> waiting(Context context) {
        ArrayList<WeakReference<ImageView>> list = new ArrayList<>();
        list.add(new WeakReference<>(new ImageView(context)));
        return list;
    }

    @Test
    public void aDownloadedPackIsUnpackedAndItsWaitingViewsReleased() throws Exception {
        File source = new File(context.getCacheDir(), "source.zip");
        // A minimal zip with one entry. Its bytes need not form a real image, since only unpacking
        // is checked here.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            zip.putNextEntry(new ZipEntry("preview.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        // The file: URI is both the download address and the key in the map.
        String key = source.toURI().toString();
        Request.pendingPreviews.put(key, waiting(context));
        File target = new File(context.getCacheDir(), "dl/pack");

        new PreviewLoadTask(context, key, target).run();

        // The pack lands beside the target with ".zip" added and is then unpacked into a folder of
        // the target's name.
        assertTrue(new File(context.getCacheDir(), "dl/pack.zip").exists());
        assertTrue(new File(context.getCacheDir(), "dl/pack/preview.png").exists());
        // The waiting list is removed from the shared map once the task has run.
        assertFalse(Request.pendingPreviews.containsKey(key));
    }

    @Test
    public void aFailedDownloadReleasesItsWaitingViews() {
        // No such file exists, so the fetch fails.
        String key = new File(context.getCacheDir(), "missing.zip").toURI().toString();
        Request.pendingPreviews.put(key, waiting(context));

        new PreviewLoadTask(context, key, new File(context.getCacheDir(), "dl/missing")).run();

        // Even after the failure the entry is removed, so the map does not keep holding the
        // waiting views.
        assertFalse(Request.pendingPreviews.containsKey(key));
    }

    @Test
    public void aWaitingViewShowsThePreviewOnceItsPackIsUnpacked() throws Exception {
        // As the magic-finger panel queues a preview: the view waits under the pack's URL, tagged
        // with the file it is to show, in the app's files whose path holds the package's dots.
        File source = new File(context.getCacheDir(), "cute3.zip");
        // A real 4x4 PNG, so Glide has something it can decode.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            zip.putNextEntry(new ZipEntry("cute3.png"));
            picture.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        String key = source.toURI().toString();
        File target = new File(context.getExternalFilesDir(null), "res/preview/cute3");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(panel);
        panel.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        // Idling the looper lets the activity attach the 40x40 view before it is tagged and
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        view.setTag(R.id.preview_tag_id, key);
        view.setTag(R.id.preview_tag_file_path, new File(target, "cute3.svg").getPath());
        ArrayList<WeakReference<ImageView>> list = new ArrayList<>();
        list.add(new WeakReference<>(view));
        // The view waits under the same key the task is run with.
        Request.pendingPreviews.put(key, list);

        new PreviewLoadTask(context, key, target).run();

        // Glide decodes on its own threads and reports on the main looper.
        for (int i = 0; i < 250 && view.getBackground() == null; i++) {
            // Up to 250 rounds of 20 ms, about five seconds in all, each followed by running the
            // main looper's queued callbacks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getBackground());
    }
}
