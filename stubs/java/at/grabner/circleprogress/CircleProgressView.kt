// Stand-in for the circular progress view library (not served): a ring whose arc shows a value
// from 0 to 100, animated between two values.
package at.grabner.circleprogress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var value = 0f
        private set
    private var seekModeEnabled = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        color = Color.rgb(33, 150, 243)
    }

    /**
     * The flag is only stored and no touch is handled, whereas in the library seek mode lets a
     * touch set the value.
     */
    fun setSeekModeEnabled(enabled: Boolean) {
        seekModeEnabled = enabled
    }

    fun setValueAnimated(from: Float, to: Float, duration: Long) {
        ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            addUpdateListener { value = it.animatedValue as Float; invalidate() }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f, 360f * value / 100f, false, paint)
    }
}
