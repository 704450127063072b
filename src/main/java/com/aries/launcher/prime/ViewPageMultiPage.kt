/*
 * Sizes its first child to a fixed width-to-height ratio inside whatever space it is given, and
 * moves touches that land outside that child onto its edge. onMeasure fits the ratio, and
 * dispatchTouchEvent keeps drags started in the margins working on the child.
 */
package com.aries.launcher.prime

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout


class ViewPageMultiPage @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Child width divided by child height.
     */
    private val imageRatio: Float = 0.63222224f
    private val touchMatrix = Matrix()
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (childCount == 0) {
            return super.dispatchTouchEvent(ev)
        }
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            // The offset is worked out only on ACTION_DOWN, and every later event in the gesture
            // reuses it. Example: child left at 100 and a touch at x 40 give a target of 101 and a
            // shift of +61.
            touchMatrix.reset()
            val child = getChildAt(0) as View
            //边界值处理，如果不在范围内则把点击点改在边界上
            val targetX = if (ev.x < child.left) {
                child.left + 1f
            } else if (ev.x > child.right) {
                child.right - 1f
            } else {
                ev.x
            }
            val targetY = if (ev.y < child.top) {
                child.top + 1f
            } else if (ev.y > child.bottom) {
                child.bottom - 1f
            } else {
                ev.y
            }
            //计算两个坐标点的偏移值
            touchMatrix.setTranslate(targetX - ev.x, targetY - ev.y)
        }
        // The copy is transformed and recycled after dispatch, so the caller's event is left
        // unchanged.
        val clone = MotionEvent.obtain(ev)
        clone.transform(touchMatrix)
        val result = super.dispatchTouchEvent(clone)
        clone.recycle()
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val getWidth = MeasureSpec.getSize(widthMeasureSpec)
        val getHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(getWidth, getHeight)
        if (childCount == 0) return
        val child = getChildAt(0) as View

        getWidth.let {
            // Example: 1080x1920 gives 0.5625, below the ratio, so the child is 1080 wide and
            // (1080 / 0.63222224).toInt() = 1708 tall. 1200x1600 gives 0.75, so the child is
            // 1011x1600. A height of 0 with a positive width makes the ratio infinite, which takes
            // the first branch.
            val measureWidth = it/getHeight.toFloat()
            if (measureWidth>imageRatio){
                child.measure(makeMeasureSpec((measuredHeight * imageRatio).toInt(),EXACTLY),
                    makeMeasureSpec(measuredHeight,EXACTLY))
            }else{
                child.measure(makeMeasureSpec(measuredWidth,EXACTLY),
                    makeMeasureSpec((measuredWidth/ imageRatio).toInt(),EXACTLY))
            }

        }


    }
}
