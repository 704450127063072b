/*
 * Builds a small folder tree under the cache dir, opens the file view on it and checks the list
 * order and in-place navigation.
 */
package com.calvetec.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import aries.horoscope.launcher.R;

/** The junk-clean file view lists a folder, folders first, and opens a folder in place. */
@RunWith(RobolectricTestRunner.class)
public class FileViewActivityTest {

    @Test
    public void listsTheFolderAndOpensASubfolder() throws Exception {
        // The tree is root/a.log (10 bytes) and root/b_folder/inner.tmp (3 bytes).
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        new File(root, "b_folder").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "a.log"))) {
            out.write(new byte[10]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "b_folder/inner.tmp"))) {
            out.write(new byte[3]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileViewActivity.class)
                .putExtra("storage_path", root.getPath()).putExtra("from_path", "clean");
        FileViewActivity activity = Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is read as the first child of fileview_main_page.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.fileview_main_page)).getChildAt(0);

        assertEquals(2, list.getCount());
        // "b_folder/" sorts after "a.log" by name yet comes first, so folders are listed ahead of
        // files and marked with a trailing slash.
        assertEquals("b_folder/", list.getItemAtPosition(0));
        // File rows carry more text after a space, so only the first token, the name, is compared.
        assertEquals("a.log", ((String) list.getItemAtPosition(1)).split(" ")[0]);

        // Clicking row 0 opens b_folder in the same list, which then holds only inner.tmp.
        list.performItemClick(null, 0, 0);
        assertEquals(1, list.getCount());
        assertEquals("inner.tmp", ((String) list.getItemAtPosition(0)).split(" ")[0]);
    }
}
