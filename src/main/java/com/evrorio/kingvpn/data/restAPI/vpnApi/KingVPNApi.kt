/*
 * Implements IKingVPNApi on top of the Retrofit interface IKingVPNRestAPI, reusing the response
 * handling inherited from KinAPIBase. Each method forwards to its matching endpoint and passes the
 * stream through one of the base-class transformers via compose.
 */
package com.evrorio.kingvpn.data.restAPI.vpnApi

import com.evrorio.kingvpn.data.restAPI.entities.FirebaseToken
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.data.restAPI.entities.UserResponse
import com.evrorio.kingvpn.data.restAPI.kinApi.KinAPIBase
import io.reactivex.Completable
import io.reactivex.Single

class KingVPNApi(private val kingVPNRestAPI: IKingVPNRestAPI) : KinAPIBase(), IKingVPNApi {

    override fun createUser(userRequest: UserRequest): Single<UserResponse> {
        return kingVPNRestAPI.createUser(userRequest).compose { processResponse(it) }
    }

    override fun getUser(username: String): Single<UserResponse> {
        return kingVPNRestAPI.getUser(username).compose { processResponse(it) }
    }


    override fun updateUser(username: String, firebaseToken: String): Completable {
        // The caller supplies the token as a plain String, and it is wrapped in FirebaseToken here
        // so that Retrofit serializes it as the request body.
        return kingVPNRestAPI.updateUser(username, FirebaseToken(firebaseToken)).compose { processResponse(it) }
    }
    override fun getServers(): Single<List<Server>> {
        // Unlike the other methods here, the server list goes through processListResponse rather
        // than processResponse.
        return kingVPNRestAPI.getServers().compose { processListResponse(it) }
    }

}
