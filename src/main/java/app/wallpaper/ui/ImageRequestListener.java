/*
 * A Glide request listener that observes image loads without consuming them.
 */
package app.wallpaper.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageRequestListener implements RequestListener {
  public ImageRequestListener() {
  }

  @Override
  public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
    // Returning false from both callbacks lets Glide go on with its default handling, such as
    // putting the result or error image on the target.
    return false;
  }

  @Override
  public final boolean onResourceReady(Object drawable, Object obj, Target target, DataSource dataSource, boolean z) {
    Drawable drawable2 = (Drawable) drawable;
    return false;
  }
}
