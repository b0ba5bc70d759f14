/*
 * Two values telling why a video unload happened: completion or backgrounding.
 */
package com.melmetor.cbnnews.app.android.christian.news.Util.analytics

enum class VideoUnLoadEventType {
    COMPLETED,
    BACKGROUND,
}
