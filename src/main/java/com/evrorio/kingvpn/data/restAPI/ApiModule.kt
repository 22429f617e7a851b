/*
 * Dagger module that provides both REST API clients, each built by its factory from the injected
 * Context; the providers are unscoped, so Dagger calls the factory again for each injection.
 */
package com.evrorio.kingvpn.data.restAPI

import android.content.Context
import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi
import com.evrorio.kingvpn.data.restAPI.kinApi.KinApiFactory
import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi
import com.evrorio.kingvpn.data.restAPI.vpnApi.KingVPNApiFactory
import dagger.Module
import dagger.Provides

@Module
class ApiModule {

    @Provides
    fun provideKingVPNApi(context: Context): IKingVPNApi = KingVPNApiFactory.createApi(context)

    @Provides
    fun providesKinApi(context: Context): IKinApi = KinApiFactory.createApi(context)
}
