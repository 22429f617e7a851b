package com.evrorio.kingvpn.domain.utils.preference

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class PreferenceModule {

    /**
     * Unscoped, so every injection gets a new PreferenceManager with its own callback slot.
     */
    @Provides
    internal fun providePreferenceManager(context: Context): IPreferenceManager {
        return PreferenceManager(context)
    }
}
