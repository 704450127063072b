/*
 * A view that draws a background bitmap with a stack of stickers over it, and lets the user
 * select, drag, rotate, scale, flip and delete them by touch. The stickers list is the z-order:
 * later items draw on top and are hit-tested first, and a touched sticker moves to the end. Each
 * StickerItem's visible flag serves as the selection marker: addSticker and the down-touch handler
 * clear it on all but one item, and getSelectedSticker returns the first flagged one. The start*
 * fields are captured on a down event and read by later move events, so each move relies on its
 * matching down. Static loaders build a view or a list from a one-line JSON file, and the export
 * methods render the stickers onto a bitmap copy.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.media.SharedHelpers;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.diy.RenmeRiaUtils;
import app.effect.JalraRoHelper;
import app.wallpaper.sticker.StickerItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StickerView extends View {
    public Bitmap background;
    /**
     * Raw list of StickerItem in drawing order, bottom first. addSticker refuses to grow it past
     * 10 items.
     */
    public final ArrayList stickers = new ArrayList();
    public final Paint paint = new Paint();
    /**
     * View-space area that the background is stretched into, and that a dragged sticker's center
     * must stay within.
     */
    public final Rect bounds;
    /**
     * When false, addSticker drops every existing sticker before adding the new one.
     */
    public boolean keepExisting = true;
    public final Context context;
    public final Boolean touchLocked = false;
    public boolean dragging = false;
    public boolean rotating = false;
    /**
     * Gesture baseline: the touch distance and angle when the gesture starts, plus the selected
     * sticker's scale and rotation at that moment. Move events scale and rotate relative to these
     * values.
     */
    public float startDistance = 0.0F;
    public float startScale = 0.0F;
    public float startRotation = 0.0F;
    public float startTouchAngle = 0.0F;
    /**
     * Latest touch distance, updated on each handle-rotate or pinch move.
     */
    public float currentDistance;
    /**
     * Last drag position in whole pixels; each move applies only the difference from it.
     */
    public final Point lastTouch = new Point(0, 0);

    public StickerView(Context context, Bitmap background, int width, int height) {
        super(context);
        this.context = context;
        this.background = background;
        this.bounds = new Rect(0, 0, width, height);
    }

    /**
     * Adds a sticker on top and makes it the only selected one.
     */
    public final void addSticker(StickerItem sticker) {
        if (!keepExisting) {
            stickers.clear();
        }

        // At 10 stickers a toast is shown and the new sticker is not added.
        if (stickers.size() >= 10) {
            JalraRoHelper.makeToast(R.string.sticker_num_at_most, getContext()).show();
        } else {
            // The new sticker is flagged before the loop but is not yet in the list, so the loop
            // clears only the existing stickers.
            sticker.visible = true;

            for(int i = 0; i < stickers.size(); ++i) {
                ((StickerItem)stickers.get(i)).visible = false;
            }

            stickers.add(sticker);
            invalidate();
        }
    }

    /**
     * Scans bottom to top and returns the first sticker whose visible flag is set. Returns null
     * when the list is empty or nothing is flagged.
     */
    public final StickerItem getSelectedSticker() {
        Iterator it = stickers.iterator();
        StickerItem sticker;

        do {
            if (!it.hasNext()) {
                return null;
            }

            sticker = (StickerItem)it.next();
        }
        while (!sticker.visible);

        return sticker;
    }

    /**
     * Renders every sticker onto a mutable ARGB_8888 copy of the background, leaving the view's
     * own background bitmap untouched. When there is no background, it draws onto a blank bitmap
     * the size of the display.
     */
    public final Bitmap exportBitmap() {
        Bitmap exportBitmap;
        if (background == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            exportBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        } else {
            exportBitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(exportBitmap);
        getResources().getDisplayMetrics();
        canvas.clipRect(new Rect(0, 0, exportBitmap.getWidth(), exportBitmap.getHeight()));
        Iterator it = this.stickers.iterator();

        while (it.hasNext()) {
            StickerItem sticker = (StickerItem)it.next();

            if (sticker != null) {
                // The flag stays cleared after export, so every sticker in the view ends up
                // deselected.
                sticker.visible = false;
                sticker.draw(exportBitmap, canvas);
            }
        }

        return exportBitmap;
    }

    /**
     * Like exportBitmap, but skips stickers flagged liveSticker. The background must be non-null,
     * because there is no blank fallback here.
     */
    public final Bitmap exportVisibleBitmap() {
        Bitmap exportBitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(exportBitmap);
        getResources().getDisplayMetrics();
        canvas.clipRect(new Rect(0, 0, exportBitmap.getWidth(), exportBitmap.getHeight()));

        Iterator it = stickers.iterator();

        while (it.hasNext()) {
            StickerItem sticker = (StickerItem)it.next();

            if (sticker != null && !sticker.liveSticker) {
                sticker.visible = false;
                sticker.draw(exportBitmap, canvas);
            }
        }

        return exportBitmap;
    }

    /**
     * Builds a view from JSON that has an "imgPath" entry and a "stickers" array. Each sticker
     * goes through addSticker, so the 10-item cap applies and the last one added ends up selected.
     */
    public static StickerView loadFromFile(Context context, int width, int height, String configPath) throws JSONException {
        File configFile = new File(configPath);
        BufferedReader reader = null;
        String jsonLine = null;

        // Only the first line is read, so the JSON must sit on one line. A read failure is
        // reported as a JSONException that carries the original cause.
        try {
            reader = new BufferedReader(new FileReader(configFile));
            jsonLine = reader.readLine();
        } catch (Exception exception) {
            JSONException error = new JSONException("Cannot read " + configPath);
            error.initCause(exception);
            throw error;
        } finally {
            if (reader != null) {
                FileUtils.closeQuietly(reader);
            }
        }

        JSONObject json = new JSONObject(jsonLine);
        String imgPath = SharedHelpers.join(json.optString("imgPath"), ".png");
        // A missing file, or a file BitmapFactory cannot decode, leaves background null, which
        // falls back to the default bitmap.
        Bitmap background = new File(imgPath).exists() ? BitmapFactory.decodeFile(imgPath) : null;

        if (background == null) {
            background = RenmeRiaUtils.getDefaultBitmap(context);
        }

        context.getResources().getDisplayMetrics();
        StickerView stickerView = new StickerView(context, background, width, height);

        JSONArray jsonList = json.optJSONArray("stickers");
        int i = 0;

        while (i < jsonList.length()) {
            JSONObject jsonItem = jsonList.optJSONObject(i);
            StickerItem item = StickerItem.fromJson(context, jsonItem, width, height);
            stickerView.addSticker(item);
            ++i;
        }

        return stickerView;
    }

    /**
     * Reads the file the same way as loadFromFile but ignores imgPath. The stickers are not passed
     * through addSticker, so neither the 10-item cap nor the selection reset applies.
     */
    public static ArrayList loadStickersFromFile(Context context, int width, int height, String configPath) throws JSONException {
        ArrayList stickers = new ArrayList();
        File configFile = new File(configPath);
        BufferedReader reader = null;
        String jsonLine = null;

        try {
            reader = new BufferedReader(new FileReader(configFile));
            jsonLine = reader.readLine();
        } catch (Exception exception) {
            JSONException error = new JSONException("Cannot read " + configPath);
            error.initCause(exception);
            throw error;
        } finally {
            if (reader != null) {
                FileUtils.closeQuietly(reader);
            }
        }
        JSONObject json = new JSONObject(jsonLine);
        JSONArray jsonList = json.optJSONArray("stickers");
        int i = 0;

        while (i < jsonList.length()) {
            JSONObject jsonItem = jsonList.optJSONObject(i);
            StickerItem item = StickerItem.fromJson(context, jsonItem, width, height);
            stickers.add(item);
            ++i;
        }
        return stickers;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is drawn once at its own size at the origin, then again stretched to fill
        // bounds.
        if (background != null) {
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(background, null, bounds, null);
        }

        Iterator it = stickers.iterator();
        while(it.hasNext()) {
            StickerItem sticker = (StickerItem)it.next();
            if (sticker != null) {
                // The outer save covers the sticker's translate and scale. It is restored after
                // the try, so the canvas is reset even when drawing throws partway through.
                int saveCount = canvas.save();

                try {
                    canvas.setDrawFilter(sticker.drawFilter);
                    canvas.translate((float)sticker.position.x, (float)sticker.position.y);
                    canvas.scale(sticker.scale, sticker.scale);
                    // The inner save isolates rotation and flip. Drawing at minus half the size
                    // centers the bitmap on the sticker's position; a null contentBitmap gets
                    // height 0 in that offset.
                    int save = canvas.save();
                    canvas.rotate(sticker.rotation);
                    canvas.scale(sticker.flipHorizontal ? -1.0F : 1.0F, sticker.flipVertical ? -1.0F : 1.0F);
                    canvas.drawBitmap(sticker.contentBitmap, -sticker.getContentWidth() / 2.0F, (float)(-(sticker.contentBitmap != null ? sticker.contentBitmap.getHeight() : 0)) / 2.0F, null);
                    canvas.restoreToCount(save);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                canvas.restoreToCount(saveCount);

                // Only the selected sticker gets an outline through its four corners and the four
                // control icons. These are drawn on the restored, untransformed canvas.
                if (sticker.visible) {
                    PointF corner1 = sticker.cornerAt(sticker.diagonalAngle - 180.0F);
                    PointF corner2 = sticker.cornerAt(-sticker.diagonalAngle);
                    PointF corner3 = sticker.cornerAt(sticker.diagonalAngle);
                    PointF corner4 = sticker.cornerAt(-sticker.diagonalAngle + 180.0F);
                    canvas.drawLine(corner1.x, corner1.y, corner2.x, corner2.y, sticker.outlinePaint);
                    canvas.drawLine(corner2.x, corner2.y, corner3.x, corner3.y, sticker.outlinePaint);
                    canvas.drawLine(corner3.x, corner3.y, corner4.x, corner4.y, sticker.outlinePaint);
                    canvas.drawLine(corner4.x, corner4.y, corner1.x, corner1.y, sticker.outlinePaint);
                    float blankX = corner1.x - sticker.blankIcon.getWidth() / 2.0F;
                    float blankY = corner1.y - sticker.blankIcon.getHeight() / 2.0F;
                    canvas.drawBitmap(sticker.blankIcon, blankX, blankY, sticker.strokePaint);
                    // Each icon is centered on its corner by subtracting half its width and
                    // height.
                    canvas.drawBitmap(sticker.deleteIcon, corner2.x - sticker.deleteIcon.getWidth() / 2.0F, corner2.y - sticker.deleteIcon.getHeight() / 2.0F, sticker.strokePaint);
                    canvas.drawBitmap(sticker.rotateIcon, corner3.x - sticker.rotateIcon.getWidth() / 2.0F, corner3.y - sticker.rotateIcon.getHeight() / 2.0F, sticker.strokePaint);
                    canvas.drawBitmap(sticker.flipIcon, corner4.x - sticker.flipIcon.getWidth() / 2.0F, corner4.y - sticker.flipIcon.getHeight() / 2.0F, sticker.strokePaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.touchLocked) {
            return true;
        }

        // Single-pointer events handle selection, icon taps, dragging and handle rotation. Two or
        // more pointers act as a pinch on the selected sticker.
        if (event.getPointerCount() == 1) {
            boolean selected = false;
            boolean wasSelected = false;
            int selectedIndex;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    rotating = false;
                    // Scans top to bottom, so the uppermost sticker under the touch wins. A hit on
                    // the body or on icon code 3, 2 or 4 counts.
                    for (selectedIndex = this.stickers.size() - 1; selectedIndex >= 0; --selectedIndex) {
                        StickerItem candidate = (StickerItem)this.stickers.get(selectedIndex);
                        if (candidate.containsPoint(event.getX(), event.getY())
                                || candidate.hitIcon(event.getX(), event.getY(), 3)
                                || candidate.hitIcon(event.getX(), event.getY(), 2)
                                || candidate.hitIcon(event.getX(), event.getY(), 4)) {
                            // wasSelected records whether the sticker was already selected, so a
                            // tap on the delete icon removes only a sticker that was selected
                            // before this touch.
                            wasSelected = candidate.visible;
                            candidate.visible = true;
                            // Moving the hit sticker to the end brings it to the top of the
                            // drawing order, and selectedIndex is reset to its new position.
                            this.stickers.remove(selectedIndex);
                            this.stickers.add(candidate);
                            selectedIndex = this.stickers.size() - 1;

                            System.currentTimeMillis();

                            selected = true;
                            break;
                        }
                    }

                    if (!selected) {
                        for (selectedIndex = this.stickers.size() - 1; selectedIndex >= 0; --selectedIndex) {
                            StickerItem candidate = (StickerItem)this.stickers.get(selectedIndex);
                            if (candidate.containsPoint(event.getX(), event.getY())
                                    || candidate.hitIcon(event.getX(), event.getY(), 3)
                                    || candidate.hitIcon(event.getX(), event.getY(), 2)
                                    || candidate.hitIcon(event.getX(), event.getY(), 4)) {
                                candidate.visible = true;
                                stickers.remove(selectedIndex);
                                stickers.add(candidate);
                                selectedIndex = stickers.size() - 1;
                                selected = true;
                                break;
                            }
                        }
                    }

                    // Deselects all other stickers. When nothing was hit, the loops leave
                    // selectedIndex at -1, so every sticker is deselected and the branch below
                    // does nothing.
                    for (int i = 0; i < stickers.size(); ++i) {
                        StickerItem candidate = (StickerItem)stickers.get(i);

                        if (i != selectedIndex) {
                            candidate.visible = false;
                        }
                    }


                    StickerItem sticker = this.getSelectedSticker();

                    if (sticker != null) {
                        // In this handler, icon code 2 removes the sticker, 4 toggles horizontal
                        // flip and 3 starts handle rotation; the body alone starts a drag. The
                        // checks run in this order, so a tap on an icon that overlaps the body
                        // acts as the icon.
                        if (wasSelected && sticker.hitIcon(event.getX(), event.getY(), 2)) {
                            stickers.remove(sticker);
                        } else if (sticker.hitIcon(event.getX(), event.getY(), 4)) {
                            if (sticker.flipHorizontal) {
                                sticker.flipHorizontal = false;
                            } else {
                                sticker.flipHorizontal = true;
                            }
                        } else if (sticker.hitIcon(event.getX(), event.getY(), 3)) {
                            rotating = true;
                            float dx1 = event.getX() - (float)sticker.position.x;
                            float dy1 = event.getY() - (float)sticker.position.y;
                            // atan2 takes dx first here and in the move handler, so the angle is
                            // measured from the y axis. Only differences between the two angles
                            // are used, so the convention only has to match.
                            startTouchAngle = (float)Math.toDegrees(Math.atan2(dx1, dy1));
                            startRotation = sticker.rotation;
                            // Distance from the sticker's center to the touch. Later move
                            // distances are divided by it to get the scale factor.
                            startDistance = currentDistance = (float)Math.sqrt((dx1 * dx1 + dy1 * dy1));
                            startScale = sticker.scale;
                        } else if (sticker.containsPoint(event.getX(), event.getY())) {
                            dragging = true;
                            this.lastTouch.x = (int)event.getX();
                            this.lastTouch.y = (int)event.getY();
                        }
                    }
                    break;
                // Ends drag and handle rotation, so later moves do nothing until the next down
                // event.
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    rotating = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragging) {
                        // Deltas are in whole pixels. lastTouch is updated even when a move is
                        // rejected, so motion that would take the center outside bounds is
                        // dropped, not accumulated.
                        int x = (int)event.getX();
                        int y = (int)event.getY();
                        int diffX = x - this.lastTouch.x;
                        int diffY = y - this.lastTouch.y;
                        lastTouch.x = x;
                        lastTouch.y = y;
                        StickerItem dragged = this.getSelectedSticker();
                        int newX = dragged.position.x + diffX;
                        int newY = dragged.position.y + diffY;

                        if (newX >= bounds.left && newX <= bounds.right && newY >= bounds.top && newY <= bounds.bottom) {
                            dragged.position.x = newX;
                            dragged.position.y = newY;
                            dragged.updateGeometry();
                        }
                    }

                    if (rotating) {
                        sticker = getSelectedSticker();
                        float dx2 = event.getX() - (float)sticker.position.x;
                        float dy2 = event.getY() - (float)sticker.position.y;
                        currentDistance = (float)Math.sqrt((dx2 * dx2 + dy2 * dy2));
                        float touchAngle = (float)Math.toDegrees(Math.atan2(dx2, dy2));
                        // Example: startDistance 100, a current distance of 150 and startScale 1
                        // give a scale of 1.5.
                        float scale = currentDistance / startDistance;
                        float scaleFactor = startScale * scale;

                        float angleDiff = startTouchAngle - touchAngle;
                        // Dividing by 1 and rounding snaps rotation to whole degrees. The float
                        // remainder keeps its sign, so the stored value lies strictly between -360
                        // and 360.
                        float newRotation = (float)Math.round((startRotation + angleDiff) / 1.0F);

                        sticker.setScale(scaleFactor);
                        sticker.rotation = newRotation % 360.0F;
                    }
                    break;
            }

            cancelLongPress();
        } else {
            StickerItem movingSticker;
            float scaleRatio;

            // ACTION_MASK strips the pointer index that ACTION_POINTER_DOWN carries in its upper
            // bits.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The baseline span and angle come from pointers 0 and 1. Scale and rotation
                    // start from the first selected sticker; if none is selected, they keep the
                    // values from the previous gesture.
                    float dx1 = event.getX(1) - event.getX(0);
                    float dy1 = event.getY(1) - event.getY(0);
                    float span = (float)Math.sqrt((dx1 * dx1 + dy1 * dy1));
                    currentDistance = startDistance = span;
                    startTouchAngle = (float)Math.toDegrees(Math.atan2(dx1, dy1));
                    Iterator iterator = stickers.iterator();

                    while(iterator.hasNext()) {
                        StickerItem sticker = (StickerItem)iterator.next();

                        if (sticker.visible) {
                            startScale = sticker.scale;
                            startRotation = sticker.rotation;
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    float x0 = event.getX(0);
                    float x1 = event.getX(1);
                    float y0 = event.getY(0);
                    float y1 = event.getY(1);
                    float dx2 = x1 - x0;
                    float dy2 = y1 - y0;
                    float distance = (float)Math.sqrt((dx2 * dx2 + dy2 * dy2));
                    currentDistance = distance;
                    scaleRatio = distance / startDistance;
                    float baseScale = startScale * scaleRatio;
                    float targetAngle = (float)Math.toDegrees(Math.atan2(dx2, dy2));
                    float angleDelta = startTouchAngle - targetAngle;
                    Iterator candidates = this.stickers.iterator();

                    // Takes the first selected sticker, but only while the proposed scale stays
                    // strictly between 0.1 and 10. Otherwise the view is redrawn and the event
                    // consumed with no change.
                    do {
                        if (!candidates.hasNext()) {
                            invalidate();
                            super.onTouchEvent(event);
                            return true;
                        }

                        movingSticker = (StickerItem)candidates.next();
                    }
                    while(!movingSticker.visible || !(baseScale < 10.0F) || !(baseScale > 0.1F));

                    float rotateStep = startRotation + angleDelta;
                    float newRotation = (float)Math.round(rotateStep / 1.0F);
                    // Shortest angular gap between the proposed and current rotation: 350 against
                    // 10 gives 340, which is reduced to 20.
                    float rotationDiff = Math.abs(newRotation - movingSticker.rotation) % 360.0F;
                    rotationDiff = Math.min(rotationDiff, 360.0F - rotationDiff);
                    // Each move applies either scale or rotation, never both: scale wins when
                    // twice its change exceeds the angle gap in degrees. Example: scale 1.0 to 1.2
                    // gives 0.4, so a gap of 5 degrees rotates while a gap of 0.3 scales.
                    if (Math.abs(2.0 * (baseScale - movingSticker.scale)) > (double) rotationDiff) {
                        movingSticker.setScale(baseScale);
                    } else {
                        movingSticker.rotation = newRotation % 360.0F;
                    }
                    break;
            }
        }

        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        invalidate();
        super.onTouchEvent(event);
        return true;
    }
}
