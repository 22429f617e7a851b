/*
 * Robolectric tests of accounts against TestHost's backend: the main screen registers an unknown
 * user and its push token, a user with no traffic gets the limit dialog, and an error body becomes
 * an ApiException. Results are read straight from backend.users and from FirebaseAnalytics, and
 * waitUntil covers work that finishes on other threads.
 */
package com.evrorio.kingvpn

import android.view.View
import com.evrorio.kingvpn.TestHost.backend
import com.evrorio.kingvpn.TestHost.dialogs
import com.evrorio.kingvpn.TestHost.text
import com.evrorio.kingvpn.TestHost.waitUntil
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.vpnApi.KingVPNApiFactory
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.dialogs.GenericDialog
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import kin.devplatform.Kin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mainScreenCreatesTheUnknownUserStoresItsJwtAndSendsThePushToken() {
        val first = TestHost.startMain()
        val name = PreferenceManager(app).getUserId()!!
        val user = backend.users.getValue(name)
        // The password is the name's String.hashCode in decimal: a name of "a" would need "97".
        assertEquals(name.hashCode().toString(), user.password)
        assertEquals("ANDROID", user.platform)
        assertEquals(name, FirebaseAnalytics.getInstance(app).userId)
        // the first start may send the token before the user exists; a later start sends it again
        first.pause().stop().destroy()
        val main = TestHost.startMain().get()
        waitUntil { user.firebaseToken != null }
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, user.firebaseToken)
        // traffic left and disconnected (startMain waited for the active crown): no text
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.connectingTextView).visibility)
    }

    @Test
    fun noTrafficLeftShowsNoTrafficAndTheLimitDialogWhoseYesOpensConvert() {
        TestHost.knownUser("NOTRAFFIC1", 0)
        TestHost.prepare()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // callid 2 picks out the limit dialog, whose message is checked below.
        waitUntil { dialogs<GenericDialog>(main).any { it.callid == 2 } }
        assertEquals(app.getString(R.string.main_activity_notraffic), text(main, R.id.connectingTextView))
        val limit = dialogs<GenericDialog>(main).first { it.callid == 2 }
        assertEquals(app.getString(R.string.dialog_traffic_limit), limit.view!!.findViewById<android.widget.TextView>(R.id.message).text)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "mbFinished" })
        Kin.balance = BigDecimal(300)
        limit.view!!.findViewById<View>(R.id.yesBtn).performClick()
        assertEquals(1, dialogs<SubscribeDialog>(main).size)
    }

    @Test
    fun anErrorBodyBecomesAnApiExceptionWithTheServersCode() {
        TestHost.prepare()
        // test() subscribes a TestObserver and await() blocks until the call ends, so errors() is
        // complete.
        val result = KingVPNApiFactory.createApi(app).getUser("NOSUCHUSER").test()
        result.await()
        // single() fails the test unless exactly one error arrived.
        val error = result.errors().single() as ApiException
        // The code comes from the error body, so it can differ from the HTTP status.
        assertEquals(301, error.details.code)
        assertEquals("User NOSUCHUSER not found", error.message)
    }
}
