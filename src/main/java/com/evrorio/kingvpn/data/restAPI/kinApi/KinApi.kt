/*
 * Adapts the Retrofit interface IKinRestAPI to the IKinApi contract, so callers get RxJava streams
 * instead of raw HTTP calls. Each method passes its arguments straight to the matching Retrofit
 * call and applies a shared response transformer through compose. The injected Retrofit interface
 * is the only state kept.
 */
package com.evrorio.kingvpn.data.restAPI.kinApi

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.CustomOffer
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each call hands off to the Retrofit interface and goes through processResponse from KinAPIBase.
 */
class KinApi(private val kinRestApi: IKinRestAPI) : KinAPIBase(), IKinApi {

    override fun setSpendKins(earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest> {
        return kinRestApi.setSpendKins(earnOrSpendRequest).compose { processResponse(it) }
    }

    override fun setEarnKins(earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest> {
        return kinRestApi.setEarnKins(earnOrSpendRequest).compose { processResponse(it) }
    }

    override fun getOffers(): Single<List<OfferResponse>> {
        // After processing, the wrapper response is mapped down to its offers field, so
        // subscribers receive only the list of OfferResponse items.
        return kinRestApi.getOffers().compose { processResponse(it) }.map { offersResponse -> offersResponse.offers }
    }

    override fun getKinValidation(jwt: JwtRequest): Completable {
        return kinRestApi.getKinValidation(jwt).compose { processResponse(it) }
    }

    override fun signOffer(offer: CustomOffer): Single<JwtRequest> {
        return kinRestApi.signOffer(offer).compose { processResponse(it) }
    }

    /**
     * The three ids are passed on in the order they arrive; all are String, so a swapped sender
     * and recipient would still compile.
     */
    override fun payToUser(offer_id: String, sender_id: String, recipient_id: String): Single<JwtRequest> {
        return kinRestApi.payToUser(offer_id, sender_id, recipient_id).compose { processResponse(it) }
    }

    override fun registerUser(user_id: String): Single<JwtRequest> {
        return kinRestApi.registerUser(user_id).compose { processResponse(it) }
    }

}
