/*
 * Fetches a zip archive over HTTP on a background thread, saves it as a file and extracts its file
 * entries into a directory, recording each accepted destination path in extractedFiles.
 * doInBackground drives the flow: it streams the body to disk while publishing percentages,
 * compares the byte count with the server's Content-Length, and only then calls unzip.
 * deleteRecursively clears an earlier copy of the download before it is rewritten. The caller must
 * set the public fields url, saveDir, fileName, unzipDir, extractedFiles and callback before
 * execute, and extractedFiles must be a non-null list by the time unzip runs.
 */
package app.wallpaper.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import app.concurrent.FileUtils;
import app.io.TaggedHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads url to saveDir/fileName, unzips it into unzipDir unless the size differs, then on the UI
 * thread dismisses the ThemeHelper dialog and, on success, runs callback.first.
 */
public final class DownloadUnzipTask extends AsyncTask<Void, Integer, Boolean> {

    public String fileName;

    public String url;
    public String unzipDir;
    public String saveDir;
    /**
     * The first slot is run as a Runnable after a successful run, and the second slot must be a
     * ThemeHelper, because onPostExecute casts it to reach the dialog.
     */
    public TaggedHolder callback;

    /**
     * unzip fills this with the absolute path of each non-directory entry that passes the
     * target-directory check, including entries skipped because their file already exists; it only
     * appends, so reusing the task keeps paths from earlier runs.
     */
    public ArrayList extractedFiles;

    /**
     * 递归删除文件/文件夹
     *
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void deleteRecursively(File path) {
        if (!path.exists()) return;
        // Children are removed depth-first before their directory, because File.delete fails on a
        // non-empty directory.
        if (path.isDirectory()) {
            File[] childs = path.listFiles();
            if (childs == null || childs.length == 0) {
                path.delete();
            }
            for (int i = 0; i < childs.length; i++) {
                deleteRecursively(childs[i]);
            }
        }
        // Reached for plain files and for directories whose children were handled above; a plain
        // file is deleted here directly.
        path.delete();
    }

    /**
     * Extracts each file entry of zipFile beneath targetDir and creates targetDir and any missing
     * parent folders first; directory entries are skipped because their folders are created from
     * the file paths anyway.
     */
    public final void unzip(File zipFile, String targetDir) throws IOException {
        File file = new File(targetDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                File dst = new File(targetDir, name);

                try {
                    // The canonical path resolves '..' parts, so an entry '../x' under targetDir
                    // '/a/b' becomes '/a/x' and fails the prefix test; appending the separator
                    // stops '/a/bc/x' from passing as inside '/a/b'.
                    final String absPath = dst.getCanonicalPath();
                    if (!absPath.startsWith(targetDir.endsWith(File.separator) ? targetDir : targetDir + File.separator)) {
                        throw new SecurityException("Found Zip Path Traversal Vulnerability with " + absPath);
                    }
                } catch (SecurityException ex) {
                    // The exception is caught right here, so a rejected entry ends the whole
                    // extraction quietly: entries already written stay on disk and unzip returns
                    // normally with no error.
                    return;
                }

                extractedFiles.add(dst.getAbsolutePath());

                if (!dst.getParentFile().exists()) {
                    Log.e("DownLoadAndDecZipTask", "make=" + dst.getParentFile().getAbsolutePath());
                    dst.getParentFile().mkdirs();
                }

                // An existing destination is left as it is rather than overwritten, although its
                // path was already added to extractedFiles above.
                if (dst.exists()) {
                    continue;
                }

                OutputStream bos = null;
                InputStream in = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(dst));
                    in = new BufferedInputStream(zip.getInputStream(entry));
                    // Copies in 1 KB chunks; read can return fewer bytes than asked for, so only
                    // len bytes are written on each pass.
                    byte[] b = new byte[1024];
                    while (true) {
                        int len = in.read(b, 0, 1024);
                        if (len == -1) {
                            break;
                        }
                        bos.write(b, 0, len);
                    }
                    in.close();
                    bos.close();
                } finally {
                    // These quiet closes run even when an exception during the copy skipped the
                    // explicit closes above.
                    FileUtils.closeQuietly(in);
                    FileUtils.closeQuietly(bos);
                }
            }
        } finally {
            zip.close();
        }
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        if (isCancelled()) {// 如果Cancel了，直接返回，不向服务器请求
            return false;
        }
        try {
            URL obj = new URL(url);
            File file = null;
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 链接超时
                conn.setConnectTimeout(50000);
                // 读取时间
                conn.setReadTimeout(50000);
                conn.connect();
                // 输入流
                is = conn.getInputStream();
                // getContentLength gives -1 when the server sends no length; the value is kept to
                // decide below whether to extract.
                int length = conn.getContentLength();

                // An old copy is deleted first and FileOutputStream then recreates the file, so
                // new bytes never land on top of stale content.
                file = new File(saveDir + File.separator + fileName);
                if (file.exists()) {
                    deleteRecursively(file);
                } else file.createNewFile();
                file.setReadable(true);
                file.setWritable(true);
                file.setExecutable(true);
                // 创建字节流
                fos = new FileOutputStream(file);
                byte[] bs = new byte[256];
                int readSize = 0;
                long offSize = 0;
                while ((readSize = is.read(bs)) != -1) {
                    offSize += readSize;
                    // The percentage is cumulative bytes over the total length, e.g. 512 of 2048
                    // bytes gives 25; offSize is a long, so the multiplication by 100 does not
                    // overflow on large files.
                    publishProgress((int) (offSize * 100 / length));
                    fos.write(bs, 0, readSize);
                }
                // 关闭资源
                is.close();
                fos.flush();
                fos.close();

                conn.disconnect();// 断开链接,释放资源

                // Unzipped when the size matches the server's length, or when the server gave none.
                // The task still returns true when the sizes differ and nothing is extracted.
                if (length == -1 || length == file.length()) { // conn.getContentLength()中是zip文件大小
                    //解压下载文件
                    unzip(file, unzipDir);
                }
                return true;
            } finally {
                // The quiet closes and a second disconnect run even when an exception skipped the
                // normal shutdown.
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(fos);
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Reached only after a MalformedURLException or an IOException, including an IOException
        // thrown while unzipping.
        return false;
    }


    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            int v = values[0];// 百分比
        }
    }

    @Override
    public final void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        // Both branches dismiss the ThemeHelper dialog if it is showing and swallow any exception
        // from dismiss; only the success branch goes on to run callback.first.
        if (callback != null) {
            if (result) {
                ThemeHelper adapter = (ThemeHelper) callback.second;
                Dialog dialog = adapter.dialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        adapter.dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                Runnable action = (Runnable) callback.first;
                if (action != null) {
                    action.run();
                }
            } else {
                ThemeHelper adapter = (ThemeHelper) callback.second;
                Dialog dialog = adapter.dialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        adapter.dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
