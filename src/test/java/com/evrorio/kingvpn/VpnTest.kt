/*
 * Robolectric tests that drive MainActivity and VPNCountriesActivity against TestHost's backend
 * and its VPN service binder, or against the ScriptedEngine below when a test passes it to
 * startMain. Every test calls TestHost.prepare, directly or through startMain, before it builds an
 * activity, so that bindService finds the binder. A server is chosen by writing it to
 * PreferenceManager, and the main screen reacts to that write without the test calling it. The
 * tests read results from the views, from IVPNManager's state, from the config the service last
 * received and from the InformDialogs that are showing.
 */
package com.evrorio.kingvpn

import android.content.Intent
import android.os.DeadObjectException
import android.os.RemoteException
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrorio.kingvpn.TestHost.dialogs
import com.evrorio.kingvpn.TestHost.informMessages
import com.evrorio.kingvpn.TestHost.text
import com.evrorio.kingvpn.TestHost.waitUntil
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.activities.VPNCountriesActivity
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog
import com.google.firebase.analytics.FirebaseAnalytics
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import kin.devplatform.Kin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Frankfurt uses udp on 1194 and Amsterdam uses tcp on 443, so the "proto" and "remote" lines
     * of the generated config show which server was used.
     */
    private val frankfurt = Server("DE", "Frankfurt", false, "de-fra-1.vpn.localhost", "de-fra-1", "free", "udp", 1194, "srv-de-fra-1", Date(), Date())
    private val amsterdam = Server("NL", "Amsterdam", false, "nl-ams-1.vpn.localhost", "nl-ams-1", "free", "tcp", 443, "srv-nl-ams-1", Date(), Date())

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due in that time, so the
     * delayed steps below happen without real waiting.
     */
    private fun MainActivity.idleFor(millis: Long) = shadowOf(mainLooper).idleFor(Duration.ofMillis(millis))

    @Test
    fun serverListShowsTheServersAndTheSelectedOneAndStoresATappedServer() {
        TestHost.prepare()
        // This is written before the list is built, so its header shows Frankfurt as the selected
        // server.
        PreferenceManager(app).setSelectedServer(frankfurt)
        val list = Robolectric.buildActivity(VPNCountriesActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.selected_server).visibility)
        assertEquals("Frankfurt", list.findViewById<android.widget.TextView>(R.id.locationName).text)
        val recycler = list.findViewById<RecyclerView>(R.id.cityListRecycleView)
        // The rows come from the backend in the background, so the test idles until all four have
        // arrived.
        waitUntil { recycler.adapter!!.itemCount == 4 }
        // A RecyclerView creates its view holders only during layout. Without these two calls,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 480, 800)
        val rows = (0 until 4).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Frankfurt", "Amsterdam", "New York", "Singapore"),
            rows.map { it.findViewById<android.widget.TextView>(R.id.cityName).text.toString() })
        assertEquals(R.drawable.ic_speedometer, shadowOf(rows[0].findViewById<ImageView>(R.id.status).drawable).createdFromResId)
        assertEquals(R.drawable.ic_protection, shadowOf(rows[1].findViewById<ImageView>(R.id.status).drawable).createdFromResId)
        // Tapping a row stores that row's server and closes the list.
        rows[1].performClick()
        assertEquals("Amsterdam", PreferenceManager(app).getSelectedServer()!!.cityName)
        assertTrue(list.isFinishing)

        val closed = Robolectric.buildActivity(VPNCountriesActivity::class.java).setup().get()
        closed.findViewById<View>(R.id.closeDialog).performClick()
        assertTrue(closed.isFinishing)
    }

    @Test
    fun connectButtonOpensTheListWithoutAServerAndAServerChangeReconnects() {
        val main = TestHost.startMain().get()
        // With no server stored, the main screen shows the choose-location text and hides the
        // flag.
        assertEquals(app.getString(R.string.main_activity_choose_location), text(main, R.id.countryText))
        assertEquals(View.GONE, main.findViewById<View>(R.id.countryFlag).visibility)
        main.findViewById<View>(R.id.connecting_btn).performClick()
        // nextStartedActivity takes the intent that Robolectric recorded. A click with no server
        // opens the list and starts no connection.
        assertEquals(VPNCountriesActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        PreferenceManager(app).setSelectedServer(frankfurt)
        // No idling is done before this check, so the label must change as soon as the preference
        // is written.
        assertEquals("Frankfurt", text(main, R.id.countryText))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.countryFlag).visibility)
        // The connection is expected within one second of the server being set.
        main.idleFor(1000)
        assertEquals(IVPNManager.VPN_STATE_CONNECTED, main.vpnManager.getVpnStatus())
        val config = TestHost.vpnService.config!!
        assertTrue(config.contains("proto udp\nremote de-fra-1.vpn.localhost 1194\n"))
        val name = PreferenceManager(app).getUserId()!!
        // The credentials are the user id and the decimal hashCode of that id.
        assertTrue(config.contains("<auth-user-pass>\n$name\n${name.hashCode()}\n</auth-user-pass>"))
        assertTrue(config.contains(app.getString(R.string.ca)))
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "serverConnected" })
        assertEquals(app.getString(R.string.main_activity_connected), text(main, R.id.connectingTextView))
        main.idleFor(1500)
        // After a further 1.5 s the label changes to the traffic left: 100 MB free with none used.
        assertEquals("100.00 MB", text(main, R.id.connectingTextView))

        PreferenceManager(app).setSelectedServer(amsterdam)
        // A server change while connected disconnects at once, then reconnects after a second,
        // this time to Amsterdam.
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, main.vpnManager.getVpnStatus())
        main.idleFor(1000)
        assertEquals(IVPNManager.VPN_STATE_CONNECTED, main.vpnManager.getVpnStatus())
        assertTrue(TestHost.vpnService.config!!.contains("remote nl-ams-1.vpn.localhost 443\n"))

        main.findViewById<View>(R.id.connecting_btn).performClick()
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, main.vpnManager.getVpnStatus())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.crown).visibility)
        // Unlike a server change, a click on the button connects without any idling.
        main.findViewById<View>(R.id.connecting_btn).performClick()
        assertEquals(IVPNManager.VPN_STATE_CONNECTED, main.vpnManager.getVpnStatus())
    }

    @Test
    fun aResumeWhileConnectedRefreshesTheTrafficAndReportsAFailedRefresh() {
        PreferenceManager(app).setSelectedServer(frankfurt)
        val controller = TestHost.startMain()
        val main = controller.get()
        main.findViewById<View>(R.id.connecting_btn).performClick()
        assertEquals(IVPNManager.VPN_STATE_CONNECTED, main.vpnManager.getVpnStatus())
        // A CopyOnWriteArraySet is used because the watcher may be called from any thread. It
        // records every thread that writes the label.
        val writers = CopyOnWriteArraySet<Thread>()
        main.findViewById<TextView>(R.id.connectingTextView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                writers.add(Thread.currentThread())
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        val name = PreferenceManager(app).getUserId()!!
        // Adds 50 MiB of used traffic on the backend, so the 100 MB allowance leaves "50.00 MB".
        TestHost.backend.users.getValue(name).usedTraffic += 50L shl 20
        // The refresh happens on resume, so the new usage shows up only after a pause and resume.
        controller.pause().resume()
        waitUntil { text(main, R.id.connectingTextView) == "50.00 MB" }
        // Every write to the label must have come from the main thread.
        assertEquals(setOf(main.mainLooper.thread), writers)
        // With the user gone, the backend answers "User <name> not found", and the app shows that
        // text as it is.
        TestHost.backend.users.remove(name)
        controller.pause().resume()
        waitUntil { informMessages(main).isNotEmpty() }
        assertEquals(listOf("User $name not found"), informMessages(main))
    }

    @Test
    fun connectWithoutTrafficOffersEarningOrConverting() {
        // Called before prepare, so the app starts as a user the backend already knows, with no
        // traffic left.
        TestHost.knownUser("NOTRAFFIC2", 0)
        PreferenceManager(app).setSelectedServer(frankfurt)
        TestHost.prepare()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { text(main, R.id.connectingTextView) == app.getString(R.string.main_activity_notraffic) }
        main.findViewById<View>(R.id.connecting_btn).performClick()
        // With no traffic and a zero Kin balance, a connect click offers earning.
        assertEquals(1, dialogs<EarnKinDialog>(main).size)
        Kin.balance = BigDecimal(250)
        main.findViewById<View>(R.id.connecting_btn).performClick()
        // With 250 Kin the same click offers converting instead, and no connection is made in
        // either case.
        assertEquals(1, dialogs<SubscribeDialog>(main).size)
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, main.vpnManager.getVpnStatus())
    }

    /** An engine whose status reports the test sends itself. */
    private class ScriptedEngine : IOpenVPNAPIService.Stub() {
        /**
         * Set when the app registers its status callback after binding. The test then sends status
         * reports through it.
         */
        lateinit var status: IOpenVPNStatusCallback
        /**
         * When this is set, startVPN throws it, so the test can make a start fail.
         */
        var startError: RemoteException? = null
        /**
         * Returning null means the app is shown no permission screen before it starts.
         */
        override fun prepareVPNService(): Intent? = null
        override fun startVPN(inlineconfig: String) {
            startError?.let { throw it }
        }
        /**
         * Pause and disconnect do nothing here, so the state changes only through the status
         * reports the test sends.
         */
        override fun pause() {}
        override fun disconnect() {}
        override fun registerStatusCallback(cb: IOpenVPNStatusCallback) {
            status = cb
        }
    }

    @Test
    fun engineStatusLevelsDriveTheStateAndTheirErrorsReachTheErrorDialog() {
        val engine = ScriptedEngine()
        PreferenceManager(app).setSelectedServer(frankfurt)
        // The scripted engine's binder is handed to bindService in place of the service's own.
        val main = TestHost.startMain(engine).get()
        val vpn = main.vpnManager
        val someError = app.getString(R.string.error_some_error)
        engine.status.newStatus("id", "WAIT", "", "LEVEL_START")
        assertEquals(IVPNManager.VPN_STATE_CONNECTING, vpn.getVpnStatus())
        assertEquals(app.getString(R.string.main_activity_connecting), text(main, R.id.connectingTextView))
        engine.status.newStatus("id", "CONNECTED", "", "LEVEL_CONNECTED")
        assertEquals(IVPNManager.VPN_STATE_CONNECTED, vpn.getVpnStatus())
        // An auth failure disconnects and shows the generic error text, not the engine's "auth
        // failed".
        engine.status.newStatus("id", "AUTH", "auth failed", "LEVEL_AUTH_FAILED")
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, vpn.getVpnStatus())
        assertEquals(listOf(someError), informMessages(main))
        engine.status.newStatus("id", "NONETWORK", "no network", "LEVEL_NONETWORK")
        engine.status.newStatus("id", "USER_VPN_PASSWORD_CANCELLED", "cancelled", "LEVEL_NOTCONNECTED")
        // No network and a cancelled password each add a dialog: 1 + 2 = 3.
        assertEquals(3, informMessages(main).size)
        engine.status.newStatus("id", "NOPROCESS", "stopped", "LEVEL_NOTCONNECTED")
        engine.status.newStatus("id", "EXITING", "odd", "SOME_OTHER_LEVEL")
        // NOPROCESS at LEVEL_NOTCONNECTED and an unknown level add no dialog, so the count stays
        // at 3.
        assertEquals(3, informMessages(main).size)
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, vpn.getVpnStatus())
        // a dead engine's exception has no message
        engine.startError = DeadObjectException()
        main.findViewById<View>(R.id.connecting_btn).performClick()
        // The failed start still adds one dialog (3 + 1 = 4), even though the exception has no
        // message.
        assertEquals(4, informMessages(main).size)
        assertEquals(IVPNManager.VPN_STATE_DISCONNECTED, vpn.getVpnStatus())
    }
}
