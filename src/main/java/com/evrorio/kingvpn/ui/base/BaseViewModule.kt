/*
 * Dagger module that binds the host Activity and a Context, taking the Context from the fragment
 * when one is given and from the activity otherwise.
 */
package com.evrorio.kingvpn.ui.base

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.SupportActivity
import dagger.Module
import dagger.Provides

@Module
class BaseViewModule(private val activity: SupportActivity, private val fragment: Fragment?) {

    @Provides
    fun provideActivity(): Activity {
        return activity
    }

    @Provides
    fun provideContext(): Context {
        // The !! throws if the fragment is detached and has no context.
        return if (fragment != null) fragment.context!! else activity

    }


    private fun provideFragment(): Fragment? {
        return fragment
    }
}
