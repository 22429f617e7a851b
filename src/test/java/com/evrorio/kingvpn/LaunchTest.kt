/*
 * Checks start-up with the main looper paused: the Application creates the OpenVPN notification
 * channels, and SplashActivity starts its next screen after more than 1900 and at most 2100 ms of
 * looper time, choosing the privacy reminder while first run is set and the main screen
 * afterwards. A splash destroyed before then starts nothing.
 */
package com.evrorio.kingvpn

import android.app.NotificationManager
import android.os.Looper
import com.evrorio.kingvpn.domain.utils.preference.PreferenceManager
import com.evrorio.kingvpn.ui.activities.MainActivity
import com.evrorio.kingvpn.ui.activities.PrivacyReminderActivity
import com.evrorio.kingvpn.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun nextScreenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        // peek leaves the queue untouched, so the start that follows is still there to read.
        assertNull(shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(splash.isFinishing)
        // Taking the intent off the queue lets a second call in the same test see only its own
        // splash's start.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun appCreatesTheVpnNotificationChannels() {
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("openvpn_bg").importance)
        assertNotNull(manager.getNotificationChannel("openvpn_newstat"))
    }

    @Test
    fun splashOpensPrivacyReminderOnFirstRunAndMainScreenLater() {
        assertEquals(PrivacyReminderActivity::class.java.name, nextScreenAfterSplash())
        PreferenceManager(app).setNotFirstRun()
        assertEquals(MainActivity::class.java.name, nextScreenAfterSplash())
    }

    @Test
    fun aSplashLeftDuringItsDelayOpensNothing() {
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        // 2100 ms passes the whole delay measured by nextScreenAfterSplash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
