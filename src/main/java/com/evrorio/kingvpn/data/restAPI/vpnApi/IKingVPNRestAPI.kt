/*
 * Declares the Retrofit endpoints of the VPN backend. The paths are relative to the base URL
 * supplied when Retrofit builds this interface.
 */
package com.evrorio.kingvpn.data.restAPI.vpnApi

import com.evrorio.kingvpn.data.restAPI.entities.FirebaseToken
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.data.restAPI.entities.UserResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface IKingVPNRestAPI {

    @POST("api/users")
    fun createUser(@Body user: UserRequest): Single<UserResponse>

    /**
     * Retrofit fills {username} from the parameter and URL-encodes it; createUser and getUser
     * share the api/users collection path.
     */
    @GET("api/users/{username}")
    fun getUser(@Path("username") username: String): Single<UserResponse>

    @GET("api/servers")
    fun getServers(): Single<List<Server>>

    /**
     * PATCH sends only the FirebaseToken body, and the Completable completes on success without
     * reading any response body.
     */
    @PATCH("api/users/{username}")
    //for the fcm token
    fun updateUser(@Path("username") username: String, @Body firebaseToken: FirebaseToken): Completable
}
