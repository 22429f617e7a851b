/*
 * Declares the VPN backend operations the app calls, using RxJava types: Single for calls that
 * return a user or a server list, and Completable for the token update, which returns no body.
 */
package com.evrorio.kingvpn.data.restAPI.vpnApi

import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.data.restAPI.entities.UserResponse
import io.reactivex.Completable
import io.reactivex.Single

interface IKingVPNApi {

    /**
     * vpn api
     */
    fun createUser(userRequest: UserRequest): Single<UserResponse>

    fun getUser(username: String): Single<UserResponse>

    fun getServers(): Single<List<Server>>

    fun updateUser(username: String, firebaseToken: String): Completable
}
