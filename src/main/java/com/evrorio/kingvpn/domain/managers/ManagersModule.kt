/*
 * Dagger module that builds the domain managers on request, each @Provides method taking its
 * dependencies from the graph and returning a new concrete manager behind its interface. None of
 * these methods carries a scope annotation, so each request constructs a fresh instance.
 */
package com.evrorio.kingvpn.domain.managers

import android.app.Activity

import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi
import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi
import com.evrorio.kingvpn.domain.managers.kin.IKinManager
import com.evrorio.kingvpn.domain.managers.kin.KinManager
import com.evrorio.kingvpn.domain.managers.servers.IServersManager
import com.evrorio.kingvpn.domain.managers.servers.ServersManager
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.domain.managers.user.UserManager
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager
import com.evrorio.kingvpn.domain.managers.vpn.VPNManager
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport

import dagger.Module
import dagger.Provides

@Module
class ManagersModule {

    /**
     * UserManager holds its current user only in memory, so separate instances built here do not
     * share that cache; only the token and user id saved in preferences are common to them.
     */
    @Provides
    fun provideUserManager(
        activity: Activity,
        preferences: IPreferenceManager,
        api: IKingVPNApi,
        rx: IRxSupport
    ): IUserManager {
        return UserManager(activity, preferences, api, rx)
    }

    @Provides
    fun provideVPNManager(activity: Activity): IVPNManager {
        return VPNManager(activity)
    }

    @Provides
    fun provideServersManager(
        api: IKingVPNApi,
        rx: IRxSupport
    ): IServersManager {
        return ServersManager(api, rx)
    }

    /**
     * The IUserManager argument is satisfied by provideUserManager above, so the Kin manager
     * receives its own newly built UserManager.
     */
    @Provides
    fun provideKinManager(
        activity: Activity,
        userManager:IUserManager,
        rx:IRxSupport,
        api:IKinApi
    ): IKinManager {
        return KinManager(activity, userManager,rx,api)
    }
}
