/*
 * Declares the contract for a VPN manager: binding to a service, starting or connecting to a
 * server with user credentials, pausing and disconnecting. State is read back as integer codes
 * through the two getters, and changes and errors go to one settable callback. The companion
 * object holds the integer codes, request codes and string names for connection levels and states.
 */
package com.evrorio.kingvpn.domain.managers.vpn

import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest

interface IVPNManager {

    companion object {

        val SERVICE_STATE_UNBINDING = 0
        val SERVICE_STATE_BINDING = 1

        /**
         * Disconnected is -1, so it stays apart from connecting at 0 and connected at 1.
         */
        val VPN_STATE_CONNECTING = 0
        val VPN_STATE_CONNECTED = 1
        val VPN_STATE_DISCONNECTED = -1

        /**
         * These two request codes differ, so the two activity results can be told apart.
         */
        val INTENT_REQUEST_CODE_START_PROFILE_EMBEDDED = 329
        val INTENT_REQUEST_CODE_ICS_OPENVPN_PERMISSION = 157

        /**
         * The value of each level constant is the same text as its own name.
         */
        val LEVEL_CONNECTED = "LEVEL_CONNECTED"
        val LEVEL_VPNPAUSED = "LEVEL_VPNPAUSED"
        val LEVEL_CONNECTING_SERVER_REPLIED = "LEVEL_CONNECTING_SERVER_REPLIED"
        val LEVEL_CONNECTING_NO_SERVER_REPLY_YET = "LEVEL_CONNECTING_NO_SERVER_REPLY_YET"
        val LEVEL_NONETWORK = "LEVEL_NONETWORK"
        val LEVEL_NOTCONNECTED = "LEVEL_NOTCONNECTED"
        val LEVEL_START = "LEVEL_START"
        val LEVEL_AUTH_FAILED = "LEVEL_AUTH_FAILED"
        val LEVEL_WAITING_FOR_USER_INPUT = "LEVEL_WAITING_FOR_USER_INPUT"
        val UNKNOWN_LEVEL = "UNKNOWN_LEVEL"

        /**
         * These values leave out the STATE_ prefix of the constant names.
         */
        val STATE_NOPROCESS = "NOPROCESS"
        val STATE_USER_VPN_PASSWORD_CANCELLED = "USER_VPN_PASSWORD_CANCELLED"


    }

    fun registerStatusCallback()
    fun start(server: Server, user: UserRequest)
    fun connect(server: Server, user: UserRequest)
    fun pause()
    fun disconnect()
    fun unBindService()
    fun bindService()
    fun getServiceStatus(): Int
    fun getVpnStatus(): Int

    /**
     * The parameter type allows null.
     */
    fun setVPNCallback(callback: VPNManagerCallback?)


    /**
     * One method for each kind of event: service state, VPN state, and failures passed as a
     * Throwable.
     */
    interface VPNManagerCallback {
        fun onServiceStateChanged(serviceStatus: Int)
        fun onVPNStateChanged(vpnStatus: Int)
        fun onError(ex: Throwable)
    }
}
