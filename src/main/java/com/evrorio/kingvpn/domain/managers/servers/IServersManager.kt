/*
 * Contract for fetching the VPN server list as one asynchronous result.
 */
package com.evrorio.kingvpn.domain.managers.servers

import com.evrorio.kingvpn.data.restAPI.entities.Server

import io.reactivex.Single

interface IServersManager {
    fun getServers(): Single<List<Server>>
}
