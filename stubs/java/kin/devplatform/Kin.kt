// Stand-in for the Kin SDK (payment service, not served). The wallet is plain and unpaid: the
// balance is 0 and purchase fails with BlockchainException 6004 (insufficient balance) unless a
// test's own call sets them. requestPayment, payToUser and getOrderConfirmation confirm. A
// confirmation is an unsigned JWT whose payload carries the offer JWT it confirms.
package kin.devplatform

import android.app.Activity
import android.content.Context
import android.util.Base64
import kin.devplatform.base.Observer
import kin.devplatform.data.model.Balance
import kin.devplatform.data.model.OrderConfirmation
import kin.devplatform.exception.BlockchainException
import kin.devplatform.exception.ClientException
import org.json.JSONObject
import java.math.BigDecimal
import java.util.UUID

object Kin {
    private var started = false
    private val observers = mutableListOf<Observer<Balance>>()
    private val publicAddress = "G" + UUID.randomUUID().toString().replace("-", "").uppercase()
    private val orders = mutableMapOf<String, OrderConfirmation>()

    /** Times the marketplace was launched. */
    var marketplaceLaunches = 0
        private set

    /** Set by tests only. */
    var paid = false

    var balance: BigDecimal = BigDecimal.ZERO
        set(value) {
            field = value
            observers.forEach { it.onChanged(Balance(value)) }
        }

    @JvmStatic
    fun start(context: Context, jwt: String, environment: Environment) {
        if (jwt.isEmpty()) throw ClientException(4001, "No user JWT")
        started = true
    }

    private fun checkStarted() {
        if (!started) throw ClientException(4002, "Kin is not started")
    }

    @JvmStatic
    fun launchMarketplace(activity: Activity) {
        checkStarted()
        marketplaceLaunches++
    }

    @JvmStatic
    fun getPublicAddress(): String {
        checkStarted()
        return publicAddress
    }

    @JvmStatic
    fun addBalanceObserver(observer: Observer<Balance>) {
        checkStarted()
        observers.add(observer)
        observer.onChanged(Balance(balance))
    }

    @JvmStatic
    fun removeBalanceObserver(observer: Observer<Balance>) {
        observers.remove(observer)
    }

    @JvmStatic
    fun purchase(offerJwt: String, callback: KinCallback<OrderConfirmation>) {
        checkStarted()
        // The outcome turns on the paid flag alone. Balance and offer are not checked, whereas the
        // SDK settles the order over the network and calls back later.
        if (!paid) callback.onFailure(BlockchainException(6004, "Insufficient Kin balance"))
        else callback.onResponse(confirm(offerJwt))
    }

    @JvmStatic
    fun requestPayment(offerJwt: String, callback: KinCallback<OrderConfirmation>) {
        checkStarted()
        callback.onResponse(confirm(offerJwt))
    }

    @JvmStatic
    fun payToUser(offerJwt: String, callback: KinCallback<OrderConfirmation>) {
        checkStarted()
        callback.onResponse(confirm(offerJwt))
    }

    @JvmStatic
    fun getOrderConfirmation(offerId: String, callback: KinCallback<OrderConfirmation>) {
        checkStarted()
        // Only orders confirmed here in this process are found. Any other id gives a null JWT,
        // whereas the SDK asks its server.
        callback.onResponse(orders[offerId] ?: OrderConfirmation(null))
    }

    private fun confirm(offerJwt: String): OrderConfirmation {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val offer = JSONObject(String(Base64.decode(offerJwt.split(".")[1], flags)))
        val payload = JSONObject().put("offer_jwt", offerJwt).put("iat", System.currentTimeMillis() / 1000)
        // The alg is none and the signature is empty, so the confirmation is unsigned, unlike the
        // SDK's server-signed JWTs.
        val header = Base64.encodeToString("{\"alg\":\"none\"}".toByteArray(), flags)
        val confirmation = OrderConfirmation(header + "." + Base64.encodeToString(payload.toString().toByteArray(), flags) + ".")
        orders[offer.optString("offer_id")] = confirmation
        return confirmation
    }
}
