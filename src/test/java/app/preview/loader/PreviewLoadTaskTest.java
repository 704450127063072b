package app.preview.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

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
import org.robolectric.RobolectricTestRunner;

/** A preview pack download: fetched and unpacked beside its target, and its waiting views let go either way. */
@RunWith(RobolectricTestRunner.class)
public class PreviewLoadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ArrayList<WeakReference<ImageView>> waiting(Context context) {
        ArrayList<WeakReference<ImageView>> list = new ArrayList<>();
        list.add(new WeakReference<>(new ImageView(context)));
        return list;
    }

    @Test
    public void aDownloadedPackIsUnpackedAndItsWaitingViewsReleased() throws Exception {
        File source = new File(context.getCacheDir(), "source.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            zip.putNextEntry(new ZipEntry("preview.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        String key = source.toURI().toString();
        Request.pendingPreviews.put(key, waiting(context));
        File target = new File(context.getCacheDir(), "dl/pack");

        new PreviewLoadTask(context, key, target).run();

        assertTrue(new File(context.getCacheDir(), "dl/pack.zip").exists());
        assertTrue(new File(context.getCacheDir(), "dl/pack/preview.png").exists());
        assertFalse(Request.pendingPreviews.containsKey(key));
    }

    @Test
    public void aFailedDownloadReleasesItsWaitingViews() {
        String key = new File(context.getCacheDir(), "missing.zip").toURI().toString();
        Request.pendingPreviews.put(key, waiting(context));

        new PreviewLoadTask(context, key, new File(context.getCacheDir(), "dl/missing")).run();

        assertFalse(Request.pendingPreviews.containsKey(key));
    }
}
