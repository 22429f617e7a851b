/*
 * Fetches the VPN server list from the API and routes the Single through rx.setupList before
 * returning it. No result is stored here, so each call builds a new request.
 */
package com.evrorio.kingvpn.domain.managers.servers

import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport

import io.reactivex.Single

class ServersManager(private val api: IKingVPNApi, private val rx: IRxSupport) : IServersManager {
    override fun getServers(): Single<List<Server>> {
        return api
            .getServers()
            .compose { rx.setupList(it) }
    }
}
