/*
 * Produces the date and time fields for analytics, all in the America/New_York zone whatever the
 * device's zone, and keeps the last reported quarter-hour in shared preferences. Calendar fields
 * come from now() and text fields from format(); both use that zone, and format uses the US
 * locale, so names are English.
 */
package com.melmetor.tv.app.android.christian.Utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date dimensions of the analytics, in the broadcaster's time zone (America/New_York).
 */
object TimeUtil {
    private val eastern: TimeZone = TimeZone.getTimeZone("America/New_York")
    private const val PREFS = "TIME_UTIL_PREFS"
    private const val LAST_QUARTILE = "LAST_FB_QUARTILE"

    private fun now(): Calendar = Calendar.getInstance(eastern)

    /**
     * Counts whole days, rounded down: 36 hours since install gives "1". Returns null if the
     * package lookup fails.
     */
    fun getDaysSinceInstall(context: Context): String? = try {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        ((System.currentTimeMillis() - installed) / (1000L * 60 * 60 * 24)).toString()
    } catch (e: Exception) {
        null
    }

    /**
     * Minutes since midnight: 14:05 gives "845".
     */
    fun getMinutesEastern(): String? = now().let { (it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE)).toString() }

    fun getHourEST(): String? = now().get(Calendar.HOUR_OF_DAY).toString()

    fun getDayOfWeekEastern(): String? = format("EEEE", Date())

    fun getDayOfYearEastern(): String? = now().get(Calendar.DAY_OF_YEAR).toString()

    fun weekdayOrWeekend(): String? = when (now().get(Calendar.DAY_OF_WEEK)) {
        Calendar.SATURDAY, Calendar.SUNDAY -> "Weekend"
        else -> "Weekday"
    }

    /**
     * The zone offset, for example "-05:00", or "-04:00" during daylight time.
     */
    fun getTimeZoneUTC(): String? = format("ZZZZZ", Date())

    /** The start of the current quarter hour. */
    fun getQuartile(): Date {
        val calendar = now()
        // Integer division rounds down to the quarter: minute 37 becomes 37 / 15 * 15 = 30.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 15 * 15)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    fun getQuartileTime(quartile: Date): String? = format("HH:mm", quartile)

    /**
     * Date plus time, so the same quarter-hour on different days gives different values, as stored
     * by the preference below.
     */
    fun getQuartileDate(quartile: Date): String = format("yyyy-MM-dd HH:mm", quartile)

    fun getLastFB_QuartileTimePref(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LAST_QUARTILE, null)

    fun setFB_LastQuartileTimePref(context: Context, quartileDate: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LAST_QUARTILE, quartileDate).apply()
    }

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = eastern }.format(date)
}
