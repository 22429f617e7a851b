/*
 * Contract for the Kin currency features: wallet lookup, offers, earning and spending,
 * user-to-user payments and order confirmation, with results delivered as RxJava Single,
 * Observable or Completable streams. Balance changes and errors reach the caller through a
 * KinCallback registered with setCashCallback and cleared with removeCashCallback.
 */
package com.evrorio.kingvpn.domain.managers.kin

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.CustomOffer
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import kin.devplatform.data.model.Balance
import kin.devplatform.exception.ClientException

interface IKinManager {

    fun init()

    @Throws(ClientException::class)
    fun getWallet(): Single<String>

    /*
    Fetch the available offers
    */
    fun getKinOffers(): Single<List<OfferResponse>>

    // Center for control all callbacks
    fun setCashCallback(callback: KinCallback)

    // Remove all callbacks
    fun removeCashCallback()

    fun getUserId(): String

    fun getUserId(id: String): String

    // Get the user token
    fun getUserToken(): Single<JwtRequest>

    /*
    Create an offer, ask get the JWT token from BE
    */
    fun signOffer(offer: CustomOffer): Single<JwtRequest>

    /**
     * The two spend overloads take either a prepared request or its title, description and amount,
     * and emit JwtRequest values, while earn only signals completion or failure.
     */
    fun spend(spendRequest: EarnOrSpendRequest): Observable<JwtRequest>

    fun spend(title: String, description: String, amount: Int): Observable<JwtRequest>

    fun earn(earnRequest: EarnOrSpendRequest): Completable

    fun earn(title: String, description: String, amount: Int): Completable

    fun getJwtValidate(jwtRequest: JwtRequest): Completable

    /**
     * This overload describes a payment by title, description, amount and recipient; the one below
     * refers to an existing offer by its id with sender and recipient ids.
     */
    fun payToUser(title: String, description: String, amount: Int, userId: String): Completable
    
    fun orderConfirmation(offerId: String): Completable

    fun launchMarket()

    fun payToUser(offer_id: String, sender_id: String, recipient_id: String): Completable


    /**
     * Receiver for Kin events: onBalanceChanged carries the new Balance and onError any failure.
     */
    interface KinCallback {
        fun onBalanceChanged(balance: Balance)

        fun onError(error: Throwable)
    }
}
