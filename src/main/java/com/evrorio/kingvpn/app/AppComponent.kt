/*
 * Dagger component over AppModule; create() wraps the given Application in a new module, and
 * inject() performs member injection on it.
 */
package com.evrorio.kingvpn.app

import android.app.Application
import dagger.Component

@Component(modules = [AppModule::class])
interface AppComponent {
    companion object {
        fun create(application: Application): AppComponent =
            DaggerAppComponent.builder().appModule(AppModule(application)).build()
    }

    fun inject(application: Application)
}
