/*
 * Base screen that other activities extend. onCreate sets up crash reporting, window styling,
 * analytics and ads, and on KitKat or older it refreshes the TLS provider. Error dialogs are never
 * shown directly: onAPIError and checkKinError turn a throwable into a message and queue an
 * InformDialog in dialogList, and showDialogs drains that queue only while restoredInstanceState
 * is true. The lifecycle callbacks keep that flag in step. They set it after resume or restore and
 * clear it on pause, stop and save, so dialogs raised in the background wait for onPostResume.
 * Helpers cover navigation with a fade, loading-view visibility and analytics events.
 */
package com.evrorio.kingvpn.ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.core.ErrorHandler
import com.evrorio.kingvpn.domain.managers.vpn.VPNError
import com.evrorio.kingvpn.ui.dialogs.InformDialog
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import io.fabric.sdk.android.Fabric
import kin.devplatform.exception.BlockchainException
import kin.devplatform.exception.KinEcosystemException
import kin.devplatform.exception.ServiceException
import org.jetbrains.anko.AnkoLogger
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLContext

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), AnkoLogger, IBaseView {
    /**
     * Assigned in onCreate; calling the analytics helpers before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    override val loggerTag: String = "VPN"

    /**
     * Bundle key under which every queued InformDialog receives its message text.
     */
    val KEY_MESSAGE: String = "message"
    val CALL_ID: String = "call_id"

    /**
     * Event names for analytics; makeFirebaseAnaliticEvent logs value as the event name, so these
     * strings are what the reports show.
     */
    enum class FirebaseEvents(val value: String) {
        MARKET_OPENED("marketplaceOpened"),
        CONVERT_OFFER_ACCEPTED("kinConvertOfferAccepted"),
        CONVERT_OFFER_DISMISSED("kinConvertOfferDismissed"),
        KIN_CONVERTED("kinConverted"),
        VIDEO_WATCHED("videoWatched"),
        SERVER_CONNECTED("serverConnected"),
        APP_RATED("appRated"),
        MB_FINISHED("mbFinished")
    }

    /**
     * True only between resume (or restore) and the next pause, stop or save. Committing a
     * DialogFragment after state is saved makes the fragment manager throw IllegalStateException,
     * so showDialogs checks this flag before showing anything.
     */
    private var restoredInstanceState = false
    /**
     * Pending dialogs in the order they were raised; subclasses can read it, only this class and
     * subclasses reassign it, and showDialogs removes each entry once it is shown.
     */
    var dialogList = ArrayList<BaseDialog<IBaseView>>()
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Must run before subclasses call setContentView after super.onCreate, because window
        // features cannot be requested once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor only takes effect when the window draws the system bar backgrounds,
            // and both exist only from Lollipop on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        MobileAds.initialize(applicationContext, getString(R.string.ADMOB_AD_ID))

        // Update the security provider when needed
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            updateAndroidSecurityProvider()
        }
    }

    /**
     * Asks Google Play services to install an updated security provider, then builds a TLSv1.2
     * SSLContext and an engine from it. Each caught failure is only printed, and onCreate carries
     * on regardless.
     */
    private fun updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

    }

    /**
     * Finishes directly without calling super, so the default back handling, including popping the
     * fragment back stack, is skipped.
     */
    override fun onBackPressed() {
        back()
    }

    private fun back() {
        finish()
    }

    private fun getIntent(clazz: Class<*>, clear: Boolean): Intent {
        val intent = Intent(this, clazz)
        if (clear) {
            // CLEAR_TASK only works together with NEW_TASK; combined, they drop every activity
            // already in the task so the target starts as its root.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return intent
    }

    protected fun navigate(clazz: Class<*>, clear: Boolean) {
        startActivity(getIntent(clazz, clear))
        // overridePendingTransition applies to the transition just started, so it has to follow
        // startActivity.
        effectNavigation()
    }


    private fun effectNavigation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onPostResume() {
        super.onPostResume()
        restoredInstanceState = true
        // Dialogs queued while the activity was paused or stopped are shown here, once fragment
        // transactions are allowed again.
        showDialogs()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        restoredInstanceState = false
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        restoredInstanceState = true
    }

    override fun onPause() {
        restoredInstanceState = false
        super.onPause()
    }

    override fun onStop() {
        restoredInstanceState = false
        super.onStop()
    }

    /**
     * Walks the queue in insertion order, shows each dialog through the activity's fragment
     * manager and then removes it. While the flag is false it returns at once and leaves the queue
     * intact for the next onPostResume.
     */
    fun showDialogs() {
        if (!restoredInstanceState) return
        val iterator = dialogList.iterator()
        while (iterator.hasNext()) {
            val dialog = iterator.next()
            if (restoredInstanceState) {
                dialog.show(supportFragmentManager, null)
                if (iterator.hasNext()) {
                    try {
                        dialog.childFragmentManager.beginTransaction()
                                .add(dialog.id, dialog).commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                iterator.remove()
            }
        }
    }

    /**
     * Maps the error to a user message, queues an InformDialog and tries to show it, on the main
     * thread.
     */
    fun onAPIError(throwable: Throwable) {
        // Created before the hop to the main thread and captured by the lambda; every branch
        // except the Kin one puts its message into it.
        val bundle = Bundle()
        throwable.printStackTrace()
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so this can be called from background callbacks.
        runOnUiThread {
            if (throwable is SocketTimeoutException ||
                    throwable is TimeoutException ||
                    throwable is UnknownHostException)
                run {
                    bundle.putString(KEY_MESSAGE, getString(R.string.error_no_connect))
                    dialogList.add(InformDialog.newInstance(bundle))
                }
            else if (throwable is ApiException) {
                var message: String? = throwable.details.message
                if (message == null) message = throwable.message
                if (message != null)
                    bundle.putString(KEY_MESSAGE, message)
                dialogList.add(InformDialog.newInstance(bundle))
            } else if (throwable is HttpException) {
                // Only 403 and 404 responses go through ErrorHandler for a specific message; a
                // 500, for example, shows the generic error_incorrect_response text.
                if (throwable.code() == 404 || throwable.code() == 403) {
                    val message = ErrorHandler().processError(throwable).localizedMessage
                    bundle.putString(KEY_MESSAGE, message)
                    dialogList.add(InformDialog.newInstance(bundle))
                } else {
                    bundle.putString(KEY_MESSAGE, getString(R.string.error_incorrect_response))
                    dialogList.add(InformDialog.newInstance(bundle))
                }
            } else if (throwable is VPNError) {
                bundle.putString(KEY_MESSAGE, getString(R.string.error_some_error))
                dialogList.add(InformDialog.newInstance(bundle))
            } else if (throwable is KinEcosystemException) {
                // checkKinError queues its own dialog, and the showDialogs call below displays it.
                checkKinError(throwable)
            } else {
                bundle.putString(KEY_MESSAGE, throwable.localizedMessage)
                dialogList.add(InformDialog.newInstance(bundle))
            }
            // Reached after every branch, so the newly queued dialog appears at once if the
            // activity is resumed and otherwise waits in the queue.
            showDialogs()
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    fun isLoading(view: View, value: Boolean) {
        if (value) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Logs one event whose only parameter is "value"; for example, SERVER_CONNECTED with value v
     * is sent as event serverConnected with value=v.
     */
    fun makeFirebaseAnaliticEvent(firebaseEvents: FirebaseEvents, value: String) {
        val bundle = Bundle()
        bundle.putString("value", value)
        mFirebaseAnalytics.logEvent(firebaseEvents.value, bundle)
    }

    fun makeFirebaseUserInit(user_id: String) {
        mFirebaseAnalytics.setUserId(user_id)
    }

    /**
     * Starts from the exception's localized text and replaces it only for the listed codes.
     * ServiceException 4014 and 4015 share one message, 5002 and 5003 share error_no_connect, and
     * BlockchainException 6004 gets the balance message. For example, a ServiceException with code
     * 5002 shows error_no_connect, while code 4000 keeps its own text. It never calls showDialogs,
     * so it relies on onAPIError to do that afterwards.
     */
    private fun checkKinError(throwable: KinEcosystemException) {
        val errorCode = throwable.code
        var message = throwable.localizedMessage
        when (throwable) {
            is ServiceException -> when (errorCode) {
                4014 -> message = getString(R.string.kin_error_need_activate)
                4015 -> message = getString(R.string.kin_error_need_activate)
                5002 -> message = getString(R.string.error_no_connect)
                5003 -> message = getString(R.string.error_no_connect)
            }
            is BlockchainException -> if (errorCode == 6004) {
                message =  getString(R.string.kin_error_enough_balance)
            }
        }
        val bundle = Bundle()
        bundle.putString(KEY_MESSAGE, message)
        dialogList.add(InformDialog.newInstance(bundle))
    }

}
