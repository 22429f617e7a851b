// Stand-in for Firebase Analytics (service, not served): records the events and the user id it
// is given.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setUserId(id: String?) {
        userId = id
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
