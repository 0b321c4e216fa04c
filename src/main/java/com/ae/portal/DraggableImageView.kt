/*
 * An image view the user drags with a finger, kept inside its parent's bounds. ACTION_DOWN records
 * the start position, the parent size and the time; each ACTION_MOVE shifts the view by the raw
 * pointer change since the previous event and clamps the result; ACTION_UP records the end time.
 * The positions, times and parent size live in companion fields, so every instance shares them,
 * and moves rely on a prior DOWN having set them.
 */
package com.ae.portal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView

class DraggableImageView : ImageFilterView {

    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTime = System.currentTimeMillis()
                // Stops the parent from taking over the gesture as a scroll, so move events keep
                // arriving here.
                parent.requestDisallowInterceptTouchEvent(true)
                beginX = rawX
                beginY = rawY
                lastX = rawX
                lastY = rawY
                if (parent != null) {
                    val parent = parent as ViewGroup
                    parentHeight = parent.height
                    parentWidth = parent.width
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because they stay fixed while the view itself
                // moves under the finger.
                val addX = rawX - lastX
                val addY = rawY - lastY

                var nextX = x + addX
                var nextY = y + addY

                // Clamps to the range 0 to parentWidth - width; for example, with a parent of
                // 1080, a view of 200 and nextX 950, the result is 880.
                nextX = if (nextX < 0f) {
                    0f
                } else if (nextX > parentWidth - width) {
                    (parentWidth - width).toFloat()
                } else {
                    nextX
                }

                nextY = if (nextY < 0f) {
                    0f
                } else if (nextY > parentHeight - height) {
                    (parentHeight - height).toFloat()
                } else {
                    nextY
                }

                x = nextX
                y = nextY

                lastX = rawX
                lastY = rawY
            }

            MotionEvent.ACTION_UP -> {
                endTime = System.currentTimeMillis()
            }

            else -> {}
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true
    }

    companion object {
        var startTime: Long = 0
        var endTime: Long = 0
        var parentHeight: Int = 0
        var parentWidth: Int = 0
        @JvmField
        var lastX = 0f
        @JvmField
        var lastY = 0f
        @JvmField
        var beginX = 0f
        @JvmField
        var beginY = 0f
    }
}
