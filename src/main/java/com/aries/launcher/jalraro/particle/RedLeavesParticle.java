/*
 * Red-leaf particles whose role depends on type. Type 2 sits unmoved and unrotated near a corner
 * at a large fixed width. Type 0 hangs at a point derived from that large texture's scaled size
 * and swings about a custom axis. Type 1 swings there for the first half of its life, then falls
 * toward the lower left while spinning. All types share one fixed active time, full opacity and
 * unit scale.
 */
package com.aries.launcher.jalraro.particle;

import com.aries.launcher.jalraro.PolylineInterpolator;

public final class RedLeavesParticle extends Particle{
	
	/**
	 * Angle curve for the swing, read by updateAngle for types 0 and 1.
	 */
	private PolylineInterpolator mSwingInterpolator;
	
	protected RedLeavesParticle(int[] screen, int[] center, int[] texture, int type, int[] texCoord) {
		super(screen, center, texture, type, texCoord, true);
	}

	@Override
	protected void initInterpolator() {
		// X, Y and angle share this one interpolator instance.
		mXInterpolator = mYInterpolator = mAngleInterpolator = new PolylineInterpolator(0f, 0f, 1f);
		float middle1 = -15f;
		float middle2 = 10f;
		mSwingInterpolator = new PolylineInterpolator(0f, middle1, middle1 * 0, middle2, middle2 * 0);
	}
	@Override
	protected boolean isCustomAxisOfRotation() {
		switch(type){
			case 0:
			return true;
			case 1:
			return currentProgress < 0.5f;
		}
		return (Object) this instanceof WillowParticle;
	}
	@Override protected boolean isFixedWidth(){
		return true;
	}
	@Override
	protected boolean needReset() {
		return currentActiveTime >= activeTime;
	}
	@Override
	protected void resetActiveTime() {
		activeTime = 10000;
	}
	@Override
	protected void resetCustomAxisOfRotation() {
			customAxisStartX = customAxisEndX = 0.0f;
			// The pivot's y is the texture height as a fraction of the view height.
			customAxisStartY = customAxisEndY = getTextureHeight() * 1.0f / (float)height;
			customAxisEndZ = 1.0f;
	}
	@Override
	protected void resetStartEndAngle() {
		switch(type){
			case 2:
			endAngle = 0.0f;
			startAngle = 0.0f;
			break;
			case 1:
			startAngle = 0.0f;
			endAngle = 3 * 360.0f * (2 * mRandom.nextFloat() - 1.0f);
			break;
			default:
			break;
		}
	}
	@Override
	protected void resetFixedWidth(){
		switch(type){
			case 1:
			case 0:
			// For example, a 1080 by 1920 view gives 154 for the small leaves and 720 for type 2.
			fixedWidth = (int) (Math.min(width, height) / 7.0f);
			break;
			case 2:
			fixedWidth = (int) (Math.min(width, height) / 1.5f);
			break;
		}
	}
	@Override
	protected void resetStartEndPosition() {
		// fw repeats type 2's fixed width, and fh scales the texture height by the same ratio to
		// keep its aspect. For example, a 200 by 100 texture at fw 720 gives fh 360. Types 0 and 1
		// are placed relative to this size.
		float fw = Math.min(width, height) / 1.5f;
		float fh = textureHeight[0] * fw / (float)textureWidth[0];
		switch(type){
			case 2:
			endX = startX = xMax - (getTextureWidth() * 1.0f / (float)width) * xMax;
			endY = startY = yMax - (getTextureHeight() * 1.0f / (float)height) * yMax;
			break;
			case 0:
			endX = startX = xMax - (fw * 1.0f / (float)width) * xMax * 1.1f;
			endY = startY = yMax - (fh * 1.0f / (float)height) * yMax * 1.21f;
			break;
			case 1:
			startX = xMax - (fw * 1.0f / (float)width) * xMax * 1.1f;
			startY = yMax - (fh * 1.0f / (float)height) * yMax * 1.21f;
			endX = -xMax *1.1f;
			// The end lands between -yMax and -0.75·yMax; for example, yMax 100 with nextFloat 0.5
			// gives -87.5.
			endY = -yMax * 3 / 4.0f + (-mRandom.nextFloat() * yMax / 4);
			break;
			default:
			break;
		}
	}
	@Override protected void updateAlpha() {
		alpha = 1.0f;
	}
	@Override
	protected void updateAngle() {
		float progress = currentProgress;
		switch(type){
			case 0:
			angle = mSwingInterpolator.getInterpolation(progress);
			break;
			case 1:
			if(progress <= 0.5f){
				angle = mSwingInterpolator.getInterpolation(progress);
			}else{
				super.updateAngle();
			}
			break;
			case 2:
			angle = 0.0f;
			break;
			default:
			break;
		}
	}
	@Override
	protected void updateScale() {
		scale = 1.0f;
	}
	
}
