/*
 * Listens to the application's activity lifecycle callbacks. It counts started activities, logs
 * pauses and ends the process when any activity is destroyed.
 */
package com.melmetor.tv.app.android.christian

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start and falls on each stop, so zero means no activity is started; nothing in
     * this class reads it.
     */
    private var numStarted = 0
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        numStarted++
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        Log.e("BACKGROUNDED", "ACTIVITY PAUSED")
    }

    override fun onActivityStopped(activity: Activity) {
        numStarted--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Terminates the whole process whenever any activity is destroyed, so control never
        // reaches the log call below.
        System.exit(0)
        Log.e("BACKGROUNDED", "ACTIVITY DESTOYED")
    }
}
