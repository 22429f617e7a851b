/*
 * Builds an IKingVPNApi from a Retrofit IKingVPNRestAPI, using the same api_production_url base
 * URL as KinApiFactory.
 */
package com.evrorio.kingvpn.data.restAPI.vpnApi

import android.content.Context
import com.evrorio.kingvpn.data.R
import com.evrorio.kingvpn.data.restAPI.core.ApiBuilderHelper

object KingVPNApiFactory {

    fun createApi(context: Context): IKingVPNApi {
        return KingVPNApi(ApiBuilderHelper().createRetrofitApi(context.getString(R.string.api_production_url), IKingVPNRestAPI::class.java))
    }

}
