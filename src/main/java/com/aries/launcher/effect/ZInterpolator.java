/*
 * Normalises the curve 1 - f/(x+f) by its value at 1, so input 0 gives 0 and input 1 gives 1.
 */
package com.aries.launcher.effect;

public class ZInterpolator {

	private float focalLength;

	public ZInterpolator(float focalLength) {
		this.focalLength = focalLength;
	}

	public float getInterpolation(float input) {
		final float keyframe = 1 - focalLength / (input + focalLength);
		final float maxValue = 1 - focalLength / (1 + focalLength);
		return keyframe / maxValue;
	}

}
