/*
 * Lays out launcher items on a page as "stars": each star holds a protobuf StarImpl with either a
 * fractional x/y or an angle and radius around a centre, plus the ids of stars it links to, and
 * owns one child view (an app icon, a folder or an add placeholder). initPage restores the page
 * from a per-screen file in the external cache, or builds a default layout for the current build
 * flavour, then marks the page ready and replays addStarTarget calls that arrived earlier.
 * onMeasure turns angle-based stars into x/y fractions, which onLayout and onDraw then use to
 * place views and draw links, rings, arcs and theme shapes. updateLovePath rearranges stars for a
 * theme, parking displaced item views in a pool for reuse, and updateReal writes allStar back to
 * the same file. allStar and starMap are the state these steps share and change.
 */
package com.aries.launcher.galaxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.media.SharedHelpers;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.ActivityContext;
import com.aries.launcher.AppInfo;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.EditInfoActivity;
import com.aries.launcher.IconCache;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherState;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.UninstallDropTarget;
import com.aries.launcher.Utilities;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.compat.UserHandleCompat;
import com.aries.launcher.dialog.RemoveShapeDialog;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.galaxy.nano.StarProto$GalaxyImpl;
import com.aries.launcher.galaxy.nano.StarProto$StarImpl;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.views.OptionsPopupView;
import com.google.protobuf.nano.MessageNano;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import app.helper.AppUtils;
import prefs.PrefsHelper;
import app.concurrent.FileUtils;
import app.wallpaper.util.ToastUtils;

/**
 * Acts as the click and long-click listener for the star views it attaches, and receives the
 * uninstall result for a star's app.
 */
public class GalaxyPage extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
        UninstallDropTarget.StarResultCallback {

    /**
     * Process-wide switch read only by migrateAriesShape: on the Aries build, while it is set, a
     * page whose theme is not none re-spreads its stars along the theme path and saves itself.
     */
    public static boolean isUpdateAries;
    /**
     * Process-wide switch read by initPage: while it is set, every star restored from the saved
     * file is marked as able to take an item before it is wrapped in a GalaxyPage$Star.
     */
    public static boolean isUpdateUser;

    /**
     * False until initPage has run; addStarTarget checks it and queues itself in delayRunnable
     * instead of attaching a view to a page whose stars do not exist yet. It is also set after a
     * successful file load, so initPageDefault is skipped.
     */
    private boolean init;
    /**
     * Fraction of the view's shorter side given to the theme shape, its background bitmap and the
     * shape-centred circles; every theme load replaces it with PathThemeStyleHelper.getBgScale().
     */
    private float CENTER_BG_SCALE = 0.82f;
    /**
     * Top offset of the theme shape as a fraction of the view height, replaced by the helper's
     * getOffsetY() on each theme load. With 0.1 on an 1800 px tall view the shape starts 180 px
     * down.
     */
    private float SHAPE_OFFSET_Y = 0.1f;
    /**
     * Inner, middle and outer ring radii in pixels, each a rate times min(width, height) / 14. On
     * a 1080 px wide portrait view the unit is about 77.1, giving 216, 324 and 462. They stay 0
     * until initPage or onDraw fills them.
     */
    private int newLookRadiusS, newLookRadiusM, newLookRadiusL;
    /**
     * Ring rates in units of one fourteenth of the shorter side; the constructor lowers them to
     * 2.3, 3.8 and 5.5 when the device profile reports landscape.
     */
    private float newLookRadiusSRate = 2.8f, newLookRadiusMRate = 4.2f, newLookRadiusLRate = 6.0f;

    /**
     * The hosting activity, found once from the context; the launcher-only actions first check
     * that it is a Launcher before casting.
     */
    private final ActivityContext mLauncher;
    private long screenId;
    /**
     * Stars in page order. The order matters: updateLovePath addresses stars by index, treats the
     * first tempAppCount entries as fixed and trims surplus stars from the end, and updateReal
     * saves them in this order.
     */
    public final ArrayList<GalaxyPage$Star> allStar = new ArrayList<>();
    /**
     * Id-to-star index used to resolve relativeStar ids when drawing links, to find star 13 for
     * the centre image and the rings, and by getStarById.
     */
    final HashMap<Integer, GalaxyPage$Star> starMap = new HashMap<>();
    /**
     * Workspace column count. Stars with ids from 13 - defaultCols to 12 form the fixed bottom row
     * that theme changes keep; with 4 columns those are ids 9 to 12, matching the checks id > 12 -
     * defaultCols && id <= 12 used throughout.
     */
    private final int defaultCols;

    /**
     * Stroke for links between stars and for the theme outline; its colour follows the build
     * flavour or the theme's path colour.
     */
    private final Paint linePaint = new Paint();
    /**
     * Dashed ring paint, 20 px drawn then a 10 px gap, used for the three rings and the bottom
     * arc.
     */
    private final Paint circlePaint = new Paint();
    /**
     * Used only to draw the scaled background bitmaps; anti-aliasing keeps their scaled edges
     * smooth.
     */
    private final Paint pathBgPaint = new Paint();

    /**
     * Rebuilt on every new-style draw: reset first, then only the rings and the arc that apply to
     * this frame are added.
     */
    private final Path circlePath = new Path();
    /**
     * Drawn at the ring centre; its width also sizes the square tap target in isTouchCenterStar.
     */
    private final Bitmap centerBitmap;
    /**
     * Radius of the large circle whose lower arc carries the bottom row. In portrait it is six
     * fourteenths of the screen height.
     */
    private int radiusXL;
    private final DisplayMetrics dm;
    private final RectF rectF;
    /**
     * Turns on anti-aliasing and bitmap filtering while the shape background bitmaps are scaled
     * into mTempRect.
     */
    private final PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * PATH_STYLE when stars sit on a theme shape, PATH_NONE otherwise; saved with the page and
     * restored by initPage.
     */
    private int pathStyle = PATH_NONE;
    /**
     * Theme key saved with the page; compared against the THEME_ constants to pick line colours,
     * add icons and whether the rings are drawn.
     */
    private String themeStyle = THEME_NONE;
    /**
     * Whole theme outline in view pixels. onDraw strokes it when the theme has no background
     * drawable, and updateLovePath measures its length to spread stars evenly along it.
     */
    protected Path mFullPath;
    /**
     * Sub-paths of the theme, transformed with the same matrix as mFullPath so both share one
     * coordinate space.
     */
    protected final ArrayList<Path> lovePaths = new ArrayList<>();
    private PathThemeStyleHelper pathThemeStyleHelper;
    /**
     * Child cell size, computed on the first measure that has a target view and then reused for
     * every later measure.
     */
    float itemCellWidth = 0, itemCellHeight = 0;
    /**
     * addStarTarget calls made before initPage finished; initPage runs them on the UI thread and
     * empties the list. Access is guarded by the list's own monitor.
     */
    private final ArrayList<Runnable> delayRunnable = new ArrayList<>();
    /**
     * Radius and centre of the landscape circle fitted in the constructor; null in portrait or
     * when the three points lie on one line. getCircleCenter and onDraw switch to it for large
     * radii.
     */
    Pair<Float, PointF> pair;

    public GalaxyPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Prepares the paints, the centre bitmap and radiusXL. No stars are created here; that waits
     * for initPage, which needs the screen id.
     */
    public GalaxyPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // FrameLayout skips onDraw unless told otherwise; without this the links, rings and shapes
        // would never be drawn.
        setWillNotDraw(false);
        linePaint.setColor(getResources().getColor(R.color.galaxyPageLineColor));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3f);
        // The rest of the class relies on this cast, so the page must be inflated with a context
        // whose activity implements ActivityContext.
        mLauncher = (ActivityContext) androidx.core.graphics.CommonHelpers.findActivity(context);
        circlePaint.setColor(getResources().getColor(R.color.starViewLineColor));
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(1.5f);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
        pathBgPaint.setAntiAlias(true);
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_view_icon_center);
        rectF = new RectF();
        dm = getResources().getDisplayMetrics();
        // Portrait radius: a 2000 px tall screen gives 2000 / 14 × 6 ≈ 857.
        radiusXL = (int) (dm.heightPixels / 14f * 6);
        if (dm.widthPixels > dm.heightPixels) {
            // In landscape, three points are taken along the top band: both side edges at 14% of
            // the height and the middle at 8%. The 2x2 system a·x + b·y = e, c·x + d·y = f is then
            // solved by Cramer's rule. For a 2000 x 1000 screen the points are (0,140), (1000,80)
            // and (2000,140), which gives x = 1000, y ≈ 8443 and r ≈ 8363.
            PointF p1 = new PointF(0, dm.heightPixels * 0.14f);
            PointF p2 = new PointF(dm.widthPixels / 2f, dm.heightPixels * 0.08f);
            PointF p3 = new PointF(dm.widthPixels, dm.heightPixels * 0.14f);
            float a = p1.x - p2.x;
            float b = p1.y - p2.y;
            float c = p1.x - p3.x;
            float d = p1.y - p3.y;
            float e = ((p1.x * p1.x - p2.x * p2.x) + (p1.y * p1.y - p2.y * p2.y)) / 2f;
            float f = ((p1.x * p1.x - p3.x * p3.x) + (p1.y * p1.y - p3.y * p3.y)) / 2f;
            float divide = b * c - a * d;
            pair = null;
            // A near-zero determinant means the three points are on one line and no circle passes
            // through them; pair then stays null and radiusXL keeps its portrait value.
            if (Math.abs(divide) >= 1e-5) {
                // divide is b·c − a·d, the negative of the usual determinant a·d − b·c, which is
                // why both solutions carry a leading minus.
                float x = -(d * e - b * f) / divide;
                float y = -(a * f - c * e) / divide;
                float r = (float) Math.hypot(p1.x - x, p1.y - y);
                PointF p = new PointF(x, y);
                pair = new Pair<>(r, p);
            }
            if (pair != null) {
                // In landscape the bottom row and the arc use the fitted radius instead of six
                // fourteenths of the height.
                radiusXL = pair.first.intValue();
            }
            if (mLauncher.getDeviceProfile().isLandscape) {
                newLookRadiusSRate = 2.3f;
                newLookRadiusMRate = 3.8f;
                newLookRadiusLRate = 5.5f;
            }
        }
        // Read once here; the fixed-row id range everywhere else derives from this value.
        defaultCols = mLauncher.getDeviceProfile().inv.numColumns;
    }

    /**
     * Writes the page file straight away on the calling thread, unlike update, which hands the
     * write to ToastUtils.execute.
     */
    public static void saveStars(GalaxyPage galaxyPage) {
        galaxyPage.updateReal();
    }

    /**
     * Runs the queued calls in order without clearing the list; the caller in initPage clears it
     * right after.
     */
    public static void runDelayedRunnables(GalaxyPage page) {
        for (int i = 0; i < page.delayRunnable.size(); i++) {
            page.delayRunnable.get(i).run();
        }
    }

    /**
     * Static accessors expose private page state to code that holds only a page reference.
     */
    public static ActivityContext getLauncher(GalaxyPage page) {
        return page.mLauncher;
    }

    public static PathThemeStyleHelper getPathThemeStyleHelper(GalaxyPage page) {
        return page.pathThemeStyleHelper;
    }

    public static long getPageScreenId(GalaxyPage page) {
        return page.screenId;
    }

    public static String getPageThemeStyle(GalaxyPage page) {
        return page.themeStyle;
    }

    /**
     * Opens the icon editor for a star's item. Deep shortcuts are skipped. The editor gets the
     * current icon and a default to restore: the shortcut's icon resource when there is one,
     * otherwise the full-resolution icon of the activity the item's intent resolves to, badged for
     * the current user.
     */
    public static void editStarIcon(GalaxyPage page, ItemInfo info) {
        if (!(page.mLauncher instanceof Launcher)) return;
        Launcher launcher = (Launcher) page.mLauncher;
        if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT) {
            return;
        }
        // Treated as a workspace edit when the launcher is in the WORKSPACE state or the item is a
        // shortcut whose intent has no component.
        boolean workspaceIconEdit = launcher.mState == LauncherState.WORKSPACE ||
                (info instanceof ShortcutInfo && ((ShortcutInfo) info).intent.getComponent() == null);
        // Items without a target component are passed to the editor as excluded from icon packs.
        boolean excludeFromPack = (info.getTargetComponent() == null);
        IconCache iconCache = LauncherAppState.getInstance(launcher).getIconCache();
        Bitmap newIcon = null, customDefault = null;
        Intent.ShortcutIconResource iconResource = null;
        if (info instanceof ShortcutInfo) {
            newIcon = ((ShortcutInfo) info).iconBitmap;
            iconResource = ((ShortcutInfo) info).iconResource;
            if (iconResource != null) {
                customDefault = LauncherIcons.createIconBitmap(iconResource, launcher);
            }
        } else if (info instanceof AppInfo) {
            newIcon = ((AppInfo) info).iconBitmap;
        }
        // Falls back to the resolved activity when the shortcut has no icon resource, the resource
        // gave no bitmap, or the item is an app.
        if (customDefault == null) {
            LauncherActivityInfoCompat lai = LauncherAppsCompat.getInstance(launcher).resolveActivity(info.getIntent(), info.user);
            if (lai != null) {
                customDefault = LauncherIcons.createBadgedIconBitmap(iconCache.getFullResIcon(lai, true),
                        UserHandleCompat.myUserHandle().getUser(), launcher, 23);
            }
        }
        // Both the current icon and a default are needed; a missing one stops the edit with an
        // error toast.
        if (newIcon == null || customDefault == null) {
            ToastUtils.makeText(launcher, R.string.edit_icon_go_wrong, Toast.LENGTH_SHORT).show();
        } else {
            EditInfoActivity.startActivity(launcher, info.id, info.title.toString(), newIcon, customDefault,
                    info.getTargetComponent(), workspaceIconEdit, iconResource, excludeFromPack);
        }
    }

    /**
     * Public entry to switchAddIcon so outside code can set a star's add icon for a theme.
     */
    public static void applyAddIcon(String themeStyle, StarProto$StarImpl star) {
        switchAddIcon(themeStyle, star);
    }

    /**
     * Walks every CellLayout of the workspace and updates its page for a new theme. Pages without
     * a shape only refresh the add icons of their placeholder stars with radius 0, reusing each
     * star's stored addIcon; the themeStyle and num arguments are not used for them. Shape pages
     * are re-spread with num stars along the new theme.
     */
    public static void updateWorkspacePathTheme(Launcher launcher, String themeStyle, int num) {
        ViewGroup workspace = launcher.getWorkspace();
        if (workspace == null) return;
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View item = workspace.getChildAt(i);
            if (item instanceof CellLayout) {
                GalaxyPage page = ((CellLayout) item).getGalaxyPage();
                if (page != null) {
                    if (page.pathStyle == PATH_NONE) {
                        for (int k = 0; k < page.allStar.size(); k++) {
                            View targetView = page.allStar.get(k).targetView;
                            if (targetView instanceof StarAddView && page.allStar.get(k).starImpl.radius == 0) {
                                StarAddView addView = (StarAddView) targetView;
                                addView.setAddIcon(page.allStar.get(k).starImpl.addIcon);
                            }
                        }
                    } else {
                        // On the love build, shape pages whose current theme is not one of these
                        // five keep their layout and are skipped.
                        if (Utilities.IS_LOVE_LAUNCHER &&
                                (!TextUtils.equals(THEME_SIMPLE, page.themeStyle) &&
                                        !TextUtils.equals(THEME_BIZ, page.themeStyle) &&
                                        !TextUtils.equals(THEME_LUX, page.themeStyle) &&
                                        !TextUtils.equals(THEME_SHINE, page.themeStyle) &&
                                        !TextUtils.equals(THEME_COLOR, page.themeStyle))) {
                            continue;
                        }
                        page.updateLovePath(num, themeStyle, true);
                    }
                }
            }
        }
    }

    /**
     * The OK listener gets this page and the dialog, so the removal runs against this page once
     * the user confirms.
     */
    public final void confirmRemoveShapeDialog(Launcher launcher) {
        RemoveShapeDialog dialog = new RemoveShapeDialog(launcher);
        dialog.setOnOkClickListener(new RemoveShapeOkListener(this, dialog));
        dialog.show();
    }

    /**
     * Restores the page for the given screen id. A readable file gives back the path style, theme,
     * stars and, for shape pages, the transformed theme paths; any read or parse error is printed
     * and the page may fall back to initPageDefault. Afterwards line colours are set per build,
     * layout is requested, the page is marked ready and queued addStarTarget calls are run.
     */
    public final void initPage(long page) {
        this.screenId = page;
        File file = null;
        // The same galaxy_page/<screenId> path is written by updateReal, so the file round-trips
        // between the two. Without an external cache dir there is no file and the defaults are
        // built.
        File appDir = ((Context) mLauncher).getExternalCacheDir();
        if (appDir != null) {
            file = new File(appDir.getPath() + "/galaxy_page/" + screenId);
        }
        if (file != null && file.exists()) {
            try (FileInputStream inStream = new FileInputStream(file)) {
                if (inStream.available() >= 0) {
                    byte[] bytes = new byte[inStream.available()];
                    inStream.read(bytes);
                    // Decodes the whole file as one GalaxyImpl message; a corrupt file throws and
                    // is caught below.
                    StarProto$GalaxyImpl galaxy = MessageNano.mergeFrom(new StarProto$GalaxyImpl(), bytes);
                    pathStyle = galaxy.pathStyle;
                    themeStyle = galaxy.themeStyle;
                    // A fresh helper loads the saved theme's config, which supplies the shape
                    // scale, the offset, the path colour and the paths used below.
                    pathThemeStyleHelper = new PathThemeStyleHelper(getContext());
                    pathThemeStyleHelper.updateThemeConfigDrawable(getContext(), themeStyle);
                    CENTER_BG_SCALE = pathThemeStyleHelper.getBgScale();
                    String pathColor = pathThemeStyleHelper.getPathColor();
                    // An empty or unparsable colour string leaves the line colour as it was.
                    if (!TextUtils.isEmpty(pathColor)) {
                        try {
                            // 尝试将字符串转换为颜色值
                            int color = Color.parseColor(pathColor);
                            linePaint.setColor(color);
                        } catch (Exception ignored) {
                        }
                    }
                    SHAPE_OFFSET_Y = pathThemeStyleHelper.getOffsetY();

                    // Uses the measured size once the view has been laid out, otherwise the screen
                    // size, so ring radii match what onDraw and onMeasure will see.
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    if (getMeasuredHeight() > 0) {
                        width = getMeasuredWidth();
                        height = getMeasuredHeight();
                    }

                    // Ring radii are recomputed here so that saved radii can be snapped to this
                    // screen.
                    float unit = Math.min(width, height) / 14f;
                    newLookRadiusS = (int) (newLookRadiusSRate * unit);
                    newLookRadiusM = (int) (newLookRadiusMRate * unit);
                    newLookRadiusL = (int) (newLookRadiusLRate * unit);
                    for (int i = 0; i < galaxy.stars.length; i++) {
                        if (isUpdateUser) {
                            galaxy.stars[i].canAddItem = true;
                        }
                        GalaxyPage$Star star = new GalaxyPage$Star(GalaxyPage.this, galaxy.stars[i]);
                        allStar.add(star);
                        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                            // Saved ring radii of at most six units are snapped to the nearest of
                            // the three rings, so a page saved at another screen size lands on
                            // this screen's rings. With unit 77 the rings are 215, 323 and 462; a
                            // saved 300 is 85, 23 and 162 away and becomes 323. A tie between
                            // inner and middle picks inner. Radius 0 means an x/y star and is left
                            // alone.
                            if (star.starImpl.radius != 0 && star.starImpl.radius <= 6 * unit) {
                                int distS = Math.abs(star.starImpl.radius - newLookRadiusS);
                                int distM = Math.abs(star.starImpl.radius - newLookRadiusM);
                                int distL = Math.abs(star.starImpl.radius - newLookRadiusL);
                                if (distS > distM) {
                                    if (distM > distL) {
                                        star.starImpl.radius = newLookRadiusL;
                                    } else {
                                        star.starImpl.radius = newLookRadiusM;
                                    }
                                } else {
                                    if (distS > distL) {
                                        star.starImpl.radius = newLookRadiusL;
                                    } else {
                                        star.starImpl.radius = newLookRadiusS;
                                    }
                                }
                            }
                        }
                        // Duplicate ids in the file would leave only the last such star in starMap
                        // while allStar keeps both.
                        starMap.put(star.starImpl.id, star);
                    }
                    // Set here so the default layout is not built over a restored page, even if
                    // the path setup below throws.
                    init = true;
                    // Shape pages rebuild mFullPath and lovePaths from the theme config. The
                    // matrix scales by size / 100, so a shape 100 units wide becomes size pixels
                    // wide, and then shifts it to the shape's top-left corner.
                    if (pathStyle == PATH_STYLE) {
                        mFullPath = new Path();
                        lovePaths.clear();
                        ArrayList<Path> list = pathThemeStyleHelper.getThemePaths();
                        Path path = pathThemeStyleHelper.getFullPath();
                        int width1 = getMeasuredWidth();
                        int height1 = getMeasuredHeight();
                        // Before the first layout the area is estimated from the screen width and
                        // the device profile's available height, each minus workspace padding.
                        if (width1 == 0) {
                            DeviceProfile deviceProfile = mLauncher.getDeviceProfile();
                            width1 = dm.widthPixels - deviceProfile.workspacePadding.left - deviceProfile.workspacePadding.right;
                            height1 = deviceProfile.availableHeightPx - deviceProfile.workspacePadding.top - deviceProfile.workspacePadding.bottom;
                        }
                        // For a 1080 × 1800 area at scale 0.82, size is 885.6, the shape starts
                        // 97.2 px from the left and 180 px from the top.
                        float size = Math.min(width1, height1) * CENTER_BG_SCALE;
                        float mOffsetX = (width1 - size) / 2;
                        float mOffsetY = height1 * SHAPE_OFFSET_Y;
                        Matrix matrix = new Matrix();
                        matrix.setScale(size / 100, size / 100);
                        matrix.postTranslate(mOffsetX, mOffsetY);

                        if (path != null) {
                            // transform without a destination rewrites the helper's Path in place
                            // before it is copied into mFullPath.
                            path.transform(matrix);
                            mFullPath.addPath(path);
                        }
                        if (AppUtils.isCollectionNotEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                Path pathA = list.get(i);
                                pathA.transform(matrix);
                                lovePaths.add(pathA);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No file, no external cache dir, or an error before the stars were loaded: build the
        // defaults, which also saves them.
        if (!init) {
            initPageDefault();
        }

        // Non-Aries builds reset the link colour here, after any path colour read from the saved
        // theme: the love build picks it by theme, the others use the page line colour.
        if (!Utilities.IS_ARIES_LAUNCHER) {
            if (Utilities.IS_LOVE_LAUNCHER) {
                switch (themeStyle) {
                    case THEME_SIMPLE:
                    case THEME_LUX:
                        linePaint.setColor(getResources().getColor(R.color.love_path_simple));
                        break;
                    case THEME_BIZ:
                        linePaint.setColor(getResources().getColor(R.color.love_path_biz));
                        break;
                    case THEME_COLOR:
                        linePaint.setColor(getResources().getColor(R.color.love_path_color));
                        break;
                    default:
                        linePaint.setColor(0xffffffff);
                        break;
                }
            } else {
                linePaint.setColor(getResources().getColor(R.color.galaxyPageLineColor));
            }
        }
        requestLayout();
        init = true;

        // The lock pairs with the one in addStarTarget, so a call cannot be queued between the
        // emptiness check and the clear; calls made after this point already see init as true.
        synchronized (delayRunnable) {
            if (AppUtils.isCollectionNotEmpty(delayRunnable)) {
                if (mLauncher instanceof Activity) {
                    // Cleared once run: the UI thread gets to them after this returns.
                    ((Activity) mLauncher).runOnUiThread(() -> {
                        runDelayedRunnables(GalaxyPage.this);
                        delayRunnable.clear();
                    });
                } else {
                    // Without an Activity there is no UI-thread hook, so the queued calls are
                    // dropped.
                    delayRunnable.clear();
                }
            }
        }
    }

    /**
     * Draws in layers: the theme background bitmap or the stroked theme outline, the links between
     * stars, the star-sign background for pages without a theme path, and on new-style builds the
     * rings and the bottom arc. Star points come from the x/y fractions that onMeasure or the
     * stored layout supplied.
     */
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Ring centre: the horizontal middle, 60 px above the vertical middle, the same point
        // getCircleCenter uses on new-style builds.
        int x = width / 2;
        int y = height / 2 - 60;

        if (pathThemeStyleHelper != null && pathThemeStyleHelper.getPathBackground() != null) {
            Drawable drawable = pathThemeStyleHelper.getPathBackground();
            int size = (int) (Math.min(width, height) * CENTER_BG_SCALE);
            int offset_x = (width - size) / 2;
            int offset_y = (int) (height * SHAPE_OFFSET_Y);

            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Keeps the bitmap's aspect ratio: a 400 × 300 bitmap in an 885 px wide box is
                // drawn 663 px tall.
                int offset = (int) ((float) size * bitmap.getHeight() / bitmap.getWidth());

                mTempRect.set(offset_x, offset_y, size + offset_x, offset + offset_y);
                canvas.setDrawFilter(paintFlagsDrawFilter);
                canvas.drawBitmap(bitmap, null, mTempRect, pathBgPaint);
            }
        } else if (mFullPath != null) {
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mFullPath, linePaint);
        }
        // Taken on the page itself, the same lock the removal loops in updateLovePath hold, so
        // those loops and this walk over allStar do not interleave.
        synchronized (this) {
            Path path = new Path();
            for (int i = 0; i < allStar.size(); i++) {
                GalaxyPage$Star star = allStar.get(i);
                float startX = star.starImpl.x * width;
                float startY = star.starImpl.y * height;
                // A link between two stars that list each other is drawn once, from the smaller
                // id; a one-way link is drawn from the star that lists it. For stars 4 and 5
                // listing each other, only the pass over star 4 adds the segment. Ids not found in
                // starMap are skipped.
                if (AppUtils.isCollectionNotEmpty(star.relativeStar)) {
                    for (int k = 0; k < star.relativeStar.size(); k++) {
                        GalaxyPage$Star relativeStar = starMap.get(star.relativeStar.get(k));
                        if (relativeStar != null) {
                            if (!relativeStar.relativeStar.contains(star.starImpl.id) ||
                                    star.starImpl.id < relativeStar.starImpl.id) {
                                float endX = relativeStar.starImpl.x * width;
                                float endY = relativeStar.starImpl.y * height;
                                path.moveTo(startX, startY);
                                path.lineTo(endX, endY);
                            }
                        }
                    }
                }
            }

            // Stroke width, alpha and colour are saved here and put back after the links are
            // drawn, so the theme outline keeps its width and colour on the next frame.
            float linePaintWidth = linePaint.getStrokeWidth();
            int alpha = linePaint.getAlpha();
            // The 13 build draws thicker links coloured with the icon cache's background colour;
            // the others use 1.5 px in the current line colour, both at half alpha with a solid
            // blur.
            linePaint.setStrokeWidth(Utilities.IS_13_LAUNCHER ? 3 : 1.5f);
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setAlpha(128);
            int oldColor = linePaint.getColor();
            if (Utilities.IS_13_LAUNCHER) {
                linePaint.setColor(LauncherAppState.INSTANCE.getNoCreate().getIconCache().getColorBg());
            }
            linePaint.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID));
            canvas.drawPath(path, linePaint);
            linePaint.setColor(oldColor);
            linePaint.setStrokeWidth(linePaintWidth);
            linePaint.setAlpha(alpha);
        }

        // The star-sign background is drawn only on pages without a theme path, when the shape
        // preference is on and the page has more stars than the fixed row, so a row-only page
        // stays plain.
        if ((Utilities.IS_13_LAUNCHER || Utilities.IS_ARIES_LAUNCHER) &&
                pathStyle == PATH_NONE && PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_shape_show", true) && allStar.size() > defaultCols) {
            Drawable bg = getResources().getDrawable(R.drawable.galaxy_xingzuo_screen_bg);
            int size = (int) (Math.min(width, height) * CENTER_BG_SCALE);
            int offset_x = (width - size) / 2;
            int offset_y = (int) (height * SHAPE_OFFSET_Y);
            mTempRect.set(offset_x, offset_y, size + offset_x, size + offset_y);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            canvas.drawBitmap(((BitmapDrawable) bg).getBitmap(), null, mTempRect, pathBgPaint);
        }

        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            circlePath.reset();
            // Star 13 is the first star of the default ring layout; rings and the centre bitmap
            // are drawn only while it exists on a circle (angle at least 0) and the theme is none,
            // or circle on screen 0.
            GalaxyPage$Star sun = starMap.get(13);
            if (sun != null && sun.starImpl.angle >= 0 &&
                    ((TextUtils.equals(themeStyle, THEME_CIRCLE) && screenId == 0) ||
                            TextUtils.equals(themeStyle, THEME_NONE))) {
                canvas.drawBitmap(centerBitmap, x - 0.5f * centerBitmap.getWidth(),
                        y - 0.5f * centerBitmap.getHeight(), null);
                // Covers pages drawn before initPage computed the radii, using the current
                // measured size.
                if (newLookRadiusS == 0) {
                    float unit = Math.min(width, height) / 14f;
                    newLookRadiusS = (int) (newLookRadiusSRate * unit);
                    newLookRadiusM = (int) (newLookRadiusMRate * unit);
                    newLookRadiusL = (int) (newLookRadiusLRate * unit);
                }
                // 圆
                circlePath.addCircle(x, y, newLookRadiusS, Path.Direction.CW);
                circlePath.addCircle(x, y, newLookRadiusM, Path.Direction.CW);
                circlePath.addCircle(x, y, newLookRadiusL, Path.Direction.CW);
            }

            // The arc is the lower half of the radiusXL circle, since 0 to 180 degrees runs
            // clockwise through the bottom in view coordinates. In landscape its centre comes from
            // pair. With the constructor's numbers and a 1000 px tall view, the centre sits at y ≈
            // -7443 and the arc's lowest point at about y = 920.
            if (screenId == 0 && PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("pref_shape_show", true)) {
                // 圆弧
                if (pair != null) {
                    PointF pointF = pair.second;
                    x = (int) pointF.x;
                    y = (int) (height - pointF.y);
                }
                rectF.set(x - radiusXL, y - radiusXL, x + radiusXL, y + radiusXL);
                circlePath.addArc(rectF, 0, 180);
            }

            // Drawn even when nothing was added, in which case the reset path draws nothing.
            canvas.drawPath(circlePath, circlePaint);
        }
    }

    /**
     * Turns each angle-based star into x/y fractions and gives every star view an exact size.
     * Stars with a negative angle keep their stored x/y.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star star = allStar.get(i);
            StarProto$StarImpl starImpl = star.starImpl;

            if (starImpl.angle >= 0) {
                // 根据圆心和半径计算星星位置
                DeviceProfile deviceProfile = mLauncher.getDeviceProfile();
                // center holds the centre x, the centre y and the radius actually used. With a
                // 1080 × 1800 view the centre is (540, 840), so radius 216 at 90 degrees puts the
                // star at (540, 1056), stored as 0.5 and about 0.587.
                int[] center = getCircleCenter(width, height, starImpl.radius);
                float angle = starImpl.angle;
                // When getCircleCenter returned a different radius (the landscape circle or the
                // clamp), the angle is not used directly: sita is the span in degrees of a chord
                // of twice the centre x plus one icon on the used radius, realSita the span of the
                // shorter screen side plus one icon on the stored radius, and both go to
                // GalaxyMath.ratioScaled with the angle measured from 90 degrees.
                if (center[2] != starImpl.radius) {
                    float sita = (float) (Math.asin((center[0] * 2 + deviceProfile.iconSizePx) * 0.5f / center[2])
                            * 180.0 / Math.PI * 2.0);
                    float realSita = (float) (Math.asin((Math.min(dm.widthPixels, dm.heightPixels)
                            + deviceProfile.iconSizePx) * 0.5f / starImpl.radius) * 180.0 / Math.PI * 2.0);
                    angle = com.google.android.gms.internal.ads.GalaxyMath.ratioScaled(sita, realSita, starImpl.angle - 90f, 90f);
                }
                // Angles run clockwise from the positive x axis in view coordinates, so 90 degrees
                // is straight below the centre.
                float radians = (float) Math.toRadians(angle);
                float starX = (float) (Math.cos(radians) * center[2] + center[0]);
                float starY = (float) (Math.sin(radians) * center[2] + center[1]);
                // Stored as fractions of the view size so onLayout and onDraw can place the star
                // at any size.
                starImpl.x = starX / (width * 1f);
                starImpl.y = starY / (height * 1f);
            }

            if (star.targetView != null) {
                // 15.6% of the width in portrait, 12.6% in landscape. Landscape height follows the
                // view's aspect, tablets get square cells and phones cells 1.5 times as tall: a
                // 1080 px wide phone view gives about 168 × 252.
                if (itemCellWidth == 0) {
                    itemCellWidth = width * 0.156f;
                    if (width > height) {
                        itemCellWidth = width * 0.126f;
                    }
                    if (width > height) {
                        itemCellHeight = height / (float) width * itemCellWidth;
                    } else {
                        if (mLauncher.getDeviceProfile().isTablet) {
                            itemCellHeight = itemCellWidth;
                        } else {
                            itemCellHeight = itemCellWidth * 1.5f;
                        }
                    }
                }

                int childwidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) itemCellWidth, MeasureSpec.EXACTLY);
                int childheightMeasureSpec = MeasureSpec.makeMeasureSpec((int) itemCellHeight, MeasureSpec.EXACTLY);

                // On Aries and love builds, add placeholders are measured at the icon size rather
                // than the cell size.
                if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_LOVE_LAUNCHER) {
                    if (star.targetView instanceof StarAddView) {
                        DeviceProfile deviceProfile = mLauncher.getDeviceProfile();
                        childwidthMeasureSpec = MeasureSpec.makeMeasureSpec(deviceProfile.iconSizePx,
                                MeasureSpec.EXACTLY);
                        childheightMeasureSpec = MeasureSpec.makeMeasureSpec(deviceProfile.iconSizePx,
                                MeasureSpec.EXACTLY);
                    }
                }
                star.targetView.measure(childwidthMeasureSpec, childheightMeasureSpec);
                // Folder icons get a fixed 10 px top padding after measuring, which shifts their
                // preview down within the cell.
                if (star.targetView instanceof FolderIcon) {
                    star.targetView.setPadding(
                            star.targetView.getPaddingLeft(),
                            10,
                            star.targetView.getPaddingRight(),
                            star.targetView.getPaddingBottom());
                }
            }
        }
    }

    /**
     * Opens settings on a tap on the centre image: finger down and up within 5 px of each other
     * and less than 200 ms apart, with the up point inside the centre rect. Other touches go on to
     * FrameLayout.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mTouchDownInterval = System.currentTimeMillis();
                // Returning true on a centre hit claims the gesture, so the UP event reaches this
                // view.
                if (isTouchCenterStar(downX, downY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = downY = 0;
                mTouchDownInterval = 0;
                break;
            case MotionEvent.ACTION_UP:
                float x1 = event.getX();
                float y1 = event.getY();
                if (Math.abs(x1 - downX) < 5 && Math.abs(y1 - downY) < 5) {
                    long interval = System.currentTimeMillis() - mTouchDownInterval;
                    if (interval < 200) {
                        if (isTouchCenterStar(x1, y1)) {
                            if (Utilities.IS_NEW_STYLE_LAUNCHER || Utilities.IS_ARIES_LAUNCHER) {
                                Context mContext = getContext();
                                boolean forceCheck = SettingsActivity.sForceCheckIsDefaultLauncher;
                                Intent intent = new Intent(mContext, SettingsActivity.class);
                                // A context that is not an activity cannot start an activity
                                // without FLAG_ACTIVITY_NEW_TASK, so the second attempt adds it; a
                                // second failure is ignored.
                                try {
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        mContext.startActivity(intent);
                                    } catch (Exception ignored) {
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
                // Reset so a later UP without a matching DOWN cannot count as a tap.
                downX = downY = 0;
                mTouchDownInterval = 0;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Touch-down position and time, compared on UP to tell a tap from a drag or a hold.
     */
    float downX, downY;
    long mTouchDownInterval = 0;
    /**
     * Scratch rect shared by onDraw and isTouchCenterStar, both of which run on the UI thread.
     */
    final Rect mTempRect = new Rect();

    /**
     * Pool of app and folder views taken off stars that updateLovePath removed or turned into
     * placeholders. Placeholders that can take an item pop the most recently pooled view, and its
     * item is saved with the new star's id as rank.
     */
    private final LinkedList<View> tempViewLink = new LinkedList<>();

    /**
     * Only add placeholders react: a tagged star that can take an item opens the add menu (type 0)
     * centred on the view and becomes the launcher's focus star.
     */
    @Override
    public final void onClick(View view) {
        if (!(mLauncher instanceof Launcher)) return;
        Launcher launcher = (Launcher) mLauncher;
        if (view instanceof StarAddView) {
            if (view.getTag() == null) return;
            GalaxyPage$Star star = (GalaxyPage$Star) view.getTag();
            if (!star.starImpl.canAddItem) return;
            float cx = view.getX() + view.getMeasuredWidth() / 2f;
            float cy = view.getY() + view.getMeasuredHeight() / 2f;
            OptionsPopupView.showStarItemOptions((Launcher) getContext(), cx, cy, star, 0,
                    new StarAddOrPageMenuListener(this, launcher, 0));
            launcher.mFocusStar = star;
        }
    }

    /**
     * Finds the star owning the view, then opens the menu that fits it: type 1 for an app, 2 for a
     * folder, the add menu for a placeholder, or type 3 for the page itself. The star controller
     * then gets a drag start, with a null star when the page itself was pressed.
     */
    @Override
    public final boolean onLongClick(View view) {
        GalaxyPage$Star star = null;
        for (int i = 0; i < allStar.size(); i++) {
            if (allStar.get(i).targetView == view) {
                star = allStar.get(i);
                break;
            }
        }

        // Hosts that are not a Launcher consume the press without any action.
        if (!(mLauncher instanceof Launcher)) return true;
        Launcher launcher = (Launcher) mLauncher;
        // Returning false while the workspace is locked or a drag runs leaves the press unconsumed
        // and starts no drag.
        if (launcher.isWorkspaceLocked()) {
            return false;
        }
        if (launcher.getDragController().isDragging()) {
            return false;
        }

        if (view instanceof BubbleTextView) {
            if (star == null) return false;
            OptionsPopupView.showStarItemOptions(
                    (Launcher) getContext(),
                    view.getX() + view.getMeasuredWidth() / 2f,
                    view.getY() + view.getMeasuredHeight() / 2f,
                    star,
                    1,
                    new StarAppMenuListener(this, view, launcher)
            );
        } else if (view instanceof FolderIcon) {
            if (star == null) return false;
            OptionsPopupView.showStarItemOptions(
                    (Launcher) getContext(),
                    view.getX() + view.getMeasuredWidth() / 2f,
                    view.getY() + view.getMeasuredHeight() / 2f,
                    star,
                    2,
                    new StarFolderMenuListener(this, launcher)
            );
        } else if (view instanceof StarAddView) {
            onClick(view);
        } else if (view instanceof GalaxyPage) {
            OptionsPopupView.showStarItemOptions((Launcher) getContext(), getWidth() >> 1, getWidth() >> 1,
                    star, 3, new StarAddOrPageMenuListener(this, launcher, 1));
        }
        launcher.getStarController().starDrag(this, star);
        return true;
    }

    /**
     * Centres each star view horizontally on its point. Vertically the anchor is the icon centre
     * for apps, the centre of the part above the name for folders, and the view centre otherwise,
     * so labels hang below the point. A 168 × 252 app view with a 120 px icon at y = 1000 spans
     * 940 to 1192.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // Errors from the default FrameLayout layout are swallowed so the manual placement
            // below still runs.
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star star = allStar.get(i);
            if (star == null) {
                continue;
            }

            if (star.targetView == null) {
                continue;
            }

            int x = (int) (star.starImpl.x * width);
            int y = (int) (star.starImpl.y * height);

            int sizeW = star.targetView.getMeasuredWidth();
            int sizeH = star.targetView.getMeasuredHeight();

            int offsetY = sizeH / 2;

            if (star.targetView instanceof BubbleTextView) {
                offsetY = ((BubbleTextView) star.targetView).getIconSize() / 2;
            } else if (star.targetView instanceof FolderIcon) {
                offsetY = (sizeH - ((FolderIcon) star.targetView).mFolderName.getMeasuredHeight()) / 2;
            }

            star.targetView.layout(x - (sizeW / 2), y - offsetY,
                    x + (sizeW / 2), y + sizeH - offsetY);
        }
    }

    /**
     * Aries has a centre target only on screen 0 and only when it holds more than the fixed row;
     * new-style builds need star 13. The target is a square as wide as the centre bitmap around
     * getCircleCenter's point.
     */
    private boolean isTouchCenterStar(float x, float y) {
        if (Utilities.IS_ARIES_LAUNCHER && (screenId != 0 || allStar.size() <= defaultCols)) {
            return false;
        }
        if (Utilities.IS_NEW_STYLE_LAUNCHER && starMap.get(13) == null) {
            return false;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Radius 0 keeps the view-centre or shape-centre branch and never selects the landscape
        // circle.
        int[] center = getCircleCenter(width, height, 0);
        // Half the width is used for the height too, so the target is square even for a non-square
        // bitmap.
        int halfW = centerBitmap.getWidth() / 2;

        int left = center[0] - halfW;
        int top = center[1] - halfW;
        int right = center[0] + halfW;
        int bottom = center[1] + halfW;
        mTempRect.set(left, top, right, bottom);

        if (mTempRect.contains((int) x, (int) y)) {
            return true;
        }

        return false;
    }

    /**
     * Re-spreads the current stars along the saved theme path and saves, while isUpdateAries is
     * set on the Aries build and the page has a theme.
     */
    public final void migrateAriesShape() {
        if (Utilities.IS_ARIES_LAUNCHER) {
            if (isUpdateAries && !TextUtils.equals(THEME_NONE, themeStyle)) {
                updateLovePath(allStar.size(), themeStyle, true);
                update();
            }
        }
    }

    /**
     * Theme keys as stored in the page file and passed to the helper; THEME_NONE means no shape,
     * and the circle keys pick ring layouts in updateLovePath instead of a shape.
     */
    final static String THEME_NONE = "none";

    final static String THEME_CIRCLE = "circle";
    final static String THEME_CIRCLE_TWO = "circle_two";
    final static String THEME_CIRCLE_THREE = "circle_three";
    final static String THEME_COLOR = "color";
    final static String THEME_LUX = "lux";
    final static String THEME_SHINE = "shine";
    final static String THEME_SIMPLE = "simple";
    final static String THEME_BIZ = "biz";
    final static String THEME_COLORFUL15 = "colorful15";

    /**
     * Values of pathStyle, saved with the page.
     */
    final static int PATH_NONE = 0;
    final static int PATH_STYLE = 1;

    /**
     * Builds the first layout for a page with no saved file, depending on the build and the screen
     * id, then saves it through update. Screens not handled here get no stars.
     */
    private void initPageDefault() {
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            ArrayList<GalaxyPage$Star> allStar = this.allStar;
            HashMap<Integer, GalaxyPage$Star> starMap = this.starMap;
            int defaultCols = this.defaultCols;
            DisplayMetrics dm = this.dm;
            // New-style screen 0: a row of defaultCols stars on the big radiusXL circle, plus
            // twelve stars with ids 13 to 24 on the three rings.
            if (screenId == 0) {
                int iconSize = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                        .getDeviceProfile(getContext()).iconSizePx;
                float radio = 0.5f;
                int space = Math.min(dm.widthPixels, dm.heightPixels);
                int radius = radiusXL;
                // sita is the arc in degrees cut by a chord as long as the shorter screen side
                // plus one icon. With space 1080, icon 150 and radius 857 it is about 91.7, so
                // four columns get 18.3 degrees each: 117.5, 99.2, 80.8 and 62.5, symmetric about
                // 90 (straight down).
                final float sita = (float) (Math.asin(radio * (space + iconSize) / radius) * 180.0 / Math.PI * 2.0);
                final float space_sita = sita / (defaultCols + 1);
                float[] startLinePointX = new float[defaultCols];
                for (int j = 0; j < defaultCols; j++) {
                    startLinePointX[j] = 90f + sita / 2 - (j + 1) * space_sita;

                    // Row ids run from 13 - defaultCols to 12, so they never clash with the ring
                    // stars starting at 13.
                    GalaxyPage$Star tmp = new GalaxyPage$Star(this, 13 - defaultCols + j, 0, 0, true);
                    tmp.starImpl.radius = radius;
                    tmp.starImpl.angle = startLinePointX[j];
                    allStar.add(tmp);
                }

                int[] angle = new int[]{150, 90, 330, 0, 120, 180, 300, 115, 100, 80, 65};
                // Ring radii here use the screen's shorter side, since the view is not measured
                // yet.
                float unit = Math.min(dm.widthPixels, dm.heightPixels) / 14f;
                int inRadius = (int) (newLookRadiusSRate * unit);
                int middle = (int) (newLookRadiusMRate * unit);
                int outerRadius = (int) (newLookRadiusLRate * unit);
                GalaxyPage$Star gemini = new GalaxyPage$Star(this, 13, 0, 0, 104);
                gemini.starImpl.radius = inRadius;
                gemini.starImpl.angle = angle[0];
                allStar.add(gemini);
                starMap.put(gemini.starImpl.id, gemini);

                GalaxyPage$Star cancer = new GalaxyPage$Star(this, 14, 0, 0, 102);
                cancer.starImpl.radius = middle;
                cancer.starImpl.angle = angle[1];
                allStar.add(cancer);
                starMap.put(cancer.starImpl.id, cancer);

                GalaxyPage$Star leo = new GalaxyPage$Star(this, 15, 0, 0, 102);
                leo.starImpl.radius = middle;
                leo.starImpl.angle = angle[2];
                allStar.add(leo);
                starMap.put(leo.starImpl.id, leo);

                GalaxyPage$Star virgo = new GalaxyPage$Star(this, 16, 0, 0, 107);
                virgo.starImpl.radius = outerRadius;
                virgo.starImpl.angle = angle[3];
                allStar.add(virgo);
                starMap.put(virgo.starImpl.id, virgo);

                GalaxyPage$Star libra = new GalaxyPage$Star(this, 17, 0, 0, 107);
                libra.starImpl.radius = outerRadius;
                libra.starImpl.angle = angle[4];
                allStar.add(libra);
                starMap.put(libra.starImpl.id, libra);

                GalaxyPage$Star scorpio = new GalaxyPage$Star(this, 18, 0, 0, 107);
                scorpio.starImpl.radius = outerRadius;
                scorpio.starImpl.angle = angle[5];
                allStar.add(scorpio);
                starMap.put(scorpio.starImpl.id, scorpio);

                GalaxyPage$Star sagittariu = new GalaxyPage$Star(this, 19, 0, 0, 107);
                sagittariu.starImpl.radius = outerRadius;
                sagittariu.starImpl.angle = angle[6];
                allStar.add(sagittariu);
                starMap.put(sagittariu.starImpl.id, sagittariu);

                GalaxyPage$Star capricorn = new GalaxyPage$Star(this, 20, 0, 0, 104);
                capricorn.starImpl.radius = inRadius;
                capricorn.starImpl.angle = 30;
                allStar.add(capricorn);
                starMap.put(capricorn.starImpl.id, capricorn);

                GalaxyPage$Star aquarius = new GalaxyPage$Star(this, 21, 0, 0, 104);
                aquarius.starImpl.radius = inRadius;
                aquarius.starImpl.angle = 270;
                allStar.add(aquarius);
                starMap.put(aquarius.starImpl.id, aquarius);

                GalaxyPage$Star pisces = new GalaxyPage$Star(this, 22, 0, 0, 102);
                pisces.starImpl.radius = middle;
                pisces.starImpl.angle = 210;
                allStar.add(pisces);
                starMap.put(pisces.starImpl.id, pisces);

                GalaxyPage$Star aries = new GalaxyPage$Star(this, 23, 0, 0, 107);
                aries.starImpl.radius = outerRadius;
                aries.starImpl.angle = 60;
                allStar.add(aries);
                starMap.put(aries.starImpl.id, aries);

                GalaxyPage$Star taurus = new GalaxyPage$Star(this, 24, 0, 0, 107);
                taurus.starImpl.radius = outerRadius;
                taurus.starImpl.angle = 240;
                allStar.add(taurus);
                starMap.put(taurus.starImpl.id, taurus);
            } else if (screenId == 1) {
                GalaxyPage$Star star1 = new GalaxyPage$Star(this, 1, 0.259f, 0.101f, true);
                star1.relativeStar.add(4);
                allStar.add(star1);
                starMap.put(star1.starImpl.id, star1);

                GalaxyPage$Star star2 = new GalaxyPage$Star(this, 2, 0.865f, 0.032f, true);
                star2.relativeStar.add(3);
                allStar.add(star2);
                starMap.put(star2.starImpl.id, star2);

                GalaxyPage$Star star3 = new GalaxyPage$Star(this, 3, 0.759f, 0.157f, true);
                star3.relativeStar.add(2);
                star3.relativeStar.add(5);
                allStar.add(star3);
                starMap.put(star3.starImpl.id, star3);

                GalaxyPage$Star star4 = new GalaxyPage$Star(this, 4, 0.455f, 0.205f, true);
                star4.relativeStar.add(1);
                star4.relativeStar.add(5);
                star4.relativeStar.add(6);
                allStar.add(star4);
                starMap.put(star4.starImpl.id, star4);

                GalaxyPage$Star star5 = new GalaxyPage$Star(this, 5, 0.63f, 0.232f, true);
                star5.relativeStar.add(3);
                star5.relativeStar.add(4);
                star5.relativeStar.add(7);
                allStar.add(star5);
                starMap.put(star5.starImpl.id, star5);

                GalaxyPage$Star star6 = new GalaxyPage$Star(this, 6, 0.329f, 0.357f, true);
                star6.relativeStar.add(4);
                star6.relativeStar.add(8);
                allStar.add(star6);
                starMap.put(star6.starImpl.id, star6);

                GalaxyPage$Star star7 = new GalaxyPage$Star(this, 7, 0.543f, 0.37f, true);
                star7.relativeStar.add(5);
                star7.relativeStar.add(8);
                allStar.add(star7);
                starMap.put(star7.starImpl.id, star7);

                GalaxyPage$Star star8 = new GalaxyPage$Star(this, 8, 0.543f, 0.487f, true);
                star8.relativeStar.add(6);
                star8.relativeStar.add(7);
                star8.relativeStar.add(9);
                allStar.add(star8);
                starMap.put(star8.starImpl.id, star8);

                GalaxyPage$Star star9 = new GalaxyPage$Star(this, 9, 0.145f, 0.587f, true);
                star9.relativeStar.add(8);
                allStar.add(star9);
                starMap.put(star9.starImpl.id, star9);

                GalaxyPage$Star star10 = new GalaxyPage$Star(this, 10, 0.831f, 0.488f, true);
                star10.relativeStar.add(11);
                allStar.add(star10);
                starMap.put(star10.starImpl.id, star10);

                GalaxyPage$Star star11 = new GalaxyPage$Star(this, 11, 1.0f, 0.418f, false);
                star11.relativeStar.add(10);
                allStar.add(star11);
                starMap.put(star11.starImpl.id, star11);

            } else if (screenId == 2) {
                GalaxyPage$Star star1 = new GalaxyPage$Star(this, 1, 0.104f, 0.377f, 108);
                star1.relativeStar.add(2);
                star1.relativeStar.add(8);
                star1.starImpl.angle = -1;
                allStar.add(star1);
                starMap.put(star1.starImpl.id, star1);

                GalaxyPage$Star star2 = new GalaxyPage$Star(this, 2, 0.271f, 0.389f, 109);
                star2.relativeStar.add(3);
                star2.relativeStar.add(1);
                star2.starImpl.angle = -1;
                allStar.add(star2);
                starMap.put(star2.starImpl.id, star2);

                GalaxyPage$Star star3 = new GalaxyPage$Star(this, 3, 0.322f, 0.481f, 110);
                star3.relativeStar.add(2);
                star3.relativeStar.add(4);
                star3.starImpl.angle = -1;
                allStar.add(star3);
                starMap.put(star3.starImpl.id, star3);

                GalaxyPage$Star star4 = new GalaxyPage$Star(this, 4, 0.525f, 0.529f, 111);
                star4.relativeStar.add(3);
                star4.relativeStar.add(6);
                star4.starImpl.angle = -1;
                allStar.add(star4);
                starMap.put(star4.starImpl.id, star4);

                GalaxyPage$Star star5 = new GalaxyPage$Star(this, 5, 0.421f, 0.223f, 108);
                star5.relativeStar.add(2);
                star5.relativeStar.add(7);
                star5.starImpl.angle = -1;
                allStar.add(star5);
                starMap.put(star5.starImpl.id, star5);

                GalaxyPage$Star star6 = new GalaxyPage$Star(this, 6, 0.612f, 0.265f, 109);
                star6.relativeStar.add(7);
                star6.starImpl.angle = -1;
                allStar.add(star6);
                starMap.put(star6.starImpl.id, star6);

                GalaxyPage$Star star7 = new GalaxyPage$Star(this, 7, 0.725f, 0.101f, 110);
                star7.relativeStar.add(5);
                star7.relativeStar.add(6);
                star7.starImpl.angle = -1;
                allStar.add(star7);
                starMap.put(star7.starImpl.id, star7);

                GalaxyPage$Star starA = new GalaxyPage$Star(this, 8, 0f, 0.418f, false);
                starA.relativeStar.add(1);
                allStar.add(starA);
                starMap.put(starA.starImpl.id, starA);
            }
        } else {
            if (Utilities.IS_LOVE_LAUNCHER) {
                // Love build, screen 0: loads the color theme, draws its outline, and places one
                // star per preview point of the theme, ids from 200, linked by the theme's point
                // relations.
                if (screenId == 0) {
                    mFullPath = new Path();
                    DeviceProfile grid = mLauncher.getDeviceProfile();
                    themeStyle = "color";
                    pathThemeStyleHelper = new PathThemeStyleHelper(getContext());
                    pathThemeStyleHelper.updateThemeConfigDrawable(getContext(), themeStyle);
                    CENTER_BG_SCALE = pathThemeStyleHelper.getBgScale();

                    // Width here is the screen minus twice the edge margin, height the available
                    // height minus the workspace padding.
                    int width = dm.widthPixels - grid.edgeMarginPx * 2;
                    int height = grid.availableHeightPx - grid.workspacePadding.top - grid.workspacePadding.bottom;
                    float size = Math.min(width, height) * CENTER_BG_SCALE;

                    pathStyle = PATH_STYLE;

                    String pathColor = pathThemeStyleHelper.getPathColor();
                    if (!TextUtils.isEmpty(pathColor)) {
                        try {
                            // 尝试将字符串转换为颜色值
                            int color = Color.parseColor(pathColor);
                            linePaint.setColor(color);
                        } catch (Exception ignored) {
                        }
                    }

                    SHAPE_OFFSET_Y = pathThemeStyleHelper.getOffsetY();
                    ArrayList<Path> list = pathThemeStyleHelper.getThemePaths();
                    Path path = pathThemeStyleHelper.getFullPath();
                    Matrix matrix = new Matrix();
                    matrix.setScale(size / 100, size / 100);
                    matrix.postTranslate((width - size) / 2, SHAPE_OFFSET_Y * height);

                    if (path != null) {
                        path.transform(matrix);
                        mFullPath.addPath(path);
                    }

                    if (AppUtils.isCollectionNotEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            Path pathA = list.get(i);
                            pathA.transform(matrix);
                            lovePaths.add(pathA);
                        }
                    }

                    ArrayList<PointF> pointFList = pathThemeStyleHelper.getPreviewPoints();

                    SparseArray<List<Integer>> relation = pathThemeStyleHelper.getPointRelation();

                    if (AppUtils.isCollectionNotEmpty(pointFList)) {
                        ArrayList<GalaxyPage$Star> thirdAppStars = new ArrayList<>();
                        // Preview y is scaled by width / height so the shape keeps its proportions
                        // on a tall screen: on 1000 × 1600, a point y of 0.5 at scale 0.82 becomes
                        // 0.256 before the top offset is added.
                        float ratio = width / (height * 1.0f);
                        for (int i = 0; i < pointFList.size(); i++) {
                            float fontPoint[] = new float[2];
                            fontPoint[0] = pointFList.get(i).x * CENTER_BG_SCALE;
                            fontPoint[1] = pointFList.get(i).y * CENTER_BG_SCALE * ratio;

                            // The x coordinate goes through SharedHelpers.diffDivAdd with 1.0, the
                            // scale and 2.0; the y coordinate is moved down by the shape's top
                            // offset.
                            fontPoint[0] = SharedHelpers.diffDivAdd(1.0f, CENTER_BG_SCALE, 2.0f, fontPoint[0]);
                            fontPoint[1] = fontPoint[1] + SHAPE_OFFSET_Y;

                            GalaxyPage$Star star = new GalaxyPage$Star(this, 200 + i, fontPoint[0], fontPoint[1], true);

                            allStar.add(star);
                            starMap.put(star.starImpl.id, star);
                            star.relativeStar.clear();

                            // Each new star gets the theme's add icon, and its placeholder stores
                            // whatever icon code setAddIcon hands back.
                            switchAddIcon(themeStyle, star.starImpl);
                            View addView = star.targetView;
                            if (addView instanceof StarAddView) {
                                StarAddView starAddView = (StarAddView) addView;
                                star.starImpl.addIcon = starAddView.setAddIcon(star.starImpl.addIcon);
                            }

                            thirdAppStars.add(star);
                        }

                        // Links are built only when the theme has one relation entry per point;
                        // each entry lists indices into the new stars, which are turned into star
                        // ids.
                        if (thirdAppStars.size() == relation.size()) {
                            for (int j = 0; j < thirdAppStars.size(); j++) {
                                GalaxyPage$Star star = thirdAppStars.get(j);
                                List<Integer> keyList = relation.get(j);
                                if (AppUtils.isCollectionNotEmpty(keyList)) {
                                    for (int k = 0; k < keyList.size(); k++) {
                                        if (k < thirdAppStars.size()) {
                                            GalaxyPage$Star s = thirdAppStars.get(keyList.get(k));
                                            star.relativeStar.add(s.starImpl.id);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            } else if (Utilities.IS_ARIES_LAUNCHER) {
                // Aries build, screens 0 to 2: a row of defaultCols stars at the centres of the
                // bottom cell row, each linked to the next and the last to the one before it. With
                // 4 columns the x fractions are 0.125, 0.375, 0.625 and 0.875; with 1800 px
                // height, 5 rows and 150 px icons the y fraction is (1800 - 180 - 75) / 1800 ≈
                // 0.858.
                if (screenId == 0 || screenId == 1 || screenId == 2) {
                    DeviceProfile grid = mLauncher.getDeviceProfile();
                    int height = grid.availableHeightPx - grid.workspacePadding.top - grid.workspacePadding.bottom;
                    float width = grid.availableWidthPx;

                    int cellHeight = height / grid.inv.numRows;
                    float cellWidth = width / grid.inv.numColumns;

                    float y = (height - cellHeight / 2f - grid.iconSizePx / 2f) / (height * 1f);
                    float unit = (cellWidth / 2f) / width;

                    Random rand = new Random();
                    for (int i = 0; i < defaultCols; i++) {
                        // A random value from 117 to 128 for each row star's last constructor
                        // argument.
                        int themeStyle = rand.nextInt(12) + 117;
                        GalaxyPage$Star star = new GalaxyPage$Star(this, 13 - defaultCols + i, unit * (2 * i + 1), y, themeStyle);
                        star.starImpl.angle = -1;
                        if (i + 1 < defaultCols) {
                            star.relativeStar.add(14 - defaultCols + i);
                        } else if (i + 1 == defaultCols) {
                            star.relativeStar.add(13 - defaultCols + i - 1);
                        }
                        allStar.add(star);
                        starMap.put(star.starImpl.id, star);
                    }
                }

                // Aries screen 0 also gets twelve ring stars, ids 13 to 24, on rings at 0.195,
                // 0.344 and 0.467 of the scaled shorter side.
                if (screenId == 0) {
                    float space = Math.min(dm.widthPixels, dm.heightPixels) * CENTER_BG_SCALE;
                    int cancerRadius = (int) (0.195f * space);
                    int otherRadius = (int) (0.344f * space);
                    int outerRadius = (int) (0.467f * space);

                    GalaxyPage$Star gemini = new GalaxyPage$Star(this, 13, 0, 0, 117);
                    gemini.starImpl.radius = cancerRadius;
                    gemini.starImpl.angle = 270;
                    allStar.add(gemini);

                    GalaxyPage$Star cancer = new GalaxyPage$Star(this, 14, 0, 0, 119);
                    cancer.starImpl.radius = cancerRadius;
                    cancer.starImpl.angle = 150;
                    allStar.add(cancer);

                    GalaxyPage$Star leo = new GalaxyPage$Star(this, 15, 0, 0, 121);
                    leo.starImpl.radius = cancerRadius;
                    leo.starImpl.angle = 30;
                    allStar.add(leo);

                    GalaxyPage$Star virgo = new GalaxyPage$Star(this, 16, 0, 0, 123);
                    virgo.starImpl.radius = otherRadius;
                    virgo.starImpl.angle = 330;
                    allStar.add(virgo);

                    GalaxyPage$Star libra = new GalaxyPage$Star(this, 17, 0, 0, 127);
                    libra.starImpl.radius = otherRadius;
                    libra.starImpl.angle = 210;
                    allStar.add(libra);

                    GalaxyPage$Star scorpio = new GalaxyPage$Star(this, 18, 0, 0, 126);
                    scorpio.starImpl.radius = otherRadius;
                    scorpio.starImpl.angle = 90;
                    allStar.add(scorpio);

                    GalaxyPage$Star sagittariu = new GalaxyPage$Star(this, 19, 0, 0, 118);
                    sagittariu.starImpl.radius = outerRadius;
                    sagittariu.starImpl.angle = 0;
                    allStar.add(sagittariu);

                    GalaxyPage$Star capricorn = new GalaxyPage$Star(this, 20, 0, 0, 125);
                    capricorn.starImpl.radius = outerRadius;
                    capricorn.starImpl.angle = 300;
                    allStar.add(capricorn);

                    GalaxyPage$Star aquarius = new GalaxyPage$Star(this, 21, 0, 0, 122);
                    aquarius.starImpl.radius = outerRadius;
                    aquarius.starImpl.angle = 240;
                    allStar.add(aquarius);

                    GalaxyPage$Star pisces = new GalaxyPage$Star(this, 22, 0, 0, 124);
                    pisces.starImpl.radius = outerRadius;
                    pisces.starImpl.angle = 180;
                    allStar.add(pisces);

                    GalaxyPage$Star aries = new GalaxyPage$Star(this, 23, 0, 0, 120);
                    aries.starImpl.radius = outerRadius;
                    aries.starImpl.angle = 120;
                    allStar.add(aries);

                    GalaxyPage$Star taurus = new GalaxyPage$Star(this, 24, 0, 0, 128);
                    taurus.starImpl.radius = outerRadius;
                    taurus.starImpl.angle = 60;
                    allStar.add(taurus);
                } else if (screenId == 1) {
                    // Aries screen 1 starts as a shape page on the baiyang theme with a star count
                    // of 0.
                    pathStyle = PATH_STYLE;
                    mFullPath = new Path();
                    updateLovePath(0, THEME_BAIYANG, true);
                }
            } else if (Utilities.IS_13_LAUNCHER) {
                if (screenId == 2) {
                    // The 13 build gives screen 2 the colorful15 shape with a star count of 0.
                    updateLovePath(0, THEME_COLORFUL15, true);
                }
            }
        }

        // Saves the freshly built layout so the next initPage reads it from the file.
        update();
    }

    // 十二星座
    private void initPageDefaultNewLookOne() {
        int[] angle = new int[]{150, 90, 330, 0, 120, 180, 300, 115, 100, 80, 65};
        ArrayList<GalaxyPage$Star> allStar = this.allStar;
        HashMap<Integer, GalaxyPage$Star> starMap = this.starMap;
        DisplayMetrics dm = this.dm;
        float unit = Math.min(dm.widthPixels, dm.heightPixels) / 14f;
        int inRadius = (int) (newLookRadiusSRate * unit);
        int middle = (int) (newLookRadiusMRate * unit);
        int outerRadius = (int) (newLookRadiusLRate * unit);
        GalaxyPage$Star gemini = new GalaxyPage$Star(this, 13, 0, 0, 104);
        gemini.starImpl.radius = inRadius;
        gemini.starImpl.angle = angle[0];
        allStar.add(gemini);
        starMap.put(gemini.starImpl.id, gemini);

        GalaxyPage$Star cancer = new GalaxyPage$Star(this, 14, 0, 0, 102);
        cancer.starImpl.radius = middle;
        cancer.starImpl.angle = angle[1];
        allStar.add(cancer);
        starMap.put(cancer.starImpl.id, cancer);

        GalaxyPage$Star leo = new GalaxyPage$Star(this, 15, 0, 0, 102);
        leo.starImpl.radius = middle;
        leo.starImpl.angle = angle[2];
        allStar.add(leo);
        starMap.put(leo.starImpl.id, leo);

        GalaxyPage$Star virgo = new GalaxyPage$Star(this, 16, 0, 0, 107);
        virgo.starImpl.radius = outerRadius;
        virgo.starImpl.angle = angle[3];
        allStar.add(virgo);
        starMap.put(virgo.starImpl.id, virgo);

        GalaxyPage$Star libra = new GalaxyPage$Star(this, 17, 0, 0, 107);
        libra.starImpl.radius = outerRadius;
        libra.starImpl.angle = angle[4];
        allStar.add(libra);
        starMap.put(libra.starImpl.id, libra);

        GalaxyPage$Star scorpio = new GalaxyPage$Star(this, 18, 0, 0, 107);
        scorpio.starImpl.radius = outerRadius;
        scorpio.starImpl.angle = angle[5];
        allStar.add(scorpio);
        starMap.put(scorpio.starImpl.id, scorpio);

        GalaxyPage$Star sagittariu = new GalaxyPage$Star(this, 19, 0, 0, 107);
        sagittariu.starImpl.radius = outerRadius;
        sagittariu.starImpl.angle = angle[6];
        allStar.add(sagittariu);
        starMap.put(sagittariu.starImpl.id, sagittariu);

        GalaxyPage$Star capricorn = new GalaxyPage$Star(this, 20, 0, 0, 104);
        capricorn.starImpl.radius = inRadius;
        capricorn.starImpl.angle = 30;
        allStar.add(capricorn);
        starMap.put(capricorn.starImpl.id, capricorn);

        GalaxyPage$Star aquarius = new GalaxyPage$Star(this, 21, 0, 0, 104);
        aquarius.starImpl.radius = inRadius;
        aquarius.starImpl.angle = 270;
        allStar.add(aquarius);
        starMap.put(aquarius.starImpl.id, aquarius);

        GalaxyPage$Star pisces = new GalaxyPage$Star(this, 22, 0, 0, 102);
        pisces.starImpl.radius = middle;
        pisces.starImpl.angle = 210;
        allStar.add(pisces);
        starMap.put(pisces.starImpl.id, pisces);

        GalaxyPage$Star aries = new GalaxyPage$Star(this, 23, 0, 0, 107);
        aries.starImpl.radius = outerRadius;
        aries.starImpl.angle = 60;
        allStar.add(aries);
        starMap.put(aries.starImpl.id, aries);

        GalaxyPage$Star taurus = new GalaxyPage$Star(this, 24, 0, 0, 107);
        taurus.starImpl.radius = outerRadius;
        taurus.starImpl.angle = 240;
        allStar.add(taurus);
        starMap.put(taurus.starImpl.id, taurus);
    }

    /**
     * Second ring-theme layout: nine stars with ids 13 to 21 at fixed fractions, linked into a
     * figure.
     */
    private void initPageDefaultNewLookTwo() {
        ArrayList<GalaxyPage$Star> allStar = this.allStar;
        HashMap<Integer, GalaxyPage$Star> starMap = this.starMap;
        GalaxyPage$Star moon = new GalaxyPage$Star(this, 13, 0.259f, 0.151f, true);
        moon.relativeStar.add(16);
        allStar.add(moon);
        starMap.put(moon.starImpl.id, moon);

        GalaxyPage$Star girl = new GalaxyPage$Star(this, 14, 0.865f, 0.082f, true);
        girl.relativeStar.add(15);
        allStar.add(girl);
        starMap.put(girl.starImpl.id, girl);

        GalaxyPage$Star woman = new GalaxyPage$Star(this, 15, 0.759f, 0.207f, true);
        woman.relativeStar.add(14);
        woman.relativeStar.add(17);
        allStar.add(woman);
        starMap.put(woman.starImpl.id, woman);

        GalaxyPage$Star child0 = new GalaxyPage$Star(this, 16, 0.455f, 0.255f, true);
        child0.relativeStar.add(13);
        child0.relativeStar.add(17);
        child0.relativeStar.add(18);
        allStar.add(child0);
        starMap.put(child0.starImpl.id, child0);

        GalaxyPage$Star child1 = new GalaxyPage$Star(this, 17, 0.63f, 0.282f, true);
        child1.relativeStar.add(15);
        child1.relativeStar.add(16);
        child1.relativeStar.add(19);
        allStar.add(child1);
        starMap.put(child1.starImpl.id, child1);

        GalaxyPage$Star man = new GalaxyPage$Star(this, 18, 0.329f, 0.407f, true);
        man.relativeStar.add(16);
        man.relativeStar.add(20);
        allStar.add(man);
        starMap.put(man.starImpl.id, man);

        GalaxyPage$Star boy = new GalaxyPage$Star(this, 19, 0.543f, 0.42f, true);
        boy.relativeStar.add(17);
        boy.relativeStar.add(20);
        allStar.add(boy);
        starMap.put(boy.starImpl.id, boy);

        GalaxyPage$Star sun = new GalaxyPage$Star(this, 20, 0.543f, 0.537f, true);
        sun.relativeStar.add(18);
        sun.relativeStar.add(19);
        sun.relativeStar.add(21);
        allStar.add(sun);
        starMap.put(sun.starImpl.id, sun);

        GalaxyPage$Star apple = new GalaxyPage$Star(this, 21, 0.145f, 0.637f, true);
        apple.relativeStar.add(20);
        allStar.add(apple);
        starMap.put(apple.starImpl.id, apple);
    }

    /**
     * Third ring-theme layout: seven fixed-position stars, ids 13 to 19; angle -1 keeps onMeasure
     * from moving them.
     */
    private void initPageDefaultNewlookThree() {
        ArrayList<GalaxyPage$Star> allStar = this.allStar;
        HashMap<Integer, GalaxyPage$Star> starMap = this.starMap;
        GalaxyPage$Star star1 = new GalaxyPage$Star(this, 13, 0.104f, 0.427f, 108);
        star1.relativeStar.add(14);
        star1.starImpl.angle = -1;
        allStar.add(star1);
        starMap.put(star1.starImpl.id, star1);

        GalaxyPage$Star star2 = new GalaxyPage$Star(this, 14, 0.271f, 0.439f, 109);
        star2.relativeStar.add(15);
        star2.relativeStar.add(13);
        star2.starImpl.angle = -1;
        allStar.add(star2);
        starMap.put(star2.starImpl.id, star2);

        GalaxyPage$Star star3 = new GalaxyPage$Star(this, 15, 0.322f, 0.531f, 110);
        star3.relativeStar.add(14);
        star3.relativeStar.add(16);
        star3.starImpl.angle = -1;
        allStar.add(star3);
        starMap.put(star3.starImpl.id, star3);

        GalaxyPage$Star star4 = new GalaxyPage$Star(this, 16, 0.525f, 0.579f, 111);
        star4.relativeStar.add(15);
        star4.relativeStar.add(18);
        star4.starImpl.angle = -1;
        allStar.add(star4);
        starMap.put(star4.starImpl.id, star4);

        GalaxyPage$Star star5 = new GalaxyPage$Star(this, 17, 0.421f, 0.273f, 108);
        star5.relativeStar.add(14);
        star5.relativeStar.add(19);
        star5.starImpl.angle = -1;
        allStar.add(star5);
        starMap.put(star5.starImpl.id, star5);

        GalaxyPage$Star star6 = new GalaxyPage$Star(this, 18, 0.612f, 0.315f, 109);
        star6.relativeStar.add(19);
        star6.starImpl.angle = -1;
        allStar.add(star6);
        starMap.put(star6.starImpl.id, star6);

        GalaxyPage$Star star7 = new GalaxyPage$Star(this, 19, 0.725f, 0.151f, 110);
        star7.relativeStar.add(17);
        star7.relativeStar.add(18);
        star7.starImpl.angle = -1;
        allStar.add(star7);
        starMap.put(star7.starImpl.id, star7);
    }

    /**
     * Sets the add-placeholder icon code for a theme; unknown themes get 0. On new-style builds
     * the themes flagged as default style instead get one of four codes picked at random, so
     * repeated calls can change a star's icon; moon and the Android themes keep their fixed codes.
     */
    private static void switchAddIcon(String themeStyle, StarProto$StarImpl star) {
        boolean defaultStyle = false;
        switch (themeStyle) {
            case THEME_SIMPLE:
                star.addIcon = 113;
                defaultStyle = true;
                break;
            case THEME_BIZ:
                star.addIcon = 114;
                defaultStyle = true;
                break;
            case THEME_COLOR:
                star.addIcon = 115;
                defaultStyle = true;
                break;
            case THEME_LUX:
                star.addIcon = 116;
                defaultStyle = true;
                break;
            case THEME_MOON:
                star.addIcon = 129;
                break;
            case THEME_SHIZI:
                star.addIcon = 121;
                defaultStyle = true;
                break;
            case THEME_JUXIE:
                star.addIcon = 120;
                defaultStyle = true;
                break;
            case THEME_CHUNV:
                star.addIcon = 122;
                defaultStyle = true;
                break;
            case THEME_TIANCHENG:
                star.addIcon = 123;
                defaultStyle = true;
                break;
            case THEME_TIANXIE:
                star.addIcon = 124;
                defaultStyle = true;
                break;
            case THEME_SHEPING:
                star.addIcon = 125;
                defaultStyle = true;
                break;
            case THEME_MOJIE:
                star.addIcon = 126;
                defaultStyle = true;
                break;
            case THEME_SHUIPING:
                star.addIcon = 127;
                defaultStyle = true;
                break;
            case THEME_SHUANGYU:
                star.addIcon = 128;
                defaultStyle = true;
                break;
            case THEME_BAIYANG:
                star.addIcon = 117;
                defaultStyle = true;
                break;
            case THEME_JINNIU:
                star.addIcon = 118;
                defaultStyle = true;
                break;
            case THEME_SHUANGZI:
                star.addIcon = 119;
                defaultStyle = true;
                break;
            case THEME_ANDROID14:
            case THEME_ANDROID15:
                star.addIcon = 131;
                break;
            default:
                star.addIcon = 0;
                break;
        }
        if (Utilities.IS_NEW_STYLE_LAUNCHER && defaultStyle) {
            int[] addIcons = new int[]{108, 109, 110, 111};
            Random rand = new Random();
            star.addIcon = addIcons[rand.nextInt(4)];
        }
    }

    private final static String THEME_MOON = "moon";
    private final static String THEME_TIANCHENG = "tiancheng";
    private final static String THEME_TIANXIE = "tianxie";
    private final static String THEME_BAIYANG = "baiyang";
    private final static String THEME_JINNIU = "jinniu";
    private final static String THEME_SHUANGZI = "shuangzi";
    private final static String THEME_JUXIE = "juxie";
    private final static String THEME_SHIZI = "shizi";
    private final static String THEME_CHUNV = "chunv";
    private final static String THEME_MOJIE = "mojie";
    private final static String THEME_SHUANGYU = "shuangyu";
    private final static String THEME_SHUIPING = "shuiping";
    private final static String THEME_SHEPING = "sheshou";
    private final static String THEME_ANDROID14 = "android_14";
    private final static String THEME_ANDROID15 = "android_15";

    /**
     * Saves the page by handing updateReal to ToastUtils.execute instead of writing on the calling
     * thread.
     */
    public final void update() {
        ToastUtils.execute(() -> updateReal(), null);
    }

    /**
     * Rearranges the page for a theme and saves it. With pathStyle false the theme is cleared and
     * stars outside the fixed row are dropped. Otherwise, if the theme has both a full path and
     * sub-paths, starCount stars are spread evenly along it; if it lacks either and the key is not
     * a circle key, stars go to the theme's preview points; circle keys rebuild a ring layout.
     * Item views of dropped stars go to tempViewLink for placeholders that can take an item.
     */
    public final void updateLovePath(int starCount, String style, boolean pathStyle) {
        this.pathStyle = pathStyle ? PATH_STYLE : PATH_NONE;
        boolean styleCircle = false; // 圆
        boolean styleCircleTwo = false;
        boolean styleCircleThree = false;
        // The circle keys have no shape of their own: they load the none theme and pick a ring
        // layout further down. On Aries and 13 builds the plain circle also turns the path style
        // off.
        if (TextUtils.equals(THEME_CIRCLE, style)) {
            styleCircle = true;
            style = THEME_NONE;
            if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
                this.pathStyle = PATH_NONE;
            }
        } else if (TextUtils.equals(THEME_CIRCLE_TWO, style)) {
            styleCircleTwo = true;
            style = THEME_NONE;
        } else if (TextUtils.equals(THEME_CIRCLE_THREE, style)) {
            styleCircleThree = true;
            style = THEME_NONE;
        }
        this.themeStyle = style;

        if (pathThemeStyleHelper == null) {
            pathThemeStyleHelper = new PathThemeStyleHelper(getContext());
        }
        pathThemeStyleHelper.updateThemeConfigDrawable(getContext(), style);
        CENTER_BG_SCALE = pathThemeStyleHelper.getBgScale();
        SHAPE_OFFSET_Y = pathThemeStyleHelper.getOffsetY();
        // Uses the measured size, or the screen size before first layout, so the transformed paths
        // line up with the view.
        if (pathStyle) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width == 0 || height == 0) {
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
            float size = Math.min(width, height) * CENTER_BG_SCALE;
            float mOffsetX = (width - size) / 2;
            float mOffsetY = height * SHAPE_OFFSET_Y;
            ArrayList<Path> list = pathThemeStyleHelper.getThemePaths();
            Path path = pathThemeStyleHelper.getFullPath();
            Matrix matrix = new Matrix();
            matrix.setScale(size / 100, size / 100);
            matrix.postTranslate(mOffsetX, mOffsetY);

            if (path != null) {
                if (mFullPath == null) {
                    mFullPath = new Path();
                } else {
                    mFullPath.reset();
                }
                path.transform(matrix);
                mFullPath.addPath(path);
            }

            // lovePaths are rebuilt from the new theme each time, while mFullPath is replaced only
            // when the theme has a full path.
            lovePaths.clear();
            if (AppUtils.isCollectionNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    Path pathA = list.get(i);
                    pathA.transform(matrix);
                    lovePaths.add(pathA);
                }
            }

            // Even spread: star i sits at i / starCount of the outline's length, so 4 stars on a
            // 2000 px outline sit at 0, 500, 1000 and 1500. Surplus stars are first removed from
            // the end of allStar; a starCount of 0 removes every star.
            if (AppUtils.isCollectionNotEmpty(list) && path != null) {
                // 沿路径均匀分布星星
                PathMeasure pathMeasure = new PathMeasure(mFullPath, false);
                float len = pathMeasure.getLength();

                if (allStar.size() > starCount) {
                    for (int i = allStar.size() - 1; i >= starCount; i--) {
                        GalaxyPage$Star tmp = allStar.remove(i);
                        if (tmp != null) {
                            View iconView = tmp.targetView;
                            // Apps and folders are detached and pooled for reuse; for any other
                            // view the star's destroy is called instead.
                            if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                                removeView(tmp.targetView);
                                tempViewLink.addLast(tmp.targetView);
                            } else {
                                tmp.destroy();
                            }
                            starMap.remove(tmp.starImpl.id);
                        }
                    }
                }

                for (int i = 0; i < starCount; i++) {
                    float number = i;
                    float per = 1f / starCount * number;
                    float position[] = new float[2];
                    // getPosTan returns false when there is no path, and that slot is then left
                    // unfilled.
                    boolean lenB = pathMeasure.getPosTan(per * len, position, null);
                    if (lenB) {
                        // Existing stars keep their views and are only moved; a theme other than
                        // none restyles the view and refreshes the add icon.
                        if (allStar.size() > i) {
                            GalaxyPage$Star star = allStar.get(i);
                            star.starImpl.x = position[0] / width;
                            star.starImpl.y = position[1] / height;
                            star.relativeStar.clear();
                            View iconView = star.targetView;
                            if (!TextUtils.equals(THEME_NONE, style)) {
                                if (pathThemeStyleHelper != null) {
                                    pathThemeStyleHelper.applyThemeStyle(iconView);
                                    switchAddIcon(style, star.starImpl);
                                    if (iconView instanceof StarAddView) {
                                        StarAddView starAddView = (StarAddView) iconView;
                                        starAddView.setAddIcon(star.starImpl.addIcon);
                                    }
                                }
                            }
                        } else {
                            // New slots get ids 200 + i and, if the pool has a view, take it over
                            // and persist the item with the star id as rank and this page's screen
                            // id.
                            GalaxyPage$Star star = new GalaxyPage$Star(this, 200 + i, position[0] / width, position[1] / height, true);
                            star.relativeStar.clear();
                            if (AppUtils.isCollectionNotEmpty(tempViewLink)) {
                                removeView(star.targetView);
                                // The star's own placeholder is removed before the pooled view
                                // replaces it, so the page does not keep an extra child.
                                star.targetView = tempViewLink.removeLast();
                                addView(star.targetView);
                                if (star.targetView instanceof BubbleTextView || star.targetView instanceof FolderIcon) {
                                    ItemInfo itemInfo = (ItemInfo) star.targetView.getTag();
                                    if (itemInfo != null) {
                                        itemInfo.rank = star.starImpl.id;
                                        itemInfo.screenId = screenId;
                                        mLauncher.getModelWriter().updateItemInDatabase(itemInfo);
                                    }
                                }
                            }
                            allStar.add(star);
                            starMap.put(star.starImpl.id, star);
                        }
                    }
                }

                // Love build link colours by theme, as in initPage.
                if (Utilities.IS_LOVE_LAUNCHER) {
                    switch (style) {
                        case THEME_SIMPLE:
                        case THEME_LUX:
                            linePaint.setColor(getResources().getColor(R.color.love_path_simple));
                            break;
                        case THEME_BIZ:
                            linePaint.setColor(getResources().getColor(R.color.love_path_biz));
                            break;
                        case THEME_COLOR:
                            linePaint.setColor(getResources().getColor(R.color.love_path_color));
                            break;
                        default:
                            linePaint.setColor(0xffffffff);
                            break;
                    }
                }
            } else if (!styleCircle && !styleCircleTwo && !styleCircleThree) {
                // Preview-point layout: the fixed stars counted below keep the first slots, and
                // the theme's points fill the stars after them in order.
                ArrayList<PointF> pointFList = pathThemeStyleHelper.getPreviewPoints();
                SparseArray<List<Integer>> relation = pathThemeStyleHelper.getPointRelation();

                // 不参与图形的固定星星数量
                int tempAppCount = 0;
                // Fixed stars per build: on new style only screen 0's row, on Aries and 13 the row
                // on any screen, elsewhere every star with an id under 200. The indices below skip
                // them by position, so they must sit at the front of allStar.
                for (int i = 0; i < allStar.size(); i++) {
                    if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                        if (screenId == 0 && allStar.get(i).starImpl.id > 12 - defaultCols
                                && allStar.get(i).starImpl.id <= 12) {
                            ++tempAppCount;
                        }
                    } else if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
                        if (allStar.get(i).starImpl.id > 12 - defaultCols && allStar.get(i).starImpl.id <= 12) {
                            ++tempAppCount;
                        }
                    } else {
                        if (allStar.get(i).starImpl.id < 200) {
                            ++tempAppCount;
                        }
                    }
                }

                if (pointFList.size() > 0) {
                    // Stars beyond the fixed count plus the number of points are removed from the
                    // end; their app and folder views are detached from whatever parent holds them
                    // and pooled.
                    if (allStar.size() > pointFList.size() + tempAppCount) {
                        for (int i = allStar.size() - 1; i >= pointFList.size() + tempAppCount; i--) {
                            GalaxyPage$Star tmp = allStar.remove(i);
                            if (tmp != null) {
                                View iconView = tmp.targetView;
                                if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                                    ViewGroup parent = (ViewGroup) (iconView).getParent();
                                    if (parent != null) {
                                        parent.removeView(tmp.targetView);
                                    }
                                    tempViewLink.add(tmp.targetView);
                                } else {
                                    tmp.destroy();
                                }
                                starMap.remove(tmp.starImpl.id);
                            }
                        }
                    }

                    ArrayList<GalaxyPage$Star> thirdAppStars = new ArrayList<>();

                    ArrayList<Integer> addItems = pathThemeStyleHelper.getAddItems();
                    ArrayList<Integer> decorations = pathThemeStyleHelper.getDecoration();
                    for (int i = 0; i < pointFList.size(); i++) {
                        float[] fontPoint = null;
                        GalaxyPage$Star star;
                        int radius = -1;
                        float angle = -1f;
                        // A point with x in (0, 1] is a position in the shape box: with a 1080 ×
                        // 1800 view ratio is 0.6, so (0.5, 0.5) at scale 0.82 gets y = 0.246 plus
                        // the top offset. Any other x is an angle, and y times the scaled shorter
                        // side is the radius: y = 0.3 gives 265 px.
                        float ratio = Math.min(width, height) / (Math.max(width, height) * 1.0f);
                        if (!(pointFList.get(i).x == 0) && !(pointFList.get(i).x > 1)) {
                            fontPoint = new float[2];
                            fontPoint[0] = pointFList.get(i).x * CENTER_BG_SCALE;
                            fontPoint[1] = pointFList.get(i).y * CENTER_BG_SCALE * ratio;

                            fontPoint[0] = SharedHelpers.diffDivAdd(1.0f, CENTER_BG_SCALE, 2.0f, fontPoint[0]);
                            fontPoint[1] = fontPoint[1] + SHAPE_OFFSET_Y;
                        } else {
                            // x 为角度，y 为半径比例
                            angle = pointFList.get(i).x;
                            radius = (int) (Math.min(width, height) * (pointFList.get(i).y) * CENTER_BG_SCALE);
                        }
                        // Reuses the star in this slot: switches it to the point's placement,
                        // clearing the other kind, and drops its links, which the relations
                        // rebuild below.
                        if (allStar.size() > i + tempAppCount) {
                            star = allStar.get(i + tempAppCount);
                            if (fontPoint != null) {
                                star.starImpl.radius = 0;
                                star.starImpl.x = fontPoint[0];
                                star.starImpl.y = fontPoint[1];

                                star.starImpl.angle = -1f;
                            } else {
                                star.starImpl.radius = radius;
                                star.starImpl.angle = angle;

                                star.starImpl.x = 0;
                                star.starImpl.y = 0;
                            }
                            star.relativeStar.clear();
                            switchAddIcon(style, star.starImpl);
                            View iconView = star.targetView;
                            // When the theme lists add items, only those point indices may take an
                            // item; decorations are looked up per index as well.
                            if (AppUtils.isCollectionNotEmpty(addItems)) {
                                star.starImpl.canAddItem = addItems.contains(i);
                                if (AppUtils.isCollectionNotEmpty(decorations)) {
                                    star.starImpl.addDecoration = pathThemeStyleHelper.getDecorationId(i);
                                }
                            }
                            // A star that holds an item on a slot that may not take one gives its
                            // view to the pool and gets a fresh placeholder wired to this page's
                            // listeners.
                            if (star.starImpl.hasItem && !star.starImpl.canAddItem && !(iconView instanceof StarAddView)) {
                                tempViewLink.add(iconView);
                                ViewGroup parent = (ViewGroup) (iconView).getParent();
                                if (parent != null) {
                                    parent.removeView(iconView);
                                }
                                star.targetView = new StarAddView(getContext(), null);

                                iconView = star.targetView;
                                addView(iconView);
                                iconView.setTag(star);
                                iconView.setOnClickListener(GalaxyPage.this);
                                iconView.setOnLongClickListener(GalaxyPage.this);
                            }

                            // Placeholders get their icon, item permission and decoration reset
                            // from the theme; with no add-item list every placeholder may take an
                            // item.
                            if (iconView instanceof StarAddView) {
                                StarAddView starAddView = (StarAddView) iconView;
                                star.starImpl.addIcon = starAddView.setAddIcon(star.starImpl.addIcon);
                                star.starImpl.canAddItem = true;
                                star.starImpl.addDecoration = 0;
                                if (AppUtils.isCollectionNotEmpty(addItems)) {
                                    star.starImpl.canAddItem = addItems.contains(i);
                                    if (AppUtils.isCollectionNotEmpty(decorations)) {
                                        star.starImpl.addDecoration = pathThemeStyleHelper.getDecorationId(i);
                                    }
                                }

                                starAddView.setIsAddView(star.starImpl.canAddItem);
                                starAddView.setIsDecoration(star.starImpl.addDecoration);
                            }

                            // A placeholder that may take an item takes the last pooled view, and
                            // the item's rank is updated in the database to the star's id.
                            if (star.targetView instanceof StarAddView && star.starImpl.canAddItem) {
                                if (AppUtils.isCollectionNotEmpty(tempViewLink)) {
                                    removeView(star.targetView);
                                    star.targetView = tempViewLink.removeLast();
                                    addView(star.targetView);
                                    iconView = star.targetView;
                                    if (star.targetView instanceof BubbleTextView || star.targetView instanceof FolderIcon) {
                                        ItemInfo itemInfo = (ItemInfo) star.targetView.getTag();
                                        if (itemInfo != null) {
                                            itemInfo.rank = star.starImpl.id;
                                            mLauncher.getModelWriter().updateItemInDatabase(itemInfo);
                                        }
                                    }
                                }
                            }
                            pathThemeStyleHelper.applyThemeStyle(iconView);
                            thirdAppStars.add(star);
                        } else {
                            // New stars beyond the existing list get ids 200 + i, then the same
                            // placeholder and pool handling as reused ones.
                            if (fontPoint == null) {
                                star = new GalaxyPage$Star(this, 200 + i, 0, 0, true);
                                star.starImpl.radius = radius;
                                star.starImpl.angle = angle;
                            } else {
                                star = new GalaxyPage$Star(this, 200 + i, fontPoint[0], fontPoint[1], true);
                            }

                            allStar.add(star);
                            starMap.put(star.starImpl.id, star);
                            star.relativeStar.clear();
                            switchAddIcon(style, star.starImpl);
                            View iconView = star.targetView;
                            if (iconView instanceof StarAddView) {
                                StarAddView starAddView = (StarAddView) iconView;
                                star.starImpl.addIcon = starAddView.setAddIcon(star.starImpl.addIcon);
                                star.starImpl.canAddItem = true;
                                star.starImpl.addDecoration = 0;
                                if (AppUtils.isCollectionNotEmpty(addItems)) {
                                    star.starImpl.canAddItem = addItems.contains(i);
                                    if (AppUtils.isCollectionNotEmpty(decorations)) {
                                        star.starImpl.addDecoration = pathThemeStyleHelper.getDecorationId(i);
                                    }
                                }
                                starAddView.setIsAddView(star.starImpl.canAddItem);
                                starAddView.setIsDecoration(star.starImpl.addDecoration);
                            }
                            if (star.targetView instanceof StarAddView && star.starImpl.canAddItem) {
                                if (AppUtils.isCollectionNotEmpty(tempViewLink)) {
                                    removeView(star.targetView);
                                    star.targetView = tempViewLink.removeLast();
                                    addView(star.targetView);
                                    iconView = star.targetView;
                                    if (star.targetView instanceof BubbleTextView || star.targetView instanceof FolderIcon) {
                                        ItemInfo itemInfo = (ItemInfo) star.targetView.getTag();
                                        if (itemInfo != null) {
                                            itemInfo.rank = star.starImpl.id;
                                            mLauncher.getModelWriter().updateItemInDatabase(itemInfo);
                                        }
                                    }
                                }
                            }
                            pathThemeStyleHelper.applyThemeStyle(iconView);
                            thirdAppStars.add(star);
                        }
                    }

                    // Links are set only when the relation count equals the star count; a second
                    // pass hands pooled views to placeholders that can still take one.
                    if (thirdAppStars.size() == relation.size()) {
                        for (int j = 0; j < thirdAppStars.size(); j++) {
                            GalaxyPage$Star star = thirdAppStars.get(j);
                            List<Integer> keyList = relation.get(j);
                            if (AppUtils.isCollectionNotEmpty(keyList)) {
                                for (int k = 0; k < keyList.size(); k++) {
                                    if (k < thirdAppStars.size()) {
                                        GalaxyPage$Star s = thirdAppStars.get(keyList.get(k));
                                        star.relativeStar.add(s.starImpl.id);
                                    }
                                }

                            }

                            View itemView = star.targetView;
                            if (itemView instanceof StarAddView && star.starImpl.canAddItem) {
                                if (AppUtils.isCollectionNotEmpty(tempViewLink)) {
                                    removeView(star.targetView);
                                    star.targetView = tempViewLink.removeLast();
                                    addView(star.targetView);
                                    if (star.targetView instanceof BubbleTextView || star.targetView instanceof FolderIcon) {
                                        ItemInfo itemInfo = (ItemInfo) star.targetView.getTag();
                                        if (itemInfo != null) {
                                            itemInfo.rank = star.starImpl.id;
                                            mLauncher.getModelWriter().updateItemInDatabase(itemInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A theme path colour replaces the link colour when it parses.
                    String pathColor = pathThemeStyleHelper.getPathColor();
                    if (!TextUtils.isEmpty(pathColor)) {
                        try {
                            // 尝试将字符串转换为颜色值
                            int color = Color.parseColor(pathColor);
                            linePaint.setColor(color);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                // Circle layouts: every star is removed except, on non-new-style builds or on
                // screen 0, the fixed row; app and folder views go to the pool.
                for (int i = allStar.size() - 1; i >= 0; i--) {
                    GalaxyPage$Star tmp = allStar.get(i);
                    if (!Utilities.IS_NEW_STYLE_LAUNCHER || screenId == 0) {
                        if (tmp.starImpl.id > 12 - defaultCols && tmp.starImpl.id <= 12) {
                            continue;
                        }
                    }
                    View iconView = tmp.targetView;
                    if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                        removeView(iconView);
                        tempViewLink.addLast(tmp.targetView);
                    } else {
                        tmp.destroy();
                    }
                    allStar.remove(tmp);
                    starMap.remove(tmp.starImpl.id);
                }

                // Plain circle: new-style builds use the twelve-star ring layout; the others
                // rebuild the twelve Aries ring stars sized from the scaled shorter side.
                if (styleCircle) {
                    if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                        initPageDefaultNewLookOne();
                    } else {
                        float space = Math.min(dm.widthPixels, dm.heightPixels) * CENTER_BG_SCALE;
                        int cancerRadius = (int) (0.195f * space);
                        int otherRadius = (int) (0.344f * space);
                        int outerRadius = (int) (0.467f * space);

                        GalaxyPage$Star gemini = new GalaxyPage$Star(this, 13, 0, 0, 117);
                        gemini.starImpl.radius = cancerRadius;
                        gemini.starImpl.angle = 270;
                        allStar.add(gemini);
                        starMap.put(gemini.starImpl.id, gemini);

                        GalaxyPage$Star cancer = new GalaxyPage$Star(this, 14, 0, 0, 119);
                        cancer.starImpl.radius = cancerRadius;
                        cancer.starImpl.angle = 150;
                        allStar.add(cancer);
                        starMap.put(cancer.starImpl.id, cancer);

                        GalaxyPage$Star leo = new GalaxyPage$Star(this, 15, 0, 0, 121);
                        leo.starImpl.radius = cancerRadius;
                        leo.starImpl.angle = 30;
                        allStar.add(leo);
                        starMap.put(leo.starImpl.id, leo);

                        GalaxyPage$Star virgo = new GalaxyPage$Star(this, 16, 0, 0, 123);
                        virgo.starImpl.radius = otherRadius;
                        virgo.starImpl.angle = 330;
                        allStar.add(virgo);
                        starMap.put(virgo.starImpl.id, virgo);

                        GalaxyPage$Star libra = new GalaxyPage$Star(this, 17, 0, 0, 127);
                        libra.starImpl.radius = otherRadius;
                        libra.starImpl.angle = 210;
                        allStar.add(libra);
                        starMap.put(libra.starImpl.id, libra);

                        GalaxyPage$Star scorpio = new GalaxyPage$Star(this, 18, 0, 0, 126);
                        scorpio.starImpl.radius = otherRadius;
                        scorpio.starImpl.angle = 90;
                        allStar.add(scorpio);
                        starMap.put(scorpio.starImpl.id, scorpio);

                        GalaxyPage$Star sagittariu = new GalaxyPage$Star(this, 19, 0, 0, 118);
                        sagittariu.starImpl.radius = outerRadius;
                        sagittariu.starImpl.angle = 0;
                        allStar.add(sagittariu);
                        starMap.put(sagittariu.starImpl.id, sagittariu);

                        GalaxyPage$Star capricorn = new GalaxyPage$Star(this, 20, 0, 0, 125);
                        capricorn.starImpl.radius = outerRadius;
                        capricorn.starImpl.angle = 300;
                        allStar.add(capricorn);
                        starMap.put(capricorn.starImpl.id, capricorn);

                        GalaxyPage$Star aquarius = new GalaxyPage$Star(this, 21, 0, 0, 122);
                        aquarius.starImpl.radius = outerRadius;
                        aquarius.starImpl.angle = 240;
                        allStar.add(aquarius);
                        starMap.put(aquarius.starImpl.id, aquarius);

                        GalaxyPage$Star pisces = new GalaxyPage$Star(this, 22, 0, 0, 124);
                        pisces.starImpl.radius = outerRadius;
                        pisces.starImpl.angle = 180;
                        allStar.add(pisces);
                        starMap.put(pisces.starImpl.id, pisces);

                        GalaxyPage$Star aries = new GalaxyPage$Star(this, 23, 0, 0, 120);
                        aries.starImpl.radius = outerRadius;
                        aries.starImpl.angle = 120;
                        allStar.add(aries);
                        starMap.put(aries.starImpl.id, aries);

                        GalaxyPage$Star taurus = new GalaxyPage$Star(this, 24, 0, 0, 128);
                        taurus.starImpl.radius = outerRadius;
                        taurus.starImpl.angle = 60;
                        allStar.add(taurus);
                        starMap.put(taurus.starImpl.id, taurus);
                    }
                } else if (styleCircleTwo) {
                    initPageDefaultNewLookTwo();
                } else if (styleCircleThree) {
                    initPageDefaultNewlookThree();
                }

                // Stars of the new layout that hold an item and may take one get a pooled view
                // back; ids 12 and below on screen 0 are skipped.
                for (int i = 0; i < allStar.size(); i++) {
                    GalaxyPage$Star star = allStar.get(i);
                    if (screenId == 0 && star.starImpl.id <= 12) {
                        continue;
                    }
                    if (star.starImpl.hasItem && star.starImpl.canAddItem) {
                        View itemView = star.targetView;
                        if (itemView instanceof StarAddView) {
                            if (AppUtils.isCollectionNotEmpty(tempViewLink)) {
                                removeView(star.targetView);
                                star.targetView = tempViewLink.removeLast();
                                addView(star.targetView);
                                if (star.targetView instanceof BubbleTextView || star.targetView instanceof FolderIcon) {
                                    ItemInfo itemInfo = (ItemInfo) star.targetView.getTag();
                                    if (itemInfo != null) {
                                        itemInfo.rank = star.starImpl.id;
                                        mLauncher.getModelWriter().updateItemInDatabase(itemInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No-path mode: theme and outline are cleared and the helper destroyed. Aries pages on
            // every screen and new-style screen 0 keep the fixed row; other pages lose every star.
            // Item views of removed stars are pooled.
            themeStyle = THEME_NONE;
            mFullPath = null;
            if (pathThemeStyleHelper != null) {
                pathThemeStyleHelper.destroy();
            }
            if (Utilities.IS_ARIES_LAUNCHER) {
                synchronized (GalaxyPage.this) {
                    for (int i = allStar.size() - 1; i >= 0; i--) {
                        GalaxyPage$Star tmp = allStar.get(i);
                        if (tmp != null) {
                            if (!(tmp.starImpl.id > 12 - defaultCols && tmp.starImpl.id <= 12)) {
                                allStar.remove(tmp);
                                View iconView = tmp.targetView;
                                if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                                    tempViewLink.add(iconView);
                                    removeView(tmp.targetView);
                                } else {
                                    tmp.destroy();
                                }
                                starMap.remove(tmp.starImpl.id);
                            }
                        }
                    }
                }
            } else if (Utilities.IS_NEW_STYLE_LAUNCHER && screenId == 0) {
                synchronized (GalaxyPage.this) {
                    for (int i = allStar.size() - 1; i >= 0; i--) {
                        GalaxyPage$Star tmp = allStar.get(i);
                        if (tmp != null) {
                            if (!(tmp.starImpl.id > 12 - defaultCols && tmp.starImpl.id <= 12)) {
                                allStar.remove(tmp);
                                View iconView = tmp.targetView;
                                if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                                    tempViewLink.add(iconView);
                                    removeView(tmp.targetView);
                                } else {
                                    tmp.destroy();
                                }
                                starMap.remove(tmp.starImpl.id);
                            }
                        }
                    }
                }
            } else {
                synchronized (GalaxyPage.this) {
                    for (int i = allStar.size() - 1; i >= 0; i--) {
                        GalaxyPage$Star tmp = allStar.remove(i);
                        if (tmp != null) {
                            View iconView = tmp.targetView;
                            if (iconView instanceof BubbleTextView || iconView instanceof FolderIcon) {
                                tempViewLink.add(iconView);
                                removeView(tmp.targetView);
                            } else {
                                tmp.destroy();
                            }
                            starMap.remove(tmp.starImpl.id);
                        }
                    }
                }
            }
        }

        // Layout is requested and the page is written on the calling thread before returning.
        requestLayout();
        updateReal();
    }

    /**
     * Stores label visibility per screen under a key built from pref_shape_name_show and the
     * screen id, then applies it to every app and folder view.
     */
    public final void updatePageTextVisible(boolean visible) {
        Context context = getContext();
        PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context),
                androidx.core.graphics.CommonHelpers.perIdKey("pref_shape_name_show", screenId), visible);
        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star tmp = allStar.get(i);
            if (tmp != null) {
                View iconView = tmp.targetView;
                if (iconView instanceof BubbleTextView) {
                    BubbleTextView text = (BubbleTextView) iconView;
                    text.setTextVisibility(visible);
                } else if (iconView instanceof FolderIcon) {
                    FolderIcon icon = (FolderIcon) iconView;
                    icon.setTextVisible(visible);
                }
            }
        }
    }

    /**
     * Attaches an item view to the star whose id equals the item's rank. Before initPage the call
     * is queued and replayed later. If the star already shows this item's view nothing changes; if
     * no star matches, only a layout is requested.
     */
    public final void addStarTarget(View targetView, ItemInfo itemInfo) {
        if (!init) {
            synchronized (delayRunnable) {
                delayRunnable.add(() -> addStarTarget(targetView, itemInfo));
            }
            return;
        }
        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star star = allStar.get(i);
            if (star.starImpl.id != itemInfo.rank) {
                continue;
            }
            View iconView = star.targetView;
            // Replaced unless the current view is an app or folder already tagged with this same
            // item object.
            if (!(iconView instanceof BubbleTextView || iconView instanceof FolderIcon) ||
                    iconView.getTag() != itemInfo) {
                star.destroy();
                star.targetView = targetView;
                if (!TextUtils.equals(THEME_NONE, themeStyle)) {
                    if (pathThemeStyleHelper != null) {
                        pathThemeStyleHelper.applyThemeStyle(targetView);
                    }
                }
                // The MATCH_PARENT params are not the final size; onMeasure gives every star view
                // an exact size.
                addView(targetView, new CellLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
                star.targetView.setOnLongClickListener(GalaxyPage.this);
                if (star.targetView instanceof BubbleTextView) {
                    // Hides the label when FileUtils.getShapeNameShow reports names hidden for
                    // this screen.
                    if (!FileUtils.getShapeNameShow(getContext(), screenId)) {
                        BubbleTextView text = ((BubbleTextView) star.targetView);
                        text.setTextVisibility(false);
                    }
                }
            }
            break;
        }
        requestLayout();
    }

    public final long getScreenId() {
        return screenId;
    }

    public final String getThemeStyle() {
        return themeStyle;
    }

    /**
     * Copies each star's link list into its StarImpl, wraps all stars with the path style and
     * theme in one GalaxyImpl, and writes it to galaxy_page/<screenId> in the external cache, the
     * file initPage reads. The array holds the stars' own StarImpl objects. Write errors are
     * printed or swallowed.
     */
    private void updateReal() {
        StarProto$GalaxyImpl state = new StarProto$GalaxyImpl();
        // Sized to the list at this moment; the loop below fills it in allStar order.
        state.stars = new StarProto$StarImpl[allStar.size()];
        state.pathStyle = pathStyle;
        state.themeStyle = themeStyle;
        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star tmp = allStar.get(i);
            tmp.starImpl.relativeStar = new int[tmp.relativeStar.size()];
            for (int j = 0; j < tmp.relativeStar.size(); j++) {
                tmp.starImpl.relativeStar[j] = tmp.relativeStar.get(j);
            }
            state.stars[i] = allStar.get(i).starImpl;
        }

        try {
            byte[] bytes = MessageNano.toByteArray(state);
            File file = null;
            File appDir = getContext().getExternalCacheDir();
            if (appDir != null) {
                file = new File(appDir.getPath() + "/galaxy_page/" + screenId);
            }
            if (file != null) {
                // Creates the folder and the file on the first save.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try (FileOutputStream fops = new FileOutputStream(file)) {
                fops.write(bytes);
                fops.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for ids not in starMap.
     */
    public final GalaxyPage$Star getStarById(int id) {
        return starMap.get(id);
    }

    /**
     * Returns the centre x, the centre y and the radius to use for a ring star. New style: the
     * moon theme with a small radius centres on the shape box; otherwise the view centre 60 px up,
     * switching to the landscape circle for radii over 5.7 fourteenths of the longer screen side,
     * or clamping radii over six fourteenths of it to six fourteenths of the height. Aries and 13
     * centre on the shape box. Other builds return 0, 0 and the radius.
     */
    public final int[] getCircleCenter(int width, int height, int radius) {
        int[] result = new int[3];
        result[2] = radius;
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            if (TextUtils.equals(themeStyle, THEME_MOON) && radius < (int) (Math.max(dm.widthPixels, dm.heightPixels) / 14f * 6)) {
                int size = (int) (Math.min(width, height) * CENTER_BG_SCALE);
                int offset_x = (width - size) / 2;
                int offset_y = (int) (height * SHAPE_OFFSET_Y);
                result[0] = offset_x + size / 2;
                result[1] = size / 2 + offset_y;
            } else {
                result[0] = width / 2;
                result[1] = height / 2 - 60;
                // On a 2000 px long side the thresholds are about 814 and 857; a radiusXL of 857
                // from the portrait formula stays just under the clamp.
                if (pair != null && radius > Math.max(dm.widthPixels, dm.heightPixels) / 14f * 5.7f) {
                    result[0] = (int) pair.second.x;
                    result[1] = (int) (height - pair.second.y);
                    result[2] = pair.first.intValue();
                } else if (radius > Math.max(dm.widthPixels, dm.heightPixels) / 14f * 6) {
                    result[2] = (int) (dm.heightPixels / 14f * 6);
                }
            }
        } else if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
            // The box centre is effectively the horizontal middle; for 1080 × 1800 at scale 0.82,
            // size is 885 and the centre is (539, 622).
            int size = (int) (Math.min(width, height) * CENTER_BG_SCALE);
            int offset_x = (width - size) / 2;
            int offset_y = (int) (height * SHAPE_OFFSET_Y);
            result[0] = offset_x + size / 2;
            result[1] = size / 2 + offset_y;
        }
        return result;
    }

    /**
     * Refreshes theme resources of every app view and of each folder's contents, then redraws each
     * folder and recomputes its preview.
     */
    public final void updateStar() {
        for (int i = 0; i < allStar.size(); i++) {
            GalaxyPage$Star star = allStar.get(i);
            if (star != null) {
                View iconView = star.targetView;
                if (iconView instanceof BubbleTextView) {
                    ((BubbleTextView) iconView).verifyThemeRes();
                } else if (iconView instanceof FolderIcon) {
                    ArrayList<View> items = ((FolderIcon) iconView).getFolder().getItemsInReadingOrder();
                    for (int k = 0; k < items.size(); k++) {
                        View item = items.get(k);
                        if (item instanceof BubbleTextView) {
                            ((BubbleTextView) item).verifyThemeRes();
                        }
                    }
                    star.targetView.invalidate();
                    ((FolderIcon) star.targetView).getPreviewItemManager().recomputePreviewDrawingParamsFocuse();
                }
            }
        }
    }

    /**
     * The app of the star was uninstalled from its menu (UninstallDropTarget): once it is gone the
     * star gets its add placeholder back and the page is saved. A null star is only reported.
     */
    @Override
    public final void onUninstallResult(boolean success, GalaxyPage$Star star) {
        if (!success) {
            return;
        }
        if (star != null) {
            star.reset();
            update();
        } else {
            com.umeng.analytics.MobclickAgent.reportError(getContext(), "onStarUninstalled Star == null " + allStar);
        }
    }
}
