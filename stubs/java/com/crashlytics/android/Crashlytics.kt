// Stand-in for Crashlytics (crash-reporting service, not served): the kit Fabric starts.
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit()
