/*
 * Kinds of video playback events reported by the analytics code.
 */
package com.melmetor.cbnnews.app.android.christian.news.Util.analytics

enum class VideoEventType {
    VIDEO_LOADED,
    VIDEO_STARTED,
    VIDEO_COMPLETED,
    VIDEO_UNLOADED,

    VIDEO_PROGRESS,
    VIDEO_BACKGROUNDED
}
