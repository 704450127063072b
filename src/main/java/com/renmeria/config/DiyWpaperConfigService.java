/*
 * Downloads three zipped JSON-style configs (wallpaper, static sticker, dynamic picture) into the
 * app cache directory, pulls a text config out of each archive and, for each non-empty result,
 * stores its text through RenmeRiaUtils and records a parsed version in default shared
 * preferences. Work starts in onHandleIntent, which picks the wallpaper URL from a two-day cache
 * in getCachedConfigUrl before falling back to a fixed address. Each download goes through
 * copyStream, and the three read methods each scan one archive for their own entry names. Reading
 * happens only after all three downloads, and the stored versions follow the order of the last
 * three blocks.
 */
package com.renmeria.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import app.diy.RenmeRiaUtils;
import app.concurrent.FileUtils;

public class DiyWpaperConfigService extends IntentService {

    /**
     * Fallback value for the version extra read from the incoming intent.
     */
    public static final int DEFAULT_VERSION = 0;

    public DiyWpaperConfigService() {
        super("DiyWpaperConfigService");
    }

    /**
     * Copies input to output in 8192-byte chunks and closes both streams in the finally block, so
     * callers must not reuse them. Read or write errors are printed and swallowed, which leaves a
     * partial file; the caller detects this only by comparing file lengths afterwards.
     */
    public static void copyStream(InputStream input,
                                  FileOutputStream output) {
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);

        try {
            int size = 0;
            while ((size = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, size);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the same version to both the wallpaper and sticker keys with separate synchronous
     * commits, so whichever config is handled last in onHandleIntent decides both stored values.
     */
    public static void saveVersions(int version, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("new_wallpaper_version", version).commit();
        sp.edit().putInt("new_sticker_version", version).commit();
    }

    /**
     * Returns the text of the dynamic picture config inside the zip, or an empty string when the
     * archive cannot be opened, holds no matching entry, or reading fails.
     */
    public static String readDynamicPicConfig(File file) {
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();
            InputStream in;
            while (zipEntryEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zipEntryEnumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String zipEntryName = zipEntry.getName();
                // endsWith matches the name at any folder depth inside the archive; if several
                // entries match, the one enumerated last overwrites ret.
                if (zipEntryName.endsWith("launcher_dynamic_pic_cfg_cn.txt") || zipEntryName.endsWith("launcher_dynamic_pic_cfg_foreign.txt")) {
                    in = zipFile.getInputStream(zipEntry);
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        // readLine drops line terminators, so a multi-line file becomes one string
                        // with lines joined directly, e.g. "{" and "}" on two lines give "{}".
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        ret = buffer.toString();
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Same scan as readDynamicPicConfig, but it matches the sticker config names and returns an
     * empty string on any failure or when no entry matches.
     */
    public static String readStickerConfig(File file) {
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();
            InputStream in;
            while (zipEntryEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zipEntryEnumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String zipEntryName = zipEntry.getName();
                // Both the cn and foreign names are accepted, so an archive holding either one
                // works.
                if (zipEntryName.endsWith("launcher_sticker_cfg_cn.txt") || zipEntryName.endsWith("launcher_sticker_cfg_foreign.txt")) {
                    in = zipFile.getInputStream(zipEntry);
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        ret = buffer.toString();
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Same scan as the other readers, but it matches the wallpaper config names; the content is
     * joined without line breaks.
     */
    public static String readWallpaperConfig(File file) {
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();
            InputStream in;
            while (zipEntryEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zipEntryEnumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String zipEntryName = zipEntry.getName();
                // A matching file under any folder of the archive is accepted because only the
                // name suffix is checked.
                if (zipEntryName.endsWith("diy_wallpapers_cfg_cn.txt") || zipEntryName.endsWith("diy_wallpapers_cfg_foreign.txt")) {
                    in = zipFile.getInputStream(zipEntry);
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        ret = buffer.toString();
                    }
                }
            }

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the wallpaper config URL saved in the multi-process preference file only while it is
     * fresh; otherwise returns null, or an empty string when none is stored.
     */
    public final String getCachedConfigUrl() {
        String configUrl = null;
        SharedPreferences prefs = getSharedPreferences("diy_pref_file", MODE_MULTI_PROCESS);
        configUrl = prefs.getString("diy_wallpaper_cfg_url", "");
        if (!TextUtils.isEmpty(configUrl)) {
            // A missing timestamp defaults to -1, so curTime - lastTime exceeds the limit and a
            // URL without a recorded request time is treated as expired.
            long lastTime = prefs.getLong("diy_last_req_service_cfg", -1);
            long curTime = System.currentTimeMillis();
            // cached URL is valid for two days
            if (curTime - lastTime < 172800000L) {
                return configUrl;
            }
            configUrl = null;
        }
        return configUrl;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking network and file work below
        // stays off the main thread.
        if (intent == null)
            return;

        String action = intent.getAction();

        // Intents with any other action are ignored without touching the network.
        if (!"com.kk.launcher.ACTION_GET_DIY_CONFIG".equals(action)) {
            return;
        }

        try {
            intent.getIntExtra("new_wallpaper_version", DEFAULT_VERSION);

            // Only the wallpaper config has a stored URL; the fallback below replaces it alone.
            String wallpaperMainfestUrl = getCachedConfigUrl();
            String staticStickerMainfestUrl = "https://config.example/theme_wallpaper/launcher_sticker_cfg_cn.zip";
            String livePicMainfestUrl = "https://config.example/theme_wallpaper/launcher_dynamic_pic_cfg_cn.zip";
            // getCachedConfigUrl yields null or an empty string when stale or unset, and
            // TextUtils.isEmpty covers both cases.
            if (TextUtils.isEmpty(wallpaperMainfestUrl)) {
                wallpaperMainfestUrl = "https://config.example/theme_wallpaper/diy_wallpapers_cfg_cn.zip";
            }

            // A malformed URL throws here and is caught by the outer handler, so nothing is
            // downloaded or saved.
            URL wallpaperJsonLink = new URL(wallpaperMainfestUrl);
            URL staticStickerJsonLink = new URL(staticStickerMainfestUrl);
            URL dynamicPicJsonLink = new URL(livePicMainfestUrl);

            String wallpaperConfig = "";
            String stickerConfig = "";
            String dynamicPicConfig = "";
            try {
                URLConnection urlConnection = wallpaperJsonLink.openConnection();
                URLConnection staticStickerConnection = staticStickerJsonLink.openConnection();
                URLConnection dynamicPicConnection = dynamicPicJsonLink.openConnection();

                // Each archive has a fixed name in the cache directory, so a later run reuses it
                // and compares its size before downloading again.
                File file = new File(getCacheDir() + File.separator + "renmeria.zip");
                File staticFile = new File(getCacheDir() + File.separator + "staticsticker.zip");
                File dynamicFile = new File(getCacheDir() + File.separator + "livesticker.zip");
                FileOutputStream fos = null;
                if (urlConnection != null) {
                    // getContentLength returns -1 when the server sends no length, and that value
                    // is used below both for the reuse check and for the incomplete-download log.
                    int length = urlConnection.getContentLength();
                    // Creating an empty file first means a fresh download starts from length 0,
                    // which differs from any positive content length and forces the copy.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The download is skipped only when the cached file size equals the reported
                    // length, e.g. a 4096-byte cache against a 4096-byte response is reused as is.
                    if (!file.exists() || FileUtils.fileLength(file) != length) {
                        // not cached or partially cached
                        InputStream input = urlConnection.getInputStream();
                        fos = new FileOutputStream(file);
                        copyStream(input, fos);
                        long lengthOfCopy = file.length();
                        // A short copy is only logged; the partial archive stays in place and is
                        // still passed to the reader, which returns an empty string if the zip
                        // cannot be opened.
                        if (lengthOfCopy != length && length != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied="
                                    + lengthOfCopy + ", length" + length);
                        }

                        fos.close();
                    }
                }

                // Same size-checked download as the wallpaper archive, writing to the static
                // sticker cache file.
                if (staticStickerConnection != null) {
                    int length = staticStickerConnection.getContentLength();
                    if (!staticFile.exists()) {
                        staticFile.createNewFile();
                    }
                    if (!staticFile.exists() || FileUtils.fileLength(staticFile) != length) {
                        // not cached or partially cached
                        InputStream input = staticStickerConnection.getInputStream();
                        fos = new FileOutputStream(staticFile);
                        copyStream(input, fos);
                        long lengthOfCopy = staticFile.length();
                        if (lengthOfCopy != length && length != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied="
                                    + lengthOfCopy + ", length" + length);
                        }

                        fos.close();
                    }
                }

                // Same size-checked download again, writing to the dynamic picture cache file.
                if (dynamicPicConnection != null) {
                    int length = dynamicPicConnection.getContentLength();
                    if (!dynamicFile.exists()) {
                        dynamicFile.createNewFile();
                    }
                    if (!dynamicFile.exists() || FileUtils.fileLength(dynamicFile) != length) {
                        // not cached or partially cached
                        InputStream input = dynamicPicConnection.getInputStream();
                        fos = new FileOutputStream(dynamicFile);
                        copyStream(input, fos);
                        long lengthOfCopy = dynamicFile.length();
                        if (lengthOfCopy != length && length != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied="
                                    + lengthOfCopy + ", length" + length);
                        }

                        fos.close();
                    }
                }

                // All three archives are read only after every download has finished, so a failure
                // in any download skips all three reads.
                wallpaperConfig = readWallpaperConfig(file);
                stickerConfig = readStickerConfig(staticFile);
                dynamicPicConfig = readDynamicPicConfig(dynamicFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only non-empty text is written, so a failed fetch keeps the previously stored config
            // and version.
            if (!TextUtils.isEmpty(wallpaperConfig)) {
                int wallpaperConfigVersion = RenmeRiaUtils.parseConfigVersion(wallpaperConfig);
                RenmeRiaUtils.writeText(wallpaperConfig, RenmeRiaUtils.wallpaperConfigPath);
                // Saves the wallpaper version under both preference keys; a later non-empty
                // sticker or dynamic config overwrites both values.
                saveVersions(wallpaperConfigVersion, DiyWpaperConfigService.this);
            }

            if (!TextUtils.isEmpty(stickerConfig)) {
                int stickerConfigVersion = RenmeRiaUtils.parseConfigVersion(stickerConfig);
                // Here the version is saved before the text is written, the reverse of the
                // wallpaper block.
                saveVersions(stickerConfigVersion, DiyWpaperConfigService.this);
                RenmeRiaUtils.writeText(stickerConfig, RenmeRiaUtils.stickerConfigPath);
            }

            if (!TextUtils.isEmpty(dynamicPicConfig)) {
                int livePicConfigVersion = RenmeRiaUtils.parseConfigVersion(dynamicPicConfig);
                // Being the last block, a non-empty dynamic picture config decides the final value
                // of both stored version keys.
                saveVersions(livePicConfigVersion, DiyWpaperConfigService.this);
                RenmeRiaUtils.writeText(dynamicPicConfig, RenmeRiaUtils.dynamicPicPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
