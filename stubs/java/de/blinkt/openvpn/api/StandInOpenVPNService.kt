// Stand-in for the OpenVPN engine (a device, not rebuilt): answers prepare as already granted,
// reports connecting then connected to the config's remote on startVPN, and not connected on
// pause and disconnect.
package de.blinkt.openvpn.api

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import java.util.UUID

class StandInOpenVPNService : Service() {
    private val callbacks = mutableListOf<IOpenVPNStatusCallback>()
    private val uuid = UUID.randomUUID().toString()

    /** The config of the last VPN started. */
    var config: String? = null
        private set

    private val binder = object : IOpenVPNAPIService.Stub() {
        override fun prepareVPNService(): Intent? = null

        override fun startVPN(inlineconfig: String) {
            val remote = inlineconfig.lines().firstOrNull { it.startsWith("remote ") }
                ?: throw RemoteException("No remote in the VPN config")
            config = inlineconfig
            report("CONNECTING", "Connecting to ${remote.substringAfter(' ')}", "LEVEL_CONNECTING_NO_SERVER_REPLY_YET")
            report("CONNECTED", "Connected to ${remote.substringAfter(' ')}", "LEVEL_CONNECTED")
        }

        override fun pause() = report("NOPROCESS", "Paused", "LEVEL_VPNPAUSED")

        override fun disconnect() = report("NOPROCESS", "Disconnected", "LEVEL_NOTCONNECTED")

        override fun registerStatusCallback(cb: IOpenVPNStatusCallback) {
            callbacks.add(cb)
        }
    }

    private fun report(state: String, message: String, level: String) {
        callbacks.forEach { it.newStatus(uuid, state, message, level) }
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
