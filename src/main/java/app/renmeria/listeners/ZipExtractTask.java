/*
 * Downloads a sticker zip and then unpacks it, each step as an AsyncTask whose mode is fixed at
 * construction. Mode 0 streams the URL in tag into file and skips the transfer when the existing
 * file already matches the server's content length. Its onPostExecute then starts a mode 1 task
 * that extracts the same file into a folder named after it under liveStickerUnzipDir. Mode 1
 * publishes the total uncompressed size and copies each entry into the output folder, skipping
 * paths that resolve outside it. It then turns "%20" in the folder name into spaces.
 */
package app.renmeria.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.diy.ByteCountingFileOutputStream;
import app.diy.RenmeRiaUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipExtractTask extends AsyncTask {
    // 0 downloads the sticker zip, any other value extracts it.
    public final int type;
    /**
     * Mode 0 casts this to Activity and hands it to the extract task, which passes it to
     * MobclickAgent when it reports a malformed zip.
     */
    public Context activity;
    public File file;
    /**
     * Mode 0: the server content length, -1 when unknown; the extract task gets 0.
     */
    public int length;
    /**
     * Mode 0: the URL to download; mode 1: the String used as the log tag.
     */
    public Serializable tag;
    /**
     * Mode 0: the FileWriterStream written during the download; mode 1: the File folder that
     * entries are extracted into.
     */
    public Object output;

    public ZipExtractTask(int type) {
        this.type = type;
    }

    // Lets helpers outside this class report progress for a task.
    public static void dispatchProgress(ZipExtractTask task, Object[] values) {
        task.publishProgress(values);
    }

    /**
     * Copies in 8 KB chunks and returns the byte count; a read or write error is only logged, so
     * the count covers just the bytes copied before it. Closing the buffered wrapper also closes
     * outputStream.
     */
    public static int copyStream(InputStream inputStream, FileWriterStream outputStream) {
        byte[] buf = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        int total = 0;
        try {
            while (true) {
                int i = bufferedInputStream.read(buf, 0, 8192);
                if (i != -1) {
                    bufferedOutputStream.write(buf, 0, i);
                    total += i;
                } else {
                    bufferedOutputStream.flush();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return total;
    }

    /**
     * Same copy as copyStream, but each stream is closed in its own try, so a failing close of the
     * output still closes the input; only IOException is caught.
     */
    public static int copyEntry(InputStream inputStream, ByteCountingFileOutputStream byteCountingFileOutputStream) {
        byte[] buf = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteCountingFileOutputStream, 8192);
        int total = 0;
        try {
            while (true) {
                int readCount = bufferedInputStream.read(buf, 0, 8192);
                if (readCount != -1) {
                    bufferedOutputStream.write(buf, 0, readCount);
                    total += readCount;
                } else {
                    bufferedOutputStream.flush();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * Sums uncompressed entry sizes and counts unknown sizes (-1) as 0: entries of 100, -1 and 50
     * bytes give 150.
     */
    public static long totalSize(ZipFile zipFile) {
        long totalCount = 0;

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            long size = entry.getSize();

            if (size < 0) {
                size = 0;
            }
            totalCount += size;
        }
        return totalCount;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        long fileSize = 0L;
        switch (this.type) {
            case 0: {
                URLConnection openConnection;
                try {
                    openConnection = ((URL) this.tag).openConnection();
                    if (openConnection == null) {
                        return fileSize;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return fileSize;
                }
                File file = this.file;
                if (file == null) {
                    return fileSize;
                }
                try {
                    this.length = openConnection.getContentLength();
                    // If the file is present and its length matches the content length, the
                    // download is skipped and 0 is returned; an unknown length of -1 never
                    // matches, so the file is fetched again. available() on the freshly opened
                    // stream is taken as the file's length.
                    if (file.exists()) {
                        long fileLength = 0L;
                        if (file.exists()) {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            fileLength = fileInputStream.available();

                            fileInputStream.close();
                        }
                        // Already fully downloaded.
                        if (fileLength == this.length) {
                            file.getName();
                            return 0L;
                        }
                    }
                    InputStream connectionStream = openConnection.getInputStream();
                    this.output = new FileWriterStream(file);
                    fileSize = copyStream(connectionStream, (FileWriterStream) this.output);
                    ((FileWriterStream) this.output).close();
                    // With a known length, a short transfer removes the file; for example, 1500 of
                    // 2048 bytes copied. onPostExecute then finds no file and starts no
                    // extraction. With an unknown length, the file is kept whatever its size.
                    if (this.length >= 0 && fileSize != this.length) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return fileSize;
            }
            default: {
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(this.file);
                    long totalSize = totalSize(zipFile);
                    // Progress starts as {0, total}; the long total is narrowed to int, which
                    // stays exact only up to Integer.MAX_VALUE bytes.
                    publishProgress(new Integer[]{0, (int) totalSize});
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        File outputDir = (File) this.output;
                        File entryFile = new File(outputDir, zipEntry.getName());
                        try {
                            String canonicalPath = entryFile.getCanonicalPath();
                            String canonicalOutputDir = outputDir.getCanonicalPath();
                            // The separator is appended before the prefix test, so a sibling such
                            // as /data/stickers2 does not pass as a child of /data/stickers; an
                            // entry "../a.png" resolves outside the folder and is skipped. An
                            // IOException from getCanonicalPath is not caught here and ends the
                            // whole extraction through the outer catch.
                            if (!canonicalPath.equals(canonicalOutputDir)
                                    && !canonicalPath.startsWith(canonicalOutputDir.endsWith(File.separator)
                                            ? canonicalOutputDir : canonicalOutputDir + File.separator)) {
                                throw new SecurityException("Found Zip Path Traversal Vulnerability with " + canonicalPath);
                            }
                        } catch (SecurityException unused) {
                            // Entries that would land outside the output directory are skipped.
                            continue;
                        }
                        // Directory entries are skipped; folders are created below from the
                        // parents of file entries.
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        File targetFile = new File(outputDir, zipEntry.getName());
                        if (!targetFile.getParentFile().exists()) {
                            Log.e((String) this.tag, "make=" + targetFile.getParentFile().getAbsolutePath());
                            targetFile.getParentFile().mkdirs();
                        }

                        InputStream entryStream = zipFile.getInputStream(zipEntry);
                        ByteCountingFileOutputStream byteCountingFileOutputStream = new ByteCountingFileOutputStream(this, targetFile);
                        // fileSize adds up the bytes copied for every entry and is what the task
                        // returns.
                        fileSize += copyEntry(entryStream, byteCountingFileOutputStream);
                        byteCountingFileOutputStream.close();
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // ZipFile raises IllegalArgumentException for entry names it cannot decode;
                    // the zip name is reported through MobclickAgent, and if zipFile is still null
                    // the resulting exception is caught by the inner catch.
                    try {
                        MobclickAgent.reportError((Activity) this.activity, "zip格式转换有问题 " + zipFile.getName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                } finally {
                    // zipFile is closed on every path, including after an error partway through
                    // the entries.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return fileSize;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.type) {
            // The download result in obj is ignored; extraction starts whenever the zip file
            // exists.
            case 0:
                // A cancelled download, or one whose file was removed after a short transfer,
                // starts no extraction.
                if (!isCancelled() && this.file.exists()) {
                    String filePath = this.file.getPath();
                    // Only the text before the first dot names the folder: "hearts.v2.zip"
                    // extracts into liveStickerUnzipDir + "hearts/".
                    String[] split = this.file.getName().split("\\.");
                    // A name starting with a dot, such as ".zip", gives an empty first part, so
                    // entries go straight into liveStickerUnzipDir + "/".
                    String outputPath = split[0] != null
                            ? RenmeRiaUtils.liveStickerUnzipDir + split[0] + "/" : null;

                    // Download finished: extract the zip next to the other stickers.
                    ZipExtractTask zipExtractTask = new ZipExtractTask(1);
                    zipExtractTask.tag = "StickerZipExtractorTaskUtil";
                    zipExtractTask.length = 0;
                    zipExtractTask.file = new File(filePath);
                    File outputDir = new File(outputPath);
                    zipExtractTask.output = outputDir;
                    // A failed mkdirs is only logged, and extraction still runs.
                    if (!outputDir.exists() && !outputDir.mkdirs()) {
                        Log.e("StickerZipExtractorTaskUtil", "Failed to make directories:" + outputDir.getAbsolutePath());
                    }
                    zipExtractTask.activity = (Activity) this.activity;
                    // execute runs the extract task on AsyncTask's default serial executor.
                    zipExtractTask.execute(new Void[0]);
                }
                return;
            default:
                String folderName = ((File) this.output).getName();
                // Only the folder itself is renamed, so "my%20hearts" becomes "my hearts"; entry
                // names inside stay as they are, and a failed rename is ignored.
                if (folderName.contains("%20")) {
                    folderName = folderName.replace("%20", " ");
                    ((File) this.output).renameTo(new File(((File) this.output).getParent(), folderName));
                }
                isCancelled();
                return;
        }
    }

}
