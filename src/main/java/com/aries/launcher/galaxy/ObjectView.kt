/*
 * A base View that turns drawing on and otherwise hands drawing and measuring straight to View;
 * subclasses paint in draw after calling super.
 */
package com.aries.launcher.galaxy

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/** View for Object */
open class ObjectView : View {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
      super(context, attrs, defStyleAttr) {
    // Clears the will-not-draw flag so the system runs draw, and subclass overrides of it paint.
    setWillNotDraw(false)
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
  }

  /**
   * Final, so every subclass keeps View's default measuring.
   */
  public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }
}
