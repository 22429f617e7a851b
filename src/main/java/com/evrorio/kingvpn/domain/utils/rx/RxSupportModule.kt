/*
 * Dagger module that builds an RxSupport tied to the Lifecycle passed into its constructor.
 */
package com.evrorio.kingvpn.domain.utils.rx

import android.arch.lifecycle.Lifecycle
import dagger.Module
import dagger.Provides

@Module
class RxSupportModule(val lifecycle: Lifecycle){

    /**
     * No scope annotation here, so each injection site gets a new RxSupport instance.
     */
    @Provides
    fun provideRxSupport(): IRxSupport = RxSupport(lifecycle)
}
