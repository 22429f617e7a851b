// Stand-in for Google Mobile Ads (ad service, not served): an ad request.
package com.google.android.gms.ads

class AdRequest private constructor(val testDevices: Set<String>) {
    class Builder {
        private val testDevices = mutableSetOf<String>()

        fun addTestDevice(device: String): Builder {
            testDevices.add(device)
            return this
        }

        fun build() = AdRequest(testDevices)
    }
}
