/*
 * Walks the app screen by screen: each pass builds the activity named by the current intent, gives
 * its main looper three seconds of clock time, saves a PNG of its window, presses agreeBtn where
 * there is one and follows the next activity the app asked to start. The walk ends at the first
 * screen that starts nothing, and only then is StandInBackend stopped.
 */
package com.evrorio.kingvpn.host

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.backend.StandInBackend
import de.blinkt.openvpn.api.StandInOpenVPNService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its host would: the backend stand-in on this machine, the OpenVPN stand-in's
 * binder for bindService, the launcher intent from the manifest, then every activity the app
 * starts, with a screenshot of each in target/screens/. On the privacy reminder the person taps
 * Agree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val backend = StandInBackend().start()
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(StandInOpenVPNService::class.java).create().get().onBind(null)
        // Later bindService calls for this component receive the binder taken above instead of
        // starting the service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StandInOpenVPNService::class.java), binder)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Thirty rounds of 100 ms move the looper clock 3000 ms, and the 30 ms sleeps give at
            // least 900 ms of real time for work on other threads to post its results.
            for (i in 0 until 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(30)
            }
            screenshot(activity)
            // findViewById returns null on screens without agreeBtn, so those screens are left as
            // they are.
            activity.findViewById<View>(R.id.agreeBtn)?.performClick()
            // Reading nextStartedActivity takes it off the queue; null ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
        backend.stop()
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Named by simple class name, so a second visit to the same activity overwrites its
        // earlier picture.
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Showing ${activity.javaClass.name}: $file")
    }
}
