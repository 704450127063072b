/*
 * Loads an icon-pack theme into one object and then answers icon-styling queries from it.
 * setThemePackage picks the package whose resources are read and the appfilter resource name,
 * builds a Context for that package, then fills the drawable and calendar maps, the background,
 * overlay and mask drawables and the scale. These come from XML, read with a pull parser first and
 * a DOM parser as fallback, plus a calendar JSON file and an icon config XML for zip themes.
 * Getters then choose backgrounds and overlays by label initial or by an icon bitmap's colour, and
 * maskBackBitmap composites them. isThemeInitFinish and lock let worker threads wait for loading,
 * and static helpers keep the theme choice, file name and like state in SharedPreferences and
 * queue vote requests.
 */
package com.welrovan.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.r0_2;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.Objects;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.wallpaper.util.ToastUtils;

import app.concurrent.FileUtils;

import model.ThemeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import wallpaper2.WallpaperUtils;

import executor.BackgroundExecutor;

import iconpack.IconPackCfgHandler;
import iconpack.HueComparator;


public class ThemePrefs {

    public static final int ZERO = 0;
    /**
     * Background drawn under an icon by maskBackBitmap when called with mask1 true; filled from
     * the first layer_iconback tag.
     */
    private Drawable mLayerBackDrawable;
    private Drawable mLayerUponDrawable;
    /**
     * One Canvas shared by every instance; maskBackBitmap holds its monitor while drawing, so
     * concurrent composites cannot retarget it mid-draw.
     */
    private static final Canvas sCanvas = new Canvas();
    /**
     * Drawable names from drawable.xml in document order, with category titles stored as "<>" plus
     * the title; created by initByDrawable, which must run before parseDrawableXml adds to it.
     */
    protected ArrayList<String> mDrawableList;
    /**
     * Direction depends on mApplyTheme: component to drawable name when applying, drawable name to
     * component otherwise.
     */
    private final HashMap<String, String> mDrawableMap = new HashMap<>();
    /**
     * Maps a calendar component to its drawable-name prefix; getCalendarDrawableName appends
     * today's day of month to it.
     */
    private final HashMap<String, String> mCalendarMap = new HashMap();
    /**
     * Stays null if the factory cannot be configured; only the DOM fallback in initByAppfilter
     * uses it.
     */
    private DocumentBuilder mDocBuilder;
    private ArrayList<Drawable> mIconBg;
    /**
     * Copy of mIconBg, set only when every zip-theme background passes the dominant-colour check
     * in parseXmlResource.
     */
    private ArrayList<Drawable> mIconPureBg;
    private ArrayList<Drawable> mUponImg;
    private Drawable mMaskImg;
    /**
     * Icon scale from the scale tag; stays 1.0 when the tag is absent or its value does not parse
     * as a float.
     */
    private float mScale = 1.0f;
    protected Context mContext;
    protected String mCurrentPkg;
    public String mThemeFileName;
    protected String mAppFilter;
    protected boolean mIsZipTheme;
    protected String mPackageName;
    protected Context mSkinContext;
    /**
     * Fixed at construction; decides the direction of mDrawableMap and whether drawable.xml is
     * read before the appfilter.
     */
    protected final boolean mApplyTheme;
    public CalendarCfg calendarCfg;

    /**
     * Set only after setThemePackage finishes loading; volatile so waitThemeInitFinish can check
     * it without holding lock.
     */
    public volatile boolean isThemeInitFinish;
    /**
     * Cached answer of isLayerTheme: -1 not yet computed, 0 not a layer theme, 1 a layer theme.
     */
    public int mLayerTheme = -1;
    /**
     * Monitor that setThemePackage notifies and waitThemeInitFinish waits on.
     */
    private final Object lock = new Object();

    /**
     * The DocumentBuilder is built eagerly so the DOM fallback needs no setup later; a
     * ParserConfigurationException is swallowed and leaves mDocBuilder null.
     */
    public ThemePrefs(boolean apply) {
        try {
            mDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ignored) {
        }
        mApplyTheme = apply;
    }

    /**
     * The default package depends on the host app: two specific host package names get one default
     * and every other host gets the other. If the stored value is not a String, getString throws
     * ClassCastException; the key is then removed so later reads are clean, and the default is
     * returned.
     */
    public static String getSavedThemePackage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAndroidQ = WallpaperUtils.IS_ANDROID_Q;
        String aString;
        if (!TextUtils.equals("com.welrovan.s20.galaxys.launcher", context.getPackageName())
                && !TextUtils.equals("launcher.launcher.note", context.getPackageName())) {
            TextUtils.equals("com.welrovan.plauncher", context.getPackageName());
            aString = "com.oro.launcher.o";
        } else {
            aString = "com.oro.launcher.o.s8";
        }
        try {
            return prefs.getString("pref_theme_package_name", aString);
        } catch (ClassCastException e) {
            prefs.edit().remove("pref_theme_package_name").commit();
            return aString;
        }
    }

    /**
     * Wraps Resources.getDrawable so a missing id, including 0, gives null instead of an
     * exception; callers then just skip the drawable.
     */
    public static Drawable getDrawableFromId(Resources res, int id) {
        Drawable result = null;
        try {
            result = res.getDrawable(id);
        } catch (Resources.NotFoundException ignored) {
        }
        return result;
    }

    /**
     * Builds a vote request with vote "1" and hands it to BackgroundExecutor, so the call returns
     * at once without waiting for any network work. A null commercial field marks a third-party
     * theme, which is identified by package name; otherwise the theme name is sent under class
     * "theme".
     */
    public static void setLikeNumAdd(ThemeInfo info){

        Bundle bundle = new Bundle();
        String isCommercial = info.commercial;
        bundle.putString("product", "Themes");
        bundle.putString("gaid", "");
        if (null == isCommercial){
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", info.packageName);
        }else {
            bundle.putString("class", "theme");
            bundle.putString("name", info.themeName);
        }
        bundle.putString("vote", "1");
        r0_2 commandReqeust = new r0_2();
        commandReqeust.b = "https://votes.example/vote.php";
        commandReqeust.c = bundle;
        commandReqeust.d = null;
        BackgroundExecutor.execute(commandReqeust);
    }

    /**
     * Mirror of setLikeNumAdd with vote "-1"; here the empty gaid entry is only put for commercial
     * themes.
     */
    public static void setLikeNumMin(ThemeInfo info){

        Bundle bundle = new Bundle();
        String isCommercial = info.commercial;
        bundle.putString("product", "Themes");
        if (null == isCommercial){
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", info.packageName);
        }else {
            bundle.putString("gaid", "");
            bundle.putString("class", "theme");
            bundle.putString("name", info.themeName);
        }
        bundle.putString("vote", "-1");
        r0_2 commandReqeust = new r0_2();
        commandReqeust.b = "https://votes.example/vote.php";
        commandReqeust.c = bundle;
        commandReqeust.d = null;
        BackgroundExecutor.execute(commandReqeust);
    }

    /**
     * The catch path removes the key first, so a value of another type under the same key is
     * replaced instead of failing again.
     */
    public static void setPrefHadChangeTheme(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean is = true;
        try {
            sp.edit().putBoolean("pref_had_change_theme", is).commit();
        } catch (Exception e) {

            sp.edit().remove("pref_had_change_theme").putBoolean("pref_had_change_theme", is).commit();
        }
    }

    /**
     * Reads one appfilter-style XML from the skin package and fills the maps and drawables from
     * it. Background, overlay, mask and layer entries are filled only the first time their tag is
     * seen, because each branch checks for null. For zip themes, drawables are first looked up in
     * the theme files under the theme file name, then in the skin package's resources.
     */
    public final void parseXmlResource(String filename) {
        String themeFileName = this.mThemeFileName;
        // An empty mThemeFileName falls back to the name saved in preferences, which zip-theme
        // drawable lookups need.
        if (TextUtils.isEmpty(themeFileName)) {
            themeFileName = getThemeFileName(mContext);
        }
        XmlPullParser parser = null;
        InputStream is = null;
        Resources r = mSkinContext.getResources();
        // getIdentifier returns 0 when the package has no XML resource with this name.
        int resId = r.getIdentifier(filename, "xml", mPackageName);

        // Only the plain "appfilter" name gets the assets fallback; for other names with no
        // resource, getXml below receives id 0 and throws, and initByAppfilter's catch takes over
        // with its DOM path.
        if (resId == 0 && TextUtils.equals(filename, "appfilter")) {
            try {
                is = r.getAssets().open("appfilter.xml");
                parser = Xml.newPullParser();
                parser.setInput(is, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (parser == null) {

            parser = mSkinContext.getResources().getXml(resId);
        }
        int eventType = 0;
        try {
            // Advancing once moves past START_DOCUMENT, so the loop begins at the first real
            // event.
            parser.next();

            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            // On a parse or read error nothing is filled; the assets stream, if opened, is closed
            // before returning.
            e.printStackTrace();
            closeQuietly(is);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is);
            return;
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                String tagName = parser.getName();
                if (eventType != XmlPullParser.START_TAG) {
                    // Empty
                } else if (tagName != null) {
                    if (tagName.equals("item")) {
                        String cn = parser.getAttributeValue(null, "component");
                        String dr = parser.getAttributeValue(null, "drawable");
                        if (mApplyTheme) {
                            // An item with no component or drawable attribute stores a null key or
                            // value, because getAttributeValue returns null for a missing
                            // attribute.
                            mDrawableMap.put(cn, dr);
                        } else {
                            mDrawableMap.put(dr, cn);
                        }
                    } else if (tagName.equals("iconback")) {
                        if (mIconBg == null) {
                            // Every attribute of the tag is treated as a drawable name regardless
                            // of its attribute name, so a tag with attributes named img1, img2,
                            // img3 gives up to three backgrounds in attribute order.
                            int size = parser.getAttributeCount();
                            mIconBg = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                String drawable = parser.getAttributeValue(i);
                                int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                                Drawable d = null;
                                if (mIsZipTheme) {
                                    d = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                                }
                                // Resource lookup is tried only when the theme files gave nothing
                                // and the id exists, so zip-theme files take priority over
                                // resources with the same name.
                                if (drawableId > 0 && d == null) {
                                    d = getDrawableFromId(r, drawableId);
                                }
                                if (d != null) {
                                    mIconBg.add(d);
                                }
                            }

                            // The loop exits on the first background whose dominant colour is not
                            // -1; only when j passes the end are all backgrounds copied. An empty
                            // mIconBg therefore yields an empty pure list.
                            if (mIsZipTheme) {
                                // The pure list is only filled when every background has the -1 color
                                for (int j = 0; ; j++) {
                                    if (j >= mIconBg.size()) {
                                        mIconPureBg = new ArrayList<>(mIconBg);
                                        break;
                                    }
                                    // A background that is not a BitmapDrawable throws
                                    // ClassCastException here; the outer catch then moves to the
                                    // next event and mIconPureBg stays null.
                                    Bitmap bg = ((BitmapDrawable) mIconBg.get(j)).getBitmap();
                                    int color = ToastUtils.getDominantColor(bg);
                                    if (color != -1) {
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (tagName.equals("iconbackcolor")) {
                        // Colour-matched backgrounds are keyed by the drawable name itself, so
                        // getIconBgColorType can later sort them by colour words inside the name.
                        if (mIconColorBg == null) {
                            int size = parser.getAttributeCount();
                            mIconColorBg = new HashMap<>();
                            for (int i = 0; i < size; i++) {
                                String drawable = parser.getAttributeValue(i);
                                int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                                Drawable d = null;
                                // Unlike iconback, theme files are tried only when no resource id
                                // exists; with an id the resource wins even for zip themes.
                                if (drawableId == 0 && mIsZipTheme) {
                                    d = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                                } else {
                                    d = getDrawableFromId(r, drawableId);
                                }
                                if (d != null) {
                                    mIconColorBg.put(drawable, d);
                                }
                            }
                        }
                    } else if (tagName.equals("iconupon")) {
                        // Overlay images follow the same resource-first rule as iconbackcolor and
                        // are stored as a list in attribute order, which getUponDrawable picks
                        // from.
                        if (mUponImg == null) {
                            int size = parser.getAttributeCount();
                            mUponImg = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                String drawable = parser.getAttributeValue(i);
                                int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                                Drawable d = null;
                                if (drawableId == 0 && mIsZipTheme) {
                                    d = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                                } else {
                                    d = getDrawableFromId(r, drawableId);
                                }
                                if (d != null) {
                                    mUponImg.add(d);
                                }
                            }
                        }
                    } else if (tagName.equals("iconuponcolor")) {
                        // Colour-matched overlays are keyed by drawable name for
                        // getIconUponColorType.
                        if (mUponColorImg == null) {
                            int size = parser.getAttributeCount();
                            mUponColorImg = new HashMap<>();

                            for (int i = 0; i < size; i++) {
                                String drawable = parser.getAttributeValue(i);
                                int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                                Drawable d = null;
                                if (drawableId == 0 && mIsZipTheme) {
                                    d = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                                } else {
                                    d = getDrawableFromId(r, drawableId);
                                }
                                if (d != null) {
                                    mUponColorImg.put(drawable, d);
                                }
                            }
                        }

                    } else if (tagName.equals("iconmask")) {
                        // Only the first attribute of iconmask is read. For zip themes the theme
                        // file wins and the resource is looked up only if that gave nothing.
                        if (mMaskImg == null) {
                            String drawable = parser.getAttributeValue(0);
                            if (mIsZipTheme) {
                                mMaskImg = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                            }
                            int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                            if (mMaskImg == null && drawableId > 0) {
                                mMaskImg = getDrawableFromId(r, drawableId);
                            }
                        }
                    } else if (tagName.equals("layer_iconback")) {
                        // The first attribute names the layer background; resources are tried
                        // before theme files, as with iconupon.
                        if (mLayerBackDrawable == null) {
                            String drawable = parser.getAttributeValue(0);
                            int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                            if (drawableId == 0 && mIsZipTheme) {
                                mLayerBackDrawable = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                            } else {
                                mLayerBackDrawable = getDrawableFromId(r, drawableId);
                            }
                        }
                    } else if (tagName.equals("layer_iconupon")) {
                        if (mLayerUponDrawable == null) {
                            String drawable = parser.getAttributeValue(0);
                            int drawableId = r.getIdentifier(drawable, "drawable", mPackageName);
                            if (drawableId == 0 && mIsZipTheme) {
                                mLayerUponDrawable = WallpaperUtils.loadThemeDrawable(drawable, themeFileName);
                            } else {
                                mLayerUponDrawable = getDrawableFromId(r, drawableId);
                            }
                        }
                    } else if (tagName.equals("scale")) {
                        // Only the first attribute is parsed; a bad number keeps the previous
                        // scale.
                        String attr = parser.getAttributeValue(0);
                        try {
                            mScale = Float.parseFloat(attr);
                        } catch (Exception ignored) {
                        }
                    } else if (tagName.equals("calendar")) {
                        // Each calendar tag records its prefix for getCalendarDrawableName and
                        // adds 31 day entries to mDrawableMap. For prefix "cal_" without
                        // mApplyTheme, keys cal_1 through cal_31 all map to the component. With
                        // mApplyTheme the same component key is written 31 times, so only cal_31
                        // remains in the map.
                        String cn = parser.getAttributeValue(null, "component");
                        String prefix = parser.getAttributeValue(null, "prefix");
                        mCalendarMap.put(cn, prefix);
                        for (int i = 1; i <= 31; i++) {
                            if (mApplyTheme) {
                                mDrawableMap.put(cn, prefix + i);
                            } else {
                                mDrawableMap.put(prefix + i, cn);
                            }
                        }
                    }
                }
                // Any exception thrown while handling a tag is caught below; the parser then
                // advances one event, and the loop ends if advancing fails too.
                eventType = parser.next();
            } catch (Exception e) {
                try {
                    eventType = parser.next();
                } catch (Exception e2) {
                    break;
                }
            }
        }
        // The asset stream is closed only when the assets path opened it; resource parsers need no
        // closing here.
        closeQuietly(is);
    }

    /**
     * Fills mDrawableList from the skin package's drawable.xml; mDrawableList must already exist,
     * which initByDrawable guarantees. A missing resource makes getXml throw, and initByDrawable
     * swallows that, leaving the list empty.
     */
    public final void parseDrawableXml() {
        Resources r = mSkinContext.getResources();
        int resId = r.getIdentifier("drawable", "xml", mPackageName);
        XmlPullParser parser = mSkinContext.getResources().getXml(resId);
        int eventType = 0;
        try {
            parser.next();
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                String tagName = parser.getName();
                if (eventType != XmlPullParser.START_TAG) {
                    // Empty
                } else if (tagName != null) {
                    if (tagName.equals("item")) {
                        String dr = parser.getAttributeValue(null, "drawable");
                        mDrawableList.add(dr);
                    } else if (tagName.equals("category")) {
                        String dr = parser.getAttributeValue(null, "title");
                        // The "<>" prefix marks a category title so list consumers can tell
                        // headers apart from drawable names.
                        mDrawableList.add("<>" + dr);
                    }
                }
                eventType = parser.next();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the zip theme's calendar_cfg.json into calendarCfg; it returns without changes when no
     * theme file name is known or the file does not exist. Each of the "day" and "week" objects
     * becomes a CalendarCfg.Cfg only when present, so either may stay unset.
     */
    public final void loadCalendarCfg() {
        String themeFileName = this.mThemeFileName;
        if (TextUtils.isEmpty(themeFileName)) {
            themeFileName = getThemeFileName(mContext);
        }

        if (TextUtils.isEmpty(themeFileName)) {
            return;
        }
        // The path is the theme directory, the theme file name, a separator and calendar_cfg.json,
        // so each zip theme has its own calendar config.
        String cfg = FileUtils.themeDir + themeFileName + File.separator + "calendar_cfg.json";
        if (!FileUtils.isFileExist(cfg)) {
            return;
        }

        // Try-with-resources closes the reader even when reading or JSON parsing throws; any
        // failure is only printed and may leave a partly filled calendarCfg.
        try (FileReader fileReader = new FileReader(new File(cfg))) {
            char[] buf = new char[1024];
            int count = 0;
            StringBuilder stringBuilder = new StringBuilder();
            while ((count = fileReader.read(buf, 0, 1024)) > 0) {
                stringBuilder.append(buf);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            calendarCfg = new CalendarCfg();


            JSONObject day = jsonObject.optJSONObject("day");
            JSONObject week = jsonObject.optJSONObject("week");

            if (day != null) {

                // Text size defaults to 18 when the key is absent or not a number.
                int text_size = day.optInt("text_size", 18);
                // Colour.parseColor throws on text it cannot parse; text_color then stays -1,
                // which is also the result when the key is absent.
                int text_color = -1;
                try {
                    text_color = Color.parseColor(day.optString("text_color", "0xFFFFFFFF"));
                } catch (Exception e) {
                }
                // optDouble gives NaN for an absent key, so x and y become NaN floats in the Cfg
                // unless the JSON supplies them.
                double x = day.optDouble("x");
                double y = day.optDouble("y");
                boolean centerX = day.optBoolean("center_x", false);
                boolean centerY = day.optBoolean("center_y", false);
                String textFont = day.optString("text_font");

                calendarCfg.setDay(new CalendarCfg.Cfg(text_size, text_color, textFont, centerX, centerY, (float) x, (float) y));
            }
            if (week != null) {
                // Week settings use the same defaults and parsing as the day block.
                int text_size = week.optInt("text_size", 18);
                int text_color = -1;
                try {
                    text_color = Color.parseColor(week.optString("text_color", "0xFFFFFFFF"));
                } catch (Exception e) {
                }
                String textFont = week.optString("text_font");

                double x = week.optDouble("x");
                double y = week.optDouble("y");
                boolean centerX = week.optBoolean("center_x", false);
                boolean centerY = week.optBoolean("center_y", false);

                calendarCfg.setWeek(new CalendarCfg.Cfg(text_size, text_color, textFont, centerX, centerY, (float) x, (float) y));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the drawable name for today from the component's prefix. With prefix "cal_" on the
     * 7th the name is "cal_7". The name is returned only if the skin package has a drawable with
     * that name; otherwise null, as for components without a calendar entry.
     */
    public final String getCalendarDrawableName(String cn) {

        if (mCalendarMap != null) {

            String prefix = mCalendarMap.get(cn);
            if (prefix != null) {

                // "31" stays only if reading the calendar throws.
                String dayOfMonth = "31";
                try {
                    dayOfMonth = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                } catch (Exception ignored) {
                }
                String name = new StringBuilder(prefix).append(dayOfMonth).toString();
                int resId = mSkinContext.getResources().getIdentifier(name, "drawable", mPackageName);
                if (resId > 0) {
                    return name;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the maps from the named appfilter. The pull-parser path is tried first; any
     * exception from it, such as a missing resource, switches to a DOM parse of assets
     * appfilter.xml or, failing that, a raw resource named "appfilter". The calendar config is
     * always loaded at the end, whichever path ran.
     */
    public final void initByAppfilter(String attr) throws PackageManager.NameNotFoundException, IOException, SAXException {
        // Both maps are cleared first so a theme switch leaves no entries from the previous theme.
        mDrawableMap.clear();
        mCalendarMap.clear();
        try {
            parseXmlResource(attr);
        } catch (Exception e) {
            InputStream inStream = null;
            try {
                inStream = mSkinContext.getAssets().open("appfilter.xml");
            } catch (Exception e1) {
                try {
                    int id = mSkinContext.getResources()
                            .getIdentifier("appfilter", "raw", mPackageName);
                    inStream = mSkinContext.getResources().openRawResource(id);
                } catch (Exception e2) {
                }
            }
            // The DOM parse runs outside any try, so a parse failure here leaves this method as a
            // checked exception.
            Element root = mDocBuilder.parse(inStream).getDocumentElement();
            NodeList li = root.getElementsByTagName("item");
            for (int i = 0; i < li.getLength(); i++) {
                Element item = (Element) li.item(i);
                String cn = item.getAttribute("component");
                String dr = item.getAttribute("drawable");
                if (mApplyTheme) {
                    mDrawableMap.put(cn, dr);
                } else {
                    mDrawableMap.put(dr, cn);
                }
            }

            NodeList clli = root.getElementsByTagName("calendar");
            // In this fallback only the first calendar element is used, while the pull parser
            // handles every calendar tag.
            if (clli.getLength() > 0) {
                Element item = (Element) clli.item(0);
                String cn = item.getAttribute("component");
                String prefix = item.getAttribute("prefix");
                mCalendarMap.put(cn, prefix);
                for (int i = 1; i <= 31; i++) {
                    if (mApplyTheme) {
                        mDrawableMap.put(cn, prefix + String.valueOf(i));
                    } else {
                        mDrawableMap.put(prefix + String.valueOf(i), cn);
                    }
                }
            }
            NodeList resIconBack = root.getElementsByTagName("iconback");
            if (resIconBack != null) {

                // As in the pull path, backgrounds already loaded are kept and not read again.
                if (mIconBg == null) {
                    mIconBg = new ArrayList<>(4);
                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        // Resources here come from the PackageManager for mPackageName instead of
                        // mSkinContext; if the package is not found, res stays null.
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (PackageManager.NameNotFoundException e1) {
                    }
                    Element item = (Element) resIconBack.item(0);
                    NamedNodeMap nodeMap = item.getAttributes();
                    // All attributes of the first iconback element are read as drawable names, and
                    // ones that resolve to no drawable are skipped.
                    for (int i = 0; i < nodeMap.getLength(); i++) {
                        String value = item.getAttribute(nodeMap.item(i).getNodeName());
                        int resi = res.getIdentifier(value, "drawable", mPackageName);
                        Drawable icon = getDrawableFromId(res, resi);
                        if (icon != null) {
                            mIconBg.add(icon);
                        }
                    }
                }
            }
            NodeList resIcon = root.getElementsByTagName("iconupon");
            if (resIcon != null) {

                if (mUponImg == null) {
                    mUponImg = new ArrayList<>(4);
                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (PackageManager.NameNotFoundException e1) {
                    }
                    // Only the first iconupon element is read, with each attribute taken as an
                    // overlay drawable name.
                    Element item = (Element) resIcon.item(0);
                    NamedNodeMap nodeMap = item.getAttributes();
                    for (int i = 0; i < nodeMap.getLength(); i++) {
                        String value = item.getAttribute(nodeMap.item(i).getNodeName());
                        int resi = res.getIdentifier(value, "drawable", mPackageName);
                        Drawable icon = getDrawableFromId(res, resi);
                        if (icon != null) {
                            mUponImg.add(icon);
                        }
                    }
                }
            }

            NodeList resIconMask = root.getElementsByTagName("iconmask");
            if (resIconMask != null) {
                if (mMaskImg == null) {
                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (PackageManager.NameNotFoundException e1) {
                    }
                    Element item = (Element) resIconMask.item(0);
                    NamedNodeMap nodeMap = item.getAttributes();
                    // Only the first attribute of the first iconmask element is used; an unknown
                    // name gives id 0 and getDrawableFromId returns null.
                    String value = item.getAttribute(nodeMap.item(0).getNodeName());
                    int resi = res.getIdentifier(value, "drawable", mPackageName);
                    mMaskImg = getDrawableFromId(res, resi);

                }
            }

            NodeList list = root.getElementsByTagName("scale");
            if (list != null) {
                // Any failure reading the scale, including a missing element, keeps the previous
                // scale.
                try {
                    Element item = (Element) list.item(0);
                    NamedNodeMap nodeMap = item.getAttributes();
                    String value = item.getAttribute(nodeMap.item(0).getNodeName());
                    mScale = Float.parseFloat(value);
                } catch (Exception ignored) {
                }
            }
        }

        try {
            loadCalendarCfg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only zip themes have icon_pack_cfg.xml; when it exists it is parsed with SAX and an
     * IconPackCfgHandler that receives this object. Errors here are thrown, and setThemePackage
     * catches and prints them.
     */
    public final void parseIconCfgFromXML() throws Exception {
        if (!mIsZipTheme) {
            return;
        }
        String themeFileName = this.mThemeFileName;
        if (TextUtils.isEmpty(themeFileName)) {
            themeFileName = getThemeFileName(mContext);
        }
        String cfg = FileUtils.themeDir + themeFileName + File.separator + "icon_pack_cfg.xml";
        if (!FileUtils.isFileExist(cfg)) {
            return;
        }
        File f = new File(cfg);
        FileInputStream fin = new FileInputStream(f);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        saxParser.parse(fin
                , new IconPackCfgHandler(this));
    }

    /**
     * Main entry point: loads the theme for packageName unless it is already the current one.
     * Built-in style names use the host app's own resources with a style-specific appfilter name;
     * an installed package uses its own resources; any other name is treated as a zip theme read
     * through the host resources. Once loading ends, init is flagged and waiting threads are
     * woken. Any throwable is rethrown as is.
     */
    public void setThemePackage(Context context, String packageName) throws PackageManager.NameNotFoundException, IOException, SAXException {
        try {
            mContext = context;
            // Returning early skips all loading and does not set isThemeInitFinish, so a repeated
            // call leaves that flag as it was.
            if (TextUtils.equals(mCurrentPkg, packageName)) return;
            // mCurrentPkg is set before loading, so a later call with the same name returns early
            // even if this load fails.
            mCurrentPkg = packageName;
            mAppFilter = "appfilter";
            boolean isAndroidQ = WallpaperUtils.IS_ANDROID_Q;
            boolean isInstall = false;
            // Built-in style names skip the install check; for any other name, getPackageInfo
            // throws when the package is not installed, leaving isInstall false.
            if (!TextUtils.equals(packageName, "com.oro.launcher.Native") && !TextUtils.equals(packageName, "com.oro.launcher.o")  && !TextUtils.equals(packageName, "com.oro.launcher.o.round")  && !TextUtils.equals(packageName, "com.oro.launcher.o.teardrop")  && !TextUtils.equals(packageName, "com.oro.launcher.o.square")  && !TextUtils.equals(packageName, "com.oro.launcher.o.s8")  && !TextUtils.equals(packageName, "com.oro.launcher.o.s8_no_unity") && !TextUtils.equals(packageName, "com.oro.launcher.o.ios")) {
                try {
                    PackageManager pm = context.getPackageManager();
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    isInstall = true;
                } catch (Exception ignored) {
                }
            }
            if (isInstall || TextUtils.equals(packageName, "com.oro.launcher.Native") || TextUtils.equals(packageName, "com.oro.launcher.o") || TextUtils.equals(packageName, "com.oro.launcher.o.round") || TextUtils.equals(packageName, "com.oro.launcher.o.teardrop") || TextUtils.equals(packageName, "com.oro.launcher.o.square") || TextUtils.equals(packageName, "com.oro.launcher.o.s8") || TextUtils.equals(packageName, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(packageName, "com.oro.launcher.o.ios")) {
                if (TextUtils.equals(packageName, "com.oro.launcher.Native")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_l";
                } else if (TextUtils.equals(packageName, "com.oro.launcher.o") || TextUtils.equals(packageName, "com.oro.launcher.o.round")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_o_round";
                } else if (TextUtils.equals(packageName, "com.oro.launcher.o.teardrop")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_teardrop";
                } else if (TextUtils.equals(packageName, "com.oro.launcher.o.square")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_square";
                } else if (TextUtils.equals(packageName, "com.oro.launcher.o.s8") || TextUtils.equals(packageName, "com.oro.launcher.o.s8_no_unity")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_s8";

                } else if (TextUtils.equals(packageName, "com.oro.launcher.o.ios")) {
                    mPackageName = context.getPackageName();
                    mAppFilter = "appfilter_android_ios";

                } else {
                    // An installed third-party package reads its resources from its own package
                    // and keeps the plain "appfilter" name.
                    mPackageName = packageName;
                }
            } else {
                // Neither built-in nor installed: the theme is read from zip files in the theme
                // directory, with the host's Android L appfilter for component mapping.
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_l";
                mIsZipTheme = true;
            }
            // CONTEXT_IGNORE_SECURITY lets the context load another app's resources; the null
            // check falls back to the caller's context.
            mSkinContext = context.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
            if (mSkinContext == null) {
                mSkinContext = context;
            }

            // Without mApplyTheme the drawable list is read first, and the appfilter is read only
            // when drawable.xml yields nothing.
            if (!mApplyTheme) {
                initByDrawable();

                if (mDrawableList == null || mDrawableList.size() == 0) {
                    initByAppfilter(mAppFilter);
                }
            } else {
                initByAppfilter(mAppFilter);
            }

            try {

                parseIconCfgFromXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set before notifyAll so a woken waiter, or one that checks later, sees
            // the theme as loaded.
            isThemeInitFinish = true;
            synchronized (lock) {
                lock.notifyAll();
            }

        } catch (Throwable th) {
            // sneakyThrow lets checked exceptions other than the declared ones leave this method
            // unchanged and unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * The dock component is stored under the caller's key as ComponentName.toString() text; an
     * empty string means nothing was saved.
     */
    public static String getDefaultDockCN(Context context, String type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(type, "");
    }

    /**
     * A value of another type under the key is removed so it will not throw again, and an empty
     * name is returned.
     */
    public static String getThemeFileName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return prefs.getString("theme_file_name", "");
        } catch (ClassCastException e) {
            prefs.edit().remove("theme_file_name").commit();
            return "";
        }
    }

    public static boolean getThemeIsLike(Context context, String type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(type + "_is_like", false);
    }

    /**
     * The stored count wins over fakeLikeNum, which is returned only while nothing is saved under
     * this key.
     */
    public static int getThemeLikeNum(Context context, String type, int fakeLikeNum) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(type + "_like_num", fakeLikeNum);
    }

    public static void saveDefaultDockCN(Context context, String key, ComponentName cn) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, cn.toString()).commit();
    }

    /**
     * Writes the same name into two preference files with the default-preferences file name: one
     * in device-protected storage, readable before the user unlocks the device, and one in normal
     * storage, which getThemeFileName reads. Each write removes a mistyped old value on
     * ClassCastException and retries.
     */
    public static void setThemeFileName(Context context, String packageName) {

        PreferenceManager.getDefaultSharedPreferences(context);
        String prefName = context.getPackageName() + "_preferences";
        Context deviceContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (deviceContext != null) {
            SharedPreferences sp = deviceContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            try {
                sp.edit().putString("theme_file_name", packageName).commit();
            } catch (ClassCastException e) {
                sp.edit().remove("theme_file_name").putString("theme_file_name", packageName).commit();
            }
        }
        {
            // MODE_MULTI_PROCESS asks Android to reload this file when other processes change it,
            // so processes that read the name later see the new value.
            SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
            try {
                sp.edit().putString("theme_file_name", packageName).commit();
            } catch (ClassCastException e) {
                sp.edit().remove("theme_file_name").putString("theme_file_name", packageName).commit();
            }
        }
    }

    public static void setThemeIsLike(Context context, String type, boolean isLike) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(type + "_is_like", isLike).commit();
    }

    public static void setThemeLikeNum(Context context, String type, int likeNum) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(type + "_like_num", likeNum).commit();
    }

    /**
     * Also updates the static package field of the launcher theme util before persisting, so code
     * reading that field sees the change even before the commit ends.
     */
    public static void setThemePackageName(Context context, String packageName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        com.aries.launcher.theme.LauncherThemeUtil.S_THEME_PKG = packageName;
        try {
            prefs.edit().putString("pref_theme_package_name", packageName).commit();
        } catch (ClassCastException e) {
            prefs.edit().putString("pref_theme_package_name", packageName).commit();
        }
    }

    public final String getAppFilter() {
        return mAppFilter;
    }

    public final HashMap<String, String> getDrawableHashMap() {
        return mDrawableMap;
    }

    public final ArrayList<String> getDrawableList() {
        return mDrawableList;
    }


    /**
     * Looks up by whatever key direction mApplyTheme chose. Null means no entry, or an entry whose
     * value was null because an attribute was missing.
     */
    public final String getDrawableName(String componentName) {
        if (mDrawableMap == null) {
            return null;
        }
        if (mDrawableMap.containsKey(componentName)) {
            return mDrawableMap.get(componentName);
        } else {
            return null;
        }
    }

    /**
     * Zip themes may ship a dedicated folder background in the theme files; otherwise, or if it is
     * missing, the shared icon background for the empty label is used.
     */
    public Drawable getFolderIconBackground(Context context) {
        Drawable d = null;
        if (mIsZipTheme) {
            String themeFileName = this.mThemeFileName;
            if (TextUtils.isEmpty(themeFileName)) {
                themeFileName = getThemeFileName(mContext);
            }
            d = WallpaperUtils.loadThemeDrawable("folder_background_drawable", themeFileName);
        }
        if (d == null) {
            d = getIconBackgroundDrawable("");
        }
        return d;
    }

    /**
     * 根据Label获取对应的Icon背景   Drawable
     */
    public final Drawable getIconBackgroundDrawable(String label) {
        // Empty or null labels share key 'a', so they get the same background as labels starting
        // with 'a'.
        char key;
        if (!TextUtils.isEmpty(label)) {
            key = label.charAt(0);
        } else {
            key = 'a';
        }
        if (mIconBgOrder == null) {
            mIconBgOrder = new HashMap<>();
        }
        // A background chosen earlier for this initial is reused, so every label with the same
        // first character keeps the same background for this object's life.
        Drawable d = mIconBgOrder.get(String.valueOf(key));
        if (d != null) {
            return d;
        }
        if (mIconBg == null) {
            return null;
        }
        int size = mIconBg.size();
        if (size == 0) {
            return null;
        }
        // With one background no random pick is needed and nothing is cached; with several, the
        // random pick is remembered under the initial.
        if (size == 1) {
            d = mIconBg.get(0);
        } else {
            if (mRandom == null) {
                mRandom = new Random();
            }
            int index = mRandom.nextInt(size);
            d = mIconBg.get(index);
            mIconBgOrder.put(String.valueOf(key), d);
        }
        return d;
    }

    /**
     * 根据Label获取对应的Icon背景   Drawable
     */
    public final Drawable getIconBackgroundPureDrawable(String label) {
        // Same per-initial random choice as getIconBackgroundDrawable, but from the pure list and
        // with its own cache, so the two can pick different entries for one initial.
        char key;
        if (!TextUtils.isEmpty(label)) {
            key = label.charAt(0);
        } else {
            key = 'a';
        }
        if (mIconBgPureOrder == null) {
            mIconBgPureOrder = new HashMap<>();
        }
        Drawable d = mIconBgPureOrder.get(String.valueOf(key));
        if (d != null) {
            return d;
        }
        if (mIconPureBg == null) {
            return null;
        }
        int size = mIconPureBg.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            d = mIconPureBg.get(0);
        } else {
            if (mRandom == null) {
                mRandom = new Random();
            }
            int index = mRandom.nextInt(size);
            d = mIconPureBg.get(index);
            mIconBgPureOrder.put(String.valueOf(key), d);
        }
        return d;
    }

    /**
     * Colour-matched backgrounds keyed by drawable name, from iconbackcolor tags; null when the
     * theme has none.
     */
    protected HashMap<String, Drawable> mIconColorBg;


    /**
     * Hue position mapped to a colour background, built once on the first hue-branch call of
     * getIconBgColorType.
     */
    protected final SparseArray<Drawable> mIconColorBgHub = new SparseArray<>();

    /**
     * The hub's hue positions; sorted in place on every hue-branch call.
     */
    protected final ArrayList<Integer> mIconColorBgIndex = new ArrayList<>();
    /**
     * Per-initial cache for getIconBackgroundDrawable.
     */
    private HashMap<String, Drawable> mIconBgOrder;
    private HashMap<String, Drawable> mIconBgPureOrder;
    /**
     * Colour word mapped to the drawable name found for it; built once from mIconColorBg's keys.
     */
    private HashMap<String, String> mIconBackColorNameMap;

    public final HashMap<String, Drawable> getIconBgColorMulti() {
        return mIconColorBg;
    }

    /**
     * Picks the colour background nearest an icon's colour; mIconColorBg must be non-null, which
     * maskBackBitmap checks first. Dark icons get the black entry, pale bright icons the white
     * one, and the rest go through a hue lookup. If nothing is found it falls back to white, then
     * black, then the plain per-initial background.
     */
    public Drawable getIconBgColorType(Bitmap b) {
        int rgba;
        int rgb;
        rgba = ToastUtils.getPrimaryColor(b);
        float[] hsv = new float[3];
        // When the primary colour equals this one sentinel value, the dominant colour is used
        // instead; ORing in 0xff000000 then makes the colour fully opaque before the HSV
        // conversion.
        rgb = rgba == -15584170 ? ToastUtils.getDominantColor(b) : rgba;
        rgb |= 0xff000000;
        Color.colorToHSV(rgb, hsv);

        Drawable d = null;
        // The name map is built once; keys added to mIconColorBg afterwards are never mapped.
        if (mIconBackColorNameMap == null) {
            mIconBackColorNameMap = new HashMap<>();
            Set<String> nameSet = mIconColorBg.keySet();
            if (nameSet.size() > 0) {
                Iterator<String> iter = nameSet.iterator();
                String key = null;
                while (iter.hasNext()) {
                    key = iter.next();
                    if (key == null) {
                        continue;
                    }
                    // Checks run in this order and stop at the first match, so a name containing
                    // both "white" and "red" counts as white. If several names contain the same
                    // word, the one iterated last wins, and HashMap iteration order is
                    // unspecified.
                    if (key.contains("white")) {
                        mIconBackColorNameMap.put("white", key);
                        continue;
                    }
                    if (key.contains("black")) {
                        mIconBackColorNameMap.put("black", key);
                        continue;
                    }
                    if (key.contains("red")) {
                        mIconBackColorNameMap.put("red", key);
                        continue;
                    }
                    if (key.contains("yellow")) {
                        mIconBackColorNameMap.put("yellow", key);
                        continue;
                    }
                    if (key.contains("green")) {
                        mIconBackColorNameMap.put("green", key);
                        continue;
                    }
                    if (key.contains("cyan")) {
                        mIconBackColorNameMap.put("cyan", key);
                        continue;
                    }
                    if (key.contains("blue")) {
                        mIconBackColorNameMap.put("blue", key);
                        continue;
                    }
                    if (key.contains("purple")) {
                        mIconBackColorNameMap.put("purple", key);
                    }
                }
            }
        }


        // Value 0.25 or below counts as black: 0xFF202020 has value 32/255, about 0.13. Saturation
        // under 0.2 with value over 0.75 counts as white. Mid grey 0xFF808080 has saturation 0 but
        // value about 0.5, so it falls through to the hue branch with hue 0.
        if (hsv[2] <= 0.25) {
            d = mIconColorBg.get(mIconBackColorNameMap.get("black"));
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            d = mIconColorBg.get(mIconBackColorNameMap.get("white"));
        } else {
            int h = (int) hsv[0];

            SparseArray<Drawable> hub = mIconColorBgHub;
            int size = hub.size();
            ArrayList<Integer> index = mIconColorBgIndex;
            // The six hue positions are filled once; entries whose colour word was not found hold
            // null and are skipped by the loop below.
            if (size == 0) {
                hub.put(0, mIconColorBg.get(mIconBackColorNameMap.get("red")));
                hub.put(60, mIconColorBg.get(mIconBackColorNameMap.get("yellow")));
                hub.put(120, mIconColorBg.get(mIconBackColorNameMap.get("green")));
                hub.put(180, mIconColorBg.get(mIconBackColorNameMap.get("cyan")));
                hub.put(240, mIconColorBg.get(mIconBackColorNameMap.get("blue")));
                hub.put(320, mIconColorBg.get(mIconBackColorNameMap.get("purple")));
                index.add(0);
                index.add(60);
                index.add(120);
                index.add(180);
                index.add(240);
                index.add(320);
            }
            // The positions are ordered with a comparator built from this icon's hue, and the
            // first non-null background in that order wins.
            Collections.sort(index, new HueComparator(h));
            for (int i = 0; i < index.size(); i++) {
                d = hub.get(index.get(i));
                if (d != null) {
                    break;
                }
            }
        }

        // Reached when the chosen black or white entry is missing or no hue slot has a drawable.
        if (d == null) {
            d = mIconColorBg.get(mIconBackColorNameMap.get("white"));
        }
        if (d == null) {
            d = mIconColorBg.get(mIconBackColorNameMap.get("black"));
        }
        if (d == null) {
            d = getIconBackgroundDrawable("");
        }
        return d;
    }

    /**
     * Colour-matched overlays keyed by drawable name, from iconuponcolor tags.
     */
    private HashMap<String, Drawable> mUponColorImg;


    private final SparseArray<Drawable> mUponColorHub = new SparseArray<>();
    private final ArrayList<Integer> mUPonColorIndex = new ArrayList();
    /**
     * Colour word mapped to overlay drawable name; built once like mIconBackColorNameMap.
     */
    private HashMap<String, String> mUponColorNameMap;
    private HashMap<String, Drawable> mIconUponOrder;
    /**
     * Lazily created and shared by all three per-initial random pickers.
     */
    private Random mRandom;

    public final HashMap<String, Drawable> getUponColorMulti() {
        return mUponColorImg;
    }

    /**
     * Overlay counterpart of getIconBgColorType with the same thresholds and hue order. An absent
     * overlay map is replaced by an empty one, so a theme without colour overlays falls straight
     * through to getUponDrawable with the empty label.
     */
    public final Drawable getIconUponColorType(Bitmap b) {
        int rgba;
        int rgb;
        rgba = ToastUtils.getPrimaryColor(b);
        float[] hsv = new float[3];
        rgb = rgba == -15584170 ? ToastUtils.getDominantColor(b) : rgba;
        rgb |= 0xff000000;
        Color.colorToHSV(rgb, hsv);

        Drawable d = null;
        if (mUponColorNameMap == null) {
            mUponColorNameMap = new HashMap<>();
            if (mUponColorImg == null) {
                mUponColorImg = new HashMap<>();
            }
            Set<String> nameSet = mUponColorImg.keySet();
            if (nameSet.size() > 0) {
                Iterator<String> iter = nameSet.iterator();
                String key = null;
                while (iter.hasNext()) {
                    key = iter.next();
                    if (key == null) {
                        continue;
                    }
                    if (key.contains("white")) {
                        mUponColorNameMap.put("white", key);
                        continue;
                    }
                    if (key.contains("black")) {
                        mUponColorNameMap.put("black", key);
                        continue;
                    }
                    if (key.contains("red")) {
                        mUponColorNameMap.put("red", key);
                        continue;
                    }
                    if (key.contains("yellow")) {
                        mUponColorNameMap.put("yellow", key);
                        continue;
                    }
                    if (key.contains("green")) {
                        mUponColorNameMap.put("green", key);
                        continue;
                    }
                    if (key.contains("cyan")) {
                        mUponColorNameMap.put("cyan", key);
                        continue;
                    }
                    if (key.contains("blue")) {
                        mUponColorNameMap.put("blue", key);
                        continue;
                    }
                    if (key.contains("purple")) {
                        mUponColorNameMap.put("purple", key);
                    }
                }
            }
        }


        // Same black and white thresholds as the background version, so one icon gets matching
        // black or white background and overlay choices.
        if (hsv[2] <= 0.25) {
            d = mUponColorImg.get(mUponColorNameMap.get("black"));
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            d = mUponColorImg.get(mUponColorNameMap.get("white"));
        } else {
            int h = (int) hsv[0];

            SparseArray<Drawable> hub = mUponColorHub;
            int size = hub.size();
            ArrayList<Integer> index = mUPonColorIndex;
            // The overlay hub has its own positions and index list, so sorting here never reorders
            // the background index.
            if (size == 0) {
                hub.put(0, mUponColorImg.get(mUponColorNameMap.get("red")));
                hub.put(60, mUponColorImg.get(mUponColorNameMap.get("yellow")));
                hub.put(120, mUponColorImg.get(mUponColorNameMap.get("green")));
                hub.put(180, mUponColorImg.get(mUponColorNameMap.get("cyan")));
                hub.put(240, mUponColorImg.get(mUponColorNameMap.get("blue")));
                hub.put(320, mUponColorImg.get(mUponColorNameMap.get("purple")));
                index.add(0);
                index.add(60);
                index.add(120);
                index.add(180);
                index.add(240);
                index.add(320);
            }
            Collections.sort(index, new HueComparator(h));
            for (int i = 0; i < index.size(); i++) {
                d = hub.get(index.get(i));
                if (d != null) {
                    break;
                }
            }
        }

        if (d == null) {
            d = mUponColorImg.get(mUponColorNameMap.get("white"));
        }
        if (d == null) {
            d = mUponColorImg.get(mUponColorNameMap.get("black"));
        }
        if (d == null) {
            d = getUponDrawable("");
        }
        return d;
    }

    public final Drawable getMaskDrawable() {
        return mMaskImg;
    }

    /**
     * 获取mask在主题包中对应的图标缩放比例
     */
    public final float getScale() {
        return mScale;
    }

    /**
     * 获取主题包Context
     */
    public final Context getSkinContext() {
        return mSkinContext;
    }

    /**
     * 获取主题包名称
     */
    public final String getThemePackageName() {
        return mPackageName;
    }

    /**
     * Same per-initial random choice as the backgrounds, over the overlay list with its own cache.
     */
    public final Drawable getUponDrawable(String label) {
        char key;
        if (!TextUtils.isEmpty(label)) {
            key = label.charAt(0);
        } else {
            key = 'a';
        }
        if (mIconUponOrder == null) {
            mIconUponOrder = new HashMap<>();
        }
        Drawable d = mIconUponOrder.get(String.valueOf(key));
        if (d != null) {
            return d;
        }
        if (mUponImg == null) {
            return null;
        }
        int size = mUponImg.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            d = mUponImg.get(0);
        } else {
            if (mRandom == null) {
                mRandom = new Random();
            }
            int index = mRandom.nextInt(size);
            d = mUponImg.get(index);
            mIconUponOrder.put(String.valueOf(key), d);
        }
        return d;
    }

    public final HashMap<String, String> getmDrawableMap() {
        return mDrawableMap;
    }

    /**
     * Reuses or creates the list, then fills it from drawable.xml; any failure, such as the
     * package having no drawable.xml, leaves the list empty.
     */
    public final void initByDrawable() {
        if (mDrawableList == null) {
            mDrawableList = new ArrayList<>();
        } else {
            mDrawableList.clear();
        }
        try {
            parseDrawableXml();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only zip themes can be layer themes: the theme file name must appear as theme_name in the
     * layer_themes array of the theme config JSON. The answer, true or false, is cached in
     * mLayerTheme, including when fetching or parsing the config fails, so later calls never read
     * the config again.
     */
    public boolean isLayerTheme(Context context) {
        if (mLayerTheme >= 0) {
            return mLayerTheme > 0;
        }
        if (mIsZipTheme) {
            String themeFileName = this.mThemeFileName;
            if (TextUtils.isEmpty(themeFileName)) {
                themeFileName = getThemeFileName(context);
            }
            if (!TextUtils.isEmpty(themeFileName)) {

                String jsonStr = null;
                try {
                    jsonStr = ThemeConfigService.getThemeConfig();
                } catch (Exception e) {
                }

                try {

                    // A null config string makes the JSONObject constructor throw, which the catch
                    // below turns into a cached false.
                    JSONObject json = new JSONObject(jsonStr);
                    JSONArray jsonArray = json.optJSONArray("layer_themes");
                    Objects.toString(jsonArray);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String file_name = jsonArray.getJSONObject(i).optString("theme_name");
                            if (TextUtils.equals(file_name, themeFileName)) {
                                mLayerTheme = 1;
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        mLayerTheme = 0;
        return false;
    }

    /**
     * Returns a new bitmap with a background stretched under the icon, or null when this is not a
     * layer theme, src is null or no background exists. mask1 chooses the layer background;
     * otherwise the colour-matched, pure and plain backgrounds are tried in that order. src and
     * the chosen background must be BitmapDrawables.
     */
    public final Bitmap maskBackBitmap(Context orgContext, Drawable src, boolean mask1) {

        if (!isLayerTheme(orgContext)) {
            return null;
        }
        if (src == null) {
            return null;
        }
        Bitmap bmp = ((BitmapDrawable) src).getBitmap();

        Drawable mask = null;
        if (mask1) {
            mask = mLayerBackDrawable;
        } else {
            if (mIconColorBg != null) {
                mask = getIconBgColorType(bmp);
                Objects.toString(mask);
            }
            if (mask == null) {
                mask = getIconBackgroundPureDrawable("");
                Objects.toString(mask);
            }
            if (mask == null) {
                mask = (BitmapDrawable) getIconBackgroundDrawable("");
                Objects.toString(mask);
            }
        }
        if (mask == null) {
            return null;
        }
        // The output matches the icon's size and density: a 144x144 background under a 192x192
        // icon is stretched to 192x192, and the icon is drawn on top at its own size.
        synchronized (sCanvas) {
            Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);
            Bitmap bmpBack = ((BitmapDrawable) mask).getBitmap();
            bitmap.setDensity(bmp.getDensity());
            Rect src_rect = new Rect(0, 0, bmpBack.getWidth(), bmpBack.getHeight());
            Rect dst_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bmpBack, src_rect, dst_rect, null);
            canvas.drawBitmap(bmp, null, dst_rect, null);
            return bitmap;
        }
    }

    /**
     * True once an iconmask drawable was loaded from the current theme.
     */
    public final boolean supportIconMask() {
        return mMaskImg != null;
    }


    /**
     * Lets a worker thread wait until setThemePackage finishes; on the main thread it returns at
     * once so the UI thread is never blocked. It waits once for at most one second and then
     * returns whether or not loading has finished.
     */
    @WorkerThread
    public final void waitThemeInitFinish() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }

        if (isThemeInitFinish) {
            return;
        }
        synchronized (lock) {
            try {
                // Checking again under the lock covers a notifyAll that ran between the volatile
                // check and entering the block.
                if (!isThemeInitFinish) {
                    lock.wait(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable leaves the method as
        // is; the RuntimeException return type only lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }

    /**
     * A null stream is ignored and a failure while closing is swallowed, so cleanup never replaces
     * the error or result of the caller.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
