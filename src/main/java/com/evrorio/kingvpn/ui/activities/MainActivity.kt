/*
 * The app's main screen, which ties the injected VPN, Kin, user and preference managers to a
 * connect button, a progress ring and a traffic/Kin readout. On create it injects dependencies,
 * starts user setup and then Kin setup, and loads the remaining traffic. The remaining traffic is
 * the user's total traffic minus used traffic. When nothing is left, connecting is refused and a
 * dialog offers either earning Kin or subscribing, chosen by the current Kin balance. Preference,
 * Kin and VPN callbacks are attached in onResume and detached in onPause or onStop, while the VPN
 * service is bound in onResume and unbound in onStop and onDestroy. Dialogs report back through
 * numeric call ids handled by the callback properties.
 */
package com.evrorio.kingvpn.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.UserRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.JwtRequest
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.domain.managers.kin.IKinManager
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseViewComponent
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog
import com.evrorio.kingvpn.ui.dialogs.GenericDialog
import com.evrorio.kingvpn.ui.dialogs.InformDialog
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog
import com.evrorio.kingvpn.ui.dialogs.ValidateDialog
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IEarnKinDialogCallback
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IGenericDialogCallback
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.ISubscribeDialogCallback
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IValidateDialogCallback
import com.evrorio.kingvpn.utils.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.jwang123.flagkit.FlagKit

import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kin.devplatform.data.model.Balance

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.HttpException

class MainActivity : BaseActivity(), View.OnClickListener, IGenericDialogCallback, ISubscribeDialogCallback,
    IEarnKinDialogCallback,
    IValidateDialogCallback {
    /**
     * Handles the retry dialog shown by showRepeatDialog. Id 1 revalidates the last stored
     * transaction token and clears the try-later flag, but only when a token is stored. Id 2 sets
     * the flag so that onStart retries validation on the next start. Id 3 clears the flag. Any
     * other id does nothing.
     */
    override val validateCallback: IValidateDialogCallback.Callback =
        object : IValidateDialogCallback.Callback {
            override fun onClick(call: Int) {

                when (call) {
                    1 -> {
                        val txToken = preferenceManager.getLastTransactionToken()
                        if (txToken != null) {
                            validate(JwtRequest(txToken))
                            preferenceManager.setTryLaterChecked(false)
                        }
                    }

                    2 -> {
                        preferenceManager.setTryLaterChecked(true)
                    }

                    3 -> {
                        preferenceManager.setTryLaterChecked(false)
                    }
                }
            }
        }

    @Inject
    lateinit var vpnManager: IVPNManager

    @Inject
    lateinit var kinManager: IKinManager

    @Inject
    lateinit var preferenceManager: IPreferenceManager

    @Inject
    lateinit var userManager: IUserManager

    /**
     * Whole Kin from the latest balance callback. It stays 0 until the first callback arrives, so
     * until then the dialogs treat the user as having no Kin and offer earning instead of
     * subscribing.
     */
    var kinBalance = 0L

    private lateinit var flipInAnimation: Animation
    private lateinit var flipOutAnimation: Animation
    /**
     * Remaining traffic. It is null until updateTraffic first loads the user, and while it is null
     * the connect button does nothing and startVPN does not start a connection.
     */
    private var traffic: Float? = null

    /**
     * Both onSuccess and onComplete queue an InformDialog on dialogList and then call showDialogs.
     * The offer amount is formatted with 0 decimal places, so an amount of 25 appears as whole Kin
     * in the message.
     */
    override val earnkinCallback: IEarnKinDialogCallback.Callback =
        object : IEarnKinDialogCallback.Callback {
            override fun onSuccess(offer: OfferResponse) {
                val bundle = Bundle()
                bundle.putString(
                    KEY_MESSAGE,
                    getString(
                        R.string.earn_kin_earn_success, Utils.formatKinToString(
                            offer.amount.toDouble(),
                            0
                        )
                    )
                )
                dialogList.add(InformDialog.newInstance(bundle))
                showDialogs()
            }

            override fun onComplete(offer: OfferResponse) {
                val bundle = Bundle()
                bundle.putString(
                    KEY_MESSAGE,
                    getString(
                        R.string.earn_kin_earn_completed, Utils.formatKinToString(
                            offer.amount.toDouble(),
                            0
                        )
                    )
                )
                dialogList.add(InformDialog.newInstance(bundle))
                showDialogs()
            }

            override fun onError(e: Throwable) {
                onAPIError(e)
            }

        }


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the next line, because that line already
        // reads userManager. The !! throws a NullPointerException if no user name is stored.
        BaseViewComponent.create(this).inject(this)
        super.onCreate(savedInstanceState)
        makeFirebaseUserInit(userManager.getUserName()!!)
        // The layout must be set before init, because init and the later UI methods use the
        // synthetic view references from activity_main.
        setContentView(R.layout.activity_main)
        initUser()
        initUserInMarket()

        init()
    }

    @SuppressLint("CheckResult")
    private fun initUser() {
        // The success handler resubscribes through a recursive call, with no limit or delay, for
        // as long as the stored token is empty. Kin setup therefore only starts once a token
        // exists. Errors stop the loop and go to onAPIError.
        userManager.initUser()
            .subscribe(
                {
                    // Keep initializing the user until a token has been stored
                    if (preferenceManager.getToken().isNullOrEmpty()) {
                        userManager.getUserName()
                        initUser()
                    } else {
                        initKin()
                    }
                },
                { e -> onAPIError(e) }
            )
    }


    /**
     * Registers kinCallback right after Kin init so that balance updates reach the balance text.
     * This method also runs on every VPN state change, from vpnManagerCallback.
     */
    fun initKin() {
        kinManager.init()
        kinManager.setCashCallback(kinCallback)

    }

    /**
     * Shows the dialog with call id 1 only when the user-inited preference is already set.
     * Clicking it runs genericCallback id 1, which opens the Kin market and calls setUserInited
     * again.
     */
    private fun initUserInMarket() {
        if (preferenceManager.isUserInited()) {
            val bundle = Bundle()
            bundle.putInt(KEY_MESSAGE, R.string.main_activity_dialog_init_kin)
            bundle.putInt(CALL_ID, 1)
            GenericDialog.newInstance(bundle).show(supportFragmentManager, null)
        }
    }

    /**
     * Must run before any call to updateUIStatus, because that method starts the lateinit flip
     * animations loaded here. onResume runs after onCreate, so the order holds.
     */
    private fun init() {
        applyListener()
        rippleBG.startRippleAnimation()
        circularProgress.setSeekModeEnabled(false)
        circularProgress.setValueAnimated(50f, 100f, 1000L)
        flipInAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.shrink_to_middle_horizantal);
        flipOutAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.grow_from_middle_horizantal);
        // When the shrink animation ends, the grow animation starts on the same frame.
        // updateUIStatus therefore only needs to start flipInAnimation to play a full flip.
        flipInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                connectingFrame.startAnimation(flipOutAnimation)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        flipOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {


            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        setSelectedServerUI()
        updateFirebaseToken()
        updateTraffic()
    }


    /**
     * Fetches the Firebase instance ID token asynchronously. A failed task or a null token sends
     * nothing. The updateUser call ignores both its result and its errors.
     */
    private fun updateFirebaseToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        return
                    }

                    val token = task.result?.token

                    token?.let {
                        userManager.updateUser(token).subscribe({}, {})
                    }
                }
            })
    }

    private fun applyListener() {
        convertKinToTrafic.setOnClickListener(this)
        earnKinBtn.setOnClickListener(this)
        chooseLocationLinear.setOnClickListener(this)
        settingBtn.setOnClickListener(this)
        connecting_btn.setOnClickListener(this)
    }

    /**
     * For the connect button, a disconnected VPN with known traffic either opens the balance
     * dialog (traffic at or below 0) or calls startVPN. While traffic is still null the click does
     * nothing. Any state other than disconnected, such as connecting or connected, disconnects.
     */
    override fun onClick(view: View?) {
        when (view) {
            convertKinToTrafic -> showConvertKinDialog()

            earnKinBtn -> showEarnKinDialog()

            chooseLocationLinear -> navigate(VPNCountriesActivity::class.java, false)

            connecting_btn -> {

                if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_DISCONNECTED) {
                    traffic?.let {
                        if (it <= 0) {
                            trafficBalanceDialog()
                        } else {
                            startVPN()
                        }
                    }
                } else {
                    stopVPN()
                }

            }
            settingBtn -> navigate(SettingActivity::class.java, false)
        }
    }

    /**
     * Clears the VPN callback before unbinding the service. Both onStop and onDestroy call this
     * method, so it runs twice when the activity stops and is then destroyed.
     */
    private fun vpnClear() {
        vpnManager.setVPNCallback(null)
        vpnManager.unBindService()
    }

    private fun stopVPN() {
        vpnManager.disconnect()
    }

    /**
     * Reads the selected server on every call, so calling it again after a server change refreshes
     * the city text and the flag.
     */
    fun setSelectedServerUI() {
        val selectedServer = preferenceManager.getSelectedServer()
        if (selectedServer != null) {
            countryFlag.visibility = View.VISIBLE
            countryText.text = selectedServer.cityName
            // This requires the selected server to have a country ISO code, because a null code
            // throws.
            countryFlag.setImageDrawable(FlagKit.drawableWithFlag(this, selectedServer.countryISO.toLowerCase()))
        } else {
            countryText.text = getString(R.string.main_activity_choose_location)
            countryFlag.visibility = View.GONE
        }
    }

    /**
     * Disconnected plays the flip and animates the ring 100 to 0, then immediately starts a 10 ms
     * animation from 0 to 100. Connected plays the flip, shows the connected text, and 1.5 s later
     * swaps in the remaining traffic. Connecting skips the flip, shows the bouncing ball and hides
     * the Kin balance. Any other status leaves the views unchanged.
     */
    fun updateUIStatus(status: Int) {
        if (status == IVPNManager.VPN_STATE_DISCONNECTED) {
            connectingFrame.startAnimation(flipInAnimation)
            circularProgress.setValueAnimated(100f, 0f, 1000L)
            bouncingBall.setVisibility(View.GONE)
            crown.setVisibility(View.VISIBLE)
            connectingTextView.setVisibility(View.INVISIBLE)
            kinBalance_layout.setVisibility(View.VISIBLE)
            circularProgress.setValueAnimated(0f, 100f, 10L)

        } else if (status == IVPNManager.VPN_STATE_CONNECTED) {
            connectingFrame.startAnimation(flipInAnimation)
            bouncingBall.setVisibility(View.GONE)
            crown.setVisibility(View.INVISIBLE)
            connectingTextView.setText(getString(R.string.main_activity_connected))
            connectingTextView.setTextColor(ContextCompat.getColor(this, R.color.blue_text_color))
            connectingTextView.setVisibility(View.VISIBLE)
            kinBalance_layout.setVisibility(View.VISIBLE)
            // The 1500 ms delay lets the connected text stay visible before updateTrafficUI
            // replaces it with the formatted remaining traffic. updateTrafficUI only does that
            // while the status is still connected.
            Handler().postDelayed({ updateTrafficUI() }, 1500)

        } else if (status == IVPNManager.VPN_STATE_CONNECTING) {
            circularProgress.setValueAnimated(0f, 100f, 1000L)
            bouncingBall.setVisibility(View.VISIBLE)
            crown.setVisibility(View.INVISIBLE)
            connectingTextView.setText(getString(R.string.main_activity_connecting))
            connectingTextView.setTextColor(ContextCompat.getColor(this, R.color.blue_text_color))
            connectingTextView.setVisibility(View.VISIBLE)
            kinBalance_layout.setVisibility(View.INVISIBLE)

        }
    }


    @SuppressLint("CheckResult")
    fun updateTraffic() {
        // A failed getUser is resubscribed up to 5 more times before onAPIError runs.
        // doOnSubscribe calls updateTrafficUI right away, so a null traffic shows the loading
        // text. Results arrive 100 ms late on the main thread.
        userManager.getUser()
            .retry(5)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                updateTrafficUI()
            }
            .subscribe({
                if (it != null) {
                    // Float arithmetic, so counts above 16,777,216 can be rounded. For example, a
                    // total of 500 with 500 used gives 0f, which logs MB_FINISHED and shows the
                    // limit dialog with id 2. A total of 500 with 600 used gives -100f, which is
                    // not 0f, so no dialog appears, although trafficBalanceIcon still shows the
                    // no-traffic text.
                    traffic = it.totalTraffic.toFloat() - it.usedTraffic
                    updateTrafficUI()
                    if (traffic == 0f) {
                        makeFirebaseAnaliticEvent(
                            BaseActivity.FirebaseEvents.MB_FINISHED,
                            traffic.toString()
                        )
                        val bundle = Bundle()
                        bundle.putInt(KEY_MESSAGE, R.string.dialog_traffic_limit)
                        bundle.putInt(CALL_ID, 2)
                        GenericDialog.newInstance(bundle).show(supportFragmentManager, "")
                    }
                }
            }, { onAPIError(it) })
    }


    /**
     * Copies the mutable property into a local val so the null check smart-casts for the call to
     * getByteFormat. The text is replaced only while connected.
     */
    private fun updateTrafficUI() {
        val traffic = this.traffic
        if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_CONNECTED && traffic != null) {
            connectingTextView.text = Utils.getByteFormat(traffic)
        }

        runOnUiThread { trafficBalanceIcon() }
    }


    /**
     * With zero Kin, this shows a generic dialog with id 0, whose click opens the earn Kin dialog.
     * Otherwise it opens the subscribe dialog directly.
     */
    private fun showConvertKinDialog() {
        if (kinBalance == 0L) {
            val bundle = Bundle()
            bundle.putInt(KEY_MESSAGE, R.string.dialog_no_kins)
            bundle.putInt(CALL_ID, 0)
            GenericDialog.newInstance(bundle).show(supportFragmentManager, null)
        } else {
            SubscribeDialog
                .newInstance()
                .show(supportFragmentManager, null)
        }
    }

    private fun showEarnKinDialog() {
        EarnKinDialog
            .newInstance()
            .show(supportFragmentManager, null)
    }

    /**
     * Returns silently if the user name or password is missing. With no selected server it opens
     * the country picker. With traffic null it does nothing. The SERVER_CONNECTED event is logged
     * right after vpnManager.start returns, not when the connection is reported as connected.
     */
    fun startVPN() {
        val selectedServer = preferenceManager.getSelectedServer()
        val user = userManager.getUserName()
        val password = userManager.getPassword()
        if (user == null || password == null) return
        val platform = userManager.platform
        val userRequest = UserRequest(user, password, platform)
        if (selectedServer == null) {
            navigate(VPNCountriesActivity::class.java, false)
        } else {
            val traffic = this.traffic
            if (traffic != null && traffic <= 0) {
                trafficBalanceDialog()
            } else if (traffic != null) {
                vpnManager.start(selectedServer, userRequest)
                makeFirebaseAnaliticEvent(
                    BaseActivity.FirebaseEvents.SERVER_CONNECTED,
                    "connected"
                )
            }
        }
    }

    /**
     * The same Kin rule as showConvertKinDialog, except that zero Kin opens the earn dialog
     * directly instead of going through a generic dialog.
     */
    private fun trafficBalanceDialog() {
        if (kinBalance == 0L) {
            showEarnKinDialog()
        } else {
            SubscribeDialog.newInstance().show(supportFragmentManager, null)
        }
    }

    /**
     * Has three cases. Unknown traffic shows loading with an inactive crown. Zero or negative
     * traffic shows no-traffic with an inactive crown. Positive traffic restores the active crown,
     * but only while disconnected.
     */
    private fun trafficBalanceIcon() {
        val traffic = this.traffic
        if (traffic == null) {
            connectingTextView.setTextColor(ContextCompat.getColor(this, R.color.black))
            connectingTextView.setText(getString(R.string.main_activity_loading))
            connectingTextView.setVisibility(View.VISIBLE)
            crown.setImageDrawable(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_crown_inactive,
                    null
                )
            )
        } else if (traffic <= 0) {
            connectingTextView.setTextColor(ContextCompat.getColor(this, R.color.black))
            connectingTextView.setText(getString(R.string.main_activity_notraffic))
            connectingTextView.setVisibility(View.VISIBLE)
            crown.setImageDrawable(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_crown_inactive,
                    null
                )
            )
        } else {
            // While connecting or connected, positive traffic leaves the crown and text as
            // updateUIStatus and updateTrafficUI set them.
            if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_DISCONNECTED) {
                crown.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.ic_crown,
                        null
                    )
                )
                connectingTextView.setVisibility(View.INVISIBLE)
            }
        }
    }


    /**
     * Only RESULT_OK is handled. The permission result registers the VPN status callback. The
     * start-profile result calls startVPN and, if the VPN is still disconnected 1000 ms later,
     * calls it once more.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IVPNManager.INTENT_REQUEST_CODE_ICS_OPENVPN_PERMISSION) {
                vpnManager.registerStatusCallback()
            } else if (requestCode == IVPNManager.INTENT_REQUEST_CODE_START_PROFILE_EMBEDDED) {
                startVPN()
                Handler().postDelayed({
                    if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_DISCONNECTED) {
                        startVPN()
                    }
                }, 1000)
            }
        }
    }

    /**
     * Binds the service and attaches all three callbacks before reading the status. Traffic is
     * reloaded only when already connected. The UI is then synced to the current status, including
     * a flip animation when the state is connected or disconnected.
     */
    override fun onResume() {
        super.onResume()
        vpnManager.bindService()
        preferenceManager.setPreferenceChangesCallback(preferencesCallback)
        kinManager.setCashCallback(kinCallback)
        vpnManager.setVPNCallback(vpnManagerCallback)
        if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_CONNECTED) {
            updateTraffic()
        }
        updateUIStatus(vpnManager.getVpnStatus())
    }

    /**
     * Only the Kin callback is removed here. The preference callback and VPN callback stay
     * attached until onStop.
     */
    override fun onPause() {
        kinManager.removeCashCallback()
        super.onPause()
    }

    /**
     * Retries validation of a stored transaction token on every start while the try-later flag,
     * set by validateCallback id 2, remains true.
     */
    override fun onStart() {
        super.onStart()
        if (preferenceManager.isTryLaterChecked()) {
            val txToken = preferenceManager.getLastTransactionToken()
            if (txToken != null) {
                validate(JwtRequest(txToken))
            }
        }
    }

    /**
     * Detaches preference changes and releases the VPN service before the base class stops.
     * onResume reattaches both.
     */
    override fun onStop() {
        preferenceManager.removePreferenceChangesCallback()
        vpnClear()
        super.onStop()
    }

    override fun onDestroy() {
        vpnClear()
        super.onDestroy()
    }

    /**
     * On a server change this refreshes the server UI and disconnects any active or connecting
     * VPN. After 1000 ms it starts the VPN again only if the status is disconnected by then; a
     * disconnect that takes longer leaves the VPN off.
     */
    private val preferencesCallback = object : IPreferenceManager.OnPreferenceChanges {
        override fun onServerChanges() {
            setSelectedServerUI()
            if (vpnManager.getVpnStatus() != IVPNManager.VPN_STATE_DISCONNECTED)
                vpnManager.disconnect()
            Handler().postDelayed({
                if (vpnManager.getVpnStatus() == IVPNManager.VPN_STATE_DISCONNECTED)
                    startVPN()
            }, 1000)
        }
    }

    /**
     * Both the balance text and kinBalance are written inside runOnUiThread, so the dialogs that
     * read kinBalance see a value written on the main thread.
     */
    private val kinCallback = object : IKinManager.KinCallback {

        override fun onBalanceChanged(balance: Balance) {
            runOnUiThread {
                val kinBalanceTextView = findViewById<TextView>(R.id.kinBalanceTextView)
                kinBalanceTextView.text = Utils.formatKinToString(balance.amount.toDouble(), 0)
                // A fractional amount is cut to whole Kin.
                kinBalance = balance.amount.toLong()
            }
        }

        override fun onError(error: Throwable) {
            onAPIError(error)
        }
    }

    private val vpnManagerCallback = object : IVPNManager.VPNManagerCallback {

        override fun onServiceStateChanged(serviceStatus: Int) {
            if (serviceStatus == IVPNManager.SERVICE_STATE_UNBINDING) {
            } else if (serviceStatus == IVPNManager.SERVICE_STATE_BINDING) {
            }
        }

        // Every VPN state change, not just a successful connection, updates the UI and re-runs
        // initKin, which registers kinCallback again.
        override fun onVPNStateChanged(vpnStatus: Int) {
            runOnUiThread {
                updateUIStatus(vpnStatus)
                initKin()
            }
        }

        override fun onError(e: Throwable) {
            runOnUiThread {
                onAPIError(e)
            }
        }
    }

    /**
     * Id 0 comes from showConvertKinDialog when there is no Kin and opens the earn dialog. Id 1
     * comes from initUserInMarket and launches the market. Id 2 comes from the zero-traffic dialog
     * in updateTraffic. Any other id is ignored.
     */
    override val genericCallback: IGenericDialogCallback.Callback =
        object : IGenericDialogCallback.Callback {
            override fun onClick(call: Int) {
                when (call) {
                    0 -> showEarnKinDialog()
                    1 -> {
                        kinManager.launchMarket()
                        preferenceManager.setUserInited()
                    }
                    2 -> showConvertKinDialog()

                }
            }
        }

    override val subscribeCallback: ISubscribeDialogCallback.Callback =
        object : ISubscribeDialogCallback.Callback {
            // After a subscription succeeds, the traffic is reloaded so that the new allowance
            // replaces a zero or negative traffic value and the connect button starts the VPN
            // again.
            override fun onSuccess(offer: OfferResponse) {
                runOnUiThread {
                    val bundle = Bundle()
                    bundle.putString(
                        KEY_MESSAGE,
                        getString(R.string.subscribe_success, offer.title)
                    )
                    dialogList.add(InformDialog.newInstance(bundle))
                    showDialogs()
                    updateTraffic()
                }
            }

            override fun onError(e: Throwable) {
                onAPIError(e)
            }

        }


    /**
     * On success the stored transaction token is overwritten with an empty string. An ApiException
     * shows its details message and an HttpException shows a generic message, both in the retry
     * dialog. Any other error is ignored without a dialog.
     */
    @SuppressLint("CheckResult")
    fun validate(jwtRequest: JwtRequest) {
        kinManager.getJwtValidate(jwtRequest)
            .subscribe(
                {
                    preferenceManager.setLastTransactionToken("")
                },
                {
                    if (it is ApiException) {
                        it.printStackTrace()
                        showRepeatDialog(it.details.message.toString())
                    } else if (it is HttpException) {
                        it.printStackTrace()
                        showRepeatDialog(getString(R.string.error_occurred))

                    }
                }
            )
    }

    /**
     * The dialog's buttons come back through validateCallback, with id 1 to validate again, id 2
     * to try later and id 3 to clear the try-later flag.
     */
    private fun showRepeatDialog(message: String) {
        val bundle = Bundle()
        bundle.putString(KEY_MESSAGE, message)
        ValidateDialog.newInstance(bundle)
            .show(supportFragmentManager, null)
    }

}
