package com.evrorio.kingvpn.utils

import android.content.Context
import android.util.AttributeSet

/**
 * Round image view for the flags, handed on to the circleimageview library.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyle)
