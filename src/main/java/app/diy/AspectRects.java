/*
 * Fits a source size inside a bounding box without ever enlarging it, keeps its aspect ratio, and
 * centers it. computeRect is a pure static calculation that returns a Rect in the box's own
 * coordinates.
 */
package app.diy;

import android.graphics.Color;
import android.graphics.Rect;

public abstract class AspectRects {
  public static final int accentColor = Color.parseColor("#fffdb801");
  
  // Scales the source size down to fit inside the bounds, keeping its aspect ratio, and centers it.
  public static Rect computeRect(int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
    double widthScale;
    // A scale of infinity marks an axis where the source already fits, so that axis never wins the
    // smaller-scale comparison below.
    if (maxWidth < srcWidth) {
      widthScale = (double) maxWidth / srcWidth;
    } else {
      widthScale = Double.POSITIVE_INFINITY;
    }
    double heightScale;
    if (maxHeight < srcHeight) {
      heightScale = (double) maxHeight / srcHeight;
    } else {
      heightScale = Double.POSITIVE_INFINITY;
    }
    double height;
    double width;
    // When both axes fit, the source keeps its own size and is only centered.
    if (widthScale == Double.POSITIVE_INFINITY && heightScale == Double.POSITIVE_INFINITY) {
      height = srcHeight;
      width = srcWidth;
    } else if (widthScale <= heightScale) {
      width = maxWidth;
      height = srcHeight * width / srcWidth;
    } else {
      height = maxHeight;
      width = srcWidth * height / srcHeight;
    }
    double boundsWidth = maxWidth;
    int left = 0;
    int top;
    if (width == boundsWidth) {
      top = (int) Math.round((maxHeight - height) / 2.0);
    } else {
      double boundsHeight = maxHeight;
      double horizontalMargin = (boundsWidth - width) / 2.0;
      if (height == boundsHeight) {
        left = (int) Math.round(horizontalMargin);
        top = 0;
      } else {
        left = (int) Math.round(horizontalMargin);
        top = (int) Math.round((boundsHeight - height) / 2.0);
      }
    }
    // Right and bottom round the size up with ceil, so a height of 333.3 becomes 334 pixels.
    return new Rect(left, top, (int) Math.ceil(width) + left, (int) Math.ceil(height) + top);
  }
}
