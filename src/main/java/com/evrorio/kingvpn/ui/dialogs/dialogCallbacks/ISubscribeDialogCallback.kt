package com.evrorio.kingvpn.ui.dialogs.dialogCallbacks

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse

/**
 * Implemented by the activity that hosts SubscribeDialog.
 */
interface ISubscribeDialogCallback {
    val subscribeCallback: Callback

    interface Callback {
        fun onSuccess(offer: OfferResponse)
        fun onError(e: Throwable)
    }
}
