/*
 * Shows a galaxy star's image, which is either an icon chosen by a numeric type code or, when the
 * star is not an add item, only a centered decoration bitmap. setAddIcon maps the type code to a
 * drawable and a scale, renders it through LauncherIcons.createIconBitmap and installs the result
 * as a FastBitmapDrawable. setIsAddView switches draw between the normal ImageView path and the
 * decoration path, and setIsDecoration picks the bitmap that the decoration path paints. The
 * decoration square is sized once from the view's smaller side, either in onMeasure or at the
 * first draw.
 */
package com.aries.launcher.galaxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.Utilities;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.theme.LauncherThemeUtil;

import java.util.Random;

public class StarAddView extends ImageView {

    /**
     * Case 131 of setAddIcon picks one of these 14 entries at random; nextInt(14) yields 0 to 13,
     * so that bound must stay equal to the array length.
     */
    public static final int[] startEmojiIds = new int[] {
            R.drawable.star_view_emoji_1,
            R.drawable.star_view_emoji_2,
            R.drawable.star_view_emoji_3,
            R.drawable.star_view_emoji_4,
            R.drawable.star_view_emoji_5,
            R.drawable.star_view_emoji_6,
            R.drawable.star_view_emoji_7,
            R.drawable.star_view_emoji_8,
            R.drawable.star_view_emoji_9,
            R.drawable.star_view_emoji_10,
            R.drawable.star_view_emoji_11,
            R.drawable.star_view_emoji_12,
            R.drawable.star_view_emoji_13,
            R.drawable.star_view_emoji_14
    };

    /**
     * Indexed by decoration type. Entry 0 holds no resource, so setIsDecoration clears the
     * decoration for type 0, and it does the same for types at or past the length of 13.
     */
    private static final int[] decorationImages = new int[] {
            0,
            R.drawable.theme_star_decoration_1,
            R.drawable.theme_star_decoration_2,
            R.drawable.theme_star_decoration_3,
            R.drawable.theme_star_decoration_4,
            R.drawable.theme_star_decoration_5,
            R.drawable.theme_star_decoration_6,
            R.drawable.theme_star_decoration_7,
            R.drawable.theme_star_decoration_8,
            R.drawable.theme_star_decoration_9,
            R.drawable.theme_star_decoration_10,
            R.drawable.theme_star_decoration_11,
            R.drawable.theme_star_decoration_12,
    };

    /**
     * True draws the normal ImageView icon; false draws only the decoration and never the icon.
     */
    private boolean isAddItem = true;
    private Bitmap decoration;
    /**
     * Decoration type last passed to setIsDecoration; draw paints the decoration only while this
     * is above zero and a bitmap was loaded.
     */
    private int drawDecoration = 0;
    private final Rect rect = new Rect();

    /**
     * Unlike the AttributeSet constructors, this one loads no default icon itself and leaves the
     * image to setAddIcon.
     */
    public StarAddView(Context context, int type) {
        super(context, null, 0);
        if (!Utilities.IS_ARIES_LAUNCHER && !Utilities.IS_LOVE_LAUNCHER) {
            // In builds that are neither the Aries nor the Love launcher, CENTER shows the bitmap
            // at its own size instead of scaling it to the view.
            setScaleType((ScaleType.CENTER));
        }
        setAddIcon(type);
    }

    /**
     * Returns the type actually used. For the Aries launcher with type 0 that is the remapped
     * zodiac code. Codes not listed in the second switch keep the default add icon at scale 0.8.
     */
    public final int setAddIcon(int type) {
        if (Utilities.IS_ARIES_LAUNCHER && type == 0) {
            // Pick the zodiac star icon matching the current theme package
            String pkgName = LauncherThemeUtil.getThemePackageName(getContext(), false);
            // A result of -1 leaves type at 0 in the next switch, so an unrecognized theme falls
            // through to the default add icon.
            int v = 0;
            switch (pkgName) {
                case "aries.horoscope.launcher.xz_aries": v = 0; break;
                case "aries.horoscope.launcher.xz_cacer": v = 1; break;
                case "aries.horoscope.launcher.xz_libra": v = 2; break;
                case "aries.horoscope.launcher.xz_virgo": v = 3; break;
                case "aries.horoscope.launcher.xz_capricorn": v = 4; break;
                case "aries.horoscope.launcher.xz_gemini": v = 5; break;
                case "aries.horoscope.launcher.xz_pisces": v = 6; break;
                case "aries.horoscope.launcher.xz_scorpio": v = 7; break;
                case "aries.horoscope.launcher.xz_taurus": v = 8; break;
                case "aries.horoscope.launcher.xz_leo": v = 9; break;
                case "aries.horoscope.launcher.xz_aquarius": v = 10; break;
                case "aries.horoscope.launcher.xz_sagittarius": v = 11; break;
                default: v = -1; break;
            }
            // Example: the xz_aries theme gives v = 0, so type becomes 117, and the switch below
            // then picks star_view_xz_by.
            switch (v) {
                case 0: type = 117; break;
                case 1: type = 120; break;
                case 2: type = 123; break;
                case 3: type = 122; break;
                case 4: type = 126; break;
                case 5: type = 119; break;
                case 6: type = 128; break;
                case 7: type = 124; break;
                case 8: type = 118; break;
                case 9: type = 121; break;
                case 10: type = 127; break;
                case 11: type = 125; break;
                default: break;
            }
        }
        int drawableId = R.drawable.ic_galaxy_star_add;
        // Scale passed to createIconBitmap. Cases 108 to 111, 129 and 130 raise it to 1f; every
        // other case keeps 0.8f.
        float scale = 0.8f;
        switch (type) {
            case 101:
                drawableId = R.drawable.star_view_icon1;
                break;
            case 102:
                drawableId = R.drawable.star_view_icon2;
                break;
            case 103:
                drawableId = R.drawable.star_view_icon3;
                break;
            case 104:
                drawableId = R.drawable.star_view_icon4;
                break;
            case 105:
                drawableId = R.drawable.star_view_icon5;
                break;
            case 106:
                drawableId = R.drawable.star_view_icon6;
                break;
            case 107:
                drawableId = R.drawable.star_view_icon7;
                break;
            case 108:
                drawableId = R.drawable.ic_galaxy_star_add1;
                scale = 1f;
                break;
            case 109:
                drawableId = R.drawable.ic_galaxy_star_add2;
                scale = 1f;
                break;
            case 110:
                drawableId = R.drawable.ic_galaxy_star_add3;
                scale = 1f;
                break;
            case 111:
                drawableId = R.drawable.ic_galaxy_star_add4;
                scale = 1f;
                break;
            case 129:
                drawableId = R.drawable.ic_galaxy_star_moon_add_star;
                scale = 1f;
                break;
            case 130:
                drawableId = R.drawable.ic_galaxy_star_moon_add;
                scale = 1f;
                break;
            case 131:
                // A fresh Random is made on each call, so repeated calls on one view can show a
                // different emoji each time.
                int randomIndex = new Random().nextInt(14);
                drawableId = startEmojiIds[randomIndex];
                break;
            case 113:
                drawableId = R.drawable.star_view_love_simple;
                break;
            case 114:
                drawableId = R.drawable.star_view_love_biz;
                break;
            case 115:
                drawableId = R.drawable.star_view_love_color;
                break;
            case 116:
                drawableId = R.drawable.star_view_love_lux;
                break;
            case 117:
                drawableId = R.drawable.star_view_xz_by;
                break;
            case 118:
                drawableId = R.drawable.star_view_xz_jn;
                break;
            case 119:
                drawableId = R.drawable.star_view_xz_shuangzi;
                break;
            case 120:
                drawableId = R.drawable.star_view_xz_jx;
                break;
            case 121:
                drawableId = R.drawable.star_view_xz_sz;
                break;
            case 122:
                drawableId = R.drawable.star_view_xz_cn;
                break;
            case 123:
                drawableId = R.drawable.star_view_xz_tc;
                break;
            case 124:
                drawableId = R.drawable.star_view_xz_tx;
                break;
            case 125:
                drawableId = R.drawable.star_view_xz_ss;
                break;
            case 126:
                drawableId = R.drawable.star_view_xz_mx;
                break;
            case 127:
                drawableId = R.drawable.star_view_xz_sp;
                break;
            case 128:
                drawableId = R.drawable.star_view_xz_sy;
                break;
        }
        // Every path reaches these lines, so each call replaces the current image.
        Bitmap bitmap = LauncherIcons.createIconBitmap(getResources().getDrawable(drawableId), getContext(), scale);
        setImageDrawable(new FastBitmapDrawable(bitmap));
        return type;
    }

    public StarAddView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same icon and 0.8 scale as the fallback in setAddIcon, so a view built this way
        // shows the plain add icon until setAddIcon is called.
        Bitmap bitmap = LauncherIcons.createIconBitmap(getResources().getDrawable(R.drawable.ic_galaxy_star_add), context, 0.8f);
        setImageDrawable(new FastBitmapDrawable(bitmap));
        if (!Utilities.IS_ARIES_LAUNCHER && !Utilities.IS_LOVE_LAUNCHER) {
            setScaleType(ScaleType.CENTER);
        }
    }

    /**
     * Side of the square decoration in pixels. A value of 0 means it is not yet known. The first
     * nonzero value is kept even if the view is later resized.
     */
    int decoSize = 0;

    @Override
    public final void draw(Canvas canvas) {
        if (isAddItem) {
            super.draw(canvas);
        } else {
            if (drawDecoration > 0 && decoration != null) {
                int width = getWidth();
                int height =  getHeight();
                // Example: a 100 by 120 view gives decoSize 80 and rect (10, 20, 90, 100), which
                // centers the bitmap.
                if (decoSize == 0) {
                    decoSize = (int)(Math.min(width, height) * 0.8f);
                }
                int l = (width - decoSize )/ 2;
                int t = (height - decoSize) / 2;
                int r = (width + decoSize) / 2;
                int b = (height + decoSize) / 2;
                rect.set(l, t, r, b);
                // The null source rect scales the whole bitmap into the square.
                canvas.drawBitmap(decoration, null, rect, null);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight are still 0 before the first layout, so this can leave decoSize
        // at 0, and draw then computes it later.
        if (decoSize == 0) {
            decoSize = (int)(Math.min(getWidth(), getHeight()) * 0.8f);
        }
    }

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public final void setIsAddView(boolean isAdd) {
        isAddItem = isAdd;
    }

    public final void setIsDecoration(int decorationType) {
        this.drawDecoration = decorationType;
        // Types 1 to 12 load a bitmap; 0 and values of 13 or more reach the last line and clear
        // the decoration.
        if (decorationType < decorationImages.length) {
            int reid = decorationImages[decorationType];
            if (reid > 0) {
                try {
                    Drawable drawable = getResources().getDrawable(reid).mutate();
                    // The cast fails for drawables that are not BitmapDrawable. The exception is
                    // swallowed and the decoration is cleared below.
                    decoration = ((BitmapDrawable) drawable).getBitmap();
                    // Returning here skips the line that clears the decoration.
                    return;
                } catch (Exception ignore) {}
            }
        }
        decoration = null;
    }
}
