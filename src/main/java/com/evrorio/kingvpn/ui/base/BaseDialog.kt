package com.evrorio.kingvpn.ui.base

import android.support.v4.app.DialogFragment
import android.view.View

/**
 * Base of the app's dialogs. T is the callback interface the hosting activity implements.
 */
abstract class BaseDialog<T> : DialogFragment() {

    val KEY_MESSAGE: String = "message"

    /**
     * Set when a dismiss could not run; the dialog dismisses itself at its next resume.
     */
    var needDismiss = false

    @Suppress("UNCHECKED_CAST")
    val baseActivityInFragment: T?
        get() = activity as T?

    override fun onResume() {
        super.onResume()
        if (needDismiss) {
            needDismiss = false
            dismiss()
        }
    }

    fun isLoading(view: View?, value: Boolean) {
        view?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
