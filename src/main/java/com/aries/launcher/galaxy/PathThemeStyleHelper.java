/*
 * Loads a per-theme set of icon decoration assets and path data from the assets folder under
 * "love/<theme>/", and uses them to restyle launcher icons. updateThemeConfigDrawable must run
 * first: it resets all cached state, decodes backplates, masks and overlay bitmaps, and parses the
 * theme's pathString JSON into paths, preview points and decoration lists that the getters expose.
 * createThemedIcon then picks a backplate and an overlay, either by the icon's dominant hue or at
 * random, and composites them through mergeBitmap or a mask-only route. applyThemeStyle queues
 * that work for shortcut views and refreshes folder previews, while maskOutRect and the static
 * center offsets are measured on the first icon and reused until the next theme load.
 */
package com.aries.launcher.galaxy;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.IconCache;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.compat.UserHandleCompat;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.graphics.IconNormalizer;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.icon.AdaptiveIconUtil;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.Themes;

import app.effect.JalraRoHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PathThemeStyleHelper {

    /**
     * Plain backplate images iconback.png to iconback3.png, in load order; one is picked at random
     * per icon when no hue-matched set is available.
     */
    private final ArrayList<BitmapDrawable> iconBacks = new ArrayList<>();
    /**
     * Mask bitmap from iconmask.png, or null when the theme has none; its opaque pixels are cut
     * out of the icon.
     */
    private BitmapDrawable iconMask = null;
    /**
     * Single path built from the "all_path" string; null when the key is absent or the path file
     * fails to parse.
     */
    private Path themePath;
    /**
     * One Path per entry of the "paths" array, in array order; emptied when the path file fails to
     * parse.
     */
    private final ArrayList<Path> themePaths = new ArrayList<>();
    /**
     * Preview points taken pairwise from the "points" array, so index i here matches key i in
     * relationArray.
     */
    private final ArrayList<PointF> previewPoints = new ArrayList<>();
    /**
     * Vertical offset from "offset_y"; reset to 0.1 on every theme load and kept at that value
     * when the key is absent.
     */
    private float offsetY = 0.1f;
    /**
     * Maps each preview point index to the integer list at the same position in the "relation"
     * array; filled only when that array's length equals the number of preview points.
     */
    private final SparseArray<List<Integer>> relationArray = new SparseArray<>();
    /**
     * Integers from "add_item", in file order.
     */
    private final ArrayList<Integer> addItems = new ArrayList<>();
    /**
     * decoration and decorationId are parallel lists: the entry at position k of decorationId
     * belongs to the value at position k of decoration, as read by getDecorationId.
     */
    private final ArrayList<Integer> decoration = new ArrayList<>();
    private final ArrayList<Integer> decorationId = new ArrayList<>();
    /**
     * Color string from "path_color", returned as read and never parsed here; becomes "" on each
     * theme load unless the key is present.
     */
    private String pathColor = "0xFFFFFFFF";
    /**
     * Hue-keyed cache of color-matched backplates (keys 0, 60, 120, 180, 240, 320) plus the key
     * list that createThemedIcon re-sorts for every icon; built on first use and cleared on each
     * theme load or destroy.
     */
    protected final SparseArray<Drawable> mIconColorBgHub = new SparseArray<>();
    protected final ArrayList<Integer> mIconColorBgIndex = new ArrayList<>();
    /**
     * Same hue-keyed cache as mIconColorBgHub, but holding overlay images, used by
     * getIconUponColorType.
     */
    private final SparseArray<Drawable> mUponColorHub = new SparseArray<>();
    private final ArrayList<Integer> mUPonColorIndex = new ArrayList<>();
    /**
     * Inverse of the mask, tinted and drawn behind the icon in the mask-only branch of
     * createThemedIcon; built together with maskOutRect there.
     */
    private BitmapDrawable sBackgroundIconBelow = null;
    /**
     * Bounds of the mask's transparent window, grown by one pixel on each side. An empty rect
     * means not yet measured; whichever of createThemedIcon or mergeBitmap runs first fills it,
     * and updateThemeConfigDrawable empties it again.
     */
    private Rect maskOutRect = new Rect();
    private BitmapDrawable pathBackground;
    /**
     * Name of the current theme; "none" makes createThemedIcon return icons unchanged.
     */
    private String themeStyle;
    /**
     * Background scale from "bg_scale", forced to 0.82 when missing or not positive.
     */
    private float bgScale;
    /**
     * Color-matched backplates keyed by asset name without extension; left empty unless the theme
     * ships iconback_black_type_var_shape.png.
     */
    protected HashMap<String, Drawable> mIconColorBg;
    /**
     * Color-matched overlays keyed like mIconColorBg; left empty unless
     * iconupon_black_type_var_shape.png exists.
     */
    private HashMap<String, Drawable> mUponColorImg;
    /**
     * Plain overlays iconupon.png to iconupon3.png, used at random when no color-matched overlay
     * applies.
     */
    private ArrayList<BitmapDrawable> mUponImg;
    private BitmapDrawable mFolderPreviewBg;

    /**
     * Offset of the mask window's center from the mask's center, as a fraction of mask width and
     * height. Static, so every instance shares them, and only mergeBitmap sets them when it
     * measures maskOutRect.
     */
    public static float sCenterOffsetScaleX;
    public static float sCenterOffsetScaleY;

    /**
     * Used for icon loading and resources; applyThemeStyle casts it to Launcher for folder icons.
     */
    private final Context context;

    public PathThemeStyleHelper(Context context) {
        this.context = context;
    }

    /**
     * Picks an overlay whose color family matches the icon. The dominant color comes from
     * ToastUtils.getIconColor, replaced by getFallbackColor when it returns 0xFF123456, then
     * forced opaque. Dark colors (value at most 0.25) take the black overlay, pale bright ones
     * (saturation under 0.2, value over 0.75) the white one, and anything else the overlay with
     * the nearest hue key. Requires mUponColorImg to be non-null, which updateThemeConfigDrawable
     * ensures.
     */
    private Drawable getIconUponColorType(Bitmap icon) {
        Drawable uponColorImg = null;
        int color = app.wallpaper.util.ToastUtils.getIconColor(icon);
        color = (color == 0xFF123456) ? app.wallpaper.util.ToastUtils.getFallbackColor(icon) : color;
        color |= 0xFF000000;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[2] <= 0.25d) {
            uponColorImg = mUponColorImg.get("iconupon_black_type_var_shape");
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            uponColorImg = mUponColorImg.get("iconupon_white_type_var_shape");
        } else {
            int h_value = (int) hsv[0];
            // The hub is filled once per theme load; missing assets are stored as null and skipped
            // by the loop below.
            if (mUponColorHub.size() == 0) {
                mUponColorHub.put(0, mUponColorImg.get("iconupon_red_type_var_shape"));
                mUponColorHub.put(60, mUponColorImg.get("iconupon_yellow_type_var_shape"));
                mUponColorHub.put(120, mUponColorImg.get("iconupon_green_type_var_shape"));
                mUponColorHub.put(180, mUponColorImg.get("iconupon_cyan_type_var_shape"));
                mUponColorHub.put(240, mUponColorImg.get("iconupon_blue_type_var_shape"));
                mUponColorHub.put(320, mUponColorImg.get("iconupon_purple_type_var_shape"));
                mUPonColorIndex.add(0);
                mUPonColorIndex.add(60);
                mUPonColorIndex.add(120);
                mUPonColorIndex.add(180);
                mUPonColorIndex.add(240);
                mUPonColorIndex.add(320);
            }
            // nearest hue on the color wheel first
            Collections.sort(mUPonColorIndex, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    // Distance wraps around the wheel: for hue 350, key 0 gives 350, folded to 10,
                    // and key 320 gives 30, so red sorts before purple.
                    int i = Math.abs(lhs - h_value);
                    int j = Math.abs(rhs - h_value);
                    i = i > 180 ? 360 - i : i;
                    j = j > 180 ? 360 - j : j;
                    return i - j;
                }
            });
            // Takes the nearest key that has an image, so a color the theme lacks falls through to
            // the next nearest hue.
            for (int i = 0; i < mUPonColorIndex.size(); i++) {
                uponColorImg = mUponColorHub.get(mUPonColorIndex.get(i));
                if (uponColorImg != null) break;
            }
        }
        // With no match, fall back to white, then black, then a random plain overlay, and finally
        // null when the theme has no overlays at all.
        uponColorImg = (uponColorImg != null) ? uponColorImg : mUponColorImg.get("iconupon_white_type_var_shape");
        uponColorImg = (uponColorImg != null) ? uponColorImg : mUponColorImg.get("iconupon_black_type_var_shape");
        uponColorImg = (uponColorImg != null) ? uponColorImg : (mUponImg.size() > 0) ? mUponImg.get(new Random().nextInt(mUponImg.size())) : null;
        return uponColorImg;
    }

    /**
     * Restyles one view. For a BubbleTextView whose tag is a ShortcutInfo, two tasks go to the
     * icon cache through postPathThemeUpdate: the first rebuilds and themes the icon bitmap, the
     * second rebinds the view to the updated ShortcutInfo and redraws it. For a FolderIcon, the
     * folder's preview background is replaced with the theme's folder bitmap, or null when the
     * theme has none. Other views are ignored.
     */
    public final void applyThemeStyle(View v) {
        if (v instanceof BubbleTextView) {
            final ShortcutInfo shortcutInfo = (ShortcutInfo) v.getTag();
            final IconCache mIconCache = LauncherAppState.getInstance(context).getIconCache();
            mIconCache.postPathThemeUpdate(new Runnable() {
                @Override
                public void run() {
                    // The source bitmap is chosen in order: the shortcut's icon resource, then the
                    // full-resolution icon of the resolved activity, then the current iconBitmap.
                    Bitmap lowResIcon = shortcutInfo.iconBitmap;
                    Bitmap hiResBitmap = null;
                    if (shortcutInfo.iconResource != null) {
                        hiResBitmap = LauncherIcons.createIconBitmap(shortcutInfo.iconResource, context);
                    }
                    if (hiResBitmap == null) {
                        LauncherActivityInfoCompat launcherActivityInfo = LauncherAppsCompat
                                .getInstance(context).resolveActivity(shortcutInfo.intent, shortcutInfo.user);
                        if (launcherActivityInfo != null) {
                            hiResBitmap = LauncherIcons.createBadgedIconBitmap(mIconCache.getFullResIcon(launcherActivityInfo, true),
                                    UserHandleCompat.myUserHandle().getUser(), context, 23);
                        }
                    }
                    hiResBitmap = (hiResBitmap != null) ? hiResBitmap : lowResIcon;
                    // Theming returns null when the theme offers no backplate or mask; the null
                    // checks below then keep the current icon.
                    hiResBitmap = createThemedIcon(PathThemeStyleHelper.this, context, hiResBitmap);
                    if (hiResBitmap != null) {
                        hiResBitmap = LauncherIcons.createBadgedIconBitmap(
                                new BitmapDrawable(context.getResources(), hiResBitmap),
                                UserHandleCompat.myUserHandle().getUser(), context, 23);
                    }
                    if (hiResBitmap != null) {
                        shortcutInfo.iconBitmap = hiResBitmap;
                    }
                }
            }, new Runnable() {
                       @Override
                       public void run() {
                           ((BubbleTextView) v).applyFromShortcutInfo(shortcutInfo, false);
                           v.invalidate();
                       }
                   }
            );
        }else if(v instanceof FolderIcon){
            Bitmap bgBitmap = (mFolderPreviewBg != null) ? mFolderPreviewBg.getBitmap() : null;
            ((FolderIcon) v).getFolderBackground().updateSelfPreviewBg(((Launcher)context), bgBitmap);
            v.invalidate();
        }
    }

    /**
     * Drops the path background and hue caches and sets the style to "none", so later
     * createThemedIcon calls return icons unchanged; the other loaded assets and path data stay in
     * place.
     */
    public final void destroy() {
        pathBackground = null;
        themeStyle = "none";
        mUponColorHub.clear();
        mUPonColorIndex.clear();
        mIconColorBgHub.clear();
        mIconColorBgIndex.clear();
    }

    public final ArrayList getAddItems() {
        return addItems;
    }

    public final ArrayList getDecoration() {
        return decoration;
    }

    public final float getBgScale() {
        return bgScale;
    }

    /**
     * Finds the first position of i in decoration and returns the decorationId at that position,
     * or 0 when i is absent or the id list is shorter. With decoration [3, 7] and decorationId
     * [11, 12], 7 gives 12 and 5 gives 0.
     */
    public final int getDecorationId(int i) {
        int index = decoration.indexOf(i);
        if (index >= 0 && decorationId.size() > index) {
            return decorationId.get(index);
        }
        return 0;
    }

    public final Path getFullPath() {
        return themePath;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final Drawable getPathBackground() {
        return pathBackground;
    }

    public final String getPathColor() {
        return pathColor;
    }

    public final SparseArray<List<Integer>> getPointRelation() {
        return relationArray;
    }

    public final ArrayList<PointF> getPreviewPoints() {
        return previewPoints;
    }

    public final ArrayList<Path> getThemePaths() {
            return themePaths;
    }

    /**
     * Decodes one asset into a BitmapDrawable and returns null on any failure, including a missing
     * file, so callers can probe optional theme files one by one.
     */
    private static BitmapDrawable getAssetsDrawable(AssetManager am, String name) {
        InputStream is = null;
        try {
            is = am.open(name);
            return new BitmapDrawable(BitmapFactory.decodeStream(is));
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                JalraRoHelper.closeStreamQuietly(is);
            }
        }
    }

    /**
     * Returns a themed version of an icon. With style "none" the input comes back unchanged, and a
     * null input gives null. When the theme has plain or color-matched backplates, a backplate and
     * overlay are chosen and mergeBitmap composites them with the icon and mask. With only a mask,
     * the icon is fitted into the mask window over a tinted fill. With neither, null is returned;
     * if copying or compositing fails, the original bitmap is returned.
     */
    public static Bitmap createThemedIcon(PathThemeStyleHelper helper, Context context, Bitmap iconBitmap) {
        if (TextUtils.equals(helper.themeStyle, "none")) {
            return iconBitmap;
        }
        if (iconBitmap == null) {
            return null;
        }
        BitmapDrawable iconBackDrawable = null;
        HashMap<String, Drawable> mIconBackDrawable = helper.mIconColorBg;
        BitmapDrawable iconUponDrawable = null;
        // Random picks are made up front for both branches, even when a color-matched image
        // replaces them later.
        if (helper.iconBacks.size() > 0) {
            iconBackDrawable = helper.iconBacks.get(new Random().nextInt(helper.iconBacks.size()));
        }
        if (helper.mUponImg.size() > 0) {
            iconUponDrawable = helper.mUponImg.get(new Random().nextInt(helper.mUponImg.size()));
        }
        BitmapDrawable iconMaskDrawable = helper.iconMask;
        Bitmap iconMaskBitmap = iconMaskDrawable == null ? null : iconMaskDrawable.getBitmap();
        HashMap<String, Drawable> mIconUponColor = helper.mUponColorImg;

        Drawable materialBg = null;
        Bitmap materialBgBitmap = null;
        Bitmap materialUponBitmap = null;
        if ((iconBackDrawable != null)
                || (mIconBackDrawable != null && mIconBackDrawable.size() > 0)) {
            // Color-matched backplates take precedence over plain ones; the hue matching mirrors
            // getIconUponColorType.
            if (mIconBackDrawable != null && mIconBackDrawable.size() > 0) {
                int color = app.wallpaper.util.ToastUtils.getIconColor(iconBitmap);
                color = (color == 0xFF123456) ? app.wallpaper.util.ToastUtils.getFallbackColor(iconBitmap) : color;
                color |= 0xFF000000;
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                if (hsv[2] <= 0.25d) {
                    materialBg = mIconBackDrawable.get("iconback_black_type_var_shape");
                } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
                    materialBg = mIconBackDrawable.get("iconback_white_type_var_shape");
                } else {
                    int h_value = (int) hsv[0];
                    if (helper.mIconColorBgHub.size() == 0) {
                        helper.mIconColorBgHub.put(0, mIconBackDrawable.get("iconback_red_type_var_shape"));
                        helper.mIconColorBgHub.put(60, mIconBackDrawable.get("iconback_yellow_type_var_shape"));
                        helper.mIconColorBgHub.put(120, mIconBackDrawable.get("iconback_green_type_var_shape"));
                        helper.mIconColorBgHub.put(180, mIconBackDrawable.get("iconback_cyan_type_var_shape"));
                        helper.mIconColorBgHub.put(240, mIconBackDrawable.get("iconback_blue_type_var_shape"));
                        helper.mIconColorBgHub.put(320, mIconBackDrawable.get("iconback_purple_type_var_shape"));
                        helper.mIconColorBgIndex.add(0);
                        helper.mIconColorBgIndex.add(60);
                        helper.mIconColorBgIndex.add(120);
                        helper.mIconColorBgIndex.add(180);
                        helper.mIconColorBgIndex.add(240);
                        helper.mIconColorBgIndex.add(320);
                    }
                    // nearest hue on the color wheel first
                    Collections.sort(helper.mIconColorBgIndex, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer lhs, Integer rhs) {
                            int i = Math.abs(lhs - h_value);
                            int j = Math.abs(rhs - h_value);
                            i = i > 180 ? 360 - i : i;
                            j = j > 180 ? 360 - j : j;
                            return i - j;
                        }
                    });
                    for (int i = 0; i < helper.mIconColorBgIndex.size(); i++) {
                        materialBg = helper.mIconColorBgHub.get(helper.mIconColorBgIndex.get(i));
                        if (materialBg != null) break;
                    }
                }
                materialBg = (materialBg != null) ? materialBg : mIconBackDrawable.get("iconback_white_type_var_shape");
                materialBg = (materialBg != null) ? materialBg : mIconBackDrawable.get("iconback_black_type_var_shape");
                // After white and black, a random plain backplate is tried; the cast below relies
                // on each stored drawable being a BitmapDrawable, which holds for everything
                // updateThemeConfigDrawable loads.
                materialBg = (materialBg != null) ? materialBg : (helper.iconBacks.size() > 0) ? helper.iconBacks.get(new Random().nextInt(helper.iconBacks.size())) : null;
                materialBgBitmap = ((BitmapDrawable) materialBg).getBitmap();
            } else {
                materialBgBitmap = iconBackDrawable.getBitmap();
            }
            if (mIconUponColor != null && mIconUponColor.size() > 0) {
                materialUponBitmap = ((BitmapDrawable) helper.getIconUponColorType(iconBitmap)).getBitmap();
            } else {
                materialUponBitmap = (iconUponDrawable == null) ? null : iconUponDrawable.getBitmap();
            }
            Bitmap iconCopy;
            try {
                // mergeBitmap recycles the bitmap it receives as the icon, so a mutable copy is
                // passed and the caller's bitmap survives; if copying throws, the original is
                // returned unthemed.
                iconCopy = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return iconBitmap;
            }
            Bitmap material = null;
            try {
                // Any exception during compositing leaves iconBitmap as it was.
                material = helper.mergeBitmap(materialBgBitmap, iconCopy, materialUponBitmap, iconMaskBitmap);
            } catch (Exception e) {
                // keep the original icon
            }
            if (material != null) {
                iconBitmap = material;
            }
        } else if (iconMaskDrawable != null) {
            if (mIconUponColor != null && mIconUponColor.size() > 0) {
                materialUponBitmap = ((BitmapDrawable) helper.getIconUponColorType(iconBitmap)).getBitmap();
            } else {
                materialUponBitmap = (iconUponDrawable == null) ? null : iconUponDrawable.getBitmap();
            }
            try {
                iconBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return iconBitmap;
            }

            // extendBitmap may return null, in which case the plain copy is used.
            Bitmap tmp = LauncherAppState.getInstance(context).getIconCache().getIconShapeHelper().extendBitmap(iconBitmap);
            if (tmp != null) iconBitmap = tmp;

            if (iconMaskBitmap != null && !iconMaskBitmap.isRecycled()) {
                // params[0] and params[2] choose the drawing branch below, and params[3] is the
                // tint color for the background fill.
                float[] params = Utilities.isHUAWEIRuleAndScaleIcon(iconBitmap);
                float maxScaleXY, minScaleXY;
                // First use after a theme load measures the mask window: white is painted, then
                // the mask is drawn with DST_OUT, which clears white wherever the mask is opaque,
                // leaving only the window. Its minimum bounds, widened by one pixel per side,
                // become maskOutRect, and the inverse image is kept as sBackgroundIconBelow.
                if (helper.maskOutRect.width() == 0) {
                    Bitmap transparentBackground = Bitmap.createBitmap(iconMaskBitmap.getWidth(), iconMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    transparentBackground.setDensity(iconMaskBitmap.getDensity());
                    Canvas backgroundCanvas = new Canvas(transparentBackground);
                    backgroundCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    backgroundCanvas.drawColor(Color.WHITE);
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    backgroundCanvas.drawBitmap(iconMaskBitmap, 0, 0, paint);
                    helper.sBackgroundIconBelow = new BitmapDrawable(LauncherApplication.getContext().getResources(), transparentBackground);
                    helper.maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(transparentBackground)[0];
                    helper.maskOutRect.top -= 1;
                    helper.maskOutRect.left -= 1;
                    helper.maskOutRect.right += 1;
                    helper.maskOutRect.bottom += 1;
                }
                if(helper.maskOutRect.width() !=0){
                    // Scale that makes the icon's visible content fill the mask window. Example: a
                    // window 150 wide in a 192 mask is 0.78 of the width; content 96 wide in a 192
                    // icon is 0.5, so scaleX is about 1.56.
                    Rect[] minBounds = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(iconBitmap);
                    float scaleX = (1f * helper.maskOutRect.width() / iconMaskBitmap.getWidth()) / (1f * minBounds[0].width() / iconBitmap.getWidth());
                    float scaleY = (1f * helper.maskOutRect.height() / iconMaskBitmap.getHeight()) / (1f * minBounds[0].height() / iconBitmap.getHeight());
                    maxScaleXY = Math.max(scaleX, scaleY);
                    minScaleXY = Math.min(scaleX, scaleY);
                }else{
                    minScaleXY = maxScaleXY = 1f;
                }
                Paint paint;
                Canvas canvas = new Canvas();
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Rect rect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                // In this branch the icon is drawn at the larger of the two scales, so its content
                // covers the window in both directions.
                if (params[0] > 0 && params[2] != 1) {
                    BitmapDrawable bgDrawable = new BitmapDrawable(iconBitmap);
                    bgDrawable.setBounds(rect);
                    tmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(tmp);
                    canvas.save();
                    // Scaling pivots on the bitmap center, so the enlarged icon stays centered.
                    canvas.scale(maxScaleXY, maxScaleXY, rect.width() / 2, rect.height() / 2);
                    bgDrawable.draw(canvas);
                    canvas.restore();
                    BitmapDrawable maskDrawable = new BitmapDrawable(iconMaskBitmap);
                    maskDrawable.setBounds(rect);
                    (maskDrawable).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    maskDrawable.draw(canvas);
                    if (materialUponBitmap != null) {
                        int newWidth = materialUponBitmap.getWidth();
                        int newHeight = materialUponBitmap.getHeight();
                        paint = AdaptiveIconUtil.getLocalPaint().get();
                        Rect srtRect = new Rect(0, 0, newWidth, newHeight);
                        // The overlay is stretched to the full icon bounds whatever its own size.
                        canvas.drawBitmap(materialUponBitmap, srtRect, rect, paint);
                    }
                } else {
                    // Otherwise the icon is drawn at 0.8 of the smaller scale, so it fits inside
                    // the window with a margin, over the inverse-mask fill tinted with params[3].
                    BitmapDrawable bgDrawable = new BitmapDrawable(iconBitmap);
                    bgDrawable.setBounds(rect);
                    tmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(tmp);
                    canvas.save();
                    BitmapDrawable bgIconBack = helper.sBackgroundIconBelow;
                    if(bgIconBack != null){
                        bgIconBack.setBounds(rect);
                        // SRC_ATOP recolors only the fill's opaque pixels, and DST_OVER places it
                        // behind anything already on the canvas.
                        bgIconBack.setColorFilter((int) params[3], PorterDuff.Mode.SRC_ATOP);
                        bgIconBack.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        bgIconBack.draw(canvas);
                    }
                    canvas.scale(minScaleXY*0.8f, minScaleXY*0.8f, rect.width() / 2, rect.height() / 2);
                    bgDrawable.draw(canvas);
                    canvas.restore();
                    BitmapDrawable maskDrawable = new BitmapDrawable(iconMaskBitmap);
                    maskDrawable.setBounds(rect);
                    (maskDrawable).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    maskDrawable.draw(canvas);
                    if (materialUponBitmap != null) {
                        int newWidth = materialUponBitmap.getWidth();
                        int newHeight = materialUponBitmap.getHeight();
                        paint = AdaptiveIconUtil.getLocalPaint().get();
                        Rect srtRect = new Rect(0, 0, newWidth, newHeight);
                        canvas.drawBitmap(materialUponBitmap, srtRect, rect, paint);
                    }
                }
            }
            // Without a usable mask bitmap, tmp still holds the extended icon, or null, in which
            // case the copied icon is returned.
            if (tmp != null) {
                iconBitmap = tmp;
            }
        } else {
            return null;
        }
        return iconBitmap;
    }

    /**
     * Composites layers into a new bitmap the size of icon: the backplate stretched to full size,
     * the icon cut by the mask through LauncherThemeUtil.mergeMask, and the overlay stretched on
     * top. A missing or recycled backplate returns the overlay itself, possibly null; a missing or
     * recycled icon, or a recycled overlay, returns null. The icon is recycled before returning,
     * so callers must pass a bitmap they own.
     */
    public final Bitmap mergeBitmap(Bitmap materialBg, Bitmap icon, Bitmap materialUPon, Bitmap iconMask) {
        if (materialBg == null || materialBg.isRecycled()) {
            return materialUPon;
        }

        if (icon == null || icon.isRecycled()) {
            return null;
        }

        if (materialUPon != null && materialUPon.isRecycled()) {
            return null;
        }

        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        Bitmap tmp = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        // Measures the mask window once per theme load, as createThemedIcon does, and also derives
        // the window-center offsets. Example: left 30 and width 150 in a 192 mask put the center
        // at 105, and 105/192 − 0.5 = 0.046875.
        if(maskOutRect.width() ==0){
            if(iconMask !=null){
                Bitmap transparentBackground = Bitmap.createBitmap(iconMask.getWidth(), iconMask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas backgroundCanvas = new Canvas(transparentBackground);
                backgroundCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                backgroundCanvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                backgroundCanvas.drawBitmap(iconMask, null, new Rect(0, 0, transparentBackground.getWidth(), transparentBackground.getHeight()), paint);
                maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(transparentBackground)[0];
                maskOutRect.top-=1;
                maskOutRect.left-=1;
                maskOutRect.right+=1;
                maskOutRect.bottom+=1;
                sCenterOffsetScaleY =1f * (maskOutRect.top+(maskOutRect.height()>>1))/iconMask.getHeight() - 0.5f;
                sCenterOffsetScaleX =1f*(maskOutRect.left+ (maskOutRect.width()>>1))/iconMask.getWidth() - 0.5f;
            }
        }
        // Without a mask or a measurable window, the icon is drawn at 0.8 of its size.
        float materialBgScale = 0.8f;
        if (maskOutRect.width() != 0) {
            if(iconMask != null){
                IconNormalizer iconNormalizer = IconNormalizer.getInstance(LauncherApplication.getContext());
                Rect[] minBounds = iconNormalizer.getMinBound(icon);
                // Content size is measured against the smaller of the normalizer's max size and
                // the icon size; with the numbers from createThemedIcon, a 150 window in a 192
                // mask and 96 content of 192 give about 1.56.
                float scaleX = (1f * maskOutRect.width() / iconMask.getWidth()) / (1f*minBounds[0].width()/(iconNormalizer.getmMaxSize()<icon.getWidth()?iconNormalizer.getmMaxSize():icon.getWidth()));
                float scaleY = (1f * maskOutRect.height() / iconMask.getHeight()) /  (1f*minBounds[0].height()/(iconNormalizer.getmMaxSize()<icon.getHeight()?iconNormalizer.getmMaxSize():icon.getHeight()));
                float maxScaleXY = Math.max(scaleX, scaleY);
                // When scale[0] is not 1 the fit shrinks by 0.8. When scale[0] and scale[2] are
                // both 1, one theme package or the "love_arrow" style use scale[1] times the
                // window fraction divided by 1.05, two other packages keep the raw fit, and all
                // others subtract 0.085.
                float[] scale = Utilities.isIOSRuleAndScaleIcon(icon,0);
                if (scale[0] != 1f) {//非ios，scaleX*0.8
                    maxScaleXY*=0.8f;
                } else if(scale[2] == 1f){
                    if(TextUtils.equals("aries.horoscope.launcher.love_lux", LauncherThemeUtil.S_THEME_PKG) ||
                            TextUtils.equals(themeStyle, "love_arrow")){
                        maxScaleXY = scale[1]*maskOutRect.width()/iconMask.getWidth()/1.05f;
                    }else if(!(TextUtils.equals("aries.horoscope.launcher.love_simple", LauncherThemeUtil.S_THEME_PKG) ||
                            TextUtils.equals("aries.horoscope.launcher.love_shine", LauncherThemeUtil.S_THEME_PKG))){
                        maxScaleXY -= 0.085f;
                    }
                }
                materialBgScale = maxScaleXY;
            }
        }

        Canvas canvas = new Canvas(tmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿
        Paint paint = new Paint();//画笔
        Rect srcRect = new Rect(0, 0, materialBg.getWidth(), materialBg.getHeight());
        Rect drawRect = new Rect(0, 0, iconWidth, iconHeight);
        // Example: a 192-pixel icon at scale 0.8 gives a 154-pixel box (ceil of 153.6), whose left
        // edge is (192 − 154) / 2 = 19 before the center offset is added.
        Rect iconWithScale = new Rect(0, 0, (int) Math.ceil(icon.getWidth() * materialBgScale), (int) Math.ceil(icon.getHeight() * materialBgScale));
        Rect iconOrigin = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        // Used only without a mask: a 192 icon gives a 153-pixel box from 19 to 172, centering the
        // icon at about 80 percent.
        int paddedWidth = (int) (icon.getWidth() * 0.8f);
        int paddedHeight = (int) (icon.getHeight() * 0.8f);
        Rect iconWithPadding = new Rect((iconWidth - paddedWidth) / 2, (iconHeight - paddedHeight) / 2,
                (paddedWidth + iconWidth) / 2, (paddedHeight + iconHeight) / 2);

        int offsetBaotuY=0,offsetBaotuX=0;
        if(iconMask !=null){
            // ceil rounds toward positive infinity; an offset of 0.046875 on 192 pixels moves the
            // icon 9 pixels.
            offsetBaotuY = (int)Math.ceil(iconHeight * sCenterOffsetScaleY);
            offsetBaotuX = (int)Math.ceil(iconWidth * sCenterOffsetScaleX);
        }
        Rect destRect = new Rect((iconWidth - iconWithScale.width()) / 2+offsetBaotuX, (iconHeight - iconWithScale.height()) / 2+offsetBaotuY,
                (iconWidth + iconWithScale.width()) / 2+offsetBaotuX, (iconHeight + iconWithScale.height()) / 2+offsetBaotuY);

        canvas.drawBitmap(materialBg, srcRect, drawRect, paint);
        paint.setColorFilter(null);
        // The masked icon reuses the materialBg variable; with a mask it is already laid out at
        // full size through destRect, otherwise it is shrunk into iconWithPadding.
        materialBg = LauncherThemeUtil.mergeMask(icon, iconMask, destRect, false);
        if (iconMask != null) {
            canvas.drawBitmap(materialBg, iconOrigin /* 原图像大小的src矩形 */, iconOrigin /* 画到dst矩形的区域中*/, paint);
        } else {
            canvas.drawBitmap(materialBg, iconOrigin, iconWithPadding, paint);
        }
        if (null != materialUPon) {
            int newWidth = materialUPon.getWidth();
            int newHeight = materialUPon.getHeight();
            canvas.drawBitmap(materialUPon, new Rect(0, 0, newWidth, newHeight), drawRect, paint);
        }
        // Recycling frees the input bitmap; createThemedIcon hands in a fresh copy for this call.
        if (!icon.isRecycled()) {
            icon.recycle();
        }
        return tmp;
    }

    /**
     * Switches to a new theme. Every cached result and parsed value is reset first; then, for
     * styles other than "none" and the three circle styles, bitmaps are loaded from
     * "love/<theme>/", the pathString JSON is parsed, and pathBackground.png is loaded. Each asset
     * is optional, and a missing one leaves the matching list or map without it or the field null.
     */
    public final void updateThemeConfigDrawable(Context ctx, String theme) {
        themeStyle = theme;
        // clear old bitmap and paths
        mUponColorHub.clear();
        mUPonColorIndex.clear();
        mIconColorBgHub.clear();
        mIconColorBgIndex.clear();
        maskOutRect.setEmpty();
        relationArray.clear();
        sBackgroundIconBelow = null;
        sCenterOffsetScaleX = 0;
        sCenterOffsetScaleY = 0;
        offsetY = 0.1f;
        bgScale = 0.82f;
        pathColor = "";
        pathBackground = null;
        themePaths.clear();
        previewPoints.clear();
        addItems.clear();
        decoration.clear();
        decorationId.clear();
        relationArray.clear();
        themePath = null;

        // These styles return before loading, so iconBacks, iconMask, mFolderPreviewBg and the
        // color and overlay collections keep what the previous load put there.
        if (TextUtils.equals(theme, "none")
                || TextUtils.equals(theme, "circle")
                || TextUtils.equals(theme, "circle_two")
                || TextUtils.equals(theme, "circle_three")) {
            return;
        }

        AssetManager am = ctx.getAssets();
        InputStream fis = null;
        BufferedReader reader = null;
        try {
            // Each file is probed through getAssetsDrawable, so a missing file only leaves its
            // entry out instead of aborting the load.
            mFolderPreviewBg = getAssetsDrawable(am, "love/" + theme + "/folder_background_drawable.png");
            BitmapDrawable iconBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback.png");
            iconBacks.clear();
            if (iconBackDrawable != null) {
                iconBacks.add(iconBackDrawable);
            }
            iconBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback1.png");
            if (iconBackDrawable != null) {
                iconBacks.add(iconBackDrawable);
            }
            iconBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback2.png");
            if (iconBackDrawable != null) {
                iconBacks.add(iconBackDrawable);
            }
            iconBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback3.png");
            if (iconBackDrawable != null) {
                iconBacks.add(iconBackDrawable);
            }
            iconMask = getAssetsDrawable(am, "love/" + theme + "/iconmask.png");
            // The black variant acts as a switch: only when it exists are the other seven color
            // variants looked up, so a theme without it gets no color-matched backplates even if
            // other variants exist.
            BitmapDrawable matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_black_type_var_shape.png");
            if (mIconColorBg == null) {
                mIconColorBg = new HashMap<>();
            }
            mIconColorBg.clear();
            if (matBackDrawable != null) {
                mIconColorBg.put("iconback_black_type_var_shape", matBackDrawable);
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_white_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_white_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_red_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_red_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_yellow_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_yellow_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_green_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_green_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_cyan_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_cyan_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_blue_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_blue_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconback_purple_type_var_shape.png");
                if (matBackDrawable != null) {
                    mIconColorBg.put("iconback_purple_type_var_shape", matBackDrawable);
                }
            }
            // Overlays follow the same rule as backplates, gated on their black variant.
            matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_black_type_var_shape.png");
            if (mUponColorImg == null) {
                mUponColorImg = new HashMap<>();
            }
            mUponColorImg.clear();
            if (matBackDrawable != null) {
                mUponColorImg.put("iconupon_black_type_var_shape", matBackDrawable);
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_white_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_white_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_red_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_red_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_yellow_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_yellow_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_green_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_green_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_cyan_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_cyan_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_blue_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_blue_type_var_shape", matBackDrawable);
                }
                matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon_purple_type_var_shape.png");
                if (matBackDrawable != null) {
                    mUponColorImg.put("iconupon_purple_type_var_shape", matBackDrawable);
                }
            }

            if (mUponImg == null) {
                mUponImg = new ArrayList<>();
            }
            mUponImg.clear();
            matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon.png");
            if (matBackDrawable != null) {
                mUponImg.add(matBackDrawable);
            }
            matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon1.png");
            if (matBackDrawable != null) {
                mUponImg.add(matBackDrawable);
            }
            matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon2.png");
            if (matBackDrawable != null) {
                mUponImg.add(matBackDrawable);
            }
            matBackDrawable = getAssetsDrawable(am, "love/" + theme + "/iconupon3.png");
            if (matBackDrawable != null) {
                mUponImg.add(matBackDrawable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The path file is optional; if it is missing or its JSON is malformed, the catch
            // below clears the paths, while values parsed before the failure stay.
            fis = am.open("love/" + theme + "/pathString");
            reader = new BufferedReader(new InputStreamReader(fis));

            String line;
            StringBuffer stringBuffer = new StringBuffer();
            // Line breaks are dropped while joining, which does not change the JSON since
            // whitespace between tokens carries no meaning.
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            String json = new String(stringBuffer);
            JSONObject all = new JSONObject(json);
            String str = all.optString("all_path");
            if (!TextUtils.isEmpty(str)) {
                themePath = Themes.createPathFromPathData(str);
            }

            // paths
            JSONArray array = all.optJSONArray("paths");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    str = array.optString(i);
                    Path path = Themes.createPathFromPathData(str);
                    themePaths.add(path);
                }
            }

            // points
            array = all.optJSONArray("points");
            // Points are flat x, y pairs and an odd-length array is ignored entirely. Example:
            // [10, 20, 30, 40] yields (10, 20) and (30, 40).
            if (array != null && array.length() % 2 == 0) {
                for (int i = 0; i < array.length(); i += 2) {
                    float x = (float) array.optDouble(i);
                    float y = (float) array.optDouble(i + 1);
                    previewPoints.add(new PointF(x, y));
                }
            }

            // for setting
            bgScale = (float) all.optDouble("bg_scale", 0.82f);
            if (bgScale <= 0) {
                bgScale = 0.82f;
            }
            if (all.has("offset_y")) {
                offsetY = (float) all.optDouble("offset_y", 0.1f);
            }
            if (all.has("path_color")) {
                pathColor = all.optString("path_color", "");
            }
            // points relation
            if (all.has("relation")) {
                array = all.getJSONArray("relation");
                // Relations are accepted only with one entry per preview point, otherwise
                // relationArray stays empty. Each entry must itself be an array, or the parse ends
                // in the catch below.
                if (array.length() == previewPoints.size()) {
                    relationArray.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray array2 = array.optJSONArray(i);
                        List relations = new ArrayList();
                        relationArray.put(i, relations);
                        for (int j = 0; j < array2.length(); j++) {
                            relations.add(array2.optInt(j));
                        }
                    }
                }
            }

            // added items
            if (all.has("add_item")) {
                // getJSONArray throws on a non-array value, which skips every remaining key
                // through the catch below.
                array = all.getJSONArray("add_item");
                for (int i = 0; i < array.length(); i++) {
                    addItems.add(array.optInt(i));
                }
            }

            if (all.has("draw_decoration")) {
                array = all.getJSONArray("draw_decoration");
                for (int i = 0; i < array.length(); i++) {
                    decoration.add(array.optInt(i));
                }
            }

            if (all.has("draw_decoration_id")) {
                array = all.getJSONArray("draw_decoration_id");
                for (int i = 0; i < array.length(); i++) {
                    decorationId.add(array.optInt(i));
                }
            }

        } catch (Exception e) {
            // no path file
            themePaths.clear();
            themePath = null;
        } finally {
            if (reader != null) {
                JalraRoHelper.closeReaderQuietly(reader);
            }

            if (fis != null) {
                JalraRoHelper.closeStreamQuietly(fis);
            }
        }

        try {
            // Loaded last and on its own, so a missing background leaves it null without touching
            // the parsed path data.
            pathBackground = getAssetsDrawable(am, "love/" + theme + "/pathBackground.png");
        } catch (Exception ignored) {
            // no path background
        }
    }
}
