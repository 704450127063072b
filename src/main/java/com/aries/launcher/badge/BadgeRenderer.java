package com.aries.launcher.badge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.graphics.IconPalette;
import com.aries.launcher.graphics.ShadowGenerator;

/**
 * Utility class to draw the badge on the shortcut icon.
 */
public final class BadgeRenderer {

    /**
     * Static, so the value read by the most recently constructed renderer, or passed to
     * setDotsOnly, applies to every BadgeRenderer instance.
     */
    private static boolean DOTS_ONLY = true;

    private final Context mContext;
    private final IconDrawer mLargeIconDrawer;
    private final IconDrawer mSmallIconDrawer;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final SparseArray<Bitmap> mBackgroundsWithShadow;

    // Dimensions in pixels.
    private final int mSize;
    private final int mCharSize;
    private final int mTextHeight;
    // Space between the badge and the icon.
    private final int mOffset;

    public BadgeRenderer(Context context, int iconSizePx) {
        mContext = context;
        Resources res = context.getResources();

        // Badge geometry scales with the icon. For a 100 px icon the badge is 36 px, each extra
        // digit adds 12 px, and the outward offset is 2 px.
        mSize = (int) (0.36f * iconSizePx);
        mCharSize = (int) (0.12f * iconSizePx);
        mOffset = (int) (0.02f * iconSizePx);
        mTextPaint.setTextSize(iconSizePx * 0.23f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int smallIconPadding = res.getDimensionPixelSize(R.dimen.badge_small_padding);
        int largeIconPadding = res.getDimensionPixelSize(R.dimen.badge_large_padding);

        mLargeIconDrawer = new IconDrawer(this, smallIconPadding);
        mSmallIconDrawer = new IconDrawer(this, largeIconPadding);

        Rect textBounds = new Rect();
        // The height of the glyph "0" is measured once and reused to centre any count vertically.
        mTextPaint.getTextBounds("0", 0, 1, textBounds);
        mTextHeight = textBounds.height();

        mBackgroundsWithShadow = new SparseArray<>(3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String badgeType = prefs.getString("pref_badge_only_dots", "badge_dots");
        // Any stored value other than "badge_dots" turns on counts and notification icons.
        DOTS_ONLY = TextUtils.equals(badgeType, "badge_dots");
    }

    /** Sets whether badges are drawn as plain dots only. */
    public static void setDotsOnly(boolean dotsOnly) {
        DOTS_ONLY = dotsOnly;
    }

    public static int getSize(BadgeRenderer renderer) {
        return renderer.mSize;
    }

    /**
     * Draws the badge on the canvas.
     *
     * @param canvas             The canvas to draw.
     * @param palette            Colors for text and background
     * @param badgeInfo          info about notifications
     * @param iconBounds         The bounds of the app icon within the canvas.
     * @param animationProgress  The progress from 0-1 that the badge is visible.
     * @param badgePos           Upper bounds for the badge's offset from the icon corner
     */
    public final void draw(
            Canvas canvas,
            IconPalette palette,
            @Nullable BadgeInfo badgeInfo,
            Rect iconBounds,
            float animationProgress,
            Point badgePos) {
        mTextPaint.setColor(palette.textColor);
        IconDrawer iconDrawer = badgeInfo != null && badgeInfo.isIconLarge() ?
                mLargeIconDrawer : mSmallIconDrawer;
        Shader icon = badgeInfo == null ? null : badgeInfo.getNotificationIconForBadge(
                mContext, palette.backgroundColor, mSize, IconDrawer.getPadding(iconDrawer));

        // With no badge info the text is "0", and its length of 1 selects the single-width
        // background.
        String text = badgeInfo == null ? "0" : badgeInfo.getNotificationCount() + "";
        int length = text.length();
        // Each digit after the first widens the badge by mCharSize. In dots-only mode the width
        // stays mSize whatever the count.
        int width = DOTS_ONLY ? mSize : mSize + mCharSize * (length - 1);
        int height = mSize;
        final int bgSize = width;

        // Shadowed backgrounds are cached by text length only, so an entry keeps the width it was
        // built with until the renderer is recreated.
        Bitmap bitmap = mBackgroundsWithShadow.get(length);
        if (bitmap == null) {
            final ShadowGenerator.Builder builder = new ShadowGenerator.Builder();
            builder.shadowBlur = 1f * height / 32f;
            builder.keyShadowDistance = 1f * height / 16f;
            builder.radius = height / 2;

            // Half the square bitmap must hold half the badge plus blur, and also the radius plus
            // blur and shadow drop. For height and width 36: blur 1.125, distance 2.25, radius 18,
            // max(19, 21) = 21, giving a 42×42 bitmap.
            int bitmapSize = (int) Math.max(
                    Math.round(width / 2 + builder.shadowBlur),
                    Math.round(builder.radius + builder.shadowBlur + builder.keyShadowDistance));
            builder.bounds.set(0, 0, bgSize, height);
            // Centres the badge rectangle in the bitmap, so drawing it at minus half its size
            // places the badge centre on the translated origin.
            builder.bounds.offsetTo(
                    bitmapSize - width / 2, bitmapSize - height / 2);
            bitmap = Bitmap.createBitmap(bitmapSize * 2, bitmapSize * 2, Bitmap.Config.ARGB_8888);

            builder.drawShadow(new Canvas(bitmap));

            mBackgroundsWithShadow.put(length, bitmap);
        }

        // Position the badge.
        canvas.save();

        int boundsX;
        int boundsY;
        boolean isLeftAligned = false;
        boolean isTopAligned = false;

        // Positions 0 to 3 pick a corner, and any other value falls back to top right. The anchor
        // is the badge centre, inset half a badge from the icon's edges.
        switch (PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_badge_position", 1)) {
            case 0:  /* Top left */
                boundsX = iconBounds.left + (height / 2);
                boundsY = iconBounds.top + (height / 2);
                isLeftAligned = true;
                isTopAligned = true;
                break;
            case 2:  /* Bottom left */
                boundsX = iconBounds.left + (height / 2);
                boundsY = iconBounds.bottom - (height / 2);
                isLeftAligned = true;
                break;
            case 3:  /* Bottom right */
                boundsX = iconBounds.right - (width / 2);
                boundsY = iconBounds.bottom - (height / 2);
                break;
            default:  /* Top right */
                boundsX = iconBounds.right - (width / 2);
                boundsY = iconBounds.top + (height / 2);
                isTopAligned = true;
        }

        // Show numbered badge to begin with
        boolean useNotificationCount = !DOTS_ONLY
                && badgeInfo != null && badgeInfo.getNotificationCount() != 0;

        // Show notification icon if not limited to dots and if we have an icon
        boolean useNotificationIcon = !DOTS_ONLY && icon != null;

        // Fall back to a plain dot
        boolean useDotOnly = !useNotificationCount && !useNotificationIcon;

        // Gmail badges show their count even in dots-only mode
        if (badgeInfo != null && badgeInfo.isGmailBadge()) {
            // A nonzero count is shown even in dots-only mode. useDotOnly is recomputed so that
            // exactly one of the drawing branches below runs.
            useNotificationCount = badgeInfo.getNotificationCount() != 0;
            useDotOnly = !useNotificationCount && !useNotificationIcon;
        }

        float scale;
        // Values 0 to 2 pick the size, and anything else uses medium.
        switch (PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_badge_size", 1)) {
            case 0:  /* small */
                scale = 0.50f;
                break;
            case 1:  /* medium */
            default:
                scale = 0.60f;
                break;
            case 2:  /* large */
                scale = 0.75f;
                break;
        }

        // The size preference only applies to plain dots.
        scale = useDotOnly ? scale * animationProgress : animationProgress;

        // Push the badge outwards, away from the icon.
        int x = Math.min(mOffset, badgePos.x);
        // The offset is capped per axis by badgePos, then applied away from the icon: negative for
        // left- or top-aligned badges.
        int y = Math.min(mOffset, badgePos.y);
        boundsX += isLeftAligned ? -x : x;
        boundsY += isTopAligned ? -y : y;

        // Translating before scaling makes the badge grow about its own centre during animation
        // instead of drifting.
        canvas.translate(boundsX, boundsY);
        canvas.scale(scale, scale);

        // Draw the badge shadow and background.
        mBackgroundPaint.setColorFilter(palette.backgroundColorMatrixFilter);
        int bitmapHeight = bitmap.getHeight();
        if (!useDotOnly && badgeInfo != null) {
            badgeInfo.getNotificationKeys().size();
        }
        // The cached bitmap is square, so half its height centres it on both axes.
        float dx = -bitmapHeight / 2;
        float dy = -bitmapHeight / 2;

        if (useNotificationCount) {
            // Count and dot badges use the saturated filter. The icon branch keeps the plain
            // filter set above.
            mBackgroundPaint.setColorFilter(palette.saturatedBackgroundColorMatrixFilter);
            canvas.drawBitmap(bitmap, dx, dy, mBackgroundPaint);

            // Draw the notification count as text.
            float textPos = mTextHeight / 2;
            // The CENTER text align handles horizontal centring, and a baseline at half the digit
            // height centres it vertically.
            canvas.drawText(text, 0f, textPos, mTextPaint);
        } else if (useNotificationIcon) {
            canvas.drawBitmap(bitmap, dx, dy, mBackgroundPaint);
            iconDrawer.drawIcon(icon, canvas);
        } else if (useDotOnly) {
            mBackgroundPaint.setColorFilter(palette.saturatedBackgroundColorMatrixFilter);
            canvas.drawBitmap(bitmap, dx, dy, mBackgroundPaint);
        }

        // Undoes the translate and scale, so the caller's canvas is left unchanged.
        canvas.restore();
    }
}
