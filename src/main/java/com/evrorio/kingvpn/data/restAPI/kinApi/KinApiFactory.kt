/*
 * Builds an IKinApi by pointing a Retrofit IKinRestAPI at the base URL held in the
 * api_production_url string resource.
 */
package com.evrorio.kingvpn.data.restAPI.kinApi

import android.content.Context
import com.evrorio.kingvpn.data.R
import com.evrorio.kingvpn.data.restAPI.core.ApiBuilderHelper

object KinApiFactory {

    fun createApi(context: Context): IKinApi {
        return KinApi(ApiBuilderHelper().createRetrofitApi(context.getString(R.string.api_production_url), IKinRestAPI::class.java))
    }

}
