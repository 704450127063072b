/*
 * Downloads one URL into a file in a target directory and, on success, starts a WallpaperDataTask
 * that unpacks it into a folder under FileUtils.rootDir. onPreExecute puts the activity's
 * downloadButton in state 1, and doInBackground streams the body through a
 * ProgressFileOutputStream given this task. onProgressUpdate turns byte counts into a percentage
 * on the button, and onPostExecute sets state 2 and starts the unpacking. A file already on disk
 * whose size equals the server's content length is not fetched again but is still unpacked.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.umeng.analytics.MobclickAgent;

import download.WallpaperDataTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import app.concurrent.FileUtils;

import wallpaper2.ProgressFileOutputStream;

/**
 * Asynchronous task used to download the files.
 */
public final class ThemeDownloadTask extends AsyncTask<Void, Integer, Long> {
    public URL url;
    public File localFile;
    public final ThemeDownloadActivity activity;
    public ProgressFileOutputStream output;
    public int bytesCopied = 0;
    /**
     * Server-reported size in bytes, -1 when unknown; written in doInBackground and read on the UI
     * thread by onProgressUpdate.
     */
    public int contentLength;
    public final Context context;

    /**
     * aContext becomes activity, the owner of the button, and mainActivity becomes context, used
     * for error reporting and later for the unpack task. Only when FileUtils.rootDir is absent is
     * aTargetDirectory created, and mkdir makes only its last level.
     */
    public ThemeDownloadTask(final ThemeDownloadActivity aContext, final String aUrl, final String aTargetDirectory, final ThemeDownloadActivity mainActivity) {
        activity = aContext;
        context = mainActivity;


        String name = null;

        final File dataPath = new File(FileUtils.rootDir);

        if (!dataPath.exists()) {
            final File path = new File(aTargetDirectory);
            path.mkdir();
        }


        try {
            this.url = new URL(aUrl);
            // The local name is the URL path's last segment; getFile keeps any query string, so
            // that becomes part of the name. On a malformed URL the error is printed and reported,
            // and url and localFile stay null.
            name =new File(url.getFile()).getName() ;
            localFile = new File(aTargetDirectory, name);
            url.getFile();
        } catch (final Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mainActivity, e);
        }
    }

    /**
     * Copies in 8192-byte chunks and returns the byte count. A read or write failure is printed
     * rather than thrown, so the caller gets the partial count; closing the buffered wrappers in
     * finally also closes both streams passed in.
     */
    public static int copyStream(final InputStream aInput, final ProgressFileOutputStream aOutput) {
        int total = 0;

        byte[] buf = new byte[8192];

        BufferedInputStream input = new BufferedInputStream(aInput,
                8192);
        BufferedOutputStream output = new BufferedOutputStream(aOutput,
                8192);
        try {
            int len = 0;
            while ((len = input.read(buf, 0, 8192)) != -1) {
                output.write(buf, 0, len);
                total += len;
            }
            output.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return total;
    }

    @Override
    public final Long doInBackground(final Void... aParams) {
        long copied = 0L;
        try {
            final URLConnection connection = url.openConnection();
            if (connection == null || localFile == null) {
                return 0L;
            }

            contentLength = connection.getContentLength();
            // The size comes from available() on a fresh FileInputStream; when it equals
            // contentLength the download is skipped and 0 is returned, which onPostExecute still
            // treats as success.
            if (localFile.exists()) {
                long storefileLength = 0;
                if (localFile.exists()) {
                    FileInputStream storefileInputStream = new FileInputStream(localFile);
                    storefileLength = storefileInputStream.available();
                    storefileInputStream.close();
                }

                if (storefileLength == contentLength) {
                    localFile.getPath();
                    return 0l;
                }


            }
            final InputStream input = connection.getInputStream();
            output = new ProgressFileOutputStream(this, localFile, 1);
            // This two-value publish fails onProgressUpdate's length test, so it does not move the
            // bar.
            publishProgress(new Integer[]{0, contentLength / 1024});
            copied = copyStream(input, output);
            // A short copy is only logged; its count is still returned and the file still gets
            // unpacked.
            if (copied != contentLength && contentLength != -1) {
                Log.e("DownLoaderTaskUtil", "Download incomplete bytesCopied=" + copied + ", length" + contentLength);
            }
            output.close();
            return copied;
        } catch (final Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Button state 2 is set whatever the result. Unless the task was cancelled or failed, the file is handed
     * to a WallpaperDataTask as the archive (handler). Its destination (target) is built from FileUtils.rootDir and the
     * file name up to its first dot.
     */
    @Override
    public final void onPostExecute(final Long result) {
        activity.downloadButton.state = 2;
        activity.downloadButton.postInvalidate();
        if (null != activity.changeIconShapeView && ThemeApplyActivity.iconShapeEnabled) {
            activity.changeIconShapeView.setVisibility(View.VISIBLE);
        }

        // Unpacking starts only for a non-negative result, meaning 0 for a file already present or
        // a byte count, never the -1 from a failure.
        if (!isCancelled() && result != null && result >= 0 && this.localFile != null) {
            File localFile = this.localFile;
            String bonusuri = null;
            String apkurl = localFile.getPath();
            String bx = localFile.getName();
            String bcx[] = bx.split("\\.");
            if (null != bcx[0]) {
                bonusuri = android.support.v4.media.SharedHelpers.appendObjectAndBuild(new StringBuilder().append(FileUtils.rootDir), bcx[0], "/");
            }

            WallpaperDataTask task = new WallpaperDataTask(1);
            task.configVersion = 0;
            task.handler = new File(apkurl);
            File outputDir = new File(bonusuri);
            task.target = outputDir;
            // A failed mkdirs is only logged; the unpack task still runs.
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                Log.e("ZipExtractorTaskUtil", "Failed to make directories:" + outputDir.getAbsolutePath());
            }
            // context must be an Activity, as it is when the constructor's mainActivity is used.
            task.items = (Activity) this.context;
            task.execute(new Void[0]);
        }


    }

    @Override
    public final void onPreExecute() {
        // State 1 marks the download as running until onPostExecute sets 2.
        if (activity.downloadButton != null) {
            activity.downloadButton.state = 1;
            activity.downloadButton.postInvalidate();
        }
    }

    /**
     * Takes the byte count so far; 512000 of 1024000 bytes gives 50. The contentLength check
     * avoids dividing by zero or by an unknown length (-1).
     */
    @Override
    public final void onProgressUpdate(final Integer... aProgress) {
        if (activity.downloadButton != null && aProgress.length == 1 && contentLength > 0) {
            int progress = (int) ((long) aProgress[0] * 100 / contentLength);
            activity.downloadButton.progress = progress;
            activity.downloadButton.postInvalidate();
        }
    }

    /**
     * Gives other classes a way to call publishProgress on a task; aProgress must really be an
     * Integer[], since the cast of any other Object[] throws ClassCastException.
     */
    public static void publishUpdates(final ThemeDownloadTask task, final Object[] aProgress) {
        task.publishProgress((Integer[]) aProgress);
    }
}
