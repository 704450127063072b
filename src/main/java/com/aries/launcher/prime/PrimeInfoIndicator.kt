package com.aries.launcher.prime

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.floor

class PrimeInfoIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val itemCount = 7
    private var currentItem = 0
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = 0xFF025FEA.toInt()
        style = Paint.Style.FILL
    }
    private val unSelectedPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = 0xFF85B6FF.toInt()
        style = Paint.Style.FILL
    }
    private val margin = Resources.getSystem().displayMetrics.density * 3

    /**
     * Each dot is a circle whose diameter is the view height, and the row is centred horizontally.
     * With 7 items, height 10 and margin 3, the row is 7*10 + 6*3 = 88 wide, so left starts at
     * width/2 - 44.
     */
    override fun onDraw(canvas: Canvas) {
        val height = height.toFloat()
        val cx = height
        var left = if (itemCount % 2 == 0) {
            this.width / 2F - ((cx + margin) * (itemCount / 2F) - margin / 2)
        } else {
            this.width / 2F - (cx / 2F + (cx + margin) * floor(itemCount / 2F))
        }
        repeat(itemCount) {
            canvas.drawOval(left, 0F, left + cx, height, if (it == currentItem) paint else unSelectedPaint)
            left += cx + margin
        }
    }

    /**
     * There is no range check; an index outside 0 until itemCount leaves every dot unselected.
     */
    fun setCurrentItem(index: Int) {
        currentItem = index
        invalidate()
    }
}
