package com.evrorio.kingvpn

import android.content.ComponentName
import android.os.IBinder
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.evrorio.kingvpn.backend.StandInBackend
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.dialogs.InformDialog
import org.robolectric.android.controller.ActivityController
import de.blinkt.openvpn.api.StandInOpenVPNService
import kin.devplatform.Kin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** What the host does for the app in tests: the backend stand-in, the VPN service binder, time. */
object TestHost {
    val backend: StandInBackend by lazy { StandInBackend().start() }

    lateinit var vpnService: StandInOpenVPNService

    /** Starts the backend, hands the OpenVPN engine's binder to bindService and resets Kin. */
    fun prepare(engine: IBinder? = null) {
        backend
        val app = RuntimeEnvironment.getApplication()
        vpnService = Robolectric.buildService(StandInOpenVPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StandInOpenVPNService::class.java),
            engine ?: vpnService.onBind(null))
        Kin.paid = false
        Kin.balance = BigDecimal.ZERO
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Starts the main screen and waits until Kin has started and the user's traffic is in. */
    fun startMain(engine: IBinder? = null): ActivityController<MainActivity> {
        prepare(engine)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitUntil {
            text(main, R.id.kinBalanceTextView) == "0.0" &&
                shadowOf(main.findViewById<ImageView>(R.id.crown).drawable).createdFromResId == R.drawable.ic_crown
        }
        return controller
    }

    fun text(activity: AppCompatActivity, id: Int): String =
        activity.findViewById<TextView>(id).text.toString()

    inline fun <reified T : Fragment> dialogs(activity: AppCompatActivity): List<T> {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().filter { it.isAdded }
    }

    /** A user the backend already knows, with the traffic it has left. */
    fun knownUser(name: String, trafficLeft: Long) {
        PreferenceManager(RuntimeEnvironment.getApplication()).setUserId(name)
        backend.users[name] = StandInBackend.User(name, name.hashCode().toString(), "ANDROID")
            .apply { usedTraffic = totalTraffic - trafficLeft }
    }

    /** Messages of the InformDialogs showing, oldest first. */
    fun informMessages(activity: AppCompatActivity): List<String> =
        dialogs<InformDialog>(activity).map { it.view!!.findViewById<TextView>(R.id.message).text.toString() }
}
