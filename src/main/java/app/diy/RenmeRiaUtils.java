/*
 * Manages the on-disk store of DIY wallpapers and stickers under one base folder. It builds the
 * folder paths, parses the remote JSON catalogs into RenmeRiaBean lists, reads and writes text
 * files, lists stored wallpapers in time or name order, and produces a screen-sized bitmap of the
 * current system wallpaper. Listing and deletion rely on a picture using the same base name across
 * the wallpaper, static, original and JSON folders.
 */
package app.diy;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.wallpaper.sticker.RenmeRiaBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RenmeRiaUtils {
  /**
   * Every derived path below is concatenated once when the class initializes, so reassigning
   * BASE_DIR later does not move them.
   */
  public static String BASE_DIR = "/.ThemePlay/wallpaper/renmeRia/";
  
  public static String cropDir = BASE_DIR + "diyCrop";
  
  public static String dynamicPicPath = BASE_DIR + "launcher_dynamic_pic";
  
  public static String jsonDir = BASE_DIR + "diyJson";
  
  public static String liveStickerUnzipDir = BASE_DIR + "/diyLiveStickerUnZip/";
  
  public static String liveStickerZipDir = BASE_DIR + "/diyLiveStickerZip/";
  
  public static String originalDir = BASE_DIR + "diyOriginal";
  
  public static String staticWallpaperDir = BASE_DIR + "renmeRiaStatic";
  
  public static String stickerConfigPath = BASE_DIR + "sticker_cfg";
  
  public static String stickerDir = BASE_DIR + "diySticker";
  
  public static String wallpaperConfigPath = BASE_DIR + "renmeria_cfg_new";
  
  public static String wallpaperDir = BASE_DIR + "renmeRia";
  
  /**
   * Sizes are floored to whole kilobytes, so any file under 2048 bytes counts as 1 or less and is
   * deleted; 1500 bytes, for example, gives 1. Returns whether the file still exists afterwards,
   * which is false both when it was removed and when it never existed.
   */
  public static boolean deleteIfTiny(String path) {
    File file = new File(path);
    if (file.exists()) {
      int i = (int)file.length() / 1024;
      if (i <= 1)
        file.delete(); 
    } 
    return file.exists();
  }
  
  public static void deleteDiyFiles(String path) {
    // Without ".png", a trailing dot is added so that fileBaseName finds a dot after the last
    // slash: "/a/foo" becomes "/a/foo." and yields "foo".
    if (!path.contains(".png"))
      path = path.concat("."); 
    File wallpaperFile = new File(wallpaperDir + File.separator + fileBaseName(path) + ".png");
    File staticFile = new File(staticWallpaperDir + File.separator + fileBaseName(path) + ".png");
    // The JSON record is stored under the bare base name, with no extension, unlike the three PNG
    // copies.
    File jsonFile = new File(jsonDir + File.separator + fileBaseName(path));
    File originalFile = new File(originalDir + File.separator + fileBaseName(path) + ".png");
    // Each delete result is ignored, so a copy missing from one folder does not stop the others
    // from being removed.
    wallpaperFile.delete();
    staticFile.delete();
    jsonFile.delete();
    originalFile.delete();
  }
  
  public static String fileBaseName(String path) {
    int lastDot;
    int lastSlash = path.lastIndexOf("/");
    // Needs a slash with a dot after it. "/x/pic.v2.png" gives "pic.v2", while "pic.png" and
    // "/x.y/pic" both give null.
    if (lastSlash != -1 && (lastDot = path.lastIndexOf(".")) > lastSlash)
      return path.substring(lastSlash + 1, lastDot); 
    return null;
  }
  
  public static ArrayList<RenmeRiaBean> parseDynamicPics(String json) {
    ArrayList<RenmeRiaBean> arrayList = new ArrayList();
    try {
      JSONArray entries = (new JSONObject(json)).getJSONArray("launcher_dynamic_pic");
      int i;
      for (i = 0; i < entries.length(); i++) {
        RenmeRiaBean renmeRiaBean = new RenmeRiaBean();
        JSONObject entry = entries.getJSONObject(i);
        // A missing name or category_name throws JSONException, which ends the whole loop, so the
        // list keeps only the entries parsed before the bad one.
        renmeRiaBean.name = entry.getString("name");
        renmeRiaBean.category = (String)entry.getJSONArray("category_name").get(0);
        // optString returns an empty string for a missing key, so an entry without preview_url is
        // dropped by the emptiness check below instead of failing.
        renmeRiaBean.uri = entry.optString("preview_url");
        renmeRiaBean.author = entry.optString("url");
        // The thumbnail name is taken from the raw URL before encoding: its last path segment
        // without the extension.
        String str = fileBaseName(renmeRiaBean.uri);
        renmeRiaBean.thumbPath = stickerDir + File.separator + str + ".png";
        // Characters in the allowed set are left as they are, so URL separators and existing
        // percent escapes survive while other characters are percent-encoded.
        renmeRiaBean.uri = Uri.encode(renmeRiaBean.uri, "-![.:/,%?&=]");
        renmeRiaBean.author = Uri.encode(renmeRiaBean.author, "-![.:/,%?&=]");
        if (!TextUtils.isEmpty(renmeRiaBean.uri))
          arrayList.add(renmeRiaBean); 
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return arrayList;
  }
  
  public static int parseConfigVersion(String json) {
    try {
      JSONObject config = new JSONObject(json);
      return config.getInt("config_version");
    } catch (JSONException e) {
      e.printStackTrace();
      // Returns 0 when the JSON is malformed or has no integer config_version.
      return 0;
    } 
  }
  
  public static ArrayList<RenmeRiaBean> parseStickers(String json) {
    ArrayList<RenmeRiaBean> arrayList = new ArrayList();
    try {
      // Follows the same steps as parseDynamicPics, but reads launcher_sticker, takes the uri from
      // "url" and sets no author; a bad entry likewise stops parsing early.
      JSONArray entries = (new JSONObject(json)).getJSONArray("launcher_sticker");
      int i;
      for (i = 0; i < entries.length(); i++) {
        RenmeRiaBean renmeRiaBean = new RenmeRiaBean();
        JSONObject entry = entries.getJSONObject(i);
        renmeRiaBean.name = entry.getString("name");
        renmeRiaBean.category = (String)entry.getJSONArray("category_name").get(0);
        renmeRiaBean.uri = entry.optString("url");
        String str = fileBaseName(renmeRiaBean.uri);
        renmeRiaBean.thumbPath = stickerDir + File.separator + str + ".png";
        renmeRiaBean.uri = Uri.encode(renmeRiaBean.uri, "-![.:/,%?&=]");
        if (!TextUtils.isEmpty(renmeRiaBean.uri))
          arrayList.add(renmeRiaBean); 
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return arrayList;
  }
  
  public static String readFileText(String path) {
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(path);
    } catch (Exception exception) {}
    // A file that cannot be opened yields an empty string, the same result as an empty file.
    if (fileInputStream == null)
      return ""; 
    String text = "";
    try {
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
      StringBuffer stringBuffer = new StringBuffer();
      while (true) {
        // readLine drops line terminators, so lines are joined with no separator: "a\nb" reads as
        // "ab".
        String str = bufferedReader.readLine();
        if (str != null) {
          stringBuffer.append(str);
          continue;
        } 
        // text is set only after the last line, so an error partway through returns an empty
        // string rather than partial text.
        text = stringBuffer.toString();
        break;
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      FileUtils.closeQuietly(fileInputStream);
    } 
    return text;
  }
  
  /** The bundled default wallpaper, for a picture that is missing or can't be decoded. */
  public static Bitmap getDefaultBitmap(Context context) {
    return ((BitmapDrawable)ResourcesCompat.getDrawable(context.getResources(), R.drawable.wallpaper_default, null)).getBitmap();
  }

  public static Bitmap getWallpaperBitmap(Context context) {
    Bitmap wallpaper;
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    if (wallpaperManager != null) {
      try {
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        wallpaper = null;
        if (wallpaperDrawable instanceof BitmapDrawable)
          wallpaper = ((BitmapDrawable)wallpaperDrawable).getBitmap(); 
      } catch (Exception exception) {
        wallpaper = null;
      } 
      try {
        // A missing or recycled bitmap triggers one retry after forgetLoadedWallpaper drops the
        // manager's cached copy.
        if (wallpaper == null || wallpaper.isRecycled()) {
          wallpaperManager.forgetLoadedWallpaper();
          Drawable wallpaperDrawable = wallpaperManager.getDrawable();
          if (wallpaperDrawable instanceof BitmapDrawable)
            wallpaper = ((BitmapDrawable)wallpaperDrawable).getBitmap(); 
        } 
        // Forgets again so the manager releases its cached copy once the bitmap is in hand.
        wallpaperManager.forgetLoadedWallpaper();
      } catch (Exception exception) {}
    } else {
      wallpaper = null;
    } 
    // Falls back to the bundled default wallpaper when the system one cannot be read as a bitmap.
    if (wallpaper == null)
      wallpaper = ((BitmapDrawable)ResourcesCompat.getDrawable(context.getResources(), R.drawable.wallpaper_default, null)).getBitmap(); 
    // Width comes from the app's display metrics, while height comes from the real display size.
    int i = context.getResources().getDisplayMetrics().widthPixels;
    context.getResources().getDisplayMetrics();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
    int k = displayMetrics.heightPixels;
    int m = wallpaper.getHeight();
    // The crop width is the bitmap width that matches the screen's aspect ratio at the bitmap's
    // height, but never less than the screen width. For example, a 1080x2340 screen and a
    // 2160x2340 wallpaper give 1080, so a centered 1080-wide strip starting at x 540 is cut and
    // then scaled to 1080x2340.
    int n = Math.max((int)(i * 1.0F / k * m), i);
    Bitmap cropped = wallpaper;
    if (wallpaper.getWidth() > n)
      cropped = Bitmap.createBitmap(wallpaper, (wallpaper.getWidth() - n) / 2, 0, n, m); 
    // A bitmap no wider than the crop width is scaled whole, so its aspect ratio can change.
    return Bitmap.createScaledBitmap(cropped, i, k, true);
  }
  
  public static void writeText(String text, String path) {
    try {
      File file = new File(path);
      // Creates missing parent folders and the file first; an existing file is overwritten, not
      // appended to.
      if (!file.exists()) {
        file.getParentFile().mkdirs();
        file.createNewFile();
      } 
      try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
        // getBytes uses the platform default charset. Any failure is printed and swallowed, so
        // callers cannot tell whether the write happened.
        fileOutputStream.write(text.getBytes());
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * Returns the wallpaperDir copies of files that also exist in staticWallpaperDir, matched by
   * name ignoring case, newest first. An unreadable static folder gives an empty list.
   */
  public static ArrayList<String> listStaticWallpapers() {
    File[] staticFiles = (new File(staticWallpaperDir)).listFiles();
    ArrayList<String> arrayList = new ArrayList();
    File[] wallpaperFiles = (new File(wallpaperDir)).listFiles();
    if (staticFiles != null) {
      int i = staticFiles.length;
      // Slot b1 holds the wallpaperDir match for static file b1. Static files without one are
      // skipped.
      File[] matches = new File[i];
      for (int b1 = 0; b1 < staticFiles.length; b1++) {
        int j = (wallpaperFiles == null) ? 0 : wallpaperFiles.length;
        for (int b = 0; b < j; b++) {
          File file = wallpaperFiles[b];
          // If several wallpaper files match, the last one in listing order wins.
          if (staticFiles[b1].getName().equalsIgnoreCase(file.getName()))
            matches[b1] = file; 
        } 
      } 
      ArrayList<File> matched = new ArrayList<File>();
      for (File f : matches)
        if (f != null)
          matched.add(f); 
      matches = matched.toArray(new File[0]);
      i = matches.length;
      // The default mode of StickerTimeComparator orders by modification time, newest first, with
      // nulls first.
      Arrays.sort(matches, new StickerTimeComparator());
      for (int b2 = 0; b2 < i; b2++)
        arrayList.add(matches[b2].getPath()); 
    } 
    return arrayList;
  }
  
  public static ArrayList<String> listOriginalWallpapers() {
    File[] files = (new File(originalDir)).listFiles();
    ArrayList<String> arrayList = new ArrayList();
    if (files != null) {
      // NewestFirstComparator sorts by ascending modification time, so the oldest original comes
      // first.
      Arrays.sort(files, new NewestFirstComparator());
      for (int b = 0; b < files.length; b++)
        arrayList.add(files[b].getPath()); 
    } 
    return arrayList;
  }
  
  public static ArrayList<String> listLiveStickers(String name) {
    // A missing folder gives an empty list; files are ordered with directories first, then by
    // name.
    File[] files = (new File(liveStickerUnzipDir + File.separator + name)).listFiles();
    ArrayList<String> arrayList = new ArrayList();
    if (files != null) {
      Arrays.sort(files, new FileSortComparator(0));
      for (int b = 0; b < files.length; b++)
        arrayList.add(files[b].getPath()); 
    } 
    return arrayList;
  }
}
