/*
 * Dagger component that injects the listed activities, dialogs and the application from five
 * modules. Each create overload builds a new component with fresh module instances. The overloads
 * differ only in what BaseViewModule and RxSupportModule receive. An activity passes itself with
 * no fragment, along with its own lifecycle. A fragment passes its host activity, itself and the
 * fragment's lifecycle. Callers build a component with create and then call the inject overload
 * for their own type, which fills that object's injected members.
 */
package com.evrorio.kingvpn.ui.base

import android.app.Application
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.SupportActivity
import android.support.v7.app.AppCompatActivity
import com.evrorio.kingvpn.data.restAPI.ApiModule
import com.evrorio.kingvpn.domain.managers.ManagersModule
import com.evrorio.kingvpn.domain.utils.preference.PreferenceModule
import com.evrorio.kingvpn.domain.utils.rx.RxSupportModule
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.activities.PrivacyReminderActivity
import com.evrorio.kingvpn.ui.activities.SettingActivity
import com.evrorio.kingvpn.ui.activities.SplashActivity
import com.evrorio.kingvpn.ui.activities.VPNCountriesActivity
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog
import dagger.Component

@Component(
        modules = [ManagersModule::class,
            PreferenceModule::class,
            RxSupportModule::class,
            ApiModule::class,
            BaseViewModule::class])
interface BaseViewComponent {

    companion object {
        /**
         * With a null fragment, BaseViewModule supplies the activity itself as the Context.
         */
        fun create(activity: AppCompatActivity): BaseViewComponent {
            return DaggerBaseViewComponent.builder()
                    .baseViewModule(BaseViewModule(activity, null))
                    .apiModule(ApiModule())
                    .managersModule(ManagersModule())
                    .preferenceModule(PreferenceModule())
                    .rxSupportModule(RxSupportModule(activity.lifecycle))
                    .build()
        }

        /**
         * Must be called while the dialog is attached; a null activity makes the cast to
         * SupportActivity throw.
         */
        fun create(fragment: DialogFragment): BaseViewComponent {
            return DaggerBaseViewComponent.builder()
                    .baseViewModule(BaseViewModule(fragment.activity as SupportActivity, fragment))
                    .apiModule(ApiModule())
                    .managersModule(ManagersModule())
                    .preferenceModule(PreferenceModule())
                    .rxSupportModule(RxSupportModule(fragment.lifecycle))
                    .build()
        }

        /**
         * Same wiring as the DialogFragment overload, for plain fragments, with the same
         * requirement that the fragment be attached.
         */
        fun create(fragment: Fragment): BaseViewComponent {
            return DaggerBaseViewComponent.builder()
                    .baseViewModule(BaseViewModule(fragment.activity as SupportActivity, fragment))
                    .apiModule(ApiModule())
                    .managersModule(ManagersModule())
                    .preferenceModule(PreferenceModule())
                    .rxSupportModule(RxSupportModule(fragment.lifecycle))
                    .build()
        }
    }

    fun inject(mainActivity: MainActivity)
    fun inject(privacyReminderActivity: PrivacyReminderActivity)
    fun inject(settingActivity: SettingActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(vpnCountriesActivity: VPNCountriesActivity)
    fun inject(earnKinDialog: EarnKinDialog)
    fun inject(subscribeDialog: SubscribeDialog)
    fun inject(application: Application)
}
