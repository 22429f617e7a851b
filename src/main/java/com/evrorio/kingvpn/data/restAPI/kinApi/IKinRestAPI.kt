/*
 * Retrofit declaration of the Kin HTTP endpoints, with paths relative to the base URL the Retrofit
 * instance is built with. Request objects go as serialized bodies on POST, while register and
 * pay-to-user pass plain query parameters on GET. Each call returns an Rx type that runs the
 * request when subscribed.
 */
package com.evrorio.kingvpn.data.restAPI.kinApi

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.CustomOffer
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EmptyClass
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IKinRestAPI {

    @POST("api/kin/sign")
    fun signOffer(@Body offer: CustomOffer) : Single<JwtRequest>

    /**
     * The Completable ignores any response body, and a non-2xx status arrives as an error.
     */
    @POST("api/kin/validate")
    fun getKinValidation(@Body jwt: JwtRequest) : Completable

    /**
     * The list comes wrapped in an `EmptyClass` whose `offers` field holds it.
     */
    @GET("api/kin/offers")
    fun getOffers(): Single<EmptyClass<List<OfferResponse>>>

    @POST("api/kin/earn")
    fun setEarnKins(@Body earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest>

    @POST("api/kin/spend")
    fun setSpendKins(@Body earnOrSpendRequest: EarnOrSpendRequest): Single<JwtRequest>

    @GET("api/kin/register/token")
    fun registerUser(@Query("user_id") user_id:String): Single<JwtRequest>

    /**
     * The three ids are appended as query parameters in declaration order.
     */
    @GET("api/kin/paytouser/token")
    fun payToUser(@Query("offer_id") offer_id: String,@Query("sender_id") sender_id:String,@Query("recipient_id") recipient_id:String): Single<JwtRequest>
}
