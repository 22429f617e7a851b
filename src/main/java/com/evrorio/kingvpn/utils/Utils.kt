/*
 * Groups stateless helpers used across the app: a connectivity check, date, duration, amount and
 * byte-size formatting, a recursive font override for view trees, memory-saving bitmap decoding
 * and ready-made alert and confirm dialogs. Every method takes what it needs as arguments and
 * keeps no state between calls, so they can be called in any order. The only shared path is
 * decodeSampledBitmapFromResource, which reads image bounds and hands them to
 * calculateInSampleSize before the real decode.
 */
package com.evrorio.kingvpn.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {

    fun isOnline(mContext: Context): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // A network that is still connecting also counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    fun getDate(value: String): Date? {
        var date: Date? = null
        try {
            // Month abbreviations depend on the default locale, so the same text may parse on one
            // device and not another; any failure leaves date null.
            date = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(value)
        } catch (ignored: Exception) {
        }

        return date
    }

    fun getDateFormat(value: Long): String {
        return SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(value))
    }

    fun getDateTimeFormat(value: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(value))
    }

    fun formatKinToString(offerAmount: Double, iteration: Int): String {

        var mValue = Double.NaN
        var res = ""
        val mSuffix = charArrayOf('K', 'M')

        // Worked example: 1500.0 gives "1.5K" and 2500000.0 gives "2.5M"; the decimal separator
        // follows the default locale.
        when {
            offerAmount >= 1000000 -> {
                mValue = offerAmount / 1000000
                res = String.format("%.1f", Math.abs(mValue)) + mSuffix[1]
            }
            offerAmount >= 1000 -> {
                mValue = offerAmount / 1000
                res = String.format("%.1f", Math.abs(mValue)) + mSuffix[0]
            }
            else -> {
                res = Math.abs(offerAmount).toString()
            }
        }

        return res
    }

    @SuppressLint("SimpleDateFormat")
    fun getTimeToEnd(timeToEvent: Date): String {
        val now = Calendar.getInstance().time
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"))
        // The difference in milliseconds is formatted as a UTC time of day, so it reads as a
        // duration; for example, 90000 ms prints "00:01:30".
        return formatter.format(timeToEvent.time - now.time)
    }

    @SuppressLint("DefaultLocale")
    fun getByteFormat(value: Float): String {
        // Thresholds are binary powers of 1024; for example, 1536 gives "1.50 KB" and 512 gives
        // "512 B".
        if (value >= 1 shl 30) {
            return String.format("%.2f ", value / (1 shl 30)) + "GB"
        }
        if (value >= 1 shl 20) {
            return String.format("%.2f ", value / (1 shl 20)) + "MB"
        }
        return if (value >= 1 shl 10) {
            String.format("%.2f ", value / (1 shl 10)) + "KB"
        } else String.format("%.0f ", value) + "B"
    }


    fun overrideFonts(context: Context, v: View, font: Typeface) {

        try {
            // Walks the view tree depth-first, so every TextView nested at any level gets the
            // font; any exception is swallowed.
            if (v is ViewGroup) {
                var i = 0
                val mForSize = v.childCount
                while (i < mForSize) {
                    val child = v.getChildAt(i)
                    overrideFonts(context, child, font)
                    i++
                }
            } else if (v is TextView) {
                v.typeface = font

            }
        } catch (e: Exception) {

        }

    }


    fun decodeSampledBitmapFromResource(
        res: Resources, resId: Int,
        reqWidth: Int, reqHeight: Int
    ): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // In bounds-only mode no pixels are allocated; only outWidth and outHeight are filled in
        // for the size calculation.
        BitmapFactory.decodeResource(res, resId, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, resId, options)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Worked example: a 2000x1000 image requested at 500x250 halves to 1000x500; the loop
        // doubles once to 2, then 1000/2 is not above 500, so 2 is returned.
        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Double inSampleSize while both halved dimensions stay larger
            // than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                // The result stays a power of two, starting from 1 when no downscaling is needed.
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun alert(context: Context?, title: String, msg: String) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(msg)
        // With a null context the positive button gets no label.
        alertDialog.setPositiveButton(if (context != null) context.getString(android.R.string.ok) else null) { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    fun alert(context: Context, title: String, msg: String, runnable: Runnable?) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(msg)
        // The dialog is closed before the optional callback runs.
        alertDialog.setPositiveButton(context.getString(android.R.string.ok)) { dialog, which ->
            dialog.cancel()
            runnable?.run()
        }
        alertDialog.show()
    }

    fun confirm(context: Context, title: String, msg: String, runnableYes: Runnable?, runnableNo: Runnable?) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(msg)
        alertDialog.setPositiveButton(context.getString(android.R.string.ok)) { dialog, which ->
            dialog.cancel()
            runnableYes?.run()
        }
        // Each button closes the dialog and then runs only its own optional callback.
        alertDialog.setNegativeButton(context.getString(android.R.string.cancel)) { dialog, which ->
            dialog.cancel()
            runnableNo?.run()
        }
        alertDialog.show()
    }


}
