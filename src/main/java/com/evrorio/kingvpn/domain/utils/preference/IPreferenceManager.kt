/*
 * Contract for the app's persisted settings: run and user-init flags, selected server, auth and
 * transaction tokens, VPN start time, user id, try-later flag, and one listener slot for server
 * changes.
 */
package com.evrorio.kingvpn.domain.utils.preference

import com.evrorio.kingvpn.data.restAPI.entities.Server

interface IPreferenceManager {
    fun isFirstRun(): Boolean
    fun setNotFirstRun()
    fun isUserInited(): Boolean
    fun setUserInited()
    fun setSelectedServer(server: Server)
    fun getSelectedServer(): Server?

    fun setPreferenceChangesCallback(callback: OnPreferenceChanges)
    fun removePreferenceChangesCallback()

    fun setToken(token: String?)
    fun getToken(): String?

    fun setLastTransactionToken(token: String?)
    fun getLastTransactionToken(): String?

    fun setVPNStartTime(value: Long)
    fun getVPNStartTime(): Long

    fun getUserId(): String?
    fun setUserId(id: String?)

    fun isTryLaterChecked(): Boolean
    fun setTryLaterChecked(status: Boolean)



    /**
     * Told when the stored selected server is written.
     */
    interface OnPreferenceChanges {
        fun onServerChanges()
    }
}
