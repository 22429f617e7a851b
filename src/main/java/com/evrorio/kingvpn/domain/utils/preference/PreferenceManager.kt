/*
 * Implements IPreferenceManager on BasePreference, storing each setting under a fixed key from the
 * companion object. The selected Server is saved as a Gson JSON string and parsed back on read.
 * One OnPreferenceChanges callback can be attached. While it is attached, a SharedPreferences
 * listener forwards writes to the server key to it. Set and remove both use the same listener
 * object.
 */
package com.evrorio.kingvpn.domain.utils.preference

import android.content.Context
import android.content.SharedPreferences

import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.google.gson.Gson

class PreferenceManager(context: Context?) : BasePreference(context), IPreferenceManager {


    private var onPreferenceChangesCallback: IPreferenceManager.OnPreferenceChanges? = null
    private val gson: Gson = Gson()


    override fun setPreferenceChangesCallback(callback: IPreferenceManager.OnPreferenceChanges) {
        onPreferenceChangesCallback = callback
        // Registration alone does not keep the listener reachable; the field on this object does,
        // for as long as this manager lives.
        provideSharedPreferences().registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun removePreferenceChangesCallback() {
        provideSharedPreferences().unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        onPreferenceChangesCallback = null
    }

    private var onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener =
        object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
                if (key == KEY_SERVER) {
                    onPreferenceChangesCallback?.onServerChanges()
                }
            }
        }


    /**
     * True until setNotFirstRun stores false.
     */
    override fun isFirstRun(): Boolean = getBoolean(KEY_FIRST_RUN, true)


    override fun setNotFirstRun() {
        setBoolean(KEY_FIRST_RUN, false)
    }

    override fun isUserInited(): Boolean = getBoolean(KEY_INIT_USER, true)

    override fun setUserInited() {
        setBoolean(KEY_INIT_USER, false)
    }

    override fun setSelectedServer(server: Server) {
        val json = gson.toJson(server)
        setString(KEY_SERVER, json)
    }

    override fun getSelectedServer(): Server? {
        val json = getString(KEY_SERVER, "")
        var server: Server? = null
        try {
            // A stored value that is not valid JSON for Server is caught and logged, and null is
            // returned.
            server = gson.fromJson<Server>(json, Server::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return server
    }

    /**
     * A null token is ignored, so this method cannot clear a stored token.
     */
    override fun setToken(token: String?) {
        if(token != null) {
            setString(KEY_TOKEN, token)
        }
    }

    override fun getToken(): String? {
        val token = getString(KEY_TOKEN, "")
        // An empty stored value is reported as null, the same as a missing key.
        return if(token != null && token.isNotEmpty()) token else null
    }

    override fun setLastTransactionToken(token: String?) {
        if(token != null)
            setString(KEY_TOKEN_TRANS, token)
    }

    override fun getLastTransactionToken(): String? {
        val token = getString(KEY_TOKEN_TRANS, "")
        return if(token != null && token.isNotEmpty()) token else null
    }

    override fun setVPNStartTime(value: Long) {
        setLong(KEY_START_TIME, value)
    }

    override fun getVPNStartTime(): Long {
        // 0 means no start time has been stored.
        return getLong(KEY_START_TIME, 0)
    }

    override fun getUserId(): String? {
        // Unlike getToken, a missing id comes back as the empty default, not null.
        return getString(KEY_USER_ID, "")
    }

    override fun setUserId(id: String?) {
        // Only non-empty ids are stored. The elvis fallback is never reached, because id is
        // non-null inside this branch.
        if(id.isNullOrEmpty().not()) {
            setString(KEY_USER_ID, id?:"")
        }
    }

    override fun isTryLaterChecked(): Boolean {
        return getBoolean(KEY_TRY_LATER, false)
    }

    override fun setTryLaterChecked(status: Boolean) {
        setBoolean(KEY_TRY_LATER, status)
    }

    companion object {
        private const val KEY_FIRST_RUN = "isFirstRun"
        private const val KEY_INIT_USER = "init_user"
        private const val KEY_SERVER = "server"
        private const val KEY_TOKEN = "jwt_token"
        private const val KEY_TOKEN_TRANS = "last_trans_token"
        private const val KEY_START_TIME = "vpn_start"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_TRY_LATER = "try_later"
    }

}
