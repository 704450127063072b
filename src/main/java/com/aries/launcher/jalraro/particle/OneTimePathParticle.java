/*
 * Plays a particle once along a shape given as path data, with optional shadows trailing on the
 * same path. The origin parses the string from setPathStr, maps it into a small centred unit space
 * and measures it; shadows reuse that path and trail by a fixed progress step per place in the
 * origin's list. Each frame the path point is scaled into view space by xMax and the per-particle
 * scale and offset. needReset always returns false, so a particle never asks to restart.
 */
package com.aries.launcher.jalraro.particle;

import androidx.core.graphics.PathParser;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.media.SpreadMath;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

import java.util.ArrayList;

public final class OneTimePathParticle extends Particle {

    private final ArrayList<Particle> mParticleLine = new ArrayList<>();
    private OneTimePathParticle originParticle;

    Path mPath;
    PathMeasure mPathMeasure;
    private String pathStr;
    float pathScaleY;
    float pathOffsetY;
    float pathScaleX;

    /**
     * Must be called on the origin before its path is built, since resetStartEndY parses pathStr.
     */
    public void setPathStr(String pathStr, float pathScaleX, float pathScaleY, float pathOffsetY) {
        this.pathStr = pathStr;
        this.pathScaleX = pathScaleX;
        this.pathScaleY = pathScaleY;
        this.pathOffsetY = pathOffsetY;
    }

    protected OneTimePathParticle(
            int[] colors, int[] lightColors, int[] darkColors) {
        super(colors, lightColors, darkColors);
    }

    @Override
    protected void resetStartEndY() {
        if (originParticle != null) {
            startY = originParticle.startY;
            endY = originParticle.endY;
            mPath = originParticle.mPath;
            mPathMeasure = originParticle.mPathMeasure;
        } else {
            startY = -0.9F;
            endY = SpreadMath.randomSpread(mRandom, 0.3F, 0.3F);

            final Path path = PathParser.createPathFromPathData(pathStr);
            final Matrix mScaleMatrix = new Matrix();
            RectF rect = new RectF();
            path.computeBounds(rect, false);
            // Maps a 0–100 box into a unit box: (0,0) goes to (49.5,49.5), then (-0.5,-1), then
            // (0.5,1) after the 180° turn; (100,100) ends at (-0.5,0). So x lies in [-0.5, 0.5]
            // and y in [0, 1], flipped.
            mScaleMatrix.setScale(0.01f, 0.01f, 50, 50);
            mScaleMatrix.postTranslate(-50,-50.5f);
            mScaleMatrix.postRotate(180);

            path.transform(mScaleMatrix);
            mPath = path;
        }
        // Runs for both branches, so a shadow gets its own measure of the shared path.
        mPathMeasure = new PathMeasure(mPath, false);
    }

    @Override
    protected void resetStartEndAngle() {
    }

    @Override
    protected void resetStartEndX() {
        // The origin keeps whatever startX and endX it already has; position comes from the path.
        if (originParticle != null) {
            startX = originParticle.startX;
            endX = originParticle.endX;
        }
    }

    @Override
    protected void resetStartEndZ() {
        endZ = startZ = originParticle != null
                ? originParticle.startZ + 1.0f
                : getRandomValue(0, zMax);
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = originParticle != null
                ? originParticle.minActiveTime
                : 3000;
        maxActiveTime = originParticle != null
                ? originParticle.maxActiveTime
                : 5000;
    }

    @Override
    protected boolean needReset() {
        return false;
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateAngle() {
        angle = 0f;
    }

    @Override
    protected void updatePosition() {
        final float[] pos = new float[2];

        if (originParticle != null) {
            int idx = originParticle.mParticleLine.indexOf(this);
            //相对主Particle位置为（idx + 1） * 0.06f
            currentProgress = Math.max(0f, originParticle.currentProgress - (idx + 1) * 0.06f);

            originParticle.mPathMeasure.getPosTan(originParticle.mPathMeasure.getLength() * currentProgress, pos, null);
        } else {
            mPathMeasure.getPosTan(mPathMeasure.getLength() * currentProgress, pos, null);
        }

        // xMax / 0.5 doubles xMax, so a path x of ±0.5 reaches ±xMax before pathScaleX is applied.
        x = xMax / 0.5f * pos[0] * pathScaleX;
        y = pos[1] * pathScaleY + pathOffsetY;

        if (mZInterpolator != null) {
            //Z轴坐标 -> 两个数之间插值
            z = lerp(startZ, endZ, mZInterpolator.getInterpolation(currentProgress));
        }
    }

    @Override
    protected void updateScale() {
        // Size holds at startScale, which resetStartEndScale here leaves untouched.
        scale = startScale;
    }

    @Override
    protected void initInterpolator() {
        final LinearInterpolator interpolator = new LinearInterpolator();
        mXInterpolator = mYInterpolator = interpolator;
        mZInterpolator = null;
        mScaleInterpolator = mAngleInterpolator = interpolator;

        mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 1.0f);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void resetStartEndScale() {
    }

    public void addShadow(OneTimePathParticle particle) {
        mParticleLine.add(particle);
    }

    public void setOriginParticle(OneTimePathParticle particle) {
        originParticle = particle;
    }

}
