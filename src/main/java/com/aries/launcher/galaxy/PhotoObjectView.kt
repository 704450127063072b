/*
 * Draws one fixed drawable resource stretched to fill the whole view. The bitmap is read once in
 * the constructor and kept for the view's life. Each draw pass fills the shared Rect with the
 * view's current size and paints the bitmap into it, so drawing allocates nothing.
 */
package com.aries.launcher.galaxy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import aries.horoscope.launcher.R

/** A custom view to render a photo. */
class PhotoObjectView : ObjectView {
  private val tempRect = Rect()

  private val bitmap: Bitmap

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
      super(context, attrs, defStyleAttr) {
    // The cast throws if the resource resolves to null or to a Drawable that is not a
    // BitmapDrawable.
    bitmap =
        (ResourcesCompat.getDrawable(resources, R.drawable.theme_gmail, null) as BitmapDrawable)
            .bitmap
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    val width = width
    val height = height
    val tempRect = tempRect
    // Sets left 0, top 0, right width and bottom height; with a null source rect the whole bitmap
    // is scaled into it, so a 200x100 view shows the bitmap at 200x100.
    tempRect[0, 0, width] = height
    canvas.drawBitmap(bitmap, null, tempRect, null)
  }
}
