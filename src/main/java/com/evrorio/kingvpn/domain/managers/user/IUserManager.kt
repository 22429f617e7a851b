/*
 * Contract for the user identity: the cached account and its JWT, the locally kept username and
 * derived password, and calls that fetch, create or update the account on the server.
 */
package com.evrorio.kingvpn.domain.managers.user

import com.evrorio.kingvpn.data.restAPI.entities.UserResponse

import io.reactivex.Completable
import io.reactivex.Observable

interface IUserManager {
    val platform: String
    fun setUser(user: UserResponse?)
    fun getJWT(): String?
    fun getUserName(): String?
    fun getPassword(): String?
    fun getUser(): Observable<UserResponse>
    fun createUser(): Observable<UserResponse>
    fun updateUser(firebaseToken: String):Completable
    fun setUserId(id: String)
    fun initUser(): Observable<UserResponse>
}
