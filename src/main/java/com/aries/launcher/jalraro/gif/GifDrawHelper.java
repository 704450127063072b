/*
 * Plays a frame animation and draws the current frame at one or more anchor points. Frames come
 * either from a GIF resource or from a list of drawables with per-frame times. setJalraRoItem
 * decodes all frames into mBitmaps, records cumulative frame start times in mFrameDuration and
 * creates getCount() anchors at (0,0). draw picks the frame from wall-clock time since mStartTime,
 * loops once the total duration is exceeded, and raises a flag (read through isNeedChangeLocation)
 * when more than 10 s have passed and frame 0 is showing. Callers may move the anchors through the
 * list from getBottomCenterPoint, which draw reads on every frame.
 */
package com.aries.launcher.jalraro.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.aries.launcher.liveEffect.JalraRoItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import com.aries.launcher.jalraro.Program;

import pl.droidsonroids.gif.GifDrawable;

public final class GifDrawHelper extends Program {
    private RectF mDstRect;
    private Rect mSrcRect;

    private ArrayList<Bitmap> mBitmaps;

    /**
     * Bottom-center anchor for each copy of the animation; (0,0) means the anchor is not placed
     * yet.
     */
    private ArrayList<PointF> mPoints;

    private int[] mFrameDuration; // 每一帧的累计起始时间
    private int mCurrentDuration; // 动画已经播放的时间
    private int mDuration; // 动画总时长

    private long mStartTime;
    private Context mContext;
    private int mWidth, mHeight;

    /**
     * Start of the current 10 s relocation window; 0 means the window has not started.
     */
    private long mChangeLocationStartTime;

    private boolean mNeedChangeLocation;

    private GifItem mGifItem;
    private boolean isGifOnIcon;
    private float mOffsetY;


    public GifDrawHelper(Context context){
        mContext = context;
        mBitmaps = new ArrayList<>();
        mDstRect = new RectF();
        mSrcRect = new Rect();
        mPoints = new ArrayList<>();



    }

    @Override
    public final void onSurfaceCreated() {

    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public final void release() {
        mContext = null;
        mGifItem = null;
        mBitmaps.clear();
        mBitmaps = null;
        mPoints.clear();
        mPoints = null;
    }

    @Override
    public final void setJalraRoItem(JalraRoItem item) {
        // Replaces the frames and anchors for the given item; draw shows nothing until this has
        // loaded at least one frame.
        mGifItem = (GifItem) item;
        if (mGifItem.isGifResources()){
            int gifResourceName = mGifItem.getGifResourceId();

            mBitmaps.clear();
            GifDrawable gifDrawable = null;
            try {
                // Each frame is rendered with seekToFrameAndGet and kept, then the drawable is
                // recycled. Here mDuration is the GIF's own reported duration.
                gifDrawable = new GifDrawable(mContext.getResources(), gifResourceName);

                int frameCount = gifDrawable.getNumberOfFrames();
                mDuration = gifDrawable.getDuration();
                mFrameDuration = new int[frameCount + 1];
                for (int i = 0; i < frameCount; i ++){

                    if(i == 0){
                        mFrameDuration[0] = 0;
                    }
                    // Cumulative start times: frame durations 100, 100 and 200 give {0, 100, 200,
                    // 400}.
                    mFrameDuration[i + 1] = mFrameDuration[i] + gifDrawable.getFrameDuration(i);

                    mBitmaps.add(gifDrawable.seekToFrameAndGet(i));

                }
                gifDrawable.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (java.lang.Error error){
                // On an Error the drawable is recycled; frames added before the failure stay in
                // mBitmaps.
                MobclickAgent.reportError(mContext, error);
                if (gifDrawable != null) {
                    gifDrawable.recycle();
                }
            }


        }else {
            int[] resourceIDs = mGifItem.getResourceIDs();
            int[] frameTimes = mGifItem.getFrameTimes();

            mBitmaps.clear();

            mFrameDuration = new int[resourceIDs.length + 1];
            for (int i = 0; i < resourceIDs.length; i ++) {
                if (i == 0){
                    mFrameDuration[0] = 0;
                }
                mFrameDuration[i + 1] = mFrameDuration[i] + frameTimes[i];
                Bitmap raw = BitmapFactory.decodeResource(mContext.getResources(), resourceIDs[i]);

                // Each decoded bitmap is stored as a mutable ARGB_8888 copy.
                mBitmaps.add(raw.copy(Bitmap.Config.ARGB_8888, true));
            }

            // The total is the last cumulative entry, for example 400 for the times above.
            mDuration = mFrameDuration[resourceIDs.length];
        }

        int count = mGifItem.getCount();

        mPoints.clear();
        // Anchors start at (0,0), which draw treats as unplaced.
        for (int i = 0; i < count; i ++){

            PointF pointF = new PointF();
            pointF.set(0, 0);
            mPoints.add(pointF);
        }
        isGifOnIcon = mGifItem.isGifOnIcon();
        mOffsetY = mGifItem.getOffsetY();


    }

    @Override
    public final void draw(Canvas canvas) {
        // The timers run only once a positive duration is known.
        if (mDuration > 0 ){

            if (mStartTime == 0){
                mStartTime = System.currentTimeMillis();
            }

            mCurrentDuration = (int) (System.currentTimeMillis() - mStartTime);

            // Time past the total restarts the loop; time equal to mDuration still shows the last
            // frame.
            if (mCurrentDuration > mDuration){
                mCurrentDuration = 0;
                mStartTime = 0;
            }

            if (mChangeLocationStartTime == 0){
                mChangeLocationStartTime = System.currentTimeMillis();
            }

            int temp = (int) (System.currentTimeMillis() - mChangeLocationStartTime);
            // The flag holds only for this call; resetting the window means the next call starts a
            // fresh 10 s count.
            mNeedChangeLocation = temp > 10000 && getBitmapIndex() == 0;
            if (mNeedChangeLocation){
                mChangeLocationStartTime = 0;
            }
        }


        // Nothing is drawn until frames have been loaded by setJalraRoItem.
        if (mFrameDuration == null || mBitmaps.size() <= 0){
            return;
        }
        int index = getBitmapIndex();
        Bitmap bitmap = null;

        if (index < mBitmaps.size()){
            bitmap = mBitmaps.get(index);
        }

        if (bitmap == null){
            return;
        }

        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float pointX, pointY;

        // Every copy is drawn 130 px wide, with height kept in proportion; for example, a 260×200
        // frame becomes 130×100.
        float gifWidth = 130;
        float gifHeight = gifWidth / bitmap.getWidth() * bitmap.getHeight();

        for (PointF item : mPoints){

            // Fallback position is x = mWidth/(anchors+1) in integer division, at the vertical
            // middle; a point with either coordinate 0 counts as unplaced.
            pointX = mWidth / (mPoints.size() + 1);
            pointY = mHeight / 2.0f;

            if (item.x != 0 && item.y != 0) {
                pointX = item.x;
                pointY = item.y;
            }

            // The anchor becomes the bottom-center of the drawn frame, shifted down by mOffsetY.
            mDstRect.set(pointX - gifWidth/2,pointY - gifHeight + mOffsetY, pointX + gifWidth/2 ,pointY + mOffsetY);

            // Copies lying wholly past the left or right edge are skipped.
            if (mDstRect.right > 0 && mDstRect.left < mWidth)
                canvas.drawBitmap(bitmap, mSrcRect, mDstRect, null);
        }

    }

    /**
     * Returns the first frame i whose end time mFrameDuration[i+1] is at least the elapsed time.
     * With {0,100,200,400}, 150 ms gives frame 1 and exactly 100 ms gives frame 0. With fewer than
     * two frames, or a time past every end, it returns 0.
     */
    private int getBitmapIndex(){
        int index = 0;
        if (mFrameDuration != null && mFrameDuration.length > 2){
            for (int i = 0; i < mFrameDuration.length - 1; i++){

                if (mCurrentDuration == mFrameDuration[0] || mCurrentDuration == mFrameDuration[i + 1]||
                        (mCurrentDuration > mFrameDuration[0] && mCurrentDuration < mFrameDuration[i + 1])){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the live list, so caller changes take effect on the next draw.
     */
    public ArrayList<PointF> getBottomCenterPoint(){
        return mPoints;
    }

    public boolean isNeedChangeLocation() {
        return mNeedChangeLocation;
    }

    public boolean isGifOnIcon() {
        return isGifOnIcon;
    }


}
