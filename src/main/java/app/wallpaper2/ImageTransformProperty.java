/*
 * Exposes a TransformSetImageView's transform progress as an android.util.Property, so property
 * animators read the transformProgress field directly and write new values through
 * setTransformProgress.
 */
package app.wallpaper2;

import android.util.Property;

import com.welrovan.theme.store.TransformSetImageView;

public final class ImageTransformProperty
		extends Property {

	/* (non-Javadoc)
	 * @see android.util.Property#get(java.lang.Object)
	 */
	@Override
	public final Object get(Object obj) {
		return ((TransformSetImageView) obj).transformProgress;
	}

	/* (non-Javadoc)
	 * @see android.util.Property#set(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final void set(Object obj, Object value) {
		TransformSetImageView that = (TransformSetImageView) obj;
		// The value is unboxed from Float, so a value of another type throws ClassCastException
		// and a null one throws NullPointerException.
		that.setTransformProgress((Float) value);
	}

	public ImageTransformProperty(Class type, String name) {
		super(type, name);
	}
}
