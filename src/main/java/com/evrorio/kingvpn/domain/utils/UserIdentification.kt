/*
 * Builds user identity values and manages the runtime permissions they need.
 * generateRandomUserName needs no device access, while checkPermissions and getDeviceId both test
 * the same three permissions: phone state, fine location and Wi-Fi state. The caller calls
 * checkPermissions first, which requests all three when any is missing, and calls getDeviceId once
 * they are granted. getDeviceId never requests anything; it just returns null.
 */
package com.evrorio.kingvpn.domain.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import java.security.SecureRandom
import java.util.UUID

object UserIdentification {
    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back, so the grant result can be matched to this request.
     */
    const val USER_IDENTIFIER_PERMISSIONS_REQUEST = 34234

    /**
     * This function is used to generate new random user name
     *
     * @return random user name
     */
    fun generateRandomUserName(): String {
        // Ten characters, each drawn independently from 36 symbols (digits and uppercase letters),
        // give 36^10 possible names; a new SecureRandom is created on every call.
        val NAME_LENGTH = 10
        val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val rnd = SecureRandom()
        val sb = StringBuilder(NAME_LENGTH)
        for (i in 0 until NAME_LENGTH) {
            sb.append(ALPHABET[rnd.nextInt(ALPHABET.length)])
        }
        return sb.toString()
    }

    /**
     * This function is used to check all permission required to get reliable deviceID
     *
     * @return true/false
     */
    fun checkPermissions(activity: Activity): Boolean {

        val readPhoneStatePermission = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.READ_PHONE_STATE)
        val locationPermission = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiPermission = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.ACCESS_WIFI_STATE)

        // If any one of the three is missing, all three are requested together and false is
        // returned at once. The user's answer arrives later through the activity callback, so a
        // grant only shows up as true on a later call.
        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED ||
            locationPermission != PackageManager.PERMISSION_GRANTED ||
            wifiPermission != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE),
                USER_IDENTIFIER_PERMISSIONS_REQUEST)
            return false
        }

        return true
    }

    /**
     * This function is used to get user identifier
     *
     * @return device identifier, or null if the permissions are not granted
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(activity: Activity): String? {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
            return null
        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val wifiManager: WifiManager =
            activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val tmDevice: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tm.imei
        } else {
            tm.deviceId
        }

        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        val wifiAddress = wifiInfo.macAddress
        val tmSerial = tm.simSerialNumber

        val androidId: String = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

        // High half of the UUID takes the first available of the IMEI or device id, a Wi-Fi MAC
        // unequal to the literal tested here, the SIM serial, then ANDROID_ID. The chosen value's
        // Int hash is sign-extended to Long.
        val deviceIdentifier: Long =
            if (tmDevice != null)
                tmDevice.hashCode().toLong()
            else if (wifiAddress != "02:00:00:00:00:00")
                wifiAddress.hashCode().toLong()
            else if (tmSerial != null)
                tmSerial.hashCode().toLong()
            else androidId.hashCode().toLong()

        // Low half tries the MAC first, then follows the same order, and shifts the hash left by
        // 19 bits; for example, a hash of 1 gives 524288. When the IMEI is missing and the MAC is
        // excluded, both halves come from the same source, such as the SIM serial or ANDROID_ID.
        return UUID(deviceIdentifier, if (wifiAddress != "02:00:00:00:00:00")
            wifiAddress.hashCode().toLong() shl 19
        else if (tmDevice != null)
            tmDevice.hashCode().toLong() shl 19
        else if (tmSerial != null)
            tmSerial.hashCode().toLong() shl 19
        else androidId.hashCode().toLong() shl 19).toString()
    }

}
