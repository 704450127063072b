/*
 * Runs one of two background jobs, chosen by type. Type 0 fetches the remote config, parses its
 * wallpaper_3d array into WallpaperBean items, saves the raw config while the context is still
 * reachable and reports the result to a Handler. Any other type extracts a zip file into a target
 * directory, publishing the total size first. On success it then broadcasts an uninstalled action
 * followed by an installed action within this app's package. The fields target, items and handler
 * hold different types for each job and must be set before execute.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;

import com.evmeria.store.wallpaper3dStoreMain;
import com.umeng.analytics.MobclickAgent;

import model.WallpaperBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wallpaper2.ProgressFileOutputStream;

public final class WallpaperDataTask extends AsyncTask {
    /**
     * Set to 0 in the static block, the same value that selects the config job.
     */
    public static final int DEFAULT_TYPE;
    /**
     * 0 selects the config job and any other value selects zip extraction.
     */
    public final int type;
    /**
     * A WeakReference to a Context for type 0, and the extraction directory File otherwise.
     */
    public Object target;
    /**
     * Replaced by the parsed WallpaperBean list for type 0, and the Context used for broadcasts
     * otherwise.
     */
    public Object items;
    /**
     * The Handler that receives the result for type 0, and the zip File to extract otherwise.
     */
    public Object handler;
    /**
     * The config_version from the last parse, sent to the Handler as arg1.
     */
    public int configVersion;
    /**
     * Set by any extraction error; it blocks the broadcasts in onPostExecute.
     */
    private boolean failed;

    public WallpaperDataTask(final int type) {
        super();
        this.type = type;
    }

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * publishProgress is protected in AsyncTask, so this static wrapper lets code outside the task
     * publish progress on its behalf.
     */
    public static void publishProgressFor(final WallpaperDataTask wallpaper3dDownloadTask, final Object[] array) {
        wallpaper3dDownloadTask.publishProgress(array);
    }

    /**
     * Returns the bytes copied and closes both streams whatever happens. An IOException during the
     * copy is printed and thrown on, so a partial copy never passes as complete. Closing the
     * buffered stream also closes outputStream.
     */
    public static int copyStream(final InputStream inputStream, final ProgressFileOutputStream outputStream) throws IOException {
        // The 8 KB buffer matches the 8 KB buffers of both wrapping streams.
        final byte[] array = new byte[8192];
        final BufferedInputStream inputStream2 = new BufferedInputStream(inputStream, 8192);
        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        try {
            int n = 0;
            try {
                int n2;
                while ((n2 = inputStream2.read(array, 0, 8192)) != -1) {
                    bufferedOutputStream.write(array, 0, n2);
                    // n counts the bytes written and is returned as the copy size.
                    n += n2;
                }
                bufferedOutputStream.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
            return n;
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
            try {
                inputStream2.close();
            } catch (IOException ex3) {
                ex3.printStackTrace();
            }
        }
    }

    /**
     * Sums the declared sizes of all entries. getSize returns -1 when a size is unknown, and such
     * entries add nothing, so the total can fall below the real size.
     */
    public static long totalUncompressedSize(final ZipFile zipFile) {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        long n = 0;
        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();
            if (zipEntry.getSize() >= 0) {
                n += zipEntry.getSize();
            }
        }
        return n;
    }

    private final void clearState() {
    }

    private static boolean isInside(final File base, final File target) throws IOException {
        final String basePath = base.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Type 0 returns 1 for a parsed config, and 0 when cancelled or when fetching or parsing
     * throws. A missing required key such as wallpaper_name or wallpaper_3d_id throws and discards
     * the whole list. Other types return the number of bytes extracted, as a long.
     */
    @Override
    public final Object doInBackground(final Object[] array) {
        switch (this.type) {
            case 0:
                if (this.isCancelled()) {
                    return 0;
                }
                // A new list replaces whatever items held before.
                this.items = new ArrayList<WallpaperBean>();
                try {
                    final String remoteConfig = JalraRoHelper.fetchRemoteConfig(new Bundle());
                    final JSONObject jsonObject = new JSONObject(remoteConfig);
                    final JSONArray jsonArray = jsonObject.getJSONArray("wallpaper_3d");
                    this.configVersion = jsonObject.getInt("config_version");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        final WallpaperBean wallpaperBean = new WallpaperBean();
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        wallpaperBean.name = jsonObject2.getString("wallpaper_name");
                        // Uri.encode leaves the listed characters as they are and percent-encodes
                        // the rest, so a space becomes %20 while an existing %xx sequence stays
                        // intact. A missing URL becomes an empty string.
                        wallpaperBean.url = Uri.encode(jsonObject2.optString("wallpaper_url"), "-![.:/,%?&=]");
                        // prime is true only when prime_tag is above 0, and a missing tag counts
                        // as 0.
                        wallpaperBean.prime = (0 < jsonObject2.optInt("prime_tag", 0));
                        final JSONArray optJSONArray = jsonObject2.optJSONArray("tab");
                        if (optJSONArray != null) {
                            int j = 0;
                            while (j < optJSONArray.length()) {
                                final String optString = optJSONArray.optString(j);
                                wallpaperBean.tabs.add(optString);
                                ++j;
                            }
                        }
                        wallpaperBean.previewUrl = Uri.encode(jsonObject2.optString("wallpaper_preview"), "-![.:/,%?&=]");
                        wallpaperBean.id = jsonObject2.getInt("wallpaper_3d_id");
                        //noinspection unchecked
                        ((ArrayList<WallpaperBean>) this.items).add(wallpaperBean);
                        ++i;
                    }
                    // The config file is written only while the context is reachable; the result
                    // is 1 either way.
                    final Context context2 = ((WeakReference<Context>) this.target).get();
                    if (context2 != null) {
                        wallpaper3dStoreMain.writeConfigFile(context2, remoteConfig);
                    }
                    return 1;
                } catch (JSONException | IOException ex3) {
                    ex3.printStackTrace();
                }
                return 0;

            default: {
                // For this job, handler holds the archive and items holds the Context.
                final File file = (File) this.handler;
                final Context context = (Context) this.items;
                long n = 0;
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(file);
                    final long uncompressedSize = totalUncompressedSize(zipFile);
                    // Reports the total uncompressed size before extracting
                    this.publishProgress((Object[]) new Integer[]{0, (int) uncompressedSize});
                    final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry zipEntry = entries.nextElement();
                        final File file2 = (File) this.target;
                        final String name = zipEntry.getName();
                        final File file3 = new File(file2, name);
                        // An entry that resolves outside the target directory is skipped, and
                        // extraction goes on with the next one.
                        if (!isInside(file2, file3)) {
                            continue;
                        }
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        // Directory entries are skipped and folders come only from each file's
                        // parent, so empty directories in the archive are not created.
                        if (!file3.getParentFile().exists()) {
                            file3.getParentFile().mkdirs();
                        }
                        final InputStream entryStream = zipFile.getInputStream(zipEntry);
                        // Each entry gets its own ProgressFileOutputStream bound to this task.
                        final ProgressFileOutputStream outputStream = new ProgressFileOutputStream(this, file3, 0);
                        // n accumulates the bytes of every entry.
                        n += copyStream(entryStream, outputStream);
                        outputStream.close();
                    }
                } catch (ZipException ex) {
                    this.failed = true;
                    ex.printStackTrace();
                } catch (IOException ex2) {
                    this.failed = true;
                    ex2.printStackTrace();
                } catch (IllegalArgumentException ex3) {
                    this.failed = true;
                    try {
                        // Reports an error that includes the archive name, then deletes the
                        // archive.
                        MobclickAgent.reportError((Activity) context, new StringBuilder().append("zip格式转换有问题 ").append(zipFile.getName()).toString());
                        if (file.exists()) {
                            FileUtils.deleteFile(file.getAbsolutePath());
                        }
                    } catch (Exception ex4) {
                        ex4.printStackTrace();
                    }
                    ex3.printStackTrace();
                } finally {
                    // The ZipFile is closed on every path, and a failure to close is only printed.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException ex5) {
                            ex5.printStackTrace();
                        }
                    }
                }
                // After a failure, this is the byte count up to that point.
                return n;
            }
        }
    }

    /**
     * For type 0, a result of 1 sends message 1 with configVersion in arg1 when any items were
     * parsed, or message 2 when none were; a result of 0 sends nothing.
     */
    @Override
    public final void onPostExecute(final Object o) {
        switch (this.type) {
            case 0: {
                super.onPostExecute(o);
                final int intValue = (int) o;
                if (intValue == 1) {
                    if (this.items != null && ((ArrayList) this.items).size() > 0) {
                        final Handler handler = (Handler) this.handler;
                        final Message obtainMessage = handler.obtainMessage();
                        obtainMessage.what = 1;
                        obtainMessage.arg1 = this.configVersion;
                        handler.sendMessage(obtainMessage);
                        return;
                    }
                    ((Handler) this.handler).sendEmptyMessage(2);
                }
                return;
            }
            default: {
                final File file = (File) this.target;
                // Runs before the failure check: a name such as my%20theme is renamed to my theme,
                // while the File in target keeps the old name.
                if (file.getName().contains("%20")) {
                    final File file2 = new File(file.getParent(), file.getName().replace("%20", " "));
                    file.renameTo(file2);
                }
                if (!this.isCancelled() && !this.failed) {
                    // The action names are joined without a dot, for example
                    // "com.welrovan.themeaction_installed_theme", and receivers must match them
                    // exactly. Uninstalled is sent before installed.
                    final StringBuilder sb = new StringBuilder();
                    sb.append("com.welrovan.theme").append("action_uninstalled_theme");
                    final Intent intent = new Intent();
                    intent.setAction(sb.toString());
                    StringBuilder stringBuilder2 = new StringBuilder();
                    final Context context = (Context) this.items;
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("com.welrovan.theme").append("action_installed_theme");
                    final Intent intent2 = new Intent();
                    intent2.setAction(stringBuilder2.toString());
                    intent2.setPackage(context.getPackageName());
                    context.sendBroadcast(intent2);
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        // The default case falls through into case 1's return, and type 1 skips super.
        switch (this.type) {
            default: {
                super.onPreExecute();
            }
            case 1: {
                return;
            }
        }
    }

    @Override
    public void onProgressUpdate(final Object[] array) {
        // Type 1 ignores progress, and other types only pass it to super.
        switch (this.type) {
            default: {
                super.onProgressUpdate(array);
            }
            case 1: {
            }
        }
    }

}
