/*
 * Robolectric tests of the Kin wallet features of MainActivity, its dialogs and its kinManager.
 * They run against TestHost's backend and the Kin object that TestHost resets. Kin.balance sets
 * the balance the screen shows, Kin.paid decides whether a spend succeeds, and
 * Kin.marketplaceLaunches counts how often the marketplace was opened. Results are read from
 * views, dialogs, preferences and the backend's user records, and returned JWTs are opened with
 * claims() to check what the backend signed.
 */
package com.evrorio.kingvpn

import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.evrorio.kingvpn.TestHost.backend
import com.evrorio.kingvpn.TestHost.dialogs
import com.evrorio.kingvpn.TestHost.informMessages
import com.evrorio.kingvpn.TestHost.text
import com.evrorio.kingvpn.TestHost.waitUntil
import com.evrorio.kingvpn.backend.StandInBackend
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog
import com.evrorio.kingvpn.ui.dialogs.GenericDialog
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog
import com.evrorio.kingvpn.ui.dialogs.ValidateDialog
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.observers.TestObserver
import kin.devplatform.Kin
import kin.devplatform.exception.BlockchainException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use builds a new PreferenceManager over the app.
     */
    private val preferences get() = PreferenceManager(app)

    /**
     * Idles the main looper until the observer has completed or failed, so values() and errors()
     * are final when they are read. waitUntil throws after 10 s.
     */
    private fun <T> TestObserver<T>.done(): TestObserver<T> = apply { waitUntil { isTerminated } }

    /**
     * Decodes only the middle (payload) part of a JWT from URL-safe base64. The signature is not
     * checked. For "h.p.s", only "p" is decoded.
     */
    private fun claims(jwt: String) = JSONObject(String(Base64.decode(jwt.split(".")[1], Base64.URL_SAFE)))

    /**
     * The backend's record of the app's current user. getValue throws if the backend has no such
     * user.
     */
    private fun user() = backend.users.getValue(preferences.getUserId()!!)

    @Test
    fun balanceReachesTheMainScreenAndMarketplaceOfferIsShownUntilAccepted() {
        val controller = TestHost.startMain()
        Kin.balance = BigDecimal("1500.5")
        // A balance of 1500.5 shows as "1.5K", and kinBalance keeps only the whole part, 1500.
        assertEquals("1.5K", text(controller.get(), R.id.kinBalanceTextView))
        assertEquals(1500L, controller.get().kinBalance)

        // The dialog with callid 1 is the marketplace offer shown at start.
        val offer = dialogs<GenericDialog>(controller.get()).single { it.callid == 1 }
        assertEquals(app.getString(R.string.main_activity_dialog_init_kin), offer.view!!.findViewById<TextView>(R.id.message).text)
        // a recreated screen restores the offer and shows it once more; both open the marketplace
        val main = controller.recreate().get()
        val launches = Kin.marketplaceLaunches
        // Accepts both offers, the restored one and the one shown again. Each of them opens the
        // marketplace, hence the +2 below.
        dialogs<GenericDialog>(main).forEach { it.view!!.findViewById<View>(R.id.yesBtn).performClick() }
        assertEquals(launches + 2, Kin.marketplaceLaunches)
        assertFalse(preferences.isUserInited())
        assertTrue(dialogs<GenericDialog>(main).isEmpty())
        // The old activity is torn down before a new one starts. The new one must show no offer.
        controller.pause().stop().destroy()
        assertTrue(dialogs<GenericDialog>(TestHost.startMain().get()).isEmpty())
    }

    @Test
    fun eachRewardedVideoEarnsTheNextEarnOfferAndARepeatCountsAsCompleted() {
        val controller = TestHost.startMain()
        val main = controller.get()
        main.findViewById<View>(R.id.earnKinBtn).performClick()
        val dialog = dialogs<EarnKinDialog>(main).single()
        // The earn offers load in the background. The video button is used only after the loading
        // bar has gone.
        waitUntil { dialog.view!!.findViewById<View>(R.id.loadingBar).visibility == View.GONE }
        repeat(4) {
            dialog.view!!.findViewById<View>(R.id.watchVideoBtn).performClick()
            // Each video adds two messages, a success and a completed one, so after round n there
            // are 2n.
            waitUntil { informMessages(main).size == 2 * (it + 1) }
            // the ad covered the app while it played
            controller.pause().resume()
        }
        // The fourth video reaches an offer that was already earned today. The backend refuses it
        // with code 10000, yet the expected messages for it match those of the others.
        val amounts = listOf("15.0", "20.0", "10.0", "15.0")
        assertEquals(amounts.flatMap { listOf(app.getString(R.string.earn_kin_earn_success, it), app.getString(R.string.earn_kin_earn_completed, it)) },
            informMessages(main))
        assertEquals(4, FirebaseAnalytics.getInstance(app).events.count { it.first == "videoWatched" })

        val launches = Kin.marketplaceLaunches
        dialog.view!!.findViewById<View>(R.id.kinMarketPlaceBtn).performClick()
        assertEquals(launches + 1, Kin.marketplaceLaunches)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "marketplaceOpened" })
        // The no button closes the earn dialog.
        dialog.view!!.findViewById<View>(R.id.noBtn).performClick()
        assertTrue(dialogs<EarnKinDialog>(main).isEmpty())
    }

    @Test
    fun convertingWithoutKinLeadsToEarningAndWithKinBuysTrafficOnceItIsPaid() {
        val main = TestHost.startMain().get()
        main.findViewById<View>(R.id.convertKinToTrafic).performClick()
        // With zero Kin, converting asks first (callid 0), and yes leads to the earn dialog.
        dialogs<GenericDialog>(main).single { it.callid == 0 }.view!!.findViewById<View>(R.id.yesBtn).performClick()
        assertEquals(1, dialogs<EarnKinDialog>(main).size)

        Kin.balance = BigDecimal(500)
        main.findViewById<View>(R.id.convertKinToTrafic).performClick()
        val dialog = dialogs<SubscribeDialog>(main).single()
        val list = dialog.view!!.findViewById<RecyclerView>(R.id.offersList)
        // The three offers come from the backend, so the test idles until they are loaded. The
        // layout step that follows creates their cells.
        waitUntil { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val cells = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // The quotas read 500 MB, 1 GB and 5 GB. Only the middle cell shows the monthly-offer
        // label, and the first costs "100.0".
        assertEquals(listOf("500", "1", "5"), cells.map { it.findViewById<TextView>(R.id.monthlyDataQuotaText).text.toString() })
        assertEquals("GB", cells[1].findViewById<TextView>(R.id.monthlyDataQuotaMB).text)
        assertEquals("100.0", cells[0].findViewById<TextView>(R.id.monthlyDataQuotaValue).text)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), cells.map { it.findViewById<View>(R.id.monthlyOfferText).visibility })
        cells[0].performClick()
        // Tapping a cell selects it and leaves the others unselected.
        assertTrue(cells[0].isSelected)
        assertFalse(cells[1].isSelected)

        dialog.view!!.findViewById<View>(R.id.buyBtn).performClick()
        waitUntil { informMessages(main).isNotEmpty() }
        // Kin.paid is still false, so the spend fails. The app shows the not-enough-balance text
        // for that failure even though 500 Kin covers the 100.0 price.
        assertEquals(listOf(app.getString(R.string.kin_error_enough_balance)), informMessages(main))

        Kin.paid = true
        dialog.view!!.findViewById<View>(R.id.buyBtn).performClick()
        waitUntil { informMessages(main).size == 2 }
        assertEquals(app.getString(R.string.subscribe_success, "500 MB"), informMessages(main)[1])
        // The backend credits 500 MB on top of the free 100 MB: 104857600 + 524288000 = 629145600
        // bytes.
        assertEquals(StandInBackend.FREE_TRAFFIC + (500L shl 20), user().totalTraffic)
        // A successful validation clears the stored token.
        assertNull(preferences.getLastTransactionToken())
        assertTrue(dialogs<SubscribeDialog>(main).isEmpty())
    }

    @Test
    fun aDeferredValidationRunsAtTheNextStartAndAFailedOneOffersRetryLaterOrCancel() {
        val first = TestHost.startMain()
        Kin.paid = true
        val name = preferences.getUserId()!!
        // A spend made straight through kinManager. Its confirmation is not validated now.
        val confirmation = first.get().kinManager.spend(EarnOrSpendRequest(name, "spend-1gb")).test().done().values().single()
        preferences.setLastTransactionToken(confirmation.jwt)
        // A stored token plus the try-later flag leave the validation for the next start.
        preferences.setTryLaterChecked(true)
        first.pause().stop().destroy()

        val main = TestHost.startMain().get()
        waitUntil { preferences.getLastTransactionToken() == null }
        // The next start validated the stored token: 104857600 + 1073741824 = 1178599424 bytes.
        assertEquals(StandInBackend.FREE_TRAFFIC + (1L shl 30), user().totalTraffic)

        preferences.setLastTransactionToken(confirmation.jwt)
        main.validate(confirmation)
        waitUntil { dialogs<ValidateDialog>(main).isNotEmpty() }
        val failed = dialogs<ValidateDialog>(main).single()
        // The backend credits a spend only once, so validating it again fails. The backend's
        // message is shown, and the token is kept for another try.
        assertEquals("Transaction already validated", failed.view!!.findViewById<TextView>(R.id.message).text)
        assertEquals(confirmation.jwt, preferences.getLastTransactionToken())
        failed.view!!.findViewById<View>(R.id.retryBtn).performClick()
        assertFalse(preferences.isTryLaterChecked())
        // Retry clears the flag and validates again. The validation fails again, so a new dialog
        // instance replaces the old one.
        waitUntil { dialogs<ValidateDialog>(main).size == 1 && dialogs<ValidateDialog>(main)[0] !== failed }
        dialogs<ValidateDialog>(main).single().view!!.findViewById<View>(R.id.tryLaterBtn).performClick()
        assertTrue(preferences.isTryLaterChecked())
        main.validate(confirmation)
        waitUntil { dialogs<ValidateDialog>(main).isNotEmpty() }
        dialogs<ValidateDialog>(main).single().view!!.findViewById<View>(R.id.cancelBtn).performClick()
        assertFalse(preferences.isTryLaterChecked())
        // None of the failed validations added any traffic.
        assertEquals(StandInBackend.FREE_TRAFFIC + (1L shl 30), user().totalTraffic)
    }

    @Test
    fun theOtherKinManagerCallsReachTheBackendAndKin() {
        val kin = TestHost.startMain().get().kinManager
        // The test expects the wallet address to start with "G".
        assertTrue(kin.getWallet().test().done().values().single().startsWith("G"))
        // The register token's user_id claim must match the manager's user id.
        val register = claims(kin.getUserToken().test().done().values().single().jwt)
        assertEquals(kin.getUserId(), register.getString("user_id"))
        kin.earn("Bonus", "A bonus", 5).test().done().assertComplete()
        kin.payToUser("Gift", "A gift", 5, "FRIEND").test().done().assertComplete()
        kin.payToUser("pay-friend", kin.getUserId(), "FRIEND").test().done().assertComplete()
        // An unknown pay-to-user offer gives the backend's 404, which reaches the caller as an
        // ApiException carrying that code.
        assertEquals(404, (kin.payToUser("no-such-offer", kin.getUserId(), "FRIEND").test().done().errors().single() as ApiException).details.code)
        // While Kin.paid is false, a spend fails with a BlockchainException carrying code 6004.
        assertEquals(6004, (kin.spend("Extra", "Extra traffic", 5).test().done().errors().single() as BlockchainException).code)
        Kin.paid = true
        // The spend's confirmation holds an offer_jwt whose claims name a spend offer, and
        // orderConfirmation accepts that offer's id.
        val confirmation = claims(kin.spend("Extra", "Extra traffic", 5).test().done().values().single().jwt)
        val offer = claims(confirmation.getString("offer_jwt"))
        assertEquals("spend", offer.getString("typ"))
        kin.orderConfirmation(offer.getString("offer_id")).test().done().assertComplete()
    }
}
