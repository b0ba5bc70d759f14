/*
 * Declares a Retrofit service that reports a video-view engagement event as one GET request, with
 * the full target address given on each call and every other argument sent as a query parameter.
 */
package com.melmetor.cbntv.app.android.christian.familytv_3.Models.BrightCove

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface BrightCoveAPI {
    @GET
    suspend fun sendBrightCoveEngagementVideoView(
        @Url url: String,
        @Query("event") event:String,
        @Query("session") sessionID: String,
        @Query("account") account: String,
        @Query("video") videoID:String,
        @Query("domain") domain:String,
        @Query("video_duration") duration:Long,
        @Query("destination") destination:String,
        @Query("device_os") device_os: String
    ): Response<ResponseBody>



}
