/*
 * Passes Google rewarded-video ad events on to an IAdsCallback, tagging them with the Google
 * provider where the callback takes one. Only three events are forwarded: opening is reported as
 * showing, a reward as success and closing as dismissal. Load, failure, start, completion and
 * leave-application events are ignored.
 */
package com.evrorio.kingvpn.ui.adapters

import com.evrorio.kingvpn.models.interfaces.IAdsCallback
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import org.jetbrains.anko.AnkoLogger

class GoogleVideoAdListener constructor(private val callback: IAdsCallback) : RewardedVideoAdListener, AnkoLogger {

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdClosed() {
        callback.adsIsDismissed(IAdsCallback.AdsProvider.Google)

    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
        callback.adsIsShowing()
    }

    override fun onRewardedVideoCompleted() {
    }

    /**
     * Success is reported as soon as a reward is granted, and the reward item, which may be null,
     * is never read.
     */
    override fun onRewarded(reward: RewardItem?) {
        callback.adsIsSuccessed(IAdsCallback.AdsProvider.Google)
    }

    override fun onRewardedVideoStarted() {

    }
}
