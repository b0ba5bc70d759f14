/*
 * Gives analytics a video id that is fixed for the life of each AnalyticUtil instance, and checks
 * whether this app's own process is in the foreground right now.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

import android.app.ActivityManager
import android.content.Context
import java.util.UUID

class AnalyticUtil {
    /** A new id for each view of a video. */
    val getUniqueVideoID: String = UUID.randomUUID().toString().uppercase()

    fun isApplicationForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background; otherwise the app needs a process named after
        // its package with importance exactly IMPORTANCE_FOREGROUND.
        return activityManager.runningAppProcesses?.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }
}
