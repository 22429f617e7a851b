// Stand-in for PageIndicatorView (library not served): a row of dots that follows the ViewPager
// beside it in the same parent, the selected page drawn filled.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.rd.animation.type.AnimationType

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var count = 0
        set(value) { field = value; invalidate() }
    /**
     * Both are stored and never read, so dots switch at once, whereas the library animates them
     * and can follow the swipe.
     */
    var isInteractiveAnimation = false
    var animationType = AnimationType.NONE
    var selection = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 6 * resources.displayMetrics.density

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The library binds the pager given to setViewPager. This view takes the first ViewPager
        // among its siblings.
        val parent = parent as? ViewGroup ?: return
        (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<ViewPager>().firstOrNull()
            ?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selection = position
                    invalidate()
                }
            })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((radius * 3 * count).toInt(), widthMeasureSpec), resolveSize((radius * 3).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val start = (width - radius * 3 * count) / 2 + radius * 1.5f
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.rgb(33, 150, 243) else Color.LTGRAY
            canvas.drawCircle(start + i * radius * 3, height / 2f, radius, paint)
        }
    }
}
