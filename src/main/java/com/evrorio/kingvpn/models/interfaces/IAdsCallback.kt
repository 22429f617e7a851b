/*
 * Callback contract for ad events, where success, dismissal and error are tagged with the ad
 * provider but showing is not.
 */
package com.evrorio.kingvpn.models.interfaces

interface IAdsCallback {

    enum class AdsProvider(val value: String) {
        FB("FB"),
        Google("Google")
    }

    fun adsIsSuccessed(provider: AdsProvider)
    fun adsIsShowing()
    fun adsIsDismissed(provider: AdsProvider)
    fun adsIsError(provider: AdsProvider, error: Throwable)
}
