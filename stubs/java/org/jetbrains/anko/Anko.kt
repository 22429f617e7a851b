// Stand-in for the Anko library (not served): the logger marker and startActivity with extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName
}

inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, String>) {
    val intent = Intent(this, T::class.java)
    params.forEach { intent.putExtra(it.first, it.second) }
    startActivity(intent)
}
