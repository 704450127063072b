package com.aries.launcher.jalraro.particle;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.preference.PreferenceManager;

import com.aries.launcher.liveEffect.JalraRoItem;

/**
 * Instances of this class represent a data set for picture particle.
 */
public final class PictureParticleItem extends JalraRoItem {
	/**
	 * Creates a new <code>PictureParticleItem</code>.
	 *
	 * @param particleNum The particle number.
	 * @param preview Whether this item is a preview.
	 * @param name The item name.
	 */
	public PictureParticleItem(int type, int resId, int particleNum, boolean preview, String name) {
    	super(type, resId, name);
    	
    	mNum = particleNum;
    	mIsPreview = preview;
    }
	
	/**
	 * Return the number of particles.
	 *
	 * @return The particle number.
	 */
    public final int getCount() {
        return mNum;
    }
    
    /**
     * Return the edge type of the pictures.
     *
     * @param context A Context of the application package implementing
     *            this class.
     * @return The edge type.
     */
    public final int getEdgeType(Context context) {
    	// A preview returns values given through the setters. Otherwise the value is read from
    	// preferences keyed by item name, so items sharing a name share settings.
    	if (mIsPreview) {
    		return mEdgeType;
    	}
    	final String key = "pref_picture_effect_edge_" + getName();
    	// An unset key yields edge type 0.
    	return PreferenceManager.getDefaultSharedPreferences(context)
    			.getInt(key, 0);
    }
    
    /**
     * Return the paths of the pictures.
     *
     * @param context A Context of the application package implementing
     *            this class.
     * @return The picture paths.
     */
    public final String[] getPicturePaths(Context context) {
    	if (mIsPreview) {
    		return mPicturePaths;
    	}
    	// For a preview, this returns null unless setPicturePaths() was called.
    	return JalraRoHelper.getPicturePaths(context, getName());
    }
    
    /**
     * Return the scale of the pictures.
     *
     * @param context A Context of the application package implementing
     *            this class.
     * @return The scale.
     */
    public final float getScale(Context context) {
    	if (mIsPreview) {
    		return mScale;
    	}
    	// Stored size 0 maps to 0.8 and 2 maps to 1.2. Any other value gives 1.0.
    	final int size = JalraRoHelper
    			.getPictureSize(context, getName());
    	if (size == 0) {
    		return 0.8f;
    	} else if (size == 2) {
    		return 1.2f;
    	}
    	return 1.0f;
    }
    
    public final boolean isRandomPicture(Context context) {
    	if (mIsPreview) {
    		return mIsRandomPicture;
    	}
    	// A stored number of -1 means random. An unset key reads 0, which is not random.
    	final String key = "pref_picture_effect_picture_number_" + getName();
    	final int number = PreferenceManager.getDefaultSharedPreferences(context)
    			.getInt(key, 0);
    	return number == -1;
    }
    
    /** The edge type. */
    private int mEdgeType;
    
    /** The paths of images. */
    private String[] mPicturePaths;
    
    /** Whether preview image or not. */
    private boolean mIsPreview;
    
    /** Whether picture random or not. */
    private boolean mIsRandomPicture = false;
    
    /** The particle number. */
    private int mNum;
    
    /** The scale. */
    private float mScale;
    
    public final void setEdgeType(int edgeType) {
    	mEdgeType = edgeType;
    }
    
    public final void setPicturePaths(String[] picturePaths) {
    	mPicturePaths = picturePaths;
    }
    
    /**
     * There is no way to clear this flag once set.
     */
    public final void setRandomPicture() {
    	mIsRandomPicture = true;
    }
    
    public final void setScale(float scale) {
		mScale = scale;
	}
}
