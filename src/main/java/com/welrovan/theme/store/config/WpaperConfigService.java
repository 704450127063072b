/*
 * Downloads the wallpaper configuration zip, pulls the config text out of it and passes it to the
 * rest of the app. An intent with ACTION_GET_THEME_CONFIG runs onHandleIntent on the IntentService
 * worker thread. It gets the address from getWallpaperConfigUrl, which reuses a cached URL or
 * fetches fresh ones from ThemeConfigService. It then downloads into the cache directory unless
 * the cached zip already matches the reported size. readConfigFromZip extracts the text; its
 * config_version goes to the default preferences, the text is written to wallpaper_cfg_new under
 * FileUtils.rootPath, and a broadcast to this package announces it.
 */
package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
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

import app.concurrent.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import wallpaper2.BaseWallpaperTask;

public class WpaperConfigService extends IntentService {
   /**
    * Fallback for both the version extra and the parsed config_version when either is absent or
    * unreadable.
    */
   public static final int defaultValue = 0;
   // the config version the store last asked with
   public static int mExtraVersion;

   public WpaperConfigService() {
      super("WpaperConfigService");
   }

   /**
    * Returns the wallpaper config URL, refreshing all three stored URLs when the cached one is
    * empty, lacks "https" or is too old. Example: cached at time T and asked at T plus one day,
    * the URL is kept; asked at T plus two days or later, it is replaced. A missing timestamp reads
    * as -1, which makes the age exceed the limit.
    */
   public final String getWallpaperConfigUrl() {
      SharedPreferences prefs = getSharedPreferences("store_pref_file", MODE_MULTI_PROCESS);
      String url = prefs.getString("wallpaper_cfg_url", "");
      if (!TextUtils.isEmpty(url)) {
         long current = System.currentTimeMillis();
         long lastTime = prefs.getLong("last_req_service_cfg", -1L);
         // A cached https URL is reused for two days
         if (!url.contains("https") || current - lastTime >= 172800000L) {
            url = null;
         }
      }

      if (TextUtils.isEmpty(url)) {
         getApplicationContext();
         // Index 1 becomes the wallpaper URL, while 0 and 2 are stored as the theme and tab URLs.
         // All three share one new timestamp, and commit writes them synchronously before the URL
         // is returned.
         String[] configs = ThemeConfigService.getConfigUrls();
         url = configs[1];
         String theme_url = configs[0];
         String tab_url = configs[2];
         prefs.edit().putString("theme_cfg_url", theme_url).putString("wallpaper_cfg_url", url)
                 .putString("tab_cfg_url", tab_url).putLong("last_req_service_cfg", System.currentTimeMillis()).commit();
      }

      return url;
   }

   @Override
   public final void onHandleIntent(Intent intent) {
      if (intent != null) {
         String action = intent.getAction();
         // Any other action, or a null intent, does nothing.
         if ("com.kk.launcher.ACTION_GET_THEME_CONFIG".equals(action)) {
            try {
               mExtraVersion = intent.getIntExtra("new_wallpaper_version", defaultValue);
               String zipUrl = this.getWallpaperConfigUrl();
               if (TextUtils.isEmpty(zipUrl)) {
                  // Used when getConfigUrls also gave no wallpaper URL.
                  zipUrl = "https://config.example/theme_wallpaper/Wallpapers_cfg_cn.zip";
               }

               String newContent = "";
               URL url = new URL(zipUrl);

               try {
                  URLConnection conn = url.openConnection();
                  FileOutputStream os = null;
                  File zipFile = new File(this.getCacheDir() + File.separator + "wallpaper.zip");
                  if (conn != null) {
                     boolean isDownload = true;

                     long length;
                     int fileLength;
                     download: {
                        // Is -1 when the server sends no length; then no file size can equal it,
                        // and the zip is downloaded again.
                        fileLength = conn.getContentLength();
                        // Because the file is created here, the size check below always runs; a
                        // newly created file has size 0, so it is reused only if the server
                        // reports a length of 0.
                        if (!zipFile.exists()) {
                           zipFile.createNewFile();
                        }

                        // Skip the download when the cached zip already has the reported size
                        if (zipFile.exists()) {
                           int zip_flag = BaseWallpaperTask.DEFAULT_MODE;
                           long tempLength = 0L;
                           if (zipFile.exists()) {
                              FileInputStream fis = new FileInputStream(zipFile);
                              tempLength = fis.available();
                              fis.close();
                           }

                           length = tempLength;
                           // Example: a cached zip of 48213 bytes and a reported length of 48213
                           // keep the old file and skip the network read; any difference leads to
                           // a rewrite.
                           if (length == fileLength) {
                              isDownload = false;
                           }
                        }

                        if (!isDownload) {
                           break download;
                        }

                        // Opening the stream truncates the old zip. This is reached only when a
                        // download is needed, so os is non-null whenever the copy block below
                        // runs.
                        os = new FileOutputStream(zipFile);
                     }

                     if (isDownload) {
                        InputStream inputStream = null;
                        try {
                           inputStream = conn.getInputStream();

                           ThemeConfigService.copyStream(inputStream, os);
                           // A short copy is only logged; the partial zip is still handed to
                           // readConfigFromZip.
                           if (zipFile.length() != (long)fileLength && fileLength != -1) {
                              Log.e("WpaperConfigService", "Download incomplete bytesCopied=" + zipFile.length() + ", length" + fileLength);
                           }
                        } finally {
                           try {
                              if (inputStream != null) {
                                 inputStream.close();
                              }
                           } finally {
                              os.close();
                           }
                        }
                     }
                  }

                  // Also runs when the download was skipped or conn was null, so a previously
                  // cached zip is read. If no zip exists, opening it fails and an empty string
                  // comes back.
                  newContent = readConfigFromZip(zipFile);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }

               // Empty content ends the run without touching preferences, the config file or the
               // broadcast, so receivers keep the last saved config.
               if (newContent == null || newContent.length() == 0) {
                  return;
               }

               int version = defaultValue;

               try {
                  JSONObject json = new JSONObject(newContent);
                  // If the text is not JSON or lacks config_version, version stays 0, but the
                  // content is still saved and broadcast.
                  version = json.getInt("config_version");
               } catch (JSONException ex) {
                  ex.printStackTrace();
               }

               SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
               preferences.edit().putInt("new_wallpaper_version", version).commit();

               try {
                  File file = new File(FileUtils.rootPath + "/wallpaper_cfg_new");
                  // The store's folder may not exist yet on a fresh install.
                  file.getParentFile().mkdirs();
                  FileOutputStream fos = new FileOutputStream(file);
                  // getBytes uses the platform default charset, while the zip text was decoded as
                  // UTF-8.
                  fos.write(newContent.getBytes());
                  fos.close();
               } catch (Exception ex) {
                  ex.printStackTrace();
                  // A failed write skips the broadcast, so receivers are told only after the file
                  // has been written.
                  return;
               }

               Intent broadcast = new Intent();
               broadcast.setAction("com.welrovan.theme_WALLPAPER_ONLINE_ACTION");
               // setPackage limits delivery to receivers in this app.
               broadcast.setPackage(this.getPackageName());
               this.getApplication().sendBroadcast(broadcast);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   /**
    * Returns the text of the last entry whose name ends in Wallpapers_cfg_cn.txt or
    * Wallpapers_cfg_foreign.txt. It returns an empty string when no entry matches, when the zip
    * cannot be opened or read, or when any entry name resolves outside the zip's folder. Line
    * breaks are dropped, so lines are joined directly.
    */
   public static String readConfigFromZip(File zipFile) {
      String config = "";
      ZipFile zip = null;

      traversal: {
         try {
            zip = new ZipFile(zipFile);
            Enumeration e = zip.entries();

            entries:
            while(true) {
               ZipEntry entry;
               String name;
               do {
                  if (!e.hasMoreElements()) {
                     break entries;
                  }

                  entry = (ZipEntry)e.nextElement();
               } while(entry.isDirectory());

               name = entry.getName();

               try {
                  // Each entry name is resolved against the zip's parent directory. A name that
                  // escapes it, such as ../x, throws, and the whole read ends with an empty string
                  // even if a config was already found.
                  String canonicalDirPath = zipFile.getParentFile().getCanonicalPath();
                  String canonicalFilePath = new File(canonicalDirPath, name).getCanonicalPath();
                  if (!canonicalFilePath.startsWith(canonicalDirPath)) {
                     throw new SecurityException("Found Zip Path Traversal Vulnerability with ".concat(canonicalFilePath));
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
                  break traversal;
               }

               if (name.endsWith("Wallpapers_cfg_cn.txt") || name.endsWith("Wallpapers_cfg_foreign.txt")) {
                  InputStream input = zip.getInputStream(entry);
                  if (input != null) {
                     BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                     StringBuffer buffer = new StringBuffer();

                     String line;
                     while((line = br.readLine()) != null) {
                        buffer.append(line);
                     }

                     config = buffer.toString();
                  }
               }
            }
         } catch (ZipException ex) {
            ex.printStackTrace();
            return config;
         } catch (IOException ex) {
            ex.printStackTrace();
            return config;
         } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return config;
         } finally {
            if (zip != null) {
               try {
                  zip.close();
               } catch (IOException ex) {
                  ex.printStackTrace();
               }
            }

         }

         return config;
      }

      return "";
   }
}
