/*
 * Models one placed sticker: a square content bitmap plus position, scale, rotation and flips,
 * with hit tests for its corner handles and body and rendering into a target bitmap. Geometry is
 * polar: updateGeometry caches the half-diagonal length and angle from bitmap size and scale, and
 * cornerAt turns rotation plus an angle offset into a point around position. Anything that changes
 * scale must call updateGeometry afterwards, because hitIcon and containsPoint read the cached
 * values. fromJson rebuilds an item from saved JSON and a sticker image file on disk.
 */
package app.wallpaper.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import aries.horoscope.launcher.R;

import java.io.File;
import java.util.ArrayList;

import app.diy.RenmeRiaUtils;
import app.helper.AppUtils;

import org.json.JSONObject;

public final class StickerItem {
    /**
     * View half-width; draw divides the target bitmap's half width by it to map view coordinates
     * into target pixels.
     */
    public final int halfCanvasWidth;
    public final Context context;
    public final Bitmap contentBitmap;
    public final Bitmap deleteIcon;
    public final Bitmap flipIcon;
    public final Bitmap blankIcon;
    public final Bitmap rotateIcon;
    
    public String name;
    public Boolean liveSticker = false;
    
    /**
     * Sticker center in view pixels; the constructor starts it at the canvas center.
     */
    public final Point position = new Point();
    public float scale = 1f;
    public float rotation = 0f;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;
    /**
     * Set by updateGeometry: distance from center to any corner, and the angle in degrees from the
     * x axis to the bottom-right corner when rotation is 0.
     */
    public float diagonal;
    public float diagonalAngle;
    /**
     * Filled only by fromJson; getContentWidth and the geometry read the bitmap's size instead.
     */
    public int contentHeight;
    public int contentWidth;
    
    public final Paint strokePaint = new Paint();
    public final Paint outlinePaint = new Paint();
    /**
     * Flag value 3 combines anti-aliasing with bitmap filtering.
     */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    
    public boolean visible;
    
    public StickerItem(Context context, Bitmap bitmap, int halfCanvasWidth, int halfCanvasHeight, Bitmap rotateIcon, Bitmap flipIcon, Bitmap deleteIcon) {
        this.context = context;
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2f);
        outlinePaint.setColor(Color.parseColor("#ff048cff"));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(1f);
        // The content is always a square 120dp on a side, whatever the source's aspect.
        int newWidth = AppUtils.dpToPx(context, 120f);
        this.contentBitmap = Bitmap.createBitmap(newWidth, newWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.contentBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        // With a 360 side and a 200x100 source, the source is drawn unscaled at (80, 130); a
        // source with either side at least 360 is stretched to fill the square, losing its aspect.
        if (newWidth > bitmap.getWidth() && newWidth > bitmap.getHeight()) {
            canvas.drawBitmap(bitmap, (float) ((newWidth - bitmap.getWidth()) / 2), (float) ((newWidth - bitmap.getHeight()) / 2), null);
        } else {
            canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) newWidth, (float) newWidth), null);
        }
        this.halfCanvasWidth = halfCanvasWidth;
        this.position.x = halfCanvasWidth;
        this.position.y = halfCanvasHeight;
        this.blankIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_edit_page_icon_blank);
        this.flipIcon = flipIcon;
        this.rotateIcon = rotateIcon;
        this.deleteIcon = deleteIcon;
    }

    public final void updateGeometry() {
        // A 360x360 bitmap at scale 1 gives half sides of 180, a diagonal of about 254.6 and an
        // angle of 45 degrees.
        double centerToCorner = (double) (((float) this.getContentWidth()) * this.scale) / 2.0d;
        double centerToCornerY = (double) ((((float) (this.contentBitmap != null ? this.contentBitmap.getHeight() : 0)) * this.scale)) / 2.0d;
        this.diagonal = (float) Math.sqrt((centerToCorner * centerToCorner) + (centerToCornerY * centerToCornerY));
        this.diagonalAngle = (float) Math.toDegrees(Math.atan(centerToCornerY / centerToCorner));
    }

    public final PointF cornerAt(float angle) {
        PointF corner = new PointF();
        // With y growing downward, diagonalAngle lands on the bottom-right corner, -diagonalAngle
        // top-right, 180-diagonalAngle bottom-left and diagonalAngle-180 top-left, all turned by
        // rotation.
        double radians = ((double) (this.rotation + angle)) * Math.PI / 180.0d;
        corner.x = this.position.x + ((float) (Math.cos(radians) * ((double) this.diagonal)));
        corner.y = this.position.y + ((float) (Math.sin(radians) * ((double) this.diagonal)));
        return corner;
    }

    public final int getContentWidth() {
        if (this.contentBitmap != null) {
            return this.contentBitmap.getWidth();
        }
        return 0;
    }

    public final void setScale(float n) {
        // A scale that would make either scaled side under 35 px is ignored and leaves scale
        // unchanged; for a 360 side, 0.09 gives 32.4 and is rejected, while 0.1 gives 36 and is
        // accepted.
        if (((float) this.getContentWidth()) * n >= 35.0f) {
            float h = (float) (this.contentBitmap != null ? this.contentBitmap.getHeight() : 0);
            if (h * n >= 35.0f) {
                this.scale = n;
                this.updateGeometry();
            }
        }
    }

    public final boolean hitIcon(float x, float y, int icon) {
        float dx = 0.0f;
        float dy = 0.0f;
        // Icon 2 is tested at the top-right corner, 4 at bottom-left and 3 at bottom-right; the
        // delete and flip centers shift up-left by half the icon size, the rotate center
        // down-right.
        if (2 == icon) {
            PointF corner = this.cornerAt(-this.diagonalAngle);
            dx = x - (corner.x - this.deleteIcon.getWidth() / 2);
            dy = y - (corner.y - this.deleteIcon.getHeight() / 2);
        } else if (4 == icon) {
            PointF corner = this.cornerAt(180.0f - this.diagonalAngle);
            dx = x - (corner.x - this.flipIcon.getWidth() / 2);
            dy = y - (corner.y - this.flipIcon.getHeight() / 2);
        } else if (3 == icon) {
            PointF corner = this.cornerAt(this.diagonalAngle);
            dx = x - (corner.x + this.rotateIcon.getWidth() / 2);
            dy = y - (corner.y + this.rotateIcon.getHeight() / 2);
        }
        // A touch within 70 px of that center counts; any other icon code leaves dx and dy at 0,
        // so it returns true.
        return Math.abs((float) Math.sqrt(dx * dx + dy * dy)) <= 70.0f;
    }

    public final boolean containsPoint(float x, float y) {
        ArrayList<PointF> corners = new ArrayList<>();
        // Corners in order top-left, top-right, bottom-right, bottom-left, so consecutive entries
        // are edges of the rotated rectangle.
        corners.add(this.cornerAt(this.diagonalAngle - 180.0f));
        corners.add(this.cornerAt(-this.diagonalAngle));
        corners.add(this.cornerAt(this.diagonalAngle));
        corners.add(this.cornerAt(-this.diagonalAngle + 180.0f));
        int size = corners.size();
        float[] array = new float[size];
        float[] array2 = new float[size];
        int i = 0;
        // j starts at the last corner, so the first edge tested closes the polygon from the last
        // corner back to the first.
        int j = size - 1;
        while (i < size) {
            array[i] = corners.get(i).x;
            array2[i] = corners.get(i).y;
            ++i;
        }
        // ray casting: toggle for every edge crossed to the left of the point
        int crossings = 0;
        for (i = 0; i < size; ++i) {
            // An edge counts only when y lies between its endpoints' y values, lower bound
            // excluded on one side, so a vertex exactly at y is counted once and horizontal edges
            // are skipped, which also keeps the interpolation fraction's divisor nonzero.
            if ((array2[i] < y && array2[j] >= y || array2[j] < y && array2[i] >= y)
                    && android.support.v4.media.SharedHelpers.blend(array[j], array[i],
                            (y - array2[i]) / (array2[j] - array2[i]), array[i]) < x) {

                crossings ^= 1;
            }
            j = i;
        }
        // An odd number of crossings means the point is inside.
        return (crossings & 1) != 0;
    }

    public final void draw(Bitmap bitmap, Canvas canvas) {
        int save = canvas.save();
        try {
            // Both axes use the width ratio, so the aspect is kept; a target 2160 wide with
            // halfCanvasWidth 540 gives 2, mapping position (540, 960) to (1080, 1920).
            float widthRatio = bitmap.getWidth() / 2.0f / this.halfCanvasWidth;
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.translate(this.position.x * widthRatio, this.position.y * widthRatio);
            canvas.scale((widthRatio * this.scale), (widthRatio * this.scale));
            int save2 = canvas.save();
            // Rotation and flips sit in a nested save after the translation, so they act about the
            // sticker's center, and flipping after rotating mirrors within the sticker's own
            // frame.
            canvas.rotate(this.rotation);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.scale((this.flipHorizontal ? -1 : 1), (this.flipVertical ? -1 : 1));
            // Offsets by half the bitmap size so its center sits on the origin.
            canvas.drawBitmap(this.contentBitmap, (float) (-this.getContentWidth() / 2), (float) (-(this.contentBitmap != null ? this.contentBitmap.getHeight() : 0) / 2), null);
            canvas.restoreToCount(save2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try, so the canvas returns to its entry state even when drawing throws.
        canvas.restoreToCount(save);
    }

    public static StickerItem fromJson(Context context, JSONObject json, int screenWidth, int screenHeight) {
        // Missing keys fall back to the JSONObject opt defaults: false, empty string, 0, and NaN
        // for doubles, so a missing scale or rotation becomes NaN.
        Boolean liveSticker = json.optBoolean("isLiveSticker");
        String name = json.optString("name");
        int position_x = json.optInt("position_x");
        int position_y = json.optInt("position_y");
        double rotation = json.optDouble("rotation");
        double scale = json.optDouble("scale");
        double center_rotation = json.optDouble("center_rotation");
        boolean flipHorizontal = json.optBoolean("flip_horizontal");
        boolean flipVertical = json.optBoolean("flip_vertical");
        json.optInt("width");
        json.optInt("height");
        int contentWidth = json.optInt("contentWidth");
        Bitmap contentBitmap;
        int contentHeight = json.optInt("contentHeight");
        // Tries the bare name, then with .png appended. If both fail, an empty transparent
        // bitmap stands in for the content.
        contentBitmap = BitmapFactory.decodeFile(RenmeRiaUtils.stickerDir + File.separator + name);
        if(contentBitmap == null){
            contentBitmap = BitmapFactory.decodeFile(RenmeRiaUtils.stickerDir + File.separator + name + ".png");
        }
        // The 1x1 fallback is smaller than the 120dp square, so the constructor centers it and the
        // content stays transparent.
        if (contentBitmap == null) {
            contentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_edit_page_icon_delete_normal);
        Bitmap flipIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.wallpaper_edit_page_icon_overturn_normal);
        Bitmap rotateIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.wallpaper_edit_page_icon_rotate_normal);
        // The constructor centers the item on screen; the saved position overwrites that below.
        StickerItem StickerItem = new StickerItem(context, contentBitmap, screenWidth / 2, screenHeight / 2, rotateIcon, flipIcon, deleteIcon);
        StickerItem.name = name;
        Point point = new Point(position_x, position_y);
        StickerItem.position.x = point.x;
        StickerItem.position.y = point.y;
        StickerItem.liveSticker = liveSticker;
        StickerItem.scale = (float) scale;
        // updateGeometry below recomputes diagonalAngle from the bitmap and scale, replacing this
        // saved value.
        StickerItem.diagonalAngle = (float) center_rotation;
        StickerItem.flipHorizontal = flipHorizontal;
        StickerItem.rotation = (float) rotation;
        StickerItem.flipVertical = flipVertical;
        StickerItem.contentHeight = contentHeight;
        StickerItem.contentWidth = contentWidth;
        StickerItem.updateGeometry();
        return StickerItem;
    }
}
