/*
 * Animates trails of alternating left and right footprint bitmaps that walk across the canvas.
 * Each trail is tinted with a random opaque color, and each step fades out after it appears. The
 * constructor builds two trails: 15 feet per 10 s and 10 feet per 6 s. onSurfaceChanged stores the
 * size and lays out both trails, and setJalraRoItem decodes the foot bitmaps that draw needs. On
 * every call, draw advances each trail's clock and starts the next foot's fade; once a trail's
 * cycle has passed, resetStartLocation moves it to a new random position, direction and color.
 */
package com.aries.launcher.jalraro.footprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

import com.aries.launcher.liveEffect.JalraRoItem;

import java.util.ArrayList;
import java.util.Random;

import com.aries.launcher.jalraro.Program;

public final class FootPrint extends Program {
    private PointF left = new PointF();
    private PointF right = new PointF();

    private ArrayList<FootItem> mFootItems;
    private Bitmap mFootLeft;
    private Bitmap mFootRight;
    private Context mContext;
    private Paint mPaint;
    private Matrix mMatrix;
    private int mWidth, mHeight;
    private Random mRandom;

    public FootPrint(Context context){
        mContext = context;
        mRandom = new Random();
        mPaint = new Paint();
        mMatrix = new Matrix();

        mFootItems = new ArrayList<>();
        FootItem footItem = new FootItem(15, 10000);
        mFootItems.add(footItem);
        footItem = new FootItem(10, 6000);
        mFootItems.add(footItem);

    }

    @Override
    public final void onSurfaceCreated() {

    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;

        // nextInt needs a positive bound, so the trails are laid out only once the surface has a
        // real size.
        if (width > 0 && height > 0){
            for (FootItem footItem : mFootItems){
                footItem.startTime = System.currentTimeMillis();
                resetStartLocation(footItem);
            }

        }
    }

    /**
     * Picks a random color, start point, direction (0 to 359 degrees) and stride, then places
     * every foot of the item and clears its started flag. It needs mWidth and mHeight above zero.
     */
    private void resetStartLocation(FootItem item){
        item.color = mRandom.nextInt();
        // nextInt also randomizes the alpha byte, so alpha is forced to 255 here.
        item.color = ColorUtils.setAlphaComponent(item.color, 255);
        ArrayList<Foot> feet = item.feet;

        int leftX = mRandom.nextInt(mWidth);
        int leftY = mRandom.nextInt(mHeight);

        // Stride between consecutive steps on one track, from 80 to 119 px.
        int space = mRandom.nextInt(40) + 80;
        int angle = mRandom.nextInt(360);

        int rightX = 0, rightY = 0;

        // the right foot track starts 80px from the left one, perpendicular to the walking direction
        if (angle <= 90){
            // Every branch reduces to (80·cos angle, 80·sin angle); for example, angle 0 puts the
            // right track 80 px to the right of the left one.
            rightX = (int) (leftX + 80 * Math.cos(angle * Math.PI / 180));
            rightY = (int) (leftY + 80 * Math.sin(angle * Math.PI/ 180));
        }else if (angle <= 180){
            rightX = (int) (leftX - 80 * Math.cos((180 - angle) * Math.PI/ 180));
            rightY = (int) (leftY + 80 * Math.sin((180 - angle) * Math.PI/ 180));
        }else if (angle <=270){
            rightX = (int) (leftX - 80 * Math.sin((270 - angle) * Math.PI/ 180));
            rightY = (int) (leftY - 80 * Math.cos((270 - angle) * Math.PI/ 180));
        }else if (angle <= 360){
            rightX = (int) (leftX + 80 * Math.cos((360 - angle) * Math.PI/ 180));
            rightY = (int) (leftY - 80 * Math.sin((360 - angle) * Math.PI/ 180));

        }

        left.set(leftX, leftY);
        right.set(rightX, rightY);

        // Foot i is moved space·(i+1) along (sin angle, −cos angle) from its own track's base, and
        // each branch below reduces to that. With angle 0 and space 100, foot 0 sits 100 px above
        // the left base and foot 1 sits 200 px above the right base, so left and right steps
        // interleave on two parallel tracks.
        for (int i = 0, len = feet.size(), distance = space; i < len; i++, distance += space){
            Foot foot = feet.get(i);
            foot.beginDraw = false;
            // Copying aliveTime onto each foot lets draw compute the foot's fade without its item.
            foot.aliveTime = item.aliveTime;
            foot.angle = angle;
            int baseX = foot.isLeft ? leftX : rightX;
            int baseY = foot.isLeft ? leftY : rightY;
            if (angle <= 90){
                foot.x = (float) (baseX + distance * Math.sin(angle * Math.PI/ 180));
                foot.y = (float) (baseY - distance * Math.cos(angle * Math.PI/ 180));
            }else if (angle <= 180){
                foot.x = (float) (baseX + distance * Math.sin((180 - angle) * Math.PI/ 180));
                foot.y = (float) (baseY + distance * Math.cos((180 - angle) * Math.PI/ 180));
            }else if (angle <=270){
                foot.x = (float) (baseX - distance * Math.cos((270 - angle) * Math.PI/ 180));
                foot.y = (float) (baseY + distance * Math.sin((270 - angle) * Math.PI/ 180));
            }else if (angle <= 360){
                foot.x = (float) (baseX - distance * Math.sin((360 - angle) * Math.PI/ 180));
                foot.y = (float) (baseY - distance * Math.cos((360 - angle) * Math.PI/ 180));
            }
        }
    }

    @Override
    public final void release() {
        // Drops the items, bitmaps, paint and matrix; draw and resetStartLocation dereference
        // them, so the instance is not drawn after this.
        mContext = null;
        mPaint = null;
        mMatrix = null;

        mFootItems.clear();
        mFootItems = null;

        mFootLeft = null;
        mFootRight = null;

    }

    @Override
    public final void setJalraRoItem(JalraRoItem item) {
        int[] resourcesID = ((FootPrintItem) item).getResourcesID();
        // One id serves both feet, two ids give separate left and right bitmaps, and any other
        // length keeps the current bitmaps. draw dereferences these bitmaps, so this must succeed
        // before the first draw.
        if (resourcesID.length == 1){
            mFootLeft = BitmapFactory.decodeResource(mContext.getResources(), resourcesID[0]);
            mFootRight = mFootLeft;
        }else if (resourcesID.length == 2){
            mFootLeft = BitmapFactory.decodeResource(mContext.getResources(), resourcesID[0]);
            mFootRight = BitmapFactory.decodeResource(mContext.getResources(), resourcesID[1]);
        }else {
            return;
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        mPaint.setColor(Color.BLUE);

        for (FootItem item : mFootItems){
            if (item.cycleTime != 0){
                long time = 0;
                if (item.startTime == 0){
                    item.startTime = System.currentTimeMillis();
                }

                long elapsed = System.currentTimeMillis() - item.startTime;

                // Past the cycle, the item is laid out again and time stays 0, so foot 0 starts at
                // once and startTime restarts on the next frame.
                if (elapsed > item.cycleTime){
                    item.startTime = 0;
                    resetStartLocation(item);
                }else {
                    time = elapsed;
                }

                // For the 15-foot item, cycleTime 10000 and aliveTime 2500 give offset 2500 − 666
                // = 1834 and a step of (10000 − 1834) / 15 = 544 ms. A new foot therefore starts
                // every 544 ms until index reaches 15 at about 8160 ms; the 10-foot item gets 510
                // ms.
                int offset = item.aliveTime - item.cycleTime / item.feet.size();
                int index = (int) time / ((item.cycleTime - offset) / item.feet.size());
                if (index < item.feet.size()){
                    Foot foot = item.feet.get(index);
                    // The flag keeps beginDrawTime from being overwritten on later frames that map
                    // to the same index.
                    if (!foot.beginDraw){
                        foot.beginDraw = true;
                        foot.beginDrawTime = System.currentTimeMillis();
                    }
                }

            }

            // SRC_IN keeps only the bitmap's opaque shape and fills it with the item color.
            ColorFilter colorFilter = new PorterDuffColorFilter(item.color, PorterDuff.Mode.SRC_IN);

            mPaint.setColorFilter(colorFilter);

            for (Foot foot : item.feet){

                // Alpha runs from opaque when a foot starts to transparent aliveTime ms later. A
                // foot whose beginDrawTime is still 0 clamps to 1 and draws fully transparent.
                float alpha = (float) (System.currentTimeMillis() - foot.beginDrawTime) / foot.aliveTime;

                alpha = Math.min(Math.max(0, alpha), 1);
                mPaint.setAlpha((int) ((1 - alpha) * 255));

                Bitmap bitmap = foot.isLeft ? mFootLeft : mFootRight;
                // Scales the bitmap to 80 px wide; for example, a 160 px bitmap gets scale 0.5.
                float scale = 2 * 40 / (float) bitmap.getWidth();

                // Scale first, then rotate about the origin, then translate so the bitmap's
                // top-left lands on the foot's point.
                mMatrix.setScale(scale, scale);
                mMatrix.postRotate(foot.angle);
                mMatrix.postTranslate(foot.x, foot.y);
                canvas.drawBitmap(bitmap, mMatrix, mPaint);
            }

        }

    }


    /**
     * One trail: its feet in walking order, left on even indexes and right on odd, plus its cycle
     * length, fade time, color and cycle start.
     */
    final class FootItem{
        int aliveTime; // 单位：毫秒，出现及渐变时间
        ArrayList<Foot> feet;
        int cycleTime; // 单位：毫秒，出现周期
        long startTime = 0;
        int color = Color.WHITE;

        public FootItem(int count, int duration){
            this.cycleTime = duration;
            // Fade time is a quarter of the cycle, for example 2500 ms for 10000.
            this.aliveTime = cycleTime/4;
            feet = new ArrayList<>();
            for (int i = 0; i < count; i++){
                Foot foot = new Foot();
                foot.isLeft = i%2 == 0;
                feet.add(foot);
            }
        }
    }

    /**
     * Per-step state that resetStartLocation writes and draw reads: position, rotation in degrees,
     * fade length and when the fade began.
     */
    final class Foot{
        boolean isLeft;
        boolean beginDraw = false;
        float x, y;
        int aliveTime;
        float angle;
        long beginDrawTime;
    }
}
