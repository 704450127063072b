/*
 * Holds a single shared manager that turns numeric effect ids into IEffect instances and provides
 * helpers the effects call while scrolling. getEffect builds the effect for an id on first request
 * and returns that same cached instance afterwards, so per-instance state, such as the last centre
 * that TouchWizEffect remembers, carries across calls. getCameraDistance supplies the base
 * distance that the cube and flip effects scale by density. getOffsetXForRotation projects a
 * rotated page corner with a reused Camera and Matrix, which tells the spin effect how far to
 * shift a page.
 */
package com.aries.launcher.effect;

import android.graphics.Camera;
import android.graphics.Matrix;

import java.util.HashMap;

public final class EffectManager {
    /**
     * Created by getInstance on its first call and returned unchanged on every later call.
     */
    private static com.aries.launcher.effect.EffectManager mEffectManager;
    private final int mCameraDistance;
    private final HashMap<Integer, IEffect> mEffectCache;
    private final Camera mCamera;
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch point for getOffsetXForRotation, overwritten on every call.
     */
    private final float[] mTempFloat2 = new float[2];

    private EffectManager() {
        this.mCameraDistance = 8000;
        this.mCamera = new Camera();
        this.mEffectCache = new HashMap<>(1);
    }

    public static com.aries.launcher.effect.EffectManager getInstance (){
        if (mEffectManager == null){
            mEffectManager = new com.aries.launcher.effect.EffectManager();
        }
        return mEffectManager;
    }

    /**
     * Ids outside 0 to 17 fall through the switch, so null is returned and nothing is cached; the
     * next request for that id runs the switch again.
     */
    public final IEffect getEffect(int id) {
        HashMap<Integer, IEffect> hashMap = this.mEffectCache;
        IEffect iEffect = null;
        if (hashMap != null) {
            iEffect = hashMap.get(Integer.valueOf(id));
        }
        if (iEffect != null) {
            return iEffect;
        }
        // Several ids share one class with different variants: 1, 12 and 15 are FlipEffect
        // variants 1, 0 and 2.
        switch (id) {
            case 0:
                iEffect = new NoneEffect(0);
                break;
            case 1:
                iEffect = new FlipEffect(1);
                break;
            case 2:
                iEffect = new SpinEffect(2);
                break;
            case 3:
                iEffect = new ZoomEffect(true);
                break;
            case 4:
                iEffect = new ZoomEffect(false);
                break;
            case 5:
                iEffect = new RotateEffect(true);
                break;
            case 6:
                iEffect = new RotateEffect(false);
                break;
            case 7:
                iEffect = new CylinderEffect(true);
                break;
            case 8:
                iEffect = new CylinderEffect(false);
                break;
            case 9:
                iEffect = new CubeEffect(true);
                break;
            case 10:
                iEffect = new CubeEffect(false);
                break;
            case 11:
                iEffect = new SpinEffect(0);
                break;
            case 12:
                iEffect = new FlipEffect(0);
                break;
            case 13:
                iEffect = new StackEffect();
                break;
            case 14:
                iEffect = new NoneEffect(1);
                break;
            case 15:
                iEffect = new FlipEffect(2);
                break;
            case 16:
                iEffect = new SpinEffect(1);
                break;
            case 17:
                iEffect = new TouchWizEffect();
                break;
            default:
                break;
        }
        if (iEffect != null) {
            HashMap<Integer, IEffect> hashMap2 = this.mEffectCache;
            if (hashMap2 != null) {
                hashMap2.put(Integer.valueOf(id), iEffect);
            }
        }
        return iEffect;
    }


    public final int getCameraDistance() {
        return this.mCameraDistance;
    }

    /**
     * Rotates the camera about Y by the magnitude of angDeg and wraps that rotation in
     * translations so it turns about the page centre. It then maps the bottom-right corner (width,
     * height) and returns width minus the projected x, signed like angDeg. At angle 0 the corner
     * maps to itself, so the result is 0.
     */
    public final float getOffsetXForRotation(float angDeg, int width, int height) {
        Matrix mMatrix = this.mMatrix;
        mMatrix.reset();
        Camera mCamera = this.mCamera;
        // save and restore stop the rotation from building up in the shared camera between calls.
        mCamera.save();
        mCamera.rotateY(Math.abs(angDeg));
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(-0.5f * width, -height * 0.5f);
        mMatrix.postTranslate(0.5f * width, height * 0.5f);
        float[] mTempFloat2 = this.mTempFloat2;
        mTempFloat2[0] = width;
        mTempFloat2[1] = height;
        mMatrix.mapPoints(mTempFloat2);
        return (width - mTempFloat2[0]) * (angDeg > 0.0f ? 1.0f : -1.0f);
    }
}
