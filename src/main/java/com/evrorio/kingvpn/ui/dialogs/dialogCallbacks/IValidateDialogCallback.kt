package com.evrorio.kingvpn.ui.dialogs.dialogCallbacks

/**
 * Implemented by the activity that hosts ValidateDialog: 1 retry now, 2 try later, 3 cancel.
 */
interface IValidateDialogCallback {
    val validateCallback: Callback

    interface Callback {
        fun onClick(call: Int)
    }
}
