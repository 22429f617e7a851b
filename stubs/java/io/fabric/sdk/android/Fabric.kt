// Stand-in for Fabric (crash-reporting host, not served): keeps the kits it was started with.
package io.fabric.sdk.android

import android.content.Context

abstract class Kit

object Fabric {
    val kits = mutableListOf<Kit>()

    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        kits.filter { kit -> this.kits.none { it.javaClass == kit.javaClass } }.forEach { this.kits.add(it) }
    }
}
