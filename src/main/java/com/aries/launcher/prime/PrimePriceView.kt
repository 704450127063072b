/*
 * Draws a selectable price option: an outlined rounded box with a label on the left and a price on
 * the right. When selected, the outline and a filled right-hand price area share one vertical blue
 * gradient, and the text colors switch. Otherwise the outline and text are grey. setPrice and
 * setSetMeal cache the measured text width and redraw, and onLayout stretches the gradient to the
 * view height.
 */
package com.aries.launcher.prime

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import aries.horoscope.launcher.R

class PrimePriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mainTextColor = 0xFF666666.toInt()

    private val setMealPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        textSize = 14 * Resources.getSystem().displayMetrics.density
    }
    private val pricePaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        textSize = 14 * Resources.getSystem().displayMetrics.density
        isFakeBoldText = true
    }

    private var setMeal = ""
    /**
     * Widths are cached so onDraw can place text without measuring it. setSetMeal and setPrice
     * keep them in sync with the strings.
     */
    private var setMealWidth = setMealPaint.measureText(setMeal)
    private var price = "..."
    private var priceWidth = pricePaint.measureText(price)

    /**
     * Defined over a unit height from 0 to 1. The local matrix set in onLayout stretches it to the
     * view height, so the outline and the price fill both span the full gradient.
     */
    private val gradientShader = LinearGradient(
        0F,
        0F,
        0F,
        1F,
        0xFF01C0F9.toInt(),
        0xFF0161EA.toInt(),
        Shader.TileMode.CLAMP
    )
    private val shaderMatrix = Matrix()

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1 * Resources.getSystem().displayMetrics.density
        shader = gradientShader
    }
    private val bgUnSelectedPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1 * Resources.getSystem().displayMetrics.density
        color = 0xFFDCDCDC.toInt()
    }
    private val selectPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        shader = gradientShader
    }
    private val path = Path()

    fun getPrice() = price

    override fun onDraw(canvas: Canvas) {
        val cornerRadius = context.resources.getDimension(R.dimen.global_corner_radius)
        // Insetting by half the stroke width keeps the whole stroke inside the view bounds.
        val size = bgPaint.strokeWidth / 2
        // The price area is never narrower than priceMinWidth. For example, at density 2 a price
        // 60px wide gives max(160, 60 + 20) = 160.
        val priceAreaWidth = Math.max(priceMinWidth, priceWidth + pricePaddingHorizontal)
        val fontMetrics = setMealPaint.fontMetrics
        if (isSelected) {
            canvas.drawRoundRect(
                size, size, width - size, height - size,
                cornerRadius,
                cornerRadius,
                bgPaint
            )
            // Colors are set on every draw because the same text paints serve both states.
            setMealPaint.color = 0xFF0068FD.toInt()
            pricePaint.color = 0xffffffff.toInt()

            // Traces the price area from x = width - priceAreaWidth. Its left edge is straight and
            // its right corners are rounded to match the outline.
            path.reset()
            path.moveTo(width - priceAreaWidth, 0f)
            path.lineTo(width - cornerRadius, 0f)
            path.arcTo(
                width.toFloat() - cornerRadius * 2,
                0f,
                width.toFloat(),
                cornerRadius * 2,
                -90f,
                90f,
                false
            )
            path.lineTo(width.toFloat(), height - cornerRadius)
            path.arcTo(
                width - cornerRadius * 2,
                height - cornerRadius * 2,
                width.toFloat(),
                height.toFloat(),
                0f,
                90f,
                false
            )
            path.lineTo(width - priceAreaWidth, height.toFloat())
            path.close()
            canvas.drawPath(path, selectPaint)
        } else {
            canvas.drawRoundRect(
                size, size, width - size, height - size,
                cornerRadius,
                cornerRadius,
                bgUnSelectedPaint
            )
            setMealPaint.color = mainTextColor
            pricePaint.color = mainTextColor
        }

        // This baseline centres the text box vertically. With top -30, bottom 8 and height 100, y
        // = 30 + (100 - 38) / 2 = 61.
        val y = -fontMetrics.top + ((height - (fontMetrics.bottom - fontMetrics.top)) / 2F)
        // The label paint centres text, so adding half the label width puts its left edge at
        // setMealPaddingLeft.
        canvas.drawText(
            setMeal,
            setMealPaddingLeft + setMealWidth / 2, y,
            setMealPaint
        )
        // The price is centred within the price area.
        val x = width - priceAreaWidth / 2F
        canvas.drawText(price, x, y, pricePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rescales the unit-height gradient to the laid-out height. This means the view must be
        // laid out before the gradient matches it.
        gradientShader.setLocalMatrix(shaderMatrix.apply { setScale(1F, height.toFloat()) })
    }

    fun setPrice(price: String) {
        this.price = price
        priceWidth = pricePaint.measureText(price)
        invalidate()
    }

    fun setSetMeal(setMeal: String) {
        this.setMeal = setMeal
        setMealWidth = setMealPaint.measureText(setMeal)
        invalidate()
    }

    companion object {
        private val setMealPaddingLeft =
            Resources.getSystem().displayMetrics.density * 16
        private val priceMinWidth =
            Resources.getSystem().displayMetrics.density * 80
        private val pricePaddingHorizontal =
            Resources.getSystem().displayMetrics.density * 10
    }
}
