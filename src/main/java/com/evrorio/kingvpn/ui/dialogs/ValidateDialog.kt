/*
 * Shows the failure text from KEY_MESSAGE with three buttons; every click turns the button into
 * its code, passes the code to the host's validateCallback, and dismisses.
 */
package com.evrorio.kingvpn.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.ui.base.BaseDialog
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IValidateDialogCallback

/**
 * Tells that a purchase could not be validated: retry now (1), try later (2) or cancel (3).
 */
class ValidateDialog : BaseDialog<IValidateDialogCallback>(), View.OnClickListener {
    companion object {
        fun newInstance(bundle: Bundle): ValidateDialog {
            val dialog = ValidateDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // Back and taps outside are ignored, so the user has to pick one of the three buttons.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_validate, container, false).apply {
            findViewById<TextView>(R.id.message).text = arguments?.getString(KEY_MESSAGE)
            findViewById<View>(R.id.retryBtn).setOnClickListener(this@ValidateDialog)
            findViewById<View>(R.id.tryLaterBtn).setOnClickListener(this@ValidateDialog)
            findViewById<View>(R.id.cancelBtn).setOnClickListener(this@ValidateDialog)
        }
    }

    override fun onClick(v: View?) {
        // Any id other than retry and try later, including cancelBtn or a null view, gives 3.
        val call = when (v?.id) {
            R.id.retryBtn -> 1
            R.id.tryLaterBtn -> 2
            else -> 3
        }
        // With no host activity the code is dropped, but the dialog still dismisses.
        baseActivityInFragment?.validateCallback?.onClick(call)
        dismiss()
    }
}
