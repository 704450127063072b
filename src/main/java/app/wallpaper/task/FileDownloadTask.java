/*
 * Downloads one URL into dir/fileName on a background thread, creating dir when the task is
 * constructed and skipping the network when the target file already exists. doInBackground streams
 * the body in 1 KB chunks and publishes a percentage after each chunk. On any exception it deletes
 * the partial file and returns false. The progress and post-execute overrides only call
 * AsyncTask's own methods.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.concurrent.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public final String url;
    public final String dir;
    public final String fileName;


    public FileDownloadTask(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        // An existing file counts as success, with no check of its size or contents.
        File file = new File(dir + File.separator + fileName);
        if (!file.exists()) {
            InputStream inputStream = null;
            OutputStream outStream = null;
            try {
                URL url = new URL(this.url);
                URLConnection urLConnection = url.openConnection();
                urLConnection.connect();
                inputStream = new BufferedInputStream(url.openStream(), 8192);
                int fileSize = urLConnection.getContentLength();
                file.createNewFile();
                outStream = new FileOutputStream(file);
                byte[] data = new byte[1024];
                int count;
                int totalCount = 0;
                while ((count = inputStream.read(data)) != -1) {
                    totalCount += count;
                    outStream.write(data, 0, count);
                    // The percentage uses the Content-Length read earlier, e.g. 300 of 1200 bytes
                    // gives 25.
                    publishProgress(totalCount * 100 / fileSize);
                }

                outStream.flush();
                outStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.closeQuietly(outStream);
                FileUtils.closeQuietly(inputStream);
                // Deleting the partial file keeps the exists check above from treating a broken
                // download as finished on the next run.
                file.delete();
                return false;
            } finally {
                FileUtils.closeQuietly(outStream);
                FileUtils.closeQuietly(inputStream);
            }
        }
        return true;
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public final void onPostExecute(final Boolean isSuccess) {
        super.onPostExecute(isSuccess);
    }
}
