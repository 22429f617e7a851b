/*
 * Drives an OpenVPN service bound through AIDL from an activity. It binds to the service in the
 * app's own package, registers a status callback once connected, and starts, pauses or stops
 * tunnels through it. start asks the service whether VPN consent is still needed, then either
 * connects or launches the consent intent. connect fills a raw-resource config template with
 * server and user values. Status levels from the service are mapped to three VPN states, and state
 * changes and service errors are posted to the UI thread for the single registered callback.
 */
package com.evrorio.kingvpn.domain.managers.vpn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.domain.R
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.INTENT_REQUEST_CODE_START_PROFILE_EMBEDDED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_AUTH_FAILED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_CONNECTED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_CONNECTING_NO_SERVER_REPLY_YET
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_CONNECTING_SERVER_REPLIED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_NONETWORK
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_NOTCONNECTED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_START
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_VPNPAUSED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.LEVEL_WAITING_FOR_USER_INPUT
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.SERVICE_STATE_BINDING
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.SERVICE_STATE_UNBINDING
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.STATE_NOPROCESS
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.STATE_USER_VPN_PASSWORD_CANCELLED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.UNKNOWN_LEVEL
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.VPN_STATE_CONNECTED
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.VPN_STATE_CONNECTING
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager.Companion.VPN_STATE_DISCONNECTED
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Controller of VPN (connect, disconnect and logic of callbacks)
 */
class VPNManager(private val activity: Activity) : IVPNManager {

    /**
     * Null until onServiceConnected hands over the binder, and null again after
     * onServiceDisconnected. Calls go through ?. so an unbound manager does nothing.
     */
    private var vpnService: IOpenVPNAPIService? = null
    /**
     * A single listener: setting a new one replaces the old, and null silences all notifications.
     */
    private var callback: IVPNManager.VPNManagerCallback? = null
    /**
     * Written only inside the UI-thread posts of vpnStateChanged, as serviceStatus is in
     * serviceStateChanged, so listeners hear each real transition once.
     */
    private var vpnStatus = VPN_STATE_DISCONNECTED
    private var serviceStatus = SERVICE_STATE_UNBINDING
    override fun getVpnStatus() = vpnStatus
    override fun getServiceStatus() = serviceStatus
    override fun setVPNCallback(callback: IVPNManager.VPNManagerCallback?) {
        this.callback = callback
    }

    /**
     * BINDING marks that binding was requested, not that the service is connected, so connect
     * treats a requested bind as usable while vpnService may still be null.
     */
    override fun bindService() {
        if (serviceStatus != SERVICE_STATE_BINDING) {
            // Setting the package makes the intent explicit, so the AIDL service is looked up only
            // in this app. BIND_AUTO_CREATE creates it if it is not running.
            val intent = Intent(IOpenVPNAPIService::class.java.name)
            intent.`package` = activity.packageName
            activity.bindService(intent, mConnection, Activity.BIND_AUTO_CREATE)
            serviceStateChanged(SERVICE_STATE_BINDING)
        }
    }

    override fun unBindService() {
        try {
            // The status check skips unbindService when already unbound, since Android throws for
            // an unregistered connection. The status is set to unbinding either way.
            if (serviceStatus != SERVICE_STATE_UNBINDING) {
                activity.unbindService(mConnection)
            }
            serviceStateChanged(SERVICE_STATE_UNBINDING)
        } catch (e: Exception) {
            internalError(e)
        }
    }

    override fun registerStatusCallback() {
        try {
            // Called from onServiceConnected. With no binder, nothing is registered and no status
            // updates arrive.
            vpnService?.registerStatusCallback(openVPNStatusCallback)
        } catch (e: SecurityException) {
            permissionError(e)
        } catch (e: RemoteException) {
            internalError(e)
        }
    }

    /* We don't need to do anything here with null. */
    override fun start(server: Server, user: UserRequest) {
        if (vpnService == null) {
            return
        }
        try {
            // prepareVPNService yields null once the user has granted VPN consent, so connect runs
            // at once. Otherwise the consent screen is started and its result goes to the
            // activity's onActivityResult under this request code.
            val intent = vpnService?.prepareVPNService()
            if (intent == null) {
                connect(server, user)
            } else {
                activity.startActivityForResult(
                    intent,
                    INTENT_REQUEST_CODE_START_PROFILE_EMBEDDED
                )
            }
        } catch (e: SecurityException) {
            permissionError(e)
        } catch (e: RemoteException) {
            internalError(e)
        }
    }

    override fun pause() {
        // Disconnected is reported before the service is checked, so listeners see it even when
        // nothing is bound.
        vpnStateChanged(VPN_STATE_DISCONNECTED)
        if (vpnService == null) {
            return
        }
        try {
            vpnService?.pause()
        } catch (e: SecurityException) {
            permissionError(e)
        } catch (e: RemoteException) {
            internalError(e)
        }
    }

    override fun connect(server: Server, user: UserRequest) {
        // When binding was never requested, this only starts binding; nothing in this class
        // retries the connect once the service connects.
        if (serviceStatus == SERVICE_STATE_BINDING) {
            try {
                // Pausing first stops any running tunnel before the new profile is started.
                vpnService?.pause()
                val config = createVPNConfig(server, user)
                // An empty config means it could not be read, which createVPNConfig has reported.
                if (config.isNotEmpty()) vpnService?.startVPN(config)
            } catch (e: SecurityException) {
                permissionError(e)
            } catch (e: RemoteException) {
                // Only a RemoteException resets the state here; a SecurityException leaves it
                // unchanged.
                vpnStateChanged(VPN_STATE_DISCONNECTED)
                internalError(e)
            }
        } else {
            bindService()
        }
    }

    private fun createVPNConfig(server: Server, user: UserRequest): String {
        try {
            val resources = activity.resources
            val config = readTextFile(
                resources.openRawResource(
                    resources.getIdentifier(
                        "vpn_server_config",
                        "raw",
                        activity.packageName
                    )
                )
            )

            return config
                .replace("{protocol}", server.protocol)
                .replace("{server_address}", server.address)
                .replace("{server_port}", server.port.toString())
                .replace("{user_name}", user.username)
                .replace("{user_password}", user.password)
                .replace("{ca}", activity.getString(R.string.ca))
                .replace("{tls-auth}", activity.getString(R.string.tlsAuth))
                .replace("{cert}", activity.getString(R.string.cert))
                .replace("{key}", "")
        } catch (e: Exception) {
            callback?.onError(e)
        }
        return ""
    }

    /**
     * Buffers the whole stream in memory and decodes it with the platform default charset. On an
     * IOException it reports the error and returns what was copied so far. Both streams are closed
     * in finally.
     */
    private fun readTextFile(inputStream: InputStream): String {
        val outputStream = ByteArrayOutputStream()
        try {
            inputStream.copyTo(outputStream)
        } catch (e: IOException) {
            callback?.onError(e)
        } finally {
            outputStream.close()
            inputStream.close()
        }
        return outputStream.toString()
    }

    override fun disconnect() {
        // The state is set before the remote call, so listeners see disconnected even if the call
        // then fails.
        vpnStateChanged(VPN_STATE_DISCONNECTED)
        try {
            vpnService?.disconnect()
        } catch (e: SecurityException) {
            permissionError(e)
        } catch (e: RemoteException) {
            internalError(e)
        }
    }

    /** Service binding */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Status updates can only be registered here, once the binder exists.
            vpnService = IOpenVPNAPIService.Stub.asInterface(service)
            try {
                registerStatusCallback()
            } catch (e: SecurityException) {
                permissionError(e)
            }
        }

        // Runs when the service process goes away. Both states are reset and the binder dropped,
        // so later calls do nothing until bindService runs again.
        override fun onServiceDisconnected(className: ComponentName) {
            vpnStateChanged(VPN_STATE_DISCONNECTED)
            serviceStateChanged(SERVICE_STATE_UNBINDING)
            vpnService = null
        }
    }

    /** Listeners */
    private val openVPNStatusCallback: IOpenVPNStatusCallback = object : IOpenVPNStatusCallback.Stub() {
            // May run off the UI thread, so each visible effect goes through runOnUiThread.
            // Example: START, the two CONNECTING levels and WAITING_FOR_USER_INPUT map to
            // connecting, CONNECTED maps to connected, and AUTH_FAILED, NOTCONNECTED, VPNPAUSED,
            // UNKNOWN_LEVEL and NONETWORK map to disconnected. Errors are raised only when the
            // service sent a message.
            override fun newStatus(uuid: String?, state: String?, message: String?, level: String?) {
                if (level == LEVEL_START || level == LEVEL_CONNECTING_NO_SERVER_REPLY_YET
                    || level == LEVEL_CONNECTING_SERVER_REPLIED
                    || level == LEVEL_WAITING_FOR_USER_INPUT
                ) {
                    vpnStateChanged(VPN_STATE_CONNECTING)
                } else if (level == LEVEL_AUTH_FAILED) {
                    vpnStateChanged(VPN_STATE_DISCONNECTED)
                    if (message != null) {
                        activity.runOnUiThread { callback?.onError(
                            VPNError(
                                VPNError.TypeError.AUTH_FILED,
                                message
                            )
                        ) }
                    }
                } else if (level == LEVEL_NOTCONNECTED || level == LEVEL_VPNPAUSED
                    || level == UNKNOWN_LEVEL
                ) {
                    vpnStateChanged(VPN_STATE_DISCONNECTED)
                    if (callback != null) {
                        // Among disconnecting levels, only the password-cancelled state produces
                        // an error; the rest just set disconnected.
                        if (state != STATE_NOPROCESS && state == STATE_USER_VPN_PASSWORD_CANCELLED) {
                            if (message != null) {
                                activity.runOnUiThread { callback?.onError(
                                    VPNError(
                                        VPNError.TypeError.USER_VPN_PASSWORD_CANCELLED_ERROR,
                                        message
                                    )
                                ) }
                            }
                        }
                    }
                } else if (level == LEVEL_NONETWORK) {
                    vpnStateChanged(VPN_STATE_DISCONNECTED)
                    if (message != null) {
                        activity.runOnUiThread { callback?.onError(
                            VPNError(
                                VPNError.TypeError.NETWORK_ERROR,
                                message
                            )
                        ) }
                    }
                } else if (level == LEVEL_CONNECTED) {
                    vpnStateChanged(VPN_STATE_CONNECTED)
                } else {
                    // Levels outside the mapping are logged and leave the VPN state unchanged.
                    Log.e("VPN STATUS", "$level | $message")
                }
            }
        }

    /** State and error notifications, delivered on the UI thread */
    private fun vpnStateChanged(status: Int) {
        // runOnUiThread runs this at once when already on the UI thread and otherwise queues it,
        // so vpnStatus may still hold the old value right after this returns.
        activity.runOnUiThread {
            // Drops repeats: several connecting levels in a row give one
            // onVPNStateChanged(VPN_STATE_CONNECTING).
            if (vpnStatus != status) {
                vpnStatus = status
                callback?.onVPNStateChanged(status)
            }
        }
    }

    private fun serviceStateChanged(status: Int) {
        activity.runOnUiThread {
            if (serviceStatus != status) {
                serviceStatus = status
                callback?.onServiceStateChanged(status)
            }
        }
    }

    /**
     * Wraps the throwable, using its localized message or, when that is null, its toString, and
     * keeps the throwable as the cause.
     */
    private fun internalError(e: Throwable) {
        activity.runOnUiThread {
            callback?.onError(
                VPNError(
                    VPNError.TypeError.INTERNAL_ERROR, e.localizedMessage ?: e.toString(), e
                )
            )
        }
    }

    /**
     * Built the same way as internalError, but tagged as a permission error so callers can tell
     * the two apart.
     */
    private fun permissionError(e: Throwable) {
        activity.runOnUiThread {
            callback?.onError(
                VPNError(
                    VPNError.TypeError.PERMISSION_ERROR, e.localizedMessage ?: e.toString(), e
                )
            )
        }
    }
}
