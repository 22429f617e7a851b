/*
 * The host hands out one Callback through earnkinCallback; it takes an OfferResponse on success or
 * completion and a Throwable on failure.
 */
package com.evrorio.kingvpn.ui.dialogs.dialogCallbacks

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse

/**
 * Implemented by the activity that hosts EarnKinDialog.
 */
interface IEarnKinDialogCallback {
    val earnkinCallback: Callback

    interface Callback {
        fun onSuccess(offer: OfferResponse)
        fun onComplete(offer: OfferResponse)
        fun onError(e: Throwable)
    }
}
