/*
 * Draws its text filled with a red, green and magenta linear gradient. The gradient is built once,
 * on the first measure pass, and is set on the text paint again before every draw.
 */
package com.aries.launcher.prime

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

class GradientTextView : TextView {
    private var mLinearGradient: LinearGradient? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // Setting the shader before the superclass draws makes the text use it. Before the first
        // measure it is null, so the plain text color is used.
        paint.setShader(mLinearGradient)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first measure builds the gradient, so later size changes keep the first extent.
        if (mLinearGradient == null) {
            mLinearGradient = LinearGradient(
                0f,
                0f,
                measuredWidth.toFloat(),
                height.toFloat(),
                intArrayOf(
                    Color.RED,
                    Color.GREEN,
                    Color.MAGENTA
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.setShader(mLinearGradient)
        }
    }
}
