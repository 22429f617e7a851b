/*
 * Dagger module that holds one Application and provides it and its base context to the graph; the
 * constructor sets the lateinit field, so it is set before any provision.
 */
package com.evrorio.kingvpn.app

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class AppModule(application: Application) {

    private lateinit var application: Application

    init {
        this.application = application
    }

    fun setApplication(application: Application) {
        this.application = application
    }

    @Provides
    internal fun provideApplication(): Application = application

    @Provides
    internal fun provideContext(): Context = application.baseContext

}
