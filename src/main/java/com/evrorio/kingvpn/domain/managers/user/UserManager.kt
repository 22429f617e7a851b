/*
 * Keeps the current account in memory, saves its JWT and the username in preferences, and talks to
 * the VPN API for fetching, creating and updating the account. The username is read from
 * preferences or generated once and saved, and the password is derived from it, so the device
 * keeps presenting the same credentials. initUser fetches the account and creates it when the
 * server answers code 301; getUser and createUser both cache a successful response through
 * setUser.
 */
package com.evrorio.kingvpn.domain.managers.user

import android.annotation.SuppressLint
import android.app.Activity

import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.data.restAPI.entities.UserResponse
import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi
import com.evrorio.kingvpn.domain.utils.UserIdentification
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport

import io.reactivex.Completable
import io.reactivex.Observable

class UserManager(
    private val activity: Activity,
    private val preferences: IPreferenceManager,
    private val api: IKingVPNApi,
    private val rx: IRxSupport
) : IUserManager {
    override val platform: String = "ANDROID"

    /**
     * Last account received from the server; null until setUser is called, and read before
     * preferences by getJWT and getUserName.
     */
    private var user: UserResponse? = null

    override fun setUser(user: UserResponse?) {
        this.user = user

        // A null user or null jwt leaves the saved token untouched, so passing null does not clear
        // it.
        user?.jwt?.let {
            preferences.setToken(it)
        }
}

    override fun getJWT(): String? {
        user?.let {
            it.jwt?.let { return it }
        }

        return preferences.getToken()
    }

    override fun getUserName(): String? {
        val lastId = preferences.getUserId()
        // A cached user with a non-empty username takes priority over the stored id.
        user?.let {
            it.username.let { name ->
                if (!name.isNullOrEmpty())
                    return user?.username
            }
        }

        // On first use a random name is generated and saved, so later calls return the same one;
        // this getter therefore writes to preferences.
        if (lastId.isNullOrEmpty()) {
            val newUserId = UserIdentification.generateRandomUserName()
            preferences.setUserId(newUserId)
            return newUserId
        } else {
            return lastId
        }
    }

    override  fun getPassword(): String? {
        // The password is the decimal string of the username's hashCode, for example a username of
        // "a" gives "97".
        return getUserName()?.hashCode().toString()
    }

    // Creates the user when the server reports it as unknown (code 301)
    @SuppressLint("CheckResult")
    override fun initUser(): Observable<UserResponse> {
        // retryWhen turns the 301 error into a resubscription: the handler emits createUser's
        // result, which makes getUser run again and now find the account. Any other ApiException
        // code or other error type ends the stream with that error, and if createUser emits
        // nothing the stream completes without a user.
        return getUser()
            .retryWhen { obs ->
                obs.flatMap { e ->
                    when (e) {
                        is ApiException -> {
                            if (e.details.code == 301) {
                                createUser()
                            } else {
                                Observable.error(e)
                            }
                        }
                        else -> Observable.error(e)
                    }
                }
            }
    }

    override fun getUser(): Observable<UserResponse> {
        val userName = getUserName()
        if (userName.isNullOrEmpty()) {
            // An empty Observable completes without emitting, so callers get no user and no error.
            return Observable.empty()

        } else {
            return api.getUser(userName)
                .compose{rx.setup(it)}
                .doOnSuccess{
                    // Runs only on success, so the cache and saved token change only when the
                    // server returns an account.
                    setUser(it)
                }
                .toObservable()
        }
    }

    override fun createUser(): Observable<UserResponse> {
        val userName = getUserName()
        val password = getPassword()
        // Without both credentials no request is made and the caller sees completion with no user.
        if (userName.isNullOrEmpty() || password.isNullOrEmpty()) {
            return Observable.empty()
        } else {
            return api
                .createUser(UserRequest(userName,password,platform))
                    .compose{rx.setup(it) }
                    .doOnSuccess{
                        setUser(it)
                    }
                    .toObservable()
        }
    }

    override fun updateUser(firebaseToken: String): Completable {
        val userName = getUserName()
        if (userName.isNullOrEmpty()) {
            // Fails with a plain Error, not an ApiException, when there is no username.
            return Completable.error(Error())

        } else {
           return api.updateUser(userName,firebaseToken).compose{rx.setup(it)}
        }
    }

    /**
     * Switches identity: saves the new id, blanks the saved token, and renames any cached user
     * with its JWT removed, so getJWT falls back to the blanked saved token until setUser stores a
     * new one.
     */
    override fun setUserId(id: String) {
        preferences.setUserId(id)
        preferences.setToken("")

        user?.username = id
        user?.jwt = null
    }

}
