/*
 * Robolectric tests of the privacy reminder, the document viewer, the settings screen, the time
 * helpers in Utils and the way onAPIError turns errors into messages. Screens are built with
 * Robolectric.buildActivity and driven by performClick; every outgoing start is read with
 * nextStarted(), which takes it off the application's queue, so the assertions must read starts in
 * the order the clicks made them.
 */
package com.evrorio.kingvpn

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.evrorio.kingvpn.TestHost.informMessages
import com.evrorio.kingvpn.TestHost.text
import com.evrorio.kingvpn.data.restAPI.core.ApiException
import com.evrorio.kingvpn.data.restAPI.entities.base.ErrorResponse
import com.evrorio.kingvpn.domain.managers.vpn.VPNError
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.activities.PrivacyPolicyTermsOfUseActivity
import com.evrorio.kingvpn.ui.activities.PrivacyReminderActivity
import com.evrorio.kingvpn.ui.activities.SettingActivity
import com.evrorio.kingvpn.utils.Utils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.rd.PageIndicatorView
import io.fabric.sdk.android.Fabric
import kin.devplatform.exception.BlockchainException
import kin.devplatform.exception.ServiceException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Declared non-null, so a click that started nothing fails right here.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * url is a string resource id; the viewer must receive its text under sourceURL.
     */
    private fun assertOpensViewer(url: Int) {
        val intent = nextStarted()
        assertEquals(PrivacyPolicyTermsOfUseActivity::class.java.name, intent.component!!.className)
        assertEquals(app.getString(url), intent.getStringExtra("sourceURL"))
    }

    @Test
    fun privacyReminderPagesItsFourNoticesAndAgreeOpensTheMainScreenOnce() {
        val cancelled = Robolectric.buildActivity(PrivacyReminderActivity::class.java).setup().get()
        // Cancel finishes the reminder and leaves first run set.
        cancelled.findViewById<View>(R.id.cancelBtn).performClick()
        assertTrue(cancelled.isFinishing)
        assertTrue(PreferenceManager(app).isFirstRun())

        val reminder = Robolectric.buildActivity(PrivacyReminderActivity::class.java).setup().get()
        val pager = reminder.findViewById<ViewPager>(R.id.viewPager)
        val indicator = reminder.findViewById<PageIndicatorView>(R.id.pageIndicatorView)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(4, indicator.count)
        assertEquals(app.getString(R.string.privacy_reminder_frag_title_first), text(reminder, R.id.title))
        pager.currentItem = 3
        // Idling runs the posted page-change work before the indicator is read.
        shadowOf(reminder.mainLooper).idle()
        assertEquals(3, indicator.selection)
        // Index 3 is the fourth page, whose detail text is checked.
        val details = (pager.adapter as android.support.v4.app.FragmentStatePagerAdapter).getItem(3).view!!
        assertEquals(app.getString(R.string.privacy_reminder_frag_detail_forth), details.findViewById<TextView>(R.id.detail).text)

        reminder.findViewById<View>(R.id.privacyPolicy).performClick()
        assertOpensViewer(R.string.PRIVACY_POLICY_URL)
        reminder.findViewById<View>(R.id.termsOfUse).performClick()
        assertOpensViewer(R.string.TERMS_OF_USE)
        reminder.findViewById<View>(R.id.agreeBtn).performClick()
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Exactly NEW_TASK and CLEAR_TASK: the main screen starts a fresh task, so Back cannot
        // return to the reminder.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        assertFalse(PreferenceManager(app).isFirstRun())
        assertTrue(reminder.isFinishing)
    }

    @Test
    fun viewerLoadsTheGivenAddressAndCloses() {
        val url = app.getString(R.string.TERMS_OF_USE)
        val viewer = Robolectric.buildActivity(PrivacyPolicyTermsOfUseActivity::class.java,
            Intent(app, PrivacyPolicyTermsOfUseActivity::class.java).putExtra("sourceURL", url)).setup().get()
        // lastLoadedUrl is the address the WebView was last asked to load.
        assertEquals(url, shadowOf(viewer.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        viewer.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun settingsShowTheUserAndOpenTheStoreTheDocumentsAndASupportMail() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val user = PreferenceManager(app).getUserId()!!
        assertEquals(app.getString(R.string.setting_screen_user_id, user), text(settings, R.id.userIDTitle))

        settings.findViewById<View>(R.id.rateUs).performClick()
        assertEquals("market://details?id=com.evrorio.kingvpn", nextStarted().dataString)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "appRated" })
        settings.findViewById<View>(R.id.privacyPolicy).performClick()
        assertOpensViewer(R.string.PRIVACY_POLICY_URL)
        settings.findViewById<View>(R.id.termsOfUse).performClick()
        assertOpensViewer(R.string.TERMS_OF_USE)
        settings.findViewById<View>(R.id.support).performClick()
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
        val mail = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // schemeSpecificPart is decoded, so the subject's spaces are compared as plain spaces.
        assertEquals("support@localhost?subject=Support request from $user", mail.data!!.schemeSpecificPart)
        settings.findViewById<View>(R.id.subscribe).performClick()
        // Subscribe only has to finish settings here.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun timesKeepTheHalfOfTheDayAndASpanIgnoresTheZone() {
        val zone = TimeZone.getDefault()
        try {
            // Formatting follows the default zone, so it is pinned to UTC for a fixed result.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("2026-12-17 15:30:00", Utils.getDateTimeFormat(1797521400000))
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"))
            // A span ignores the zone: 3600500 ms ahead prints as one hour under GMT+03:00, and
            // the 500 ms margin keeps the remaining time above 3600000 ms while the clock moves on
            // before getTimeToEnd reads it.
            assertEquals("01:00:00", Utils.getTimeToEnd(Date(System.currentTimeMillis() + 3600500)))
        } finally {
            // Restored in finally so a failed assertion does not leave later tests in another
            // zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun apiErrorsBecomeMessagesAndWaitForTheScreenToResume() {
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val screen = controller.get()
        // Start-up must have registered Crashlytics with Fabric and set the AdMob app id.
        assertTrue(Fabric.kits.any { it is Crashlytics })
        assertEquals(app.getString(R.string.ADMOB_AD_ID), MobileAds.appId)
        // A 404 whose JSON body carries a message, which must be shown instead of a generic one.
        val notFound = Response.error<Any>(404, ResponseBody.create(MediaType.parse("application/json"), """{"code":404,"message":"No such route"}"""))
        // Pairs each error with the text its dialog must show: a timeout and ServiceException 5003
        // mean no connection, an ApiException or a JSON error body gives its own message, a body
        // that is not JSON gives error_incorrect_response, VPNError gives error_some_error,
        // ServiceException 4015 and BlockchainException 6004 get their own strings, and an
        // unlisted ServiceException code or any other exception shows its message.
        val errors = listOf(
            SocketTimeoutException() to app.getString(R.string.error_no_connect),
            ApiException("HTTP 400", null, ErrorResponse(7, "Offer expired", null)) to "Offer expired",
            HttpException(notFound) to "No such route",
            HttpException(Response.error<Any>(500, ResponseBody.create(null, "oops"))) to app.getString(R.string.error_incorrect_response),
            VPNError(VPNError.TypeError.AUTH_FILED, "auth") to app.getString(R.string.error_some_error),
            ServiceException(4015, "inactive") to app.getString(R.string.kin_error_need_activate),
            ServiceException(5003, "down") to app.getString(R.string.error_no_connect),
            ServiceException(4999, "Kin says no") to "Kin says no",
            BlockchainException(6004, "balance") to app.getString(R.string.kin_error_enough_balance),
            IllegalStateException("Something odd") to "Something odd")
        errors.forEach { screen.onAPIError(it.first) }
        // One message per error, in the order the errors were reported.
        assertEquals(errors.map { it.second }, informMessages(screen))

        controller.pause()
        // While paused the dialog is held back, so the count stays the same.
        screen.onAPIError(SocketTimeoutException())
        assertEquals(errors.size, informMessages(screen).size)
        // Resuming shows the held message, one more than before.
        controller.resume()
        assertEquals(errors.size + 1, informMessages(screen).size)
    }
}
