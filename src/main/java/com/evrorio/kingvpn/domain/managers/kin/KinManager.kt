/*
 * Runs Kin earn, spend and pay flows for the current user on top of the Kin SDK and a backend
 * reached through IKinApi. Each flow first gets a signed JWT from the backend, either from a
 * request object or from a CustomOffer built here and sent to signOffer. It then hands that JWT to
 * a Kin SDK call wrapped in an Rx source that turns the SDK callback into emissions. init must
 * succeed before the marketplace, balance observing and wallet lookup do anything, because
 * kinInited gates them. A registered KinCallback receives balance changes and init errors.
 */
package com.evrorio.kingvpn.domain.managers.kin

import android.annotation.SuppressLint
import android.app.Activity

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.CustomOffer
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Calendar
import java.util.Random

import kin.devplatform.Environment
import kin.devplatform.Kin
import kin.devplatform.KinCallback
import kin.devplatform.base.Observer
import kin.devplatform.data.model.Balance
import kin.devplatform.data.model.OrderConfirmation
import kin.devplatform.exception.ClientException
import kin.devplatform.exception.KinEcosystemException

/**
 * The activity supplies the application context for Kin.start and is the host for launching the
 * marketplace.
 */
class KinManager(
    var activity: Activity,
    private var userManager: IUserManager,
    val rx: IRxSupport,
    val api: IKinApi
) : IKinManager {

    /**
     * Set only by init: true when a JWT was present and Kin.start returned, false when getJWT
     * returned null; if Kin.start throws, the flag keeps its previous value.
     */
    private var kinInited = false
    private var kinCallback: IKinManager.KinCallback? = null

    /**
     * Kept as one instance so the exact object added in setCashCallback can be removed in
     * removeCashCallback.
     */
    private var balanceObserver = object : Observer<Balance>() {
        @SuppressLint("SetTextI18n")
        override fun onChanged(value: Balance) {
            kinCallback?.onBalanceChanged(value)
        }
    }

    @SuppressLint("CheckResult")
    override fun init() {
        try {
            // An init error is reported only to a callback already registered, so setCashCallback
            // must come first for errors to be seen.
            kinInited = userManager.getJWT()?.let {
                Kin.start(
                    activity.applicationContext,
                    it,
                    Environment.getProduction()
                )
                true
            } ?: false
        } catch (e: Throwable) {
            kinCallback?.onError(e)
        }
    }

    override fun getUserId(): String {
        return getUserId(userManager.getUserName().toString())
    }

    // Stable id derived from the hash of the prefixed user name
    override fun getUserId(id: String): String {
        // String.hashCode is a 32-bit int, so the id is a decimal that can be negative; the same
        // name always yields the same id, while different names may collide.
        return ("SampleStudio_" + id).hashCode().toString()
    }

    override fun launchMarket() {
        // Does nothing when Kin was not started.
        if (kinInited) Kin.launchMarketplace(activity)
    }

    override fun getUserToken(): Single<JwtRequest> {
        val id = getUserId()
        // Registers the hashed user id with the backend, which answers with a JwtRequest.
        return api.registerUser(id).compose {
            rx.setup(it)
        }
    }

    override fun setCashCallback(callback: IKinManager.KinCallback) {
        kinCallback = callback
        // If this is called before init succeeds, no observer is attached, and balance updates
        // only arrive after calling it again once initialized.
        if (kinInited) {
            Kin.addBalanceObserver(balanceObserver)
        }
    }

    override fun removeCashCallback() {
        // The SDK is asked to remove the observer only when a callback is set; any exception from
        // that call is swallowed so the callback is still cleared.
        kinCallback?.let {
            try {
                Kin.removeBalanceObserver(balanceObserver)
            } catch (e: Throwable) {
            }
        }
        kinCallback = null
    }

    @Throws(ClientException::class)
    override fun getWallet(): Single<String> {

        // Single.just evaluates Kin.getPublicAddress at call time on the caller's thread, so an
        // SDK exception escapes getWallet directly instead of reaching the Single.
        return if (kinInited)
            Single.just(Kin.getPublicAddress()).compose {
                rx.setup(it)
            }
        else Single.error(Error())
    }

    @SuppressLint("CheckResult")
    override fun spend(spendRequest: EarnOrSpendRequest): Observable<JwtRequest> {
        // The backend turns the spend request into an offer JWT; rx.setup wraps only that step,
        // and the purchase runs in kinSpend afterwards.
        return api.setSpendKins(spendRequest)
            .compose { rx.setup(it) }
            .toObservable()
            .flatMap { kinSpend(it.jwt) }
    }

    private fun generateOfferId(): String {
        val now = Calendar.getInstance().time
        val random = Random().nextInt()
        // No separator is placed between the parts, so time 1000 with random 7 gives "10007", and
        // other pairs can produce the same text.
        return now.time.toString() + random
    }

    override fun spend(title: String, description: String, amount: Int): Observable<JwtRequest> {
        // A spend offer names the current user as sender and leaves recipient null.
        val offerData = CustomOffer.Offer(generateOfferId(), amount)
        val sender = CustomOffer.Sender(getUserId(), title, description)

        return signOffer(
            CustomOffer(
                OfferResponse.OfferType.SPEND.value,
                CustomOffer.Payload(offerData, sender, null)
            )
        )
            .compose { rx.setup(it) }
            .toObservable()
            .flatMap { kinSpend(it.jwt) }
    }

    private fun kinSpend(offerJwt: String): Observable<JwtRequest> {
        // Emits one JwtRequest holding the confirmation JWT, then completes. A null error or null
        // confirmation in the callback emits nothing, so the Observable stays open.
        return Observable.create { emitter ->

            try {
                Kin.purchase(offerJwt, object : KinCallback<OrderConfirmation> {
                    override fun onFailure(error: KinEcosystemException?) {
                        error?.let { emitter.onError(it) }
                    }

                    override fun onResponse(confirmation: OrderConfirmation?) {
                        confirmation?.let {
                            emitter.onNext(JwtRequest(it.jwtConfirmation!!))
                            emitter.onComplete()
                        }
                    }
                })
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun earn(earnRequest: EarnOrSpendRequest): Completable {
        // The backend answers the earn request with a JwtRequest, which kinEarn passes to
        // Kin.requestPayment.
        return api.setEarnKins(earnRequest)
            .compose {
                rx.setup(it)
            }
            .flatMapCompletable { kinEarn(it) }
    }

    override fun earn(title: String, description: String, amount: Int): Completable {
        val offerData = CustomOffer.Offer(generateOfferId(), amount)
        // An earn offer names the current user as recipient and leaves sender null.
        val recipient = CustomOffer.Recipient(getUserId(), title, description)

        return signOffer(
            CustomOffer(
                OfferResponse.OfferType.EARN.value,
                CustomOffer.Payload(offerData, null, recipient)
            )
        )
            .compose { rx.setup(it) }
            .flatMapCompletable { kinEarn(it) }
    }

    private fun kinEarn(jwt: JwtRequest): Completable {
        // Completes on a non-null confirmation; on failure it errors with the SDK exception or a
        // generic Error when none is given. The onComplete after onError is ignored by RxJava
        // because the emitter has already terminated.
        return Completable.create { emitter ->
            try {
                Kin.requestPayment(jwt.jwt, object : KinCallback<OrderConfirmation> {
                    override fun onResponse(confirmation: OrderConfirmation?) {
                        if (confirmation != null) {
                            emitter.onComplete()
                        }
                    }

                    override fun onFailure(error: KinEcosystemException?) {
                        if (error != null) {
                            emitter.onError(error)
                        } else {
                            emitter.onError(Error("Ooops!"))
                        }
                        emitter.onComplete()
                    }
                })

            } catch (e: Throwable) {
                emitter.onError(e)
                emitter.onComplete()
            }
        }.compose {
            rx.setup(it)
        }
    }

    override fun payToUser(
        offer_id: String,
        sender_id: String,
        recipient_id: String
    ): Completable {
        // The backend signs a payment for the given offer, sender and recipient ids, and
        // kinPayToUser submits the result.
        return api.payToUser(offer_id, sender_id, recipient_id)
            .compose { rx.setup(it) }
            .flatMapCompletable { kinPayToUser(it) }
    }

    override fun payToUser(
        title: String,
        description: String,
        amount: Int,
        userId: String
    ): Completable {
        // A pay offer names the current user as sender and userId as recipient, both carrying the
        // same title and description.
        val offerData = CustomOffer.Offer(generateOfferId(), amount)
        val sender = CustomOffer.Sender(getUserId(), title, description)
        val recipient = CustomOffer.Recipient(userId, title, description)

        return signOffer(
            CustomOffer(
                OfferResponse.OfferType.PAY.value,
                CustomOffer.Payload(offerData, sender, recipient)
            )
        )
            .compose { rx.setup(it) }
            .flatMapCompletable {
                kinPayToUser(it)
            }
    }

    private fun kinPayToUser(jwt: JwtRequest): Completable {
        // Follows the kinEarn pattern but calls Kin.payToUser: completion needs a non-null
        // confirmation, and a null failure error becomes a generic Error.
        return Completable.create { emitter ->
            try {
                Kin.payToUser(jwt.jwt, object : KinCallback<OrderConfirmation> {
                    override fun onResponse(confirmation: OrderConfirmation?) {
                        if (confirmation != null) {
                            emitter.onComplete()
                        }
                    }

                    override fun onFailure(error: KinEcosystemException?) {

                        error?.let {
                            emitter.onError(it)
                        } ?: run {
                            emitter.onError(Error("Ooops!"))
                        }
                        emitter.onComplete()
                    }
                })

            } catch (e: Throwable) {
                emitter.onError(e)
                emitter.onComplete()
            }
        }.compose {
            rx.setup(it)
        }
    }

    override fun signOffer(offer: CustomOffer): Single<JwtRequest> {
        // Shared by the earn, spend and pay variants that build a CustomOffer, so the offer is
        // always signed by the backend before it reaches the SDK.
        return api.signOffer(offer)
            .compose { rx.setup(it) }
    }

    override fun orderConfirmation(offerId: String): Completable {
        // Unlike kinEarn and kinPayToUser, this completes on any response, even a null
        // confirmation.
        return Completable.create { emitter ->
            try {
                Kin.getOrderConfirmation(offerId, object : KinCallback<OrderConfirmation> {
                    override fun onResponse(confirmation: OrderConfirmation?) {
                        emitter.onComplete()
                    }

                    override fun onFailure(error: KinEcosystemException?) {
                        if (error != null) {
                            emitter.onError(error)
                        } else {
                            emitter.onError(Error("Ooops!"))
                        }
                        emitter.onComplete()
                    }
                })
            } catch (e: Throwable) {
                emitter.onError(e)
                emitter.onComplete()
            }
        }.compose {
            rx.setup(it)
        }
    }

    @SuppressLint("CheckResult")
    override fun getJwtValidate(jwtRequest: JwtRequest): Completable {
        // Sends the JWT to the backend for validation; only completion or error comes back.
        return api.getKinValidation(jwtRequest)
            .compose { rx.setup(it) }
    }

    @SuppressLint("CheckResult")
    override fun getKinOffers(): Single<List<OfferResponse>> {

        return api.getOffers()
            .compose {
                // rx.setupList is used instead of rx.setup because this Single carries a list.
                rx.setupList(it)
            }
    }

}
