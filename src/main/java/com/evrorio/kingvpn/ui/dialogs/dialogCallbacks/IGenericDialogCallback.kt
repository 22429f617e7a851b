package com.evrorio.kingvpn.ui.dialogs.dialogCallbacks

/**
 * Implemented by the activity that hosts GenericDialog; call is the dialog's call id.
 */
interface IGenericDialogCallback {
    val genericCallback: Callback

    interface Callback {
        fun onClick(call: Int)
    }
}
