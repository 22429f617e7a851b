// Stand-in for FlagKit (not served): a plain solid placeholder per ISO 3166 country code, its
// colour taken from the code; a code with no flag throws.
package com.jwang123.flagkit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import java.util.Locale

object FlagKit {
    fun drawableWithFlag(context: Context, iso: String): Drawable {
        val code = iso.uppercase(Locale.ROOT)
        require(code in Locale.getISOCountries()) { "No flag for $iso" }
        val hue = (code.hashCode() and 0x7fffffff) % 360
        val size = (24 * context.resources.displayMetrics.density).toInt()
        return GradientDrawable().apply {
            setColor(Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.7f, 0.9f)))
            setSize(size, size)
        }
    }
}
