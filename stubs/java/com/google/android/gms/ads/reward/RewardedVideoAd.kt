// Stand-in for Google Mobile Ads (ad service, not served): the rewarded video ad and its listener.
package com.google.android.gms.ads.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest

interface RewardItem {
    val type: String
    val amount: Int
}

/**
 * The Google Mobile Ads interface also has setUserId and getRewardedVideoAdListener, which this
 * stub leaves out.
 */
interface RewardedVideoAd {
    val isLoaded: Boolean
    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener?)
    fun loadAd(adUnitId: String, request: AdRequest)
    fun show()
    fun destroy(context: Context?)
    fun resume(context: Context?)
    fun pause(context: Context?)
}

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(item: RewardItem?)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoCompleted()
}
