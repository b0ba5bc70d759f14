/*
 * Holds one playback's analytics values; position, length, percent viewed and the linked video
 * details stay mutable for later updates.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

data class PlayerMetadata(
    val playType: String,
    var percentViewed: Int,
    val secondsViewed: Int,
    val playTime: Int = 0,
    var currentTime: Long,
    var mediaLength: Long,
    var videoMetadata: VideoMetadata?,
    val uniquePlay: Int = 0,
    var unique_video_view_id: String?
) {
    /**
     * Does the same as assigning videoMetadata directly, but accepts only non-null values.
     */
    fun setVideoMetaData(videoData : VideoMetadata){
        videoMetadata =videoData
    }
}
