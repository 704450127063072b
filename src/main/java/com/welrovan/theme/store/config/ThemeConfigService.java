package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.concurrent.FileUtils;
import app.helper.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fetches the theme store's config (the list of online themes) in the background, saves it as
 * theme_cfg_new under the store's root folder, stores its config_version as extra_theme_version
 * for the next request and tells the theme tab (com.welrovan.theme_THEME_ONLINE_ACTION).
 * getThemeConfig reads the saved config back.
 */
public class ThemeConfigService extends IntentService {
    public static final String ACTION_GET_THEME_CONFIG = "com.welrovan.theme.ACTION_GET_THEME_CONFIG";
    // the config version the store last asked with
    public static int mExtraVersion;

    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    /** The saved theme config, or null when none was fetched yet. */
    public static String getThemeConfig() {
        File file = new File(FileUtils.rootPath + "/theme_cfg_new");
        if (!file.exists()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }

    /**
     * Asks the config server for the three config addresses: the theme, the wallpaper and the tab
     * config (in that order); an address the server does not give is "".
     */
    public static String[] getConfigUrls() {
        String[] urls = {"", "", ""};
        try {
            byte[] bytes = AppUtils.fetchConfigBytes(new Bundle());
            if (bytes != null) {
                JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                urls[0] = json.optString("theme_cfg_url");
                urls[1] = json.optString("wallpaper_cfg_url");
                urls[2] = json.optString("tab_cfg_url");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }

    /** Copies input to output to its end, then closes both. */
    public static void copyStream(InputStream input, FileOutputStream output) {
        byte[] buffer = new byte[8192];
        try (BufferedInputStream in = new BufferedInputStream(input, 8192);
             BufferedOutputStream out = new BufferedOutputStream(output, 8192)) {
            int size;
            while ((size = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // the cached theme config address (two days at most), else a fresh one from the server
    private String getThemeConfigUrl() {
        SharedPreferences prefs = getSharedPreferences("store_pref_file", MODE_PRIVATE);
        String url = prefs.getString("theme_cfg_url", "");
        if (!TextUtils.isEmpty(url) && System.currentTimeMillis() - prefs.getLong("last_req_service_cfg", -1L) < 172800000L) {
            return url;
        }
        String[] configs = getConfigUrls();
        prefs.edit().putString("theme_cfg_url", configs[0]).putString("wallpaper_cfg_url", configs[1])
                .putString("tab_cfg_url", configs[2]).putLong("last_req_service_cfg", System.currentTimeMillis()).commit();
        return configs[0];
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_GET_THEME_CONFIG.equals(intent.getAction())) {
            return;
        }
        mExtraVersion = intent.getIntExtra("extra_theme_version", 0);
        String zipUrl = getThemeConfigUrl();
        if (TextUtils.isEmpty(zipUrl)) {
            zipUrl = "https://config.example/theme_wallpaper/Themes_cfg_cn.zip";
        }
        String config = "";
        File zipFile = new File(getCacheDir(), "theme.zip");
        try {
            URLConnection connection = new URL(zipUrl).openConnection();
            copyStream(connection.getInputStream(), new FileOutputStream(zipFile));
            config = readConfigFromZip(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(config)) {
            return;
        }
        int version = 0;
        try {
            version = new JSONObject(config).getInt("config_version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_theme_version", version).commit();
        // The store's folder may not exist yet on a fresh install.
        new File(FileUtils.rootPath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.rootPath + "/theme_cfg_new"))) {
            out.write(config.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The theme tab (ThemeFragment) lists the new config's themes.
        sendBroadcast(new Intent("com.welrovan.theme_THEME_ONLINE_ACTION").setPackage(getPackageName()));
    }

    /** The text of the zip's theme config entry, or "" when it has none or can't be read. */
    public static String readConfigFromZip(File file) {
        String config = "";
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && (entry.getName().endsWith("Themes_cfg_cn.txt") || entry.getName().endsWith("Themes_cfg_foreign.txt"))) {
                    StringBuilder text = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                    config = text.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }
}
