/*
 * Dagger module supplying IPreferenceManager as a new PreferenceManager over the injected Context;
 * being unscoped, each injection gets its own instance.
 */
package com.evrorio.kingvpn.domain.utils.preference

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class PreferenceModule {

    @Provides
    @JvmName("providePreferenceManager\$domain_normalRelease")
    internal fun providePreferenceManager(context: Context): IPreferenceManager {
        return PreferenceManager(context)
    }
}
