/*
 * Shows a full-screen dialog that cannot be cancelled, where the user earns Kin by watching a
 * Google rewarded video or opens the Kin marketplace. onCreateDialog sets up the rewarded-video ad
 * and starts loading it. onResume enables clicks again and refills sortedList with EARN offers.
 * The watch button polls until the ad has loaded, then shows it. When the ad reports a reward,
 * adsCallback calls earnKinByVideo, which picks the next offer in rotation and sends an earn
 * request. Every outcome goes to the host activity's earnkinCallback, and canWatchVideo blocks all
 * clicks while a video flow is running.
 */
package com.evrorio.kingvpn.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.EarnOrSpendRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.domain.managers.kin.IKinManager
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.models.interfaces.IAdsCallback
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.adapters.GoogleVideoAdListener
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseDialog
import com.evrorio.kingvpn.ui.base.BaseViewComponent
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IEarnKinDialogCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

import javax.inject.Inject

@SuppressLint("ValidFragment")
class EarnKinDialog : BaseDialog<IEarnKinDialogCallback>(), View.OnClickListener {

    /**
     * Assigned in googleAdsInit from onCreateDialog. onResume, onPause and onDestroy use it, so
     * they depend on onCreateDialog having run first, or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    companion object {

        /**
         * @return a new instance of EarnKinDialog
         */
        fun newInstance(): EarnKinDialog {
            return EarnKinDialog()
        }
    }
    /**
     * Injected in onAttach before any other lifecycle call reads it.
     */
    @Inject
    lateinit var userManager: IUserManager

    @Inject
    lateinit var kinManager: IKinManager

    /**
     * Inflates the layout and sends all four buttons to onClick, which tells them apart by
     * comparing the clicked view with views looked up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_earn_kin, container, false).apply {
            val no = findViewById<View>(R.id.noBtn)
            no.setOnClickListener(this@EarnKinDialog)
            val close = findViewById<View>(R.id.closeDialog)
            close.setOnClickListener(this@EarnKinDialog)
            val kinMarket = findViewById<View>(R.id.kinMarketPlaceBtn)
            kinMarket.setOnClickListener(this@EarnKinDialog)
            val watchVideoBtn = findViewById<View>(R.id.watchVideoBtn)
            watchVideoBtn.setOnClickListener(this@EarnKinDialog)
        }
    }

    /**
     * Builds a bare Dialog with no title, a transparent background and a window that fills the
     * screen. Setting isCancelable false means back presses and outside touches do not close it,
     * so only noBtn and closeDialog do.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LinearLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With no context this throws instead of building a dialog.
        val dialog: Dialog = Dialog(context ?: throw NullPointerException())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setContentView(root)
        isCancelable = false
        googleAdsInit()
        return dialog
    }

    /**
     * adsCallback is a property initializer, so it already exists when this runs during
     * onCreateDialog.
     */
    private fun googleAdsInit() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        mRewardedVideoAd.setRewardedVideoAdListener(GoogleVideoAdListener(adsCallback))
        loadAd(IAdsCallback.AdsProvider.Google)
    }

    /**
     * Does nothing, and fires no callback, when sortedList is empty. The user name is
     * force-unwrapped, so a null name throws here.
     */
    @SuppressLint("CheckResult")
    fun earnKinByVideo() {
        val offer = getSwitchOffer()
        offer?.let { currentOffer ->
            val loadingView = view?.findViewById<ProgressBar>(R.id.loadingBar)
            kinManager.earn(EarnOrSpendRequest(userManager.getUserName()!!, currentOffer.id))
                    .doOnSubscribe {
                        isLoading(loadingView, true)
                        // onSuccess fires when the request is subscribed, before the server
                        // answers. onComplete comes later from the success branch or from error
                        // code 10000.
                        baseActivityInFragment?.earnkinCallback?.onSuccess(currentOffer)
                    }
                    .doOnComplete { isLoading(loadingView, false) }
                    .doOnError { isLoading(loadingView, false) }
                    .subscribe(
                            {
                                baseActivityInFragment?.earnkinCallback?.onComplete(currentOffer)
                            },
                            {
                                if (it is ApiException) {
                                    // API error code 10000 is treated as a completed earn; other API errors are reported
                                    if (it.details.code == 10000) {
                                        baseActivityInFragment?.earnkinCallback?.onComplete(currentOffer)
                                    } else {
                                        baseActivityInFragment?.earnkinCallback?.onError(it)
                                    }
                                } else {
                                    baseActivityInFragment?.earnkinCallback?.onError(it)
                                }
                            })
        }
    }

    /**
     * Runs on each onResume, so the offer list is refreshed every time the dialog returns to the
     * foreground. A failure leaves the previous list in place and reports the error.
     */
    @SuppressLint("CheckResult")
    fun getOffers() {

        val loadingView = view?.findViewById<ProgressBar>(R.id.loadingBar)
        kinManager.getKinOffers()
                .doOnSubscribe { isLoading(loadingView, true) }
                .doOnSuccess { isLoading(loadingView, false) }
                .doOnError { isLoading(loadingView, false) }
                .subscribe(
                        {
                            // Only EARN offers are kept; each call replaces the list.
                            sortedList.clear()
                            for (offerResponse in it) if (offerResponse.type == OfferResponse.OfferType.EARN) sortedList.add(offerResponse)
                        },
                        {
                            baseActivityInFragment?.earnkinCallback?.onError(it)
                        }  )
    }


    /**
     * Receives events from GoogleVideoAdListener. A dismissal reloads the ad so the next tap has
     * one to show, and a reward triggers the earn request.
     */
    private val adsCallback = object : IAdsCallback {
        override fun adsIsDismissed(provider: IAdsCallback.AdsProvider) {
            loadAd(provider)
        }

        override fun adsIsError(provider: IAdsCallback.AdsProvider, error: Throwable) {
            baseActivityInFragment?.earnkinCallback?.onError(error)
        }

        override fun adsIsShowing() {
            // Keeps clicks blocked while the video plays. Only onResume or the retry give-up sets
            // the flag back to true.
            canWatchVideo = false
        }

        override fun adsIsSuccessed(provider: IAdsCallback.AdsProvider) {
            (activity as MainActivity).makeFirebaseAnaliticEvent(BaseActivity.FirebaseEvents.VIDEO_WATCHED, provider.value)
            earnKinByVideo()
        }
    }
    /**
     * Gates every branch of onClick, including the close buttons.
     */
    var canWatchVideo = true

    /**
     * Counts consecutive polls where the ad was not loaded. It is reset when the ad is shown or
     * when polling gives up.
     */
    private var errorAdsCount = 0
    @SuppressLint("CheckResult")
    private fun onClickedVideoBtn() {
        // Retry every 250 ms until the rewarded video is loaded, giving up after more than 10 attempts
        val loadingView = view?.findViewById<ProgressBar>(R.id.loadingBar)
        isLoading(loadingView, true)
        // Trace: the count goes 0 to 11 over eleven unloaded polls. The twelfth call then sees 11
        // > 10 and gives up, about 2750 ms after the tap.
        if (errorAdsCount > 10) {
            canWatchVideo = true
            isLoading(loadingView, false)
            baseActivityInFragment?.earnkinCallback?.onError(Error(getString(R.string.error_some_error)))
            errorAdsCount = 0
            return
        }
        if (mRewardedVideoAd.isLoaded) {
            errorAdsCount = 0
            isLoading(loadingView, false)
            mRewardedVideoAd.show()
        } else {
            ++errorAdsCount
            // Handler() binds to the looper of the calling thread, which is the main thread when
            // the call comes from onClick.
            Handler().postDelayed(Runnable { onClickedVideoBtn() }, 250)
        }
    }

    override fun onClick(v: View?) {
        if (canWatchVideo) {
            when (v) {
                view!!.findViewById<AppCompatButton>(R.id.noBtn), view!!.findViewById<AppCompatImageView>(R.id.closeDialog) -> dismiss()
                view!!.findViewById<AppCompatButton>(R.id.watchVideoBtn) -> {
                    // Cleared before polling starts, so repeated taps cannot start parallel retry
                    // chains.
                    canWatchVideo = false
                    onClickedVideoBtn()
                }
                view!!.findViewById<AppCompatButton>(R.id.kinMarketPlaceBtn) -> {
                    (activity as MainActivity).makeFirebaseAnaliticEvent(BaseActivity.FirebaseEvents.MARKET_OPENED, "opened")
                    kinManager.launchMarket()
                }
            }
        }
    }

    /**
     * Only the Google provider is loaded. The ad unit id comes from a string resource.
     */
    private fun loadAd(provider: IAdsCallback.AdsProvider) {
        if (provider == IAdsCallback.AdsProvider.Google) mRewardedVideoAd.loadAd(getString(R.string.ADMOB_AD_ID_REWARD), AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build())

    }

    /**
     * Injection happens before super.onAttach, so the managers are ready for every later lifecycle
     * method.
     */
    override fun onAttach(context: Context?) {
        BaseViewComponent.create(this).inject(this)
        super.onAttach(context)
    }

    /**
     * An index into sortedList that is advanced before use. From 0 with three offers, successive
     * calls return indices 1, 2, 0, 1. The >= size wrap also keeps it in range after getOffers
     * shrinks the list.
     */
    private var currentAdsOffer = 0

    private fun getSwitchOffer(): OfferResponse? {
        if (sortedList.isEmpty()) return null
        currentAdsOffer++
        if (currentAdsOffer >= sortedList.size) {
            currentAdsOffer = 0
        }
        return sortedList[currentAdsOffer]
    }

    /**
     * Holds only EARN offers. It is cleared and refilled on each successful getOffers.
     */
    private val sortedList = ArrayList<OfferResponse>()

    /**
     * Releases the rewarded-video ad tied to the activity.
     */
    override fun onDestroy() {
        mRewardedVideoAd.destroy(activity)
        super.onDestroy()
    }

    /**
     * Re-enables clicks, initialises kinManager and reloads offers each time the dialog resumes.
     */
    override fun onResume() {
        super.onResume()
        canWatchVideo = true
        kinManager.init()
        mRewardedVideoAd.resume(activity)
        getOffers()
    }

    /**
     * Pauses the ad together with the dialog. onResume resumes it.
     */
    override fun onPause() {
        mRewardedVideoAd.pause(activity)
        super.onPause()
    }

}
