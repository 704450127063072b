/*
 * FileOutputStream that reports progress on each bulk write. It writes the bytes, adds the count
 * to a running total kept on the owning task, and publishes that total. Kind 0 treats the task as
 * a WallpaperDataTask and uses its configVersion field as the counter; any other kind treats it as
 * a ThemeDownloadTask and uses bytesCopied.
 */
package wallpaper2;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.wallpaper2.ThemeDownloadTask;
import download.WallpaperDataTask;

public final class ProgressFileOutputStream extends FileOutputStream {

	public final AsyncTask task;
	public final int kind;

	public ProgressFileOutputStream(AsyncTask task, File file, int kind)
			throws FileNotFoundException
	{
		super(file);
		this.kind = kind;
		this.task = task;
	}

	@Override
	public final void write(byte[] buffer,
                            int offset,
                            int count)
			throws IOException
    {
		final AsyncTask task = this.task;
        switch (kind) {
            case 0:
			super.write(buffer, offset, count);
            // The cast throws ClassCastException when the task type does not match kind, after the
            // bytes are already written.
            WallpaperDataTask wdt = (WallpaperDataTask) task;
            // The total is updated before publishing: three writes of 4096 bytes publish 4096,
            // then 8192, then 12288.
            WallpaperDataTask.publishProgressFor(wdt, new Integer[]{wdt.configVersion += count});
            break;

            default:
			super.write(buffer, offset, count);
            ThemeDownloadTask tdt = (ThemeDownloadTask) task;
            ThemeDownloadTask.publishUpdates(tdt, new Integer[]{tdt.bytesCopied += count});
            break;
        }
	}

}
