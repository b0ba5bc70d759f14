/*
 * Sends Brightcove's video_view beacon for one video and account. Each call builds a new Retrofit
 * client against the metrics host and makes a single request. Any exception is logged and dropped,
 * so the calling coroutine carries on whether or not the beacon went out.
 */
package com.melmetor.cbntv.app.android.christian.familytv_3.Models.BrightCove

import android.util.Log
import com.melmetor.tv.app.android.christian.CBNFamily
import retrofit2.Retrofit
import java.util.UUID

/**
 * Brightcove's view beacon (Data Collection API), sent when a video first plays.
 */
class VideoRepositoryKot {
    companion object {
        /**
         * Created once, when the companion object is first used, and shared by every instance, so
         * all beacons from one process run carry the same session value.
         */
        private val session = UUID.randomUUID().toString()
    }

    /** @param duration the video's length in milliseconds; 0 for live */
    suspend fun sendBrightCoveEngagementEvent(brightCoveID: String, bcAccount: String, duration: Long) {
        try {
            val api = Retrofit.Builder()
                .baseUrl(CBNFamily.BRIGHTCOVE_METRICS_HOST + "/")
                .build()
                .create(BrightCoveAPI::class.java)
            // The duration goes out in whole seconds, rounded down by integer division: 125400 ms
            // is sent as 125, and a live stream's 0 stays 0.
            api.sendBrightCoveEngagementVideoView(
                CBNFamily.BRIGHTCOVE_METRICS_HOST + "/v2/tracker", "video_view", session, bcAccount,
                brightCoveID, "videocloud", duration / 1000, "androidtv://" + CBNFamily.PACKAGE_NAME, "android"
            )
        } catch (e: Exception) {
            Log.e(CBNFamily.PACKAGE_NAME, "Brightcove beacon error: $e")
        }
    }
}
