package com.evrorio.kingvpn

import android.content.ComponentName
import android.os.Looper
import com.evrorio.kingvpn.backend.StandInBackend
import de.blinkt.openvpn.api.StandInOpenVPNService
import kin.devplatform.Kin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** What the host does for the app in tests: the backend stand-in, the VPN service binder, time. */
object TestHost {
    val backend: StandInBackend by lazy { StandInBackend().start() }

    /** Starts the backend, hands the OpenVPN stand-in's binder to bindService and resets Kin. */
    fun prepare() {
        backend
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(StandInOpenVPNService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StandInOpenVPNService::class.java), binder)
        Kin.paid = false
        Kin.balance = BigDecimal.ZERO
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
