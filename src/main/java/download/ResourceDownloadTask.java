/*
 * Runs one of two background downloads, chosen by taskType, on AsyncTask's worker thread and
 * reports back on the UI thread. Type 0 fetches an archive over HTTP into directory and unzips it
 * when the byte count matches the content length. It collects the extracted file paths in the
 * holder list and finally sends message 3 or 4 to a Handler. Any other type saves a preview image
 * and a video under the app's external files directory, moves a DownloadProgressButton through
 * progress updates and shows a toast for the result code. The public fields must be set before
 * execute, and holder, view and context hold different types depending on taskType.
 */
package download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.snow.ProgressTextHolder;

import com.welrovan.theme.store.livewallpaper.videowallpaper.DownloadProgressButton;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.wallpaper.util.ToastUtils;

public final class ResourceDownloadTask extends AsyncTask {
    /**
     * Selects the branch in every callback: 0 is the archive download and any other value is the
     * video download, though only 1 resets the button in onPreExecute.
     */
    public final int taskType;
    /**
     * A ProgressTextHolder for type 0 and a DownloadProgressButton otherwise; only the type 0
     * progress update checks it for null.
     */
    public Object view;
    /**
     * An ArrayList<String> of extracted paths for type 0 and a WeakReference to the
     * VideoPreviewActivity otherwise; each callback casts it without a check.
     */
    public Object holder;
    /**
     * The archive URL for type 0 and the video URL otherwise.
     */
    public String url;
    /**
     * For type 0 this is the local target directory, which is joined to fileName with no
     * separator, so it should end with one; for other types it holds the preview image URL.
     */
    public String directory;
    /**
     * A Handler for type 0; otherwise a Context that onPostExecute also casts to
     * VideoPreviewActivity.
     */
    public Object context;
    /**
     * The archive file name for type 0; otherwise the base name of the .mp4 and .jpg files under
     * VideoWallpaper/.
     */
    public String fileName;

    public ResourceDownloadTask(final int taskType) {
        super();
        this.taskType = taskType;
    }

    /**
     * Deletes a file or a whole directory tree depth first, with children going before their
     * parent, because File.delete fails on a non-empty directory. A missing path returns at once.
     * An empty or unlistable directory is deleted early, and the final delete then only returns
     * false.
     */
    public static void deleteRecursive(final File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles;
            if ((listFiles = file.listFiles()) == null
                    || listFiles.length == 0) {
                file.delete();
            }
            if (listFiles != null) {
                File[] array = listFiles;
                for (int length = array.length, i = 0; i < length; ++i) {
                    final File file2 = array[i];
                    deleteRecursive(file2);
                }
            }
        }
        file.delete();
    }

    /**
     * Compares canonical paths, so ../ segments and symlinks are resolved first. A separator is
     * appended to the base so that a sibling sharing the prefix is not counted: with base
     * /data/out, /data/out/a.txt is inside but /data/outer/a.txt is not.
     */
    private static boolean isInside(final File base, final File target) throws IOException {
        final String basePath = base.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * A name with any character outside ISO-8859-1 is returned unchanged. Otherwise each char
     * becomes one byte and those bytes are read as GB2312; a pure ASCII name comes back the same,
     * since GB2312 maps ASCII bytes to themselves.
     */
    private static String decodeName(final String name) throws UnsupportedEncodingException {
        if (!Charset.forName("ISO-8859-1").newEncoder().canEncode(name)) {
            return name;
        }
        return new String(name.getBytes("8859_1"), "GB2312");
    }

    /**
     * Extracts each file entry of the archive into directory s, creating it if needed, then
     * deletes the archive. Each non-directory entry's path is appended to the holder list even
     * when the file already exists, but existing files are not rewritten. The first entry that
     * resolves outside s stops the whole extraction and returns without deleting the archive,
     * though the finally block still closes the ZipFile.
     */
    public void unzip(final File file, final String s) throws IOException {
        final String value = s;
        final File file2 = new File(value);
        if (!file2.exists()) {
            // mkdir creates only the last level, so the parent of s must already exist.
            file2.mkdir();
        }

        final ZipFile zipFile = new ZipFile(file);
        try {

        final Enumeration<? extends ZipEntry> entries = zipFile.entries();

        // One 1 KB buffer is reused for every entry.
        final byte[] array = new byte[1024];
        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();
            final String fileNameDecompress = zipEntry.getName();
            final File file3 = new File(s, fileNameDecompress);

            // This check uses the raw entry name, before any decoding.
            if (!isInside(file2, file3)) {
                return;
            }

            if (!zipEntry.isDirectory()) {
                StringBuilder sb = new StringBuilder();
                sb.append(file3.getAbsolutePath());
                ((ArrayList<String>) this.holder).add(sb.toString());
            }
            if (zipEntry.isDirectory()) {

                final byte[] bytes = new StringBuilder().append(value)
                        .append(zipEntry.getName()).toString().getBytes("8859_1");
                final File file4 = new File(new String(bytes, "GB2312"));
            } else if (!file3.exists()) {
                // Entry names that fit in ISO-8859-1 are re-decoded from those bytes as GB2312
                final String[] split = zipEntry.getName().split("/");
                // Rebuilds the output path one segment at a time from the extraction root,
                // decoding each directory segment; for example, entry a/b/c.png gives root/a/b and
                // then c.png.
                File file5 = new File(value);
                if (split.length > 1) {
                    int i = 0;
                    while (i < split.length - 1) {
                        String fileNameUncompress = split[i];
                        try {
                            fileNameUncompress = decodeName(fileNameUncompress);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                        file5 = new File(file5, fileNameUncompress);
                        ++i;
                    }
                }
                final File parent5 = file5;

                // The last segment is the file name and is decoded the same way as the directory
                // segments.
                String s2 = split[split.length - 1];
                try {
                    s2 = decodeName(s2);
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                file5 = new File(file5, s2);
                // Checked again because decoding can change the path.
                if (!isInside(file2, file5)) {
                    return;
                }
                // Parents are created only when the entry has a directory part; top-level entries
                // go straight into the root.
                if (split.length > 1 && !parent5.exists()) {
                    parent5.mkdirs();
                }

                try (final FileOutputStream fileOutputStream = new FileOutputStream(file5);

                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                final InputStream inputStream2 = zipFile.getInputStream(zipEntry);

                final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream2)) {
                int n;

                // Copies in 1024-byte chunks until read returns -1.
                while ((n = bufferedInputStream.read(array, 0, 1024)) != -1) {
                    bufferedOutputStream.write(array, 0, n);
                }
                Log.e("tag", "************* 解压中。。。。" + file3.getAbsolutePath() + "  " + file3.getName());
                bufferedInputStream.close();
                bufferedOutputStream.close();
                }
            }
        }
        } finally {
        zipFile.close();
        }
        // Reached only after the loop finishes, so the archive survives any early return or
        // exception.
        deleteRecursive(file);
    }

    /**
     * Type 0 returns a Boolean: FALSE only when cancelled before starting, and TRUE otherwise,
     * even after a failure, which shows up instead as an empty holder list. Other types return an
     * Integer code for onPostExecute: 0 when the video is already present, 1 when it was
     * downloaded and -1 when its download failed. They return null when the activity is gone or
     * finishing or the task is cancelled.
     */
    @Override
    public final Object doInBackground(final Object[] array) {
        switch (this.taskType) {
            default: {
                // The activity is held weakly, so a cleared reference simply leads to the null
                // result.
                final VideoPreviewActivity videoPreviewActivity = ((WeakReference<VideoPreviewActivity>) this.holder).get();
                // Breaking out of this block lands on return -1, while falling through reaches
                // return null.
                Label_0143:
                {
                    if (videoPreviewActivity != null) {
                        if (!videoPreviewActivity.isFinishing() && !this.isCancelled()) {
                            final String url = this.url;
                            final String directory = this.directory;
                            final Context context = (Context) this.context;
                            final StringBuilder sb = new StringBuilder();
                            // Both files go under <external files dir>/VideoWallpaper/; for
                            // example, fileName abc gives VideoWallpaper/abc.mp4 and
                            // VideoWallpaper/abc.jpg.
                            sb.append(context.getExternalFilesDir(null)).append("/");
                            final String string = sb.toString();
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append("VideoWallpaper/").append(this.fileName).append(".mp4");
                            final String string2 = sb2.toString();
                            final StringBuilder sb3 = new StringBuilder();
                            sb3.append("VideoWallpaper/").append(this.fileName).append(".jpg");
                            final String string3 = sb3.toString();
                            final File file = new File(string + "VideoWallpaper/");
                            Label_0131:
                            {
                                if (!file.exists()) {
                                    // mkdir creates only the VideoWallpaper level, not any missing
                                    // parents.
                                    file.mkdir();
                                }
                                final File file2 = new File(string + string3);
                                // The preview image is fetched only when absent. Any error is
                                // printed and ignored, so the video download still runs.
                                if (!file2.exists()) {
                                    try {
                                        final URL url2 = new URL(directory);
                                        // connect opens one connection, and the bytes are then
                                        // read from a second one opened by openStream.
                                        url2.openConnection().connect();
                                        try (final InputStream inputStream = new BufferedInputStream(url2.openStream(), 8192)) {
                                        file2.createNewFile();
                                        try (final FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                                        final byte[] array3 = new byte[1024];
                                        int n;
                                        while ((n = inputStream.read(array3)) != -1) {
                                            fileOutputStream.write(array3, 0, n);
                                        }
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                        }
                                        inputStream.close();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                final File file3 = new File(string + string2);
                                // An existing video counts as done; a failed download deletes its
                                // partial file below so it is fetched again.
                                if (file3.exists()) {
                                    return 0;
                                }
                                try {
                                    final URL url3 = new URL(url);
                                    final URLConnection openConnection = url3.openConnection();
                                    openConnection.connect();
                                    // getContentLength is -1 when the server sends no length, and
                                    // in that case no progress is published.
                                    final int contentLength = openConnection.getContentLength();
                                    try (final InputStream inputStream2 = new BufferedInputStream(url3.openStream(), 8192)) {
                                    file3.createNewFile();
                                    try (final FileOutputStream fileOutputStream2 = new FileOutputStream(file3)) {
                                    final byte[] array4 = new byte[1024];
                                    long n3 = 0;
                                    int n4;
                                    while ((n4 = inputStream2.read(array4)) != -1) {
                                        n3 += n4;
                                        if (contentLength > 0) {
                                            // Percent of bytes so far, computed in long so the
                                            // multiplication cannot overflow: 2,500,000 of
                                            // 10,000,000 bytes gives 25.
                                            this.publishProgress((Object[]) new Integer[]{(int) (n3 * 100L / contentLength)});
                                        }
                                        fileOutputStream2.write(array4, 0, n4);
                                    }
                                    fileOutputStream2.flush();
                                    fileOutputStream2.close();
                                    }
                                    inputStream2.close();
                                    }
                                    // Asks the media scanner to index the new video; the broadcast
                                    // is limited to this app's package.
                                    final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    intent.setData(Uri.fromFile(file3));
                                    intent.setPackage(context.getPackageName());
                                    context.sendBroadcast(intent);
                                    return 1;
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                    file3.delete();
                                    // Leads to the break that returns -1.
                                    break Label_0131;
                                }
                            }
                            break Label_0143;
                        }
                    }
                    return null;
                }
                return -1;
            }
            case 0: {
                // Cancelling before the start gives FALSE, and onPostExecute then sends no
                // message.
                if (this.isCancelled()) {
                    return Boolean.FALSE;
                }
                final File file4 = new File(this.directory);
                if (!file4.exists()) {
                    // mkdirs also creates any missing parents.
                    file4.mkdirs();
                }
                try {
                    final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
                    // Connect and read timeouts are 50 seconds each.
                    httpURLConnection.setConnectTimeout(50000);
                    httpURLConnection.setReadTimeout(50000);
                    httpURLConnection.connect();
                    try (final InputStream inputStream3 = httpURLConnection.getInputStream()) {
                    final int contentLength2 = httpURLConnection.getContentLength();
                    int n6 = 0;
                    final File file5 = new File(this.directory + this.fileName);
                    if (file5.exists()) {
                        // An old copy is deleted and then recreated by the FileOutputStream below;
                        // a new path is first created empty.
                        deleteRecursive(file5);
                    } else {
                        file5.createNewFile();
                    }
                    // Sets read, write and execute permission on the archive for its owner.
                    file5.setReadable(true);
                    file5.setWritable(true);
                    file5.setExecutable(true);
                    try (final FileOutputStream fileOutputStream3 = new FileOutputStream(file5)) {
                    final byte[] array5 = new byte[256];
                    int n8;
                    long n7 = n8 = n6;
                    while ((n6 = inputStream3.read(array5)) != -1) {
                        n7 += n6;
                        if (contentLength2 > 0) {
                            // Same percentage as in the video branch; for example, 768 of 1,024
                            // bytes gives 75, and onProgressUpdate switches the label at 99.
                            n8 = (int) (n7 * 100L / contentLength2);
                            this.publishProgress((Object[]) new Integer[]{n8});
                        }
                        fileOutputStream3.write(array5, 0, n6);
                    }
                    inputStream3.close();
                    fileOutputStream3.flush();
                    fileOutputStream3.close();
                    }
                    httpURLConnection.disconnect();
                    // Unzips only when the saved size equals the advertised length. A short
                    // download, or an unknown length of -1, skips extraction and adds no paths to
                    // the list.
                    if (contentLength2 == file5.length()) {
                        Log.e("tag", "*************下载完成：准备解压  " + file5.getAbsolutePath() + "  " + file5.getName());
                        this.unzip(file5, file4.getAbsolutePath());
                    }
                    } finally {
                        // disconnect runs here as well, so the connection is released even when
                        // reading fails.
                        httpURLConnection.disconnect();
                    }
                } catch (Exception ex3) {
                    // Any failure, including one inside unzip, empties the path list, which
                    // onPostExecute reports as message 4.
                    ex3.printStackTrace();
                    ((ArrayList<String>) this.holder).clear();
                }
                // TRUE is returned after errors too, because success is judged from the list.
                return true;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object o) {
        switch (this.taskType) {
            default: {
                final Integer n = (Integer) o;
                final VideoPreviewActivity videoPreviewActivity = ((WeakReference<VideoPreviewActivity>) this.holder).get();
                // Nothing is shown once the activity is gone or finishing.
                if (videoPreviewActivity == null || videoPreviewActivity.isFinishing()) {
                    return;
                }
                // context must be the VideoPreviewActivity itself for this cast to work.
                final VideoPreviewActivity videoPreviewActivity2 = (VideoPreviewActivity) this.context;
                // Unboxes the code; any value other than -1, 0 and 1 shows nothing.
                switch (n) {
                    default: {
                        break;
                    }
                    case -1: {
                        ToastUtils.makeText(videoPreviewActivity2, R.string.error, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 0: {
                        ToastUtils.makeText(videoPreviewActivity2, R.string.download_existed, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: {
                        ToastUtils.makeText(videoPreviewActivity2, R.string.download_success, Toast.LENGTH_LONG).show();
                        // Broadcasts download_video within this app's package after a new file is
                        // saved.
                        final Intent intent2 = new Intent("download_video");
                        intent2.setPackage(videoPreviewActivity2.getPackageName());
                        videoPreviewActivity2.sendBroadcast(intent2);
                        break;
                    }
                }
                super.onPostExecute(o);
                return;
            }

            case 0: {
                super.onPostExecute(o);
                // A FALSE result sends no message.
                if ((boolean) o) {
                    // Message 3 is sent when extraction produced at least one path, and 4 when the
                    // list is empty, for example after an error or a size mismatch.
                    int n2 = 3;
                    if (((ArrayList) this.holder).size() <= 0) {
                        n2 = 4;
                    }
                    ((Handler) this.context).sendEmptyMessage(n2);
                    return;
                }
            }
        }
    }

    /**
     * Only type 1 prepares the UI: it switches the button to state 1, redraws it, ends any running
     * animators and resets the progress to 0.
     */
    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            default: {
                super.onPreExecute();
                return;
            }
            case 1: {
                final DownloadProgressButton downloadProgressButton = (DownloadProgressButton) this.view;
                if (downloadProgressButton.state != 1) {
                    downloadProgressButton.state = 1;
                    downloadProgressButton.invalidate();
                    if (downloadProgressButton.animators != null) {
                        for (final ValueAnimator valueAnimator : downloadProgressButton.animators) {
                            // end jumps each running animator to its final value rather than
                            // leaving it partway through.
                            if (valueAnimator != null && valueAnimator.isStarted()) {
                                valueAnimator.end();
                            }
                        }
                    }
                }
                downloadProgressButton.setProgress(0.0f);
                super.onPreExecute();
            }
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call.
     */
    @Override
    public final void onProgressUpdate(final Object[] array) {
        switch (this.taskType) {
            default: {
                if (this.isCancelled()) {
                    return;
                }

                final Integer[] progress = (Integer[]) array;

                float progress2;
                // Only single-value arrays move the button. A two-value array whose second value
                // is -1 returns early, and other two-value arrays go only to super.
                if (progress.length > 1) {
                    if (progress[1] == -1) {
                        return;
                    }
                } else {
                    progress2 = progress[0];
                    ((DownloadProgressButton) this.view).setProgress(progress2);
                }

                super.onProgressUpdate(array);
                return;
            }

            /**
             * change the UI as the percent updating.
             */
            case 0: {
                if (this.isCancelled()) {
                    return;
                }
                super.onProgressUpdate(array);

                if (this.view != null) {
                    final Integer[] array2 = (Integer[]) array;
                    final ProgressTextHolder progressTextHolder = (ProgressTextHolder) this.view;

                    final StringBuilder sb = new StringBuilder();
                    // Produces text such as Loading.......42%.
                    sb.append("Loading.......").append(array2[0]).append("%");
                    final String string = sb.toString();
                    final TextView textView = (TextView) progressTextHolder.textView;
                    if (textView != null) {
                        textView.setText((CharSequence) string);
                    }

                    // From 99 percent the label reads Decompressing, because extraction follows
                    // the download in the same background call.
                    if (array2[0] >= 99) {
                        final TextView textView3 = (TextView) progressTextHolder.textView;
                        if (textView3 == null) {
                            return;
                        }
                        textView3.setText((CharSequence) "Decompressing");
                    }
                }
            }
        }
    }

}
