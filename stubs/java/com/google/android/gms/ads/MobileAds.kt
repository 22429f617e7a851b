// Stand-in for Google Mobile Ads (ad service, not served). A rewarded ad loads on the main looper;
// a loaded ad that is shown reports opened, rewarded and closed, and must be loaded again.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

object MobileAds {
    var appId: String? = null
        private set

    @JvmStatic
    fun initialize(context: Context, applicationId: String) {
        appId = applicationId
    }

    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context?): RewardedVideoAd = StandInRewardedVideoAd()

    private class StandInRewardedVideoAd : RewardedVideoAd {
        private var listener: RewardedVideoAdListener? = null
        private var unitId: String? = null
        override var isLoaded = false
            private set

        override fun setRewardedVideoAdListener(listener: RewardedVideoAdListener?) {
            this.listener = listener
        }

        override fun loadAd(adUnitId: String, request: AdRequest) {
            unitId = adUnitId
            Handler(Looper.getMainLooper()).post {
                isLoaded = true
                listener?.onRewardedVideoAdLoaded()
            }
        }

        // This fires every callback at once and plays no video.
        override fun show() {
            if (!isLoaded) return
            isLoaded = false
            listener?.onRewardedVideoAdOpened()
            listener?.onRewardedVideoStarted()
            listener?.onRewardedVideoCompleted()
            listener?.onRewarded(object : RewardItem {
                override val type = unitId ?: ""
                override val amount = 1
            })
            listener?.onRewardedVideoAdClosed()
        }

        override fun destroy(context: Context?) {
            listener = null
        }

        override fun resume(context: Context?) {}

        override fun pause(context: Context?) {}
    }
}
