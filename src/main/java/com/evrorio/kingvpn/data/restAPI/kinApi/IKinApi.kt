/*
 * Kin operations as the rest of the app uses them. These are the same calls as `IKinRestAPI`,
 * except that `getOffers` yields a bare list.
 */
package com.evrorio.kingvpn.data.restAPI.kinApi

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.CustomOffer
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse

import io.reactivex.Completable
import io.reactivex.Single

interface IKinApi {
    fun signOffer(offer: CustomOffer) : Single<JwtRequest>
    /**
     * Signals only success or failure for the given jwt, with no result value.
     */
    fun getKinValidation(jwt: JwtRequest) : Completable
    /**
     * An implementation must read the `offers` field out of the `EmptyClass` wrapper that the
     * endpoint returns.
     */
    fun getOffers(): Single<List<OfferResponse>>
    fun setEarnKins(earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest>
    fun setSpendKins(earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest>
    fun registerUser(user_id:String): Single<JwtRequest>
    fun payToUser(offer_id: String, sender_id:String,recipient_id:String): Single<JwtRequest>
}
