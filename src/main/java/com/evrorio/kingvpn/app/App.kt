/*
 * Sets up the process: it builds the Dagger component and injects into this instance, then on
 * Android O and later registers two notification channels. This runs on every start, and
 * re-registering an existing channel ID does not reset the settings the user has changed.
 */
package com.evrorio.kingvpn.app

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.os.Build
import android.support.multidex.MultiDexApplication
import com.evrorio.kingvpn.R

class App : MultiDexApplication() {

    override fun onCreate() {
        // Injection runs before super.onCreate(), so injected members are set before base-class
        // startup runs.
        AppComponent.create(this).inject(this)
        super.onCreate()

        // NotificationChannel exists only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        // Create the Notification channels
        val mNotificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        var name: CharSequence = getString(R.string.app_name)
        // Background channel: minimum importance and no lights, under the ID that notifications
        // must name.
        var chan = NotificationChannel("openvpn_bg", name, NotificationManager.IMPORTANCE_MIN)
        chan.description = getString(R.string.app_name)
        chan.enableLights(false)
        chan.lightColor = Color.DKGRAY
        mNotificationManager.createNotificationChannel(chan)

        name = getString(R.string.app_name)
        // Status channel: low importance with blue lights enabled.
        chan = NotificationChannel("openvpn_newstat", name, NotificationManager.IMPORTANCE_LOW)
        chan.description = getString(R.string.app_name)
        chan.enableLights(true)
        chan.lightColor = Color.BLUE
        mNotificationManager.createNotificationChannel(chan)
    }
}
