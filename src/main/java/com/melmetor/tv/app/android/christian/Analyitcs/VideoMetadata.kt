/*
 * Describes one video for analytics; only its type can change after construction.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

data class VideoMetadata(
    val title :String,
    val contentId:String,
    val length :Int,
    var type :String,
    val keywords :String,
    val brightCoveMetadata : BrightCoveMetadata
)
