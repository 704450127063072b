/*
 * Shows a launcher item as a TextView whose compound drawable is the icon and whose text is the
 * label. It paints extra layers over them: notification badges, an optional corner bitmap, a
 * bottom divider line, select markers in select mode and a doubled text shadow. The apply methods
 * store the item info as the view's tag. A background icon load started by verifyHighRes or
 * verifyThemeRes comes back through reapplyItemInfo, which only acts while the tag is still that
 * same object. The constructor fixes text size, color, lines and icon size from a device profile
 * chosen by the iconDisplay attribute. mTextColor keeps the base label color, and label visibility
 * and fading are derived from it.
 */
package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewDebug;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import aries.horoscope.launcher.R;

import com.aries.launcher.badge.BadgeInfo;
import com.aries.launcher.badge.BadgeRenderer;
import com.aries.launcher.badge.NewAppDrawable;
import com.aries.launcher.badge.NewBadgeDrawable;
import com.aries.launcher.badge.RedPointDrawable;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.folder.FolderIconPreviewVerifier;
import com.aries.launcher.fontdata.UserFonts;
import com.aries.launcher.graphics.DrawableFactory;
import com.aries.launcher.graphics.HolographicOutlineHelper;
import com.aries.launcher.graphics.IconPalette;
import com.aries.launcher.graphics.PreloadIconDrawable;
import com.aries.launcher.setting.SettingsActivity;

import launcher.LauncherCallbacksImp;

import prefs.PrefsHelper;

import config.FeatureFlags;

import java.text.NumberFormat;

/**
 * Implements the icon cache receiver, so icon loads queued by verifyHighRes and verifyThemeRes are
 * delivered to reapplyItemInfo.
 */
public class BubbleTextView extends TextView implements IconCache.ItemInfoUpdateReceiver {

    /**
     * Animatable badge scale used by applyBadgeState and forceHideBadge; each set invalidates, so
     * drawBadgeIfNecessary redraws the badge at the new scale on every animation frame.
     */
    private static final Property<BubbleTextView, Float> BADGE_SCALE_PROPERTY
            = new Property<BubbleTextView, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(BubbleTextView bubbleTextView) {
            return bubbleTextView.mBadgeScale;
        }

        @Override
        public void set(BubbleTextView bubbleTextView, Float value) {
            bubbleTextView.mBadgeScale = value;
            bubbleTextView.invalidate();
        }
    };

    /**
     * Public label fade property: get reads the alpha of the current text color, set combines the
     * new alpha with mTextColor's RGB, e.g. base 0xFFFFFFFF at alpha 128 gives 0x80FFFFFF, while
     * mTextColor itself stays unchanged.
     */
    public static final Property<BubbleTextView, Integer> TEXT_ALPHA_PROPERTY
            = new Property<BubbleTextView, Integer>(Integer.class, "textAlpha") {
        @Override
        public Integer get(BubbleTextView tv) {
            return getTextAlpha(tv);
        }

        @Override
        public void set(BubbleTextView tv, Integer alpha) {
            setTextAlpha(tv, alpha);
        }
    };

    /**
     * Merged into the drawable state by onCreateDrawableState while mStayPressed is set.
     */
    private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    /**
     * From the deferShadowGeneration attribute; when true, ACTION_DOWN skips creating the pressed
     * shadow bitmap.
     */
    private final boolean mDeferShadowGenerationOnTouch;
    private final HolographicOutlineHelper mOutlineHelper;
    private final CheckLongPressHelper mLongPressHelper;
    private final StylusEventHelper mStylusEventHelper;
    private final boolean mLayoutHorizontal;
    /**
     * Display mode from the iconDisplay attribute; the constructor switches on it for styling, and
     * onDraw draws select markers only for mode 1.
     */
    private final int mDisplay;
    private final ActivityContext mLauncher;
    /**
     * Scaled touch slop in pixels; a move farther than this outside the view cancels the pending
     * long press.
     */
    private final float mSlop;
    /**
     * Scratch objects reused by drawBadgeIfNecessary so drawing allocates nothing per frame.
     */
    private final Point mTempSpaceForBadgeOffset = new Point();

    private final Rect mTempIconBounds = new Rect();
    private final boolean mCenterVertically;
    /**
     * Unscaled icon size from the device profile; updateIconScale multiplies from this base, and
     * onDrawBottom reads it.
     */
    private final int mDefaultIconSize;
    /**
     * One-slot cache of whether the item's intent is the effect shortcut; null until the first
     * applyIconAndLabel evaluates it, then reused for every later call on this view.
     */
    private final Boolean[] isEffect = new Boolean[1];
    /**
     * Select-mode marker bitmaps, decoded from resources on first use in onDraw and then reused.
     */
    Bitmap mUnSelectedBitmap;
    Bitmap mSelectedBitmap;
    /**
     * Destination rectangle reused by drawSelect.
     */
    final Rect tempRect = new Rect();
    @ViewDebug.ExportedProperty(category = "launcher")
    private boolean mStayPressed;
    @ViewDebug.ExportedProperty(category = "launcher")
    private boolean mIgnorePressedStateChange;
    /**
     * Running icon animation; it is paused on detach, resumed on attach, and cleared by its
     * listener on end or cancel.
     */
    private Animator mCurrentAnimator;
    /**
     * Pending background icon load; any earlier request is cancelled before a new one, and it is
     * cleared when the result arrives in reapplyItemInfo.
     */
    private Partner mIconLoadRequest;
    /**
     * Chooses the doubled-shadow path in onDraw; set per display mode in the constructor and by
     * setShadow.
     */
    private boolean mCustomShadowsEnabled;
    private IconPalette mBadgePalette;
    private BadgeRenderer mBadgeRenderer;
    private BadgeInfo mBadgeInfo;
    /**
     * Icon drawable last set, kept even while setIconVisible shows a transparent placeholder, so
     * it can be restored.
     */
    private Drawable mIcon;
    /**
     * Pressed shadow bitmap, created on key down, touch down or setStayPressed(true), and passed
     * to the grandparent's BubbleTextShadowHandler.
     */
    private Bitmap mPressedBackground;
    /**
     * Horizontal inset of the bottom line on the first and last grid column.
     */
    private float mBottomLinePadding;
    private boolean mForceHideBadge;
    /**
     * When false, setIcon updates mIcon but leaves the placeholder on screen.
     */
    private boolean mIsIconVisible = true;
    /**
     * Current side length of the icon bounds in pixels.
     */
    private int mIconSize;
    // Draw the bottom line of the bubble text
    private boolean bottomLine = false;
    /**
     * Update marker drawable, loaded lazily by setUpdatePoint and dropped when the marker is
     * removed.
     */
    private BitmapDrawable pointBitmap;

    @ViewDebug.ExportedProperty(category = "launcher")
    private int mTextColor;

    /**
     * Bottom line thickness in pixels, 1 once setBottomLine runs.
     */
    private float mBottomLineWidth;

    /**
     * Badge drawing scale: 0 draws nothing unless badge info exists, 1 is full size.
     */
    private float mBadgeScale;
    @ViewDebug.ExportedProperty(category = "launcher")
    private boolean mDisableRelayout = false;
    /**
     * When set, onDraw draws this bitmap and skips the badge.
     */
    private Bitmap mTopLeftCornerBitmap;
    /**
     * Current marker state; setUpdatePoint returns early when asked for the same state.
     */
    private boolean drawUpdatePoint = false;

    /**
     * Uses defStyle 0.
     */
    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Takes the device profile from the Launcher when the context is or wraps one; otherwise
        // from a found activity context, or from the app-wide invariant profile when none is
        // found.
        DeviceProfile deviceProfile;
        if (context instanceof Launcher || ((ContextWrapper) context).getBaseContext() instanceof Launcher) {
            Launcher launcher = Launcher.getLauncher(context);
            mLauncher = launcher;
            deviceProfile = launcher.mDeviceProfile;
        } else {
            mLauncher = (ActivityContext) androidx.core.graphics.CommonHelpers.findLauncherActivity(context);
            deviceProfile = mLauncher != null ? mLauncher.getDeviceProfile() :
                    LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context);
        }

        mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Attributes are read here and the array must be recycled once reading ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);
        mLayoutHorizontal = a.getBoolean(R.styleable.BubbleTextView_layoutHorizontal, false);
        mDeferShadowGenerationOnTouch =
                a.getBoolean(R.styleable.BubbleTextView_deferShadowGeneration, false);
        mCustomShadowsEnabled = a.getBoolean(R.styleable.BubbleTextView_customShadows, false);
        mDisplay = a.getInteger(R.styleable.BubbleTextView_iconDisplay, 0);

        // Unscaled default kept by display modes the switch does not style.
        int defaultIconSize = deviceProfile.iconSizePx;

        // Modes 0 and 5 share the workspace styling, 1 is all apps, 2 is folder; any other mode
        // keeps the XML text styling and only records the default icon size.
        switch (mDisplay) {
            case 0: // workspace
            case 5:
                Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
                int style = UserFonts.getTypefaceStyleFromPref(getContext());
                if (typeface != null) {
                    setTypeface(typeface, style);
                }

                // Text size is the base size times the user scale, e.g. 14px at scale 1.2 gives
                // 16.8px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        deviceProfile.iconTextSizePx * deviceProfile.iconTextSizeScale);
                defaultIconSize = deviceProfile.iconSizePx;
                // The unscaled size is stored before scaling so updateIconScale can rescale from
                // the base; e.g. 96px at scale 1.25 gives a default mIconSize of 120.
                mDefaultIconSize = defaultIconSize;
                defaultIconSize = (int) (defaultIconSize * deviceProfile.iconSizeScale);
                // The color must be set before setTextVisibility, since visibility derives from
                // mTextColor.
                setTextColor(deviceProfile.iconLabelColor);
                setTextVisibility(deviceProfile.iconTextVisible);
                if (deviceProfile.iconTextDoubleLine) {
                    setSingleLine(false);
                    setMaxLines(2);
                    setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    setSingleLine(true);
                }

                setCompoundDrawablePadding(deviceProfile.iconDrawablePaddingPx);

                // Without shadows the layer is zero radius and transparent; with them it is a 2dp
                // blur in low-alpha black, and onDraw draws the label twice.
                if (!deviceProfile.iconTextShadow) {
                    mCustomShadowsEnabled = false;
                    setShadowLayer(0, 0, 0, 0x00FFFFFF);
                } else {
                    mCustomShadowsEnabled = true;
                    float density = getResources().getDisplayMetrics().density;
                    setShadowLayer(2.0f * density, 0.0f, 0.0f, 0x33000000);
                }
                break;
            case 1: // all apps
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        deviceProfile.allAppsIconTextSizePx * deviceProfile.allAppsIconTextSizeScale);
                defaultIconSize = deviceProfile.allAppsIconSizePx;
                mDefaultIconSize = defaultIconSize;
                defaultIconSize = (int) (defaultIconSize * deviceProfile.allAppsIconSizeScale);
                setTextColor(deviceProfile.allAppsIconLabelColor);

                if (deviceProfile.allAppsIconTextDoubleLine) {
                    setSingleLine(false);
                    setMaxLines(2);
                    setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    setSingleLine(true);
                }

                setCompoundDrawablePadding(deviceProfile.allAppsIconDrawablePaddingPx);
                // Visibility follows setTextColor above, so a hidden label keeps the all-apps RGB
                // with zero alpha.
                setTextVisibility(deviceProfile.allAppsIconVisible);
                if (!deviceProfile.allAppsIconTextShadow) {
                    mCustomShadowsEnabled = false;
                    setShadowLayer(0, 0, 0, 0x00FFFFFF);
                } else {
                    mCustomShadowsEnabled = true;
                    float density = getResources().getDisplayMetrics().density;
                    setShadowLayer(2.0f * density, 0.0f, 0.0f, 0x33000000);
                }
                break;
            case 2: // folder
                typeface = UserFonts.getTypefaceFromPref(getContext());
                style = UserFonts.getTypefaceStyleFromPref(getContext());
                if (typeface != null) {
                    setTypeface(typeface, style);
                }
                // Folder children use folder base sizes but the workspace text and icon scales; no
                // color or shadow is set here, so the style's values remain.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        deviceProfile.folderChildTextSizePx * deviceProfile.iconTextSizeScale);
                setCompoundDrawablePadding(deviceProfile.folderChildDrawablePaddingPx);
                defaultIconSize = deviceProfile.folderChildIconSizePx;
                mDefaultIconSize = defaultIconSize;
                defaultIconSize = (int) (defaultIconSize * deviceProfile.iconSizeScale);
                setSingleLine(true);
                setTextVisibility(deviceProfile.iconTextVisible);
                break;
            default:
                mDefaultIconSize = defaultIconSize;
                break;
        }

        // Icon size override attribute wins over the computed default.
        mCenterVertically = a.getBoolean(R.styleable.BubbleTextView_centerVertically, false);
        mIconSize = a.getDimensionPixelSize(R.styleable.BubbleTextView_iconSizeOverride,
                defaultIconSize);
        a.recycle();

        // The stylus helper reports stylus button presses through a SimpleOnStylusPressListener;
        // onTouchEvent feeds both helpers.
        mLongPressHelper = new CheckLongPressHelper(this);
        mStylusEventHelper = new StylusEventHelper(new SimpleOnStylusPressListener(this), this);
        mOutlineHelper = HolographicOutlineHelper.getInstance(context);

        // The accessibility delegate is only set when an activity context was found.
        if (mLauncher != null) {
            setAccessibilityDelegate(mLauncher.getAccessibilityDelegate());
        }
    }

    public static float getBadgeScale(BubbleTextView v) {
        return v.mBadgeScale;
    }

    public static Animator getCurrentAnimator(BubbleTextView tv) {
        return tv.mCurrentAnimator;
    }

    public static ActivityContext getLauncher(BubbleTextView bubbleTextView) {
        return bubbleTextView.mLauncher;
    }

    /**
     * Unlike BADGE_SCALE_PROPERTY, this sets the scale without invalidating, so a redraw must be
     * requested separately.
     */
    public static void setBadgeScale(BubbleTextView tv, float scale) {
        tv.mBadgeScale = scale;
    }

    /**
     * Called by the animator listener in applyIconAndLabel once the icon animation ends or is
     * cancelled.
     */
    public static void clearCurrentAnimator(BubbleTextView tv) {
        tv.mCurrentAnimator = null;
    }

    /**
     * Returns whether text of this view is visible in its current state.
     */
    public final boolean shouldTextBeVisible() {
        // A child drawn inside a FolderIcon is judged by the folder's tag, so preview children
        // follow the folder's container.
        Object tag = (getParent() instanceof FolderIcon)
                ? ((View) getParent()).getTag()
                : getTag();
        ItemInfo info = tag instanceof ItemInfo ? (ItemInfo) tag : null;
        boolean visible = true;
        if (info != null) {
            DeviceProfile profile = LauncherAppState.getInstance(getContext())
                    .getInvariantDeviceProfile().getDeviceProfile(getContext());
            // Container -100 uses the workspace label setting; item type 0 in container -1 uses
            // the all-apps setting; any other container leaves the label visible.
            if (info.container == -100L) {
                visible = profile.iconTextVisible;
            } else if (info.itemType == 0 && info.container == -1L) {
                visible = profile.allAppsIconVisible;
            }
        }
        // Container -101 hides the label whatever the profile says; a tag that is not ItemInfo
        // keeps it visible.
        return (info == null || info.container != -101L) && visible;
    }

    /**
     * Lets the home-intent callback in applyIconAndLabel re-run the private icon and label step.
     */
    public static void applyIconAndLabelOf(BubbleTextView textView, Bitmap iconBitmap, ItemInfo info) {
        textView.applyIconAndLabel(iconBitmap, info);
    }

    public static int getTextAlpha(BubbleTextView v) {
        return Color.alpha(v.getCurrentTextColor());
    }

    public static void setTextAlpha(BubbleTextView v, int alpha) {
        v.superSetTextColor(ColorUtils.setAlphaComponent(v.mTextColor, alpha));
    }

    /**
     * Creates an animator to fade the alpha value of the text paint.
     *
     * @param fadeIn whether to animate to full opacity or zero opacity.
     */
    public final ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        // Fading in targets the base alpha of mTextColor, not 255; e.g. a 0xCCFFFFFF label fades
        // to 204. A label that should be hidden fades to 0 even when fadeIn is true.
        int toAlpha = shouldTextBeVisible() && fadeIn ? Color.alpha(mTextColor) : 0;
        return ObjectAnimator.ofInt(this, TEXT_ALPHA_PROPERTY, toAlpha);
    }

    /**
     * Goes to super so mTextColor keeps its alpha; hiding keeps the RGB with alpha 0, and showing
     * again restores the original color.
     */
    public final void setTextVisibility(boolean visible) {
        if (visible) {
            super.setTextColor(mTextColor);
        } else {
            super.setTextColor(ColorUtils.setAlphaComponent(mTextColor, 0));
        }
    }

    /**
     * Applies {@param info} to update the UI. If {@param promiseStateChanged} is true, it
     * also updates to reflect the promise icon UI.
     */
    public final void applyFromShortcutInfo(ShortcutInfo info, boolean promiseStateChanged) {
        // The tag must be set first, since applyIconAndLabel and applyPromiseState both read it.
        setTag(info);
        applyIconAndLabel(info.iconBitmap, info);

        // Promise UI is refreshed when its state changed or the item still shows promise UI.
        if (promiseStateChanged || info.hasPromiseIconUi()) {
            applyPromiseState(promiseStateChanged);
        }
        applyBadgeState(info, false);
    }

    public final void applyPromiseState(boolean promiseStateChanged) {
        if (!(getTag() instanceof ShortcutInfo)) {
            return;
        }

        ShortcutInfo si = (ShortcutInfo) getTag();
        int progressLevel;
        // Promise items with status flag 4 show their install progress, other promise items show
        // 0, which means waiting; items without promise UI count as 100.
        if (si.hasPromiseIconUi()) {
            progressLevel = si.hasStatusFlag(4)
                    ? si.getInstallProgress()
                    : 0;
        } else {
            progressLevel = 100;
        }

        final PreloadIconDrawable preloadIconDrawable;
        if (getTag() instanceof ItemInfoWithIcon) {
            ItemInfoWithIcon info = (ItemInfoWithIcon) getTag();
            Context context = getContext();
            CharSequence title = info.title;
            if (si.hasPromiseIconUi()) {
                // E.g. progress 45 is formatted from 0.45 by the locale percent format, such as
                // "45%"; progress 0 uses the waiting text.
                setContentDescription(progressLevel > 0
                        ? context.getString(R.string.app_downloading_title, title,
                        NumberFormat.getPercentInstance().format((double) progressLevel * 0.01))
                        : context.getString(R.string.app_waiting_download_title, title));
            }

            // An existing PreloadIconDrawable is updated in place; any other icon is replaced by a
            // new pending icon built from the item bitmap. With no icon yet, nothing is drawn.
            if (mIcon != null) {
                if (mIcon instanceof PreloadIconDrawable) {
                    preloadIconDrawable = (PreloadIconDrawable) mIcon;
                    preloadIconDrawable.setLevel(progressLevel);
                } else {
                    preloadIconDrawable = DrawableFactory.get(getContext())
                            .newPendingIcon(info.iconBitmap, getContext());
                    preloadIconDrawable.setLevel(progressLevel);
                    setIcon(preloadIconDrawable);
                }
            } else {
                preloadIconDrawable = null;
            }
        } else {
            preloadIconDrawable = null;
        }

        // The finish animation is only attempted when the promise state changed in this call.
        if (preloadIconDrawable != null && promiseStateChanged) {
            preloadIconDrawable.maybePerformFinishedAnimation();
        }
    }

    public final void applyBadgeState(ItemInfo info, boolean animate) {
        // Only FastBitmapDrawable icons get badges; a preload icon returns here and leaves badge
        // state unchanged.
        if (!(mIcon instanceof FastBitmapDrawable)) {
            return;
        }
        // Earlier badge state is captured before the lookup so a change can be detected.
        boolean wasBadged = mBadgeInfo != null;
        // Without a popup data provider the earlier badge info and scale are kept.
        if (mLauncher == null || mLauncher.getPopupDataProvider() == null) {
            return;
        }
        mBadgeInfo = mLauncher.getPopupDataProvider().getBadgeInfoForItem(info);
        boolean isBadged = mBadgeInfo != null;
        float newBadgeScale = isBadged ? 1f : 0;
        // The renderer comes from the current device profile, so drawBadgeIfNecessary always uses
        // the profile's renderer.
        mBadgeRenderer = mLauncher.getDeviceProfile().mBadgeRenderer;

        if (wasBadged || isBadged) {
            // Animate when a badge is first added or when it is removed.
            mBadgePalette = IconPalette.getBadgePalette(getContext());
            if (mBadgePalette == null) {
                mBadgePalette = ((FastBitmapDrawable) mIcon).getIconPalette();
            }

            // Animation only runs when the badge appears or disappears and the view is shown; e.g.
            // badged to unbadged shrinks the scale to 0, while unchanged or hidden views jump
            // straight to the value.
            if (animate && (isBadged ^ wasBadged) && isShown()) {
                ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
            } else {
                mBadgeScale = newBadgeScale;
                invalidate();
            }
        }
    }

    @Override
    public final void reapplyItemInfo(ItemInfoWithIcon info) {
        // Results for a tag that changed since the request are ignored, e.g. when the view now
        // shows another item.
        if (getTag() == info) {
            mIconLoadRequest = null;
            // Relayout is suppressed while re-applying, since only the drawable and text contents
            // change.
            mDisableRelayout = true;
            if (info.iconBitmap != null) {
                // prepareToDraw lets the bitmap be readied before the next draw.
                info.iconBitmap.prepareToDraw();
            }

            if (info instanceof AppInfo) {
                applyFromApplicationInfo((AppInfo) info);
            } else if (info instanceof ShortcutInfo) {
                applyFromShortcutInfo((ShortcutInfo) info, false);
                // For a shortcut that is on the folder preview's first page and lies in a folder
                // (container of 0 or more), the folder icon is found on the workspace by container
                // id and its preview is recomputed to show the new icon.
                if (new FolderIconPreviewVerifier(mLauncher.getDeviceProfile().inv)
                        .isItemInPreview(0, info.rank) && info.container >= 0) {
                    Workspace workspace = mLauncher.getWorkspace();
                    if (workspace != null) {
                        View folderIcon = workspace.getFirstMatch(new Launcher.ItemIdMatcher(info.container));
                        if (folderIcon != null && folderIcon instanceof FolderIcon) {
                            folderIcon.invalidate();
                            ((FolderIcon) folderIcon).getPreviewItemManager().recomputePreviewDrawingParamsFocuse();
                        }
                    }
                }
            } else if (info instanceof com.aries.launcher.model.PackageItemInfo) {
                applyFromPackageItemInfo((com.aries.launcher.model.PackageItemInfo) info);
            }

            mDisableRelayout = false;
        }
    }

    public final void applyFromApplicationInfo(AppInfo info) {
        // super.setTag bypasses the override, so checkItemInfo is not run for app infos.
        super.setTag(info);
        applyIconAndLabel(info.iconBitmap, info);
        // Run after the icon is applied, so a low-res icon queues a background reload.
        verifyHighRes();
        applyBadgeState(info, false);
    }

    /**
     * Package items get the same icon and label step but no badge state.
     */
    public final void applyFromPackageItemInfo(com.aries.launcher.model.PackageItemInfo info) {
        super.setTag(info);
        applyIconAndLabel(info.iconBitmap, info);
        verifyHighRes();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animator paused when the view was detached.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses rather than cancels, so the animation's cancel listener does not fire on detach.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    public final void cancelAnimation() {
        // Cancelling runs the animator's cancel listeners, including the one that stores the
        // already-shown flag for the effect animation.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }
    }

    @Override
    public final void setTag(Object tag) {
        // A non-null tag must be ItemInfo or the cast throws; it is checked before being stored.
        if (tag != null) {
            LauncherModel.checkItemInfo((ItemInfo) tag);
        }
        super.setTag(tag);
    }

    @Override
    public final void cancelLongPress() {
        super.cancelLongPress();

        // Also drops the helper's pending long-press check.
        mLongPressHelper.cancelLongPress();
    }

    public final void setCornerBitmap(Bitmap cornerBitmap) {
        // No invalidate here; the bitmap shows on the next draw and from then on replaces badge
        // drawing.
        mTopLeftCornerBitmap = cornerBitmap;
    }

    /**
     * Draws the select marker near the icon's top-left, offset by a third of the marker width and
     * scaled to 1.2 times its size. E.g. portrait view 200 wide, icon 100, marker 60: offset 20, x
     * = 100 - 50 - 20 = 30, drawn 72 wide.
     */
    private void drawSelect(Bitmap mSelectBitmap, Canvas canvas) {
        canvas.save();

        Drawable[] drawables = getCompoundDrawables();
        final Drawable topDrawable = drawables[1];

        if (topDrawable == null && drawables[0] == null) {
            return;
        }

        final int width = getWidth();
        final int bitmapWidth = mSelectBitmap.getWidth() / 3;
        final int vLeft;
        final int vTop;
        if (mLauncher != null && mLauncher.getDeviceProfile().isLandscape) {
            // PackageItemInfo here is the Android framework type; in landscape such tags without a
            // start drawable get no marker.
            if (getTag() instanceof PackageItemInfo && drawables[0] == null) {
                return;
            }
            final int mDrawableWidth;
            final int mDrawableHeight;
            if (drawables[0] != null) {
                mDrawableWidth = drawables[0].getBounds().width();
                mDrawableHeight = drawables[0].getBounds().height();
            } else if (drawables[1] != null) {
                mDrawableWidth = drawables[1].getBounds().width();
                mDrawableHeight = drawables[1].getBounds().height();
            } else {
                return;
            }
            // In landscape the marker's left edge sits one offset left of the drawable's right
            // edge.
            vLeft = mDrawableWidth + getScrollX() - bitmapWidth;
            // The top is one offset above the drawable's top, but never above the view's scrolled
            // top.
            vTop = Math.max(getScrollY(), getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - mDrawableHeight - bitmapWidth);
        } else {
            if (topDrawable == null) {
                return;
            }
            final int mDrawableWidth = topDrawable.getBounds().width();
            final int mDrawableHeight = topDrawable.getBounds().height();
            int vOffBitmapWidth = (width / 2 - mDrawableWidth / 2) - bitmapWidth;
            // Clamped so the marker never starts left of the view.
            if (vOffBitmapWidth < 0) {
                vOffBitmapWidth = 0;
            }
            vLeft = getScrollX() + vOffBitmapWidth;
            vTop = Math.max(getScrollY(), getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - mDrawableHeight - bitmapWidth);
        }

        int right = (int) (mSelectBitmap.getWidth() * 1.2f) + vLeft;
        int bottom = (int) (mSelectBitmap.getHeight() * 1.2f) + vTop;
        tempRect.set(vLeft, vTop, right, bottom);
        canvas.drawBitmap(mSelectBitmap, null, tempRect, null);
        canvas.restore();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (!mCustomShadowsEnabled) {
            if (Color.alpha(getCurrentTextColor()) == 0) {
                getPaint().clearShadowLayer();
                super.onDraw(canvas);
                onDrawCorner(canvas);
                onDrawBottom(canvas);
                if (mTopLeftCornerBitmap == null) {
                    drawBadgeIfNecessary(canvas);
                }
                if (mDisplay == 1 && (mLauncher instanceof Launcher) && ((Launcher) mLauncher).mAppsView.mIsSelectMode) {
                    Bitmap selectImage;
                    if (isSelected()) {
                        if (mSelectedBitmap == null) {
                            mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
                        }
                        selectImage = mSelectedBitmap;
                    } else {
                        if (mUnSelectedBitmap == null) {
                            mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
                        }
                        selectImage = mUnSelectedBitmap;
                    }
                    drawSelect(selectImage, canvas);
                }
                return;
            }
            super.onDraw(canvas);
            onDrawCorner(canvas);
            onDrawBottom(canvas);
            if (mTopLeftCornerBitmap == null) {
                drawBadgeIfNecessary(canvas);
            }
            if (mDisplay == 1 && (mLauncher instanceof Launcher) && ((Launcher) mLauncher).mAppsView.mIsSelectMode) {
                Bitmap selectImage;
                if (isSelected()) {
                    if (mSelectedBitmap == null) {
                        mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
                    }
                    selectImage = mSelectedBitmap;
                } else {
                    if (mUnSelectedBitmap == null) {
                        mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
                    }
                    selectImage = mUnSelectedBitmap;
                }
                drawSelect(selectImage, canvas);
            }
            return;
        }

        if (Color.alpha(getCurrentTextColor()) == 0) {
            getPaint().clearShadowLayer();
            super.onDraw(canvas);
            onDrawCorner(canvas);
            onDrawBottom(canvas);
            if (mTopLeftCornerBitmap == null) {
                drawBadgeIfNecessary(canvas);
            }
            if (mDisplay == 1 && (mLauncher instanceof Launcher) && ((Launcher) mLauncher).mAppsView.mIsSelectMode) {
                Bitmap selectImage;
                if (isSelected()) {
                    if (mSelectedBitmap == null) {
                        mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
                    }
                    selectImage = mSelectedBitmap;
                } else {
                    if (mUnSelectedBitmap == null) {
                        mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
                    }
                    selectImage = mUnSelectedBitmap;
                }
                drawSelect(selectImage, canvas);
            }
            return;
        }

        // The shadow layer is set again before each pass, since the paint is shared with the
        // TextView.
        float scale = getResources().getDisplayMetrics().density;
        Paint paint = getPaint();
        paint.setShadowLayer(2.0f * scale, 0.0f, 0.0f, 0x33000000);

        super.onDraw(canvas);

        // We enhance the shadow by drawing the shadow twice
        canvas.save();
        // The second pass is clipped to start at the extended top padding, so mainly the label
        // area gets the doubled shadow.
        canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
                getScrollX() + getWidth(), getScrollY() + getHeight(), Region.Op.INTERSECT);
        paint.setShadowLayer(2.0f * scale, 0.0f, 0.0f, 0x33000000);
        super.onDraw(canvas);
        // The bottom line is drawn inside this clip, before the canvas is restored.
        onDrawBottom(canvas);
        canvas.restore();
        onDrawCorner(canvas);
        if (mTopLeftCornerBitmap == null) {
            drawBadgeIfNecessary(canvas);
        }
        if (mDisplay == 1 && (mLauncher instanceof Launcher) && ((Launcher) mLauncher).mAppsView.mIsSelectMode) {
            Bitmap selectImage;
            if (isSelected()) {
                if (mSelectedBitmap == null) {
                    mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
                }
                selectImage = mSelectedBitmap;
            } else {
                if (mUnSelectedBitmap == null) {
                    mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
                }
                selectImage = mUnSelectedBitmap;
            }
            drawSelect(selectImage, canvas);
        }
    }

    /**
     * Draws a highlight-colored strip mBottomLineWidth tall at the view's bottom, borrowing the
     * text paint and restoring its color afterwards. The column count comes from the last
     * character of the drawer portrait grid pref, so the pref must end in a digit. E.g. a pref
     * ending in 4 gives the first column a left inset and cell x 3 a right inset.
     */
    private void onDrawBottom(Canvas canvas) {
        if (bottomLine) {
            Paint paint = getPaint();
            int orgColor = paint.getColor();
            paint.setColor(getResources().getColor(R.color.colorControlHighlight));

            int mRight = getWidth() + getScrollX();
            int mLeft = getScrollX();
            int mTop = getScrollY();
            int mBottom = getHeight();
            int vTop = getCompoundPaddingTop() + mTop;
            int imageWidth = mDefaultIconSize;
            float textHeight = paint.getFontSpacing();
            int compoundPaddings = getCompoundDrawablePadding() + imageWidth + (int) textHeight + getPaddingTop();
            int height = mBottom;
            float left = (int) (mLeft);
            float right = (int) (mRight);
            float top = (int) (height - mBottomLineWidth);
            float bottom = height;

            CellLayout.LayoutParams lp = null;
            if (getLayoutParams() instanceof CellLayout.LayoutParams) {
                lp = (CellLayout.LayoutParams) getLayoutParams();
            }

            String portraitGrid = LauncherCallbacksImp.getPrefDrawerPortraitGrid(getContext());
            if (!TextUtils.isEmpty(portraitGrid)) {
                int column = Integer.parseInt("" + portraitGrid.charAt(portraitGrid.length() - 1));
                if (lp != null) {
                    final int cellX = lp.cellX;
                    if (cellX == 0) {
                        left = left + mBottomLinePadding;
                    } else if (cellX == column - 1) {
                        right = right - mBottomLinePadding;
                    }
                }
            }

            canvas.drawRect(left, top, right, bottom, paint);
            paint.setColor(orgColor);
        }
    }

    /**
     * Enables the line with 1px thickness and a 15dp edge inset; nothing is invalidated here.
     */
    public final void setBottomLine() {
        bottomLine = true;
        mBottomLineWidth = 1.0f;
        mBottomLinePadding = Utilities.pxFromDp(15, getResources().getDisplayMetrics());
    }

    /**
     * Aligns the bitmap's right edge with the centered top drawable's right edge and its top with
     * the drawable's top; e.g. view 200 wide, drawable 100: right edge 150, so a 24px bitmap
     * starts at x=126. Without a top drawable nothing is drawn.
     */
    private void onDrawCorner(Canvas canvas) {
        if (mTopLeftCornerBitmap != null) {
            canvas.save();

            Drawable[] drawables = getCompoundDrawables();
            final Drawable topDrawable = drawables[1];

            if (topDrawable == null) {
                canvas.restore();
                return;
            }

            final int mDrawableWidth = topDrawable.getBounds().width();
            final int mDrawableHeight = topDrawable.getBounds().height();

            final int width = getWidth();
            final int mRight = width / 2 + mDrawableWidth / 2;

            int left = mRight + getScrollX() - mTopLeftCornerBitmap.getWidth();

            int compoundPaddings = getCompoundDrawablePadding() + mDrawableHeight;
            int mTop = getScrollY() + getCompoundPaddingTop() - compoundPaddings;
            canvas.drawBitmap(mTopLeftCornerBitmap, left, mTop, null);
            canvas.restore();
        }
    }

    @Override
    public final void requestLayout() {
        // Swallowed while mDisableRelayout is set by reapplyItemInfo or setIconVisible.
        if (!mDisableRelayout) {
            super.requestLayout();
        }
    }

    /**
     * Builds the icon drawable and may wrap it in a marker drawable for three special shortcuts
     * chosen by intent data host and scheme. Any later setIcon call replaces an earlier one, so
     * the last matching wrap wins. It then sets the label and content description.
     */
    private void applyIconAndLabel(Bitmap icon, ItemInfo info) {
        FastBitmapDrawable iconDrawable = DrawableFactory.get(getContext()).newIcon(icon, info);
        iconDrawable.setIsDisabled(info.isDisabled());

        if (info.getIntent() != null) {
            Uri data = info.getIntent().getData();
            if (data != null) {
                // The URI host must match the setting-shortcut value and the URI scheme the app's
                // package string, both compared in lower case.
                String scheme = data.getHost();
                String packageName = data.getScheme();
                if (scheme != null && packageName != null && TextUtils.equals(scheme.toLowerCase(), "shortcut_launcher_setting") &&
                        TextUtils.equals(packageName.toLowerCase(), "aries.horoscope.launcher")) {
                    if (!SettingsActivity.isDefaultLauncher(getContext(), true)) {
                        RedPointDrawable redPointDrawable = new RedPointDrawable(getContext(), iconDrawable);
                        redPointDrawable.setShowRedPoint();
                        setIcon(redPointDrawable);

                        // Remove red point after setting default
                        if (mLauncher instanceof Launcher) {
                            ((Launcher) mLauncher).setLauncherCallbacks(new LauncherCallbacksImp() {
                                @Override
                                public void onHomeIntent() {
                                    Object tag = getTag();
                                    if (tag instanceof ShortcutInfo) {
                                        ShortcutInfo info = (ShortcutInfo) tag;
                                        applyIconAndLabelOf(BubbleTextView.this, info.iconBitmap, info);
                                    }
                                    ((Launcher) getLauncher(BubbleTextView.this)).setLauncherCallbacks(null);
                                }
                            });
                        }
                    } else {
                        setIcon(iconDrawable);
                    }
                } else {
                    setIcon(iconDrawable);
                }
            } else {
                setIcon(iconDrawable);
            }
        } else {
            setIcon(iconDrawable);
        }

        // Show a new badge on the toolbox shortcut until it has been opened
        if (info.getIntent() != null) {
            Uri data = info.getIntent().getData();
            if (data != null) {
                String scheme = data.getHost();
                String packageName = data.getScheme();
                if (scheme != null && packageName != null && TextUtils.equals(scheme.toLowerCase(), "toolbox") &&
                        TextUtils.equals(packageName.toLowerCase(), "aries.horoscope.launcher")) {
                    // The new badge shows while the open_toolbox pref is false or absent.
                    if (!PrefsHelper.getInstance(getContext()).getBoolean("launcher.pref.launcher.prefs",
                            "open_toolbox", false)) {
                        NewBadgeDrawable redPointDrawable = new NewBadgeDrawable(getContext(), iconDrawable);
                        redPointDrawable.setShowNewBadge();
                        setIcon(redPointDrawable);
                    }
                }
            }
        }

        // Evaluated only once per view; any missing intent, data, host or scheme counts as false.
        if (isEffect[0] == null) {
            Intent intent = info.getIntent();
            if (intent == null) {
                isEffect[0] = false;
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    isEffect[0] = false;
                } else {
                    final String host = uri.getHost();
                    final String scheme = uri.getScheme();
                    if (host != null && scheme != null) {
                        isEffect[0] = TextUtils.equals(host.toLowerCase(), "launcher_magic_finger")
                                && TextUtils.equals(scheme.toLowerCase(), "aries.horoscope.launcher");
                    } else {
                        isEffect[0] = false;
                    }
                }
            }
        }
        if (isEffect[0]) {
            // The new-app badge shows unless the stored effect version equals 5; a missing pref
            // reads -1 and shows it.
            int version = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_effect_version", -1);
            if (version != 5) {
                NewAppDrawable redPointDrawable = new NewAppDrawable(getContext(), iconDrawable);
                redPointDrawable.setShowNewBadge();
                setIcon(redPointDrawable);
            }

            Context context = getContext();
            // Pulse of scale 1, 0.8, 1, 1.1, 1 over 2000ms that repeats without end, so it only
            // stops on cancel. Cancelling stores the shown flag, so it does not run again; any
            // earlier animator is cancelled first.
            if (!FeatureFlags.disableIconAnimation && !PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pref_effect_icon_already_show_animation", false)) {
                float[] scaleValues = new float[]{1f, 0.8f, 1f, 1.1f, 1f};
                Animator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, scaleValues),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleValues));
                ((ObjectAnimator) scaleAnimator).setRepeatCount(ObjectAnimator.INFINITE);
                scaleAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                scaleAnimator.setDuration(2000);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                        prefs.edit().putBoolean("pref_effect_icon_already_show_animation", true).apply();
                    }
                });
                cancelAnimation();
                mCurrentAnimator = scaleAnimator;
                mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clearCurrentAnimator(BubbleTextView.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        clearCurrentAnimator(BubbleTextView.this);
                    }
                });
                mCurrentAnimator.start();
            }
        }

        // The label is set after the icon so both update in the same pass.
        setText(info.title);
        if (info.contentDescription != null) {
            // Disabled items wrap their description in the disabled-app template.
            setContentDescription(info.isDisabled()
                    ? getContext().getString(R.string.disabled_app_label, info.contentDescription)
                    : info.contentDescription);
        }
    }

    public final void setIcon(Bitmap icon) {
        mIcon = new BitmapDrawable(icon);
        // Square bounds of mIconSize; while hidden, the placeholder stays on screen.
        mIcon.setBounds(0, 0, mIconSize, mIconSize);
        if (mIsIconVisible) {
            applyCompoundDrawables(mIcon);
        }
    }

    public final void setIcon(Drawable icon) {
        mIcon = icon;
        // Shortcut-specific sizing only applies when IS_NEW_STYLE_LAUNCHER is false.
        boolean isShortcut = Utilities.IS_NEW_STYLE_LAUNCHER ? false : (getTag() instanceof ShortcutInfo);
        int newIconSize;
        if (Utilities.IS_NEW_STYLE_LAUNCHER || !isShortcut) {
            newIconSize = mIconSize;
        } else {
            ShortcutInfo info = (ShortcutInfo) getTag();
            // Shortcuts in container -300 with rank over 12 shrink to 90%, e.g. 100px becomes
            // 90px.
            if (info.container == -300L && info.rank > 12) {
                newIconSize = (int) (mIconSize * 0.9f);
            } else {
                newIconSize = mIconSize;
            }
        }
        mIcon.setBounds(0, 0, newIconSize, newIconSize);
        if (mIsIconVisible) {
            applyCompoundDrawables(mIcon);
        }
    }

    public void applyCompoundDrawables(Drawable icon) {
        // Horizontal layouts put the icon at the start edge; others put it above the label.
        if (mLayoutHorizontal) {
            setCompoundDrawablesRelative(icon, null, null, null);
        } else {
            setCompoundDrawables(null, icon, null, null);
        }
    }

    public final Drawable getIcon() {
        return mIcon;
    }

    /**
     * Verifies that the current icon is high-res otherwise posts a request to load the icon.
     */
    public final void verifyHighRes() {
        // Any earlier pending load is cancelled so only the newest result applies.
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        if (getTag() instanceof ItemInfoWithIcon) {
            ItemInfoWithIcon info = (ItemInfoWithIcon) getTag();
            // A reload is queued for low-res icons or for a pending theme change, per item or
            // launcher-wide.
            if (info.usingLowResIcon
                    || info.needChangeThemeBeforeRecreate
                    || Launcher.mNeedChangeThemeBeforeRecreate) {
                mIconLoadRequest = LauncherAppState.getInstance(getContext())
                        .getIconCache()
                        .updateIconInBackground(this, info);
            }
        }
    }


    public final void verifyThemeRes() {
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        if (getTag() instanceof ItemInfoWithIcon) {
            ItemInfoWithIcon info = (ItemInfoWithIcon) getTag();
            // Unlike verifyHighRes, this always queues a reload for items with icons.
            mIconLoadRequest = LauncherAppState.getInstance(getContext())
                    .getIconCache()
                    .updateIconInBackground(this, info);
        }
    }

    public final void setIconVisible(boolean visible) {
        mIsIconVisible = visible;
        mDisableRelayout = true;
        Drawable icon;
        if (visible) {
            icon = mIcon;
        } else {
            // A transparent placeholder of the same size keeps the label from shifting; mIcon is
            // kept for showing it again.
            icon = new ColorDrawable(Color.TRANSPARENT);
            icon.setBounds(0, 0, mIconSize, mIconSize);
        }

        applyCompoundDrawables(icon);
        mDisableRelayout = false;
    }

    @Override
    public final void setTextColor(int color) {
        // Keeps mTextColor in sync so visibility and fading use the new base; a ColorStateList
        // records its default color.
        mTextColor = color;
        super.setTextColor(color);
    }

    @Override
    public final void setTextColor(ColorStateList colors) {
        mTextColor = colors.getDefaultColor();
        super.setTextColor(colors);
    }

    public final void drawWithoutBadge(Canvas canvas) {
        // Only the TextView's own drawing: no doubled shadow, corner, bottom line, badge or
        // marker.
        super.onDraw(canvas);
    }

    /**
     * Draws the badge (if any) on the icon.
     */
    public final void drawBadgeIfNecessary(Canvas canvas) {
        // Skipped when forced hidden, or when there is no badge and the scale is 0. During a
        // removal animation the info is null but the scale is still above 0, so the shrinking
        // badge keeps drawing.
        if (mForceHideBadge || mBadgeInfo == null && mBadgeScale <= 0) {
            return;
        }
        getIconBounds(mTempIconBounds);
        // The x offset centers the icon, e.g. width 200 and icon 96 give 52.
        mTempSpaceForBadgeOffset.set((getWidth() - mIconSize) / 2, getPaddingTop());

        // The canvas is shifted by the scroll so the renderer works in view coordinates, then
        // shifted back.
        canvas.translate(getScrollX(), getScrollY());
        mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo, mTempIconBounds,
                mBadgeScale, mTempSpaceForBadgeOffset);
        canvas.translate(-getScrollX(), -getScrollY());
    }

    /**
     * Forces the icon to hide its badge. The force only goes away when called again with
     * hideBadge = false.
     */
    public final void forceHideBadge(boolean hideBadge) {
        if (mForceHideBadge == hideBadge) {
            return;
        }
        mForceHideBadge = hideBadge;
        // Hiding only redraws; unhiding with a badge animates its scale from 0 to 1.
        if (hideBadge) {
            invalidate();
        } else if (mBadgeInfo != null) {
            ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, 0f, 1f).start();
        }
    }

    public final void getIconBounds(Rect outBounds) {
        // Width uses mIconSize but height uses the drawable's bounds, which can be smaller after
        // the 90% shortcut shrink; mIcon must be set.
        Rect drawableBounds = mIcon.getBounds();
        int topPadding = getPaddingTop();
        int left = (getWidth() - mIconSize) / 2;
        outBounds.set(left, topPadding, left + mIconSize, topPadding + drawableBounds.height());
    }

    public final int getIconSize() {
        return mIconSize;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Force the drawable to be add STATE_PRESSED if we are using a shadow background
        // even if we shouldn't actually be pressed .
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mStayPressed) {
            mergeDrawableStates(drawableState, STATE_PRESSED);
        }
        return drawableState;
    }

    @Override
    public final void refreshDrawableState() {
        if (!mIgnorePressedStateChange) {
            super.refreshDrawableState();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (super.onKeyDown(keyCode, event)) {
            // The shadow is only created when super handled the key.
            if (mPressedBackground == null) {
                mPressedBackground = mOutlineHelper.createMediumDropShadow(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        mIgnorePressedStateChange = true;
        // Presses changed inside super are not refreshed until the shadow is cleared; then one
        // refresh applies the final state.
        boolean result = super.onKeyUp(keyCode, event);
        mPressedBackground = null;
        mIgnorePressedStateChange = false;
        refreshDrawableState();
        return result;
    }

    public final void setStayPressed(boolean stayPressed) {
        mStayPressed = stayPressed;
        if (!stayPressed) {
            // Releasing hands the shadow back to the outline helper before clearing it.
            HolographicOutlineHelper.getInstance(getContext()).recycleShadowBitmap(mPressedBackground);
            mPressedBackground = null;
        } else if (mPressedBackground == null) {
            mPressedBackground = mOutlineHelper.createMediumDropShadow(this);
        }

        ViewParent parent = getParent();
        // The grandparent receives the shadow bitmap, which is null after release.
        if (parent != null && parent.getParent() instanceof BubbleTextShadowHandler) {
            ((BubbleTextShadowHandler) parent.getParent()).setPressedIcon(this, mPressedBackground);
        }
        refreshDrawableState();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCenterVertically) {
            // Center the icon and its label vertically within the available height
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            // Pads the top so icon, padding and one text line sit centered, e.g. height 300, icon
            // 96, padding 8, text 40: top padding (300 - 144) / 2 = 78.
            int cellHeightPx = mIconSize + getCompoundDrawablePadding()
                    + (int) Math.ceil(fm.bottom - fm.top);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setPadding(getPaddingLeft(), (height - cellHeightPx) / 2, getPaddingRight(),
                    getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first for click and press handling; a stylus button press consumes the event
        // and cancels the long press.
        boolean result = super.onTouchEvent(event);

        if (mStylusEventHelper.onMotionEvent(event)) {
            mLongPressHelper.cancelLongPress();
            result = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /* Watch for longpress events at the overview level */
                if (!mDeferShadowGenerationOnTouch && mPressedBackground == null) {
                    mPressedBackground = mOutlineHelper.createMediumDropShadow(this);
                }
                // No long press is posted while the stylus button is held.
                if (!mStylusEventHelper.inStylusButtonPressed()) {
                    mLongPressHelper.postCheckForLongPress();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // If we've touched down and up on an item, and it's still not
                // "pressed", then destroy the pressed state
                if (!isPressed()) {
                    mPressedBackground = null;
                }

                // Remove the longpress callbacks
                mLongPressHelper.cancelLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the slop outside the view cancels the long press.
                if (!Utilities.pointInView(this, event.getX(), event.getY(), mSlop)) {
                    // Remove the longpress detection timeout runnable
                    mLongPressHelper.cancelLongPress();
                }
                break;
        }
        return result;
    }

    public final void setShadow(boolean shouldAddShadow) {
        // Uses the same shadow values as the constructor and redraws to switch onDraw paths.
        if (shouldAddShadow) {
            mCustomShadowsEnabled = true;
            float density = getResources().getDisplayMetrics().density;
            setShadowLayer(2.0f * density, 0.0f, 0.0f, 0x33000000);
        } else {
            mCustomShadowsEnabled = false;
            setShadowLayer(0, 0, 0, 0x00FFFFFF);
        }
        invalidate();
    }

    public final void setLongPressTimeout(int longPressTimeout) {
        mLongPressHelper.setLongPressTimeout(longPressTimeout);
    }

    public final IconPalette getBadgePalette() {
        return mBadgePalette;
    }

    public final void updateIconScale(float ratio) {
        // Rescales from the unscaled base, e.g. 96px at ratio 1.25 gives 120; this ignores the 90%
        // shortcut rule in setIcon.
        int size = (int) (mDefaultIconSize * ratio);
        mIconSize = size;
        if (mIcon != null) {
            mIcon.setBounds(0, 0, mIconSize, mIconSize);
            applyCompoundDrawables(mIcon);
        }
    }

    /**
     * Shows or hides an update marker image in front of the label.
     */
    public final void setUpdatePoint(boolean drawUpdatePoint) {
        if (this.drawUpdatePoint == drawUpdatePoint) {
            return;
        }
        // The flag is updated even when the tag has no title and the text stays unchanged.
        this.drawUpdatePoint = drawUpdatePoint;
        Object tag = getTag();
        if (tag instanceof ItemInfoWithIcon) {
            CharSequence title = ((ItemInfoWithIcon) tag).title;
            if (this.drawUpdatePoint) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (pointBitmap == null) {
                    pointBitmap = (BitmapDrawable) getContext().getResources()
                            .getDrawable(R.drawable.ic_app_update_install);
                }
                Paint.FontMetrics fm = getPaint().getFontMetrics();
                // The marker is sized to the text height from ascent to descent; it is centered on
                // Android Q and later and bottom-aligned before.
                int pointSize = (int) (fm.descent - fm.ascent);
                pointBitmap.setBounds(new Rect(0, 0, pointSize, pointSize));
                ImageSpan span = new ImageSpan(pointBitmap,
                        Utilities.ATLEAST_Q ? ImageSpan.ALIGN_CENTER : ImageSpan.ALIGN_BOTTOM);
                // The first character is replaced by the marker image
                builder.append("o").append(title);
                // The span covers only the placeholder character, leaving the title text intact.
                builder.setSpan(span, 0, 1, 0);
                setText(builder);
            } else {
                // Removing the marker restores the plain title and drops the drawable so it
                // reloads next time.
                setText(title);
                pointBitmap = null;
            }
        }
    }

    private void superSetTextColor(int color) {
        // Bypasses the override so fades change the shown color without changing mTextColor.
        super.setTextColor(color);
    }

    /**
     * Implemented by the grandparent container to receive this icon's pressed shadow from
     * setStayPressed.
     */
    public interface BubbleTextShadowHandler {
        void setPressedIcon(BubbleTextView icon, Bitmap background);
    }
}
